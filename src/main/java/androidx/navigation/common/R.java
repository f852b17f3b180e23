package androidx.navigation.common;

public final class R {
    public static final class attr {
    }

    public static final class styleable {
        public static final int[] attrIdsFifth = {16842753, 16842960, 2130969748};
        public static final int[] attrIdsFirst = {16842960, 2130969022, 2130969089, 2130969102, 2130969344, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969742};
        public static final int[] attrIdsFourth = {2130969872};
        public static final int[] attrIdsSecond = {16842755, 16843245, 2130968646, 2130969635};
        public static final int[] attrIdsThird = {16844014, 2130968578, 2130969558, 2130970143};
    }
}
