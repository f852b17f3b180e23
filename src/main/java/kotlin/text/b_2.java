/*
 * Packs four deferred actions into one no-argument function, with the field a choosing the branch:
 * a call on a Regex, building an array of serial descriptors, passing an engine info from a list
 * to a callback, and passing an index to a callback while storing it as text in a Compose state.
 */
package kotlin.text;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.EnumDescriptor;

import taldeto.fast.define.EngineInfo;
import taldeto.fast.feature.main.WrappedEngineInfo;

public final class b_2 implements Function0 {
    public final int a;

    public final int b;

    public final Object d;

    public final Object c;

    /**
     * The caller supplies kind directly here, so this constructor can select any branch, including
     * 0 and 2, which have no constructor of their own.
     */
    public b_2(Object target,  int index,int kind,  Object payload) {
        this.a = kind;
        this.d = target;
        this.c = payload;
        this.b = index;
    }


    public b_2(int index, String payload,  EnumDescriptor target) {

        a = 1;
        this.b = index;
        this.c = payload;
        this.d = target;
    }

    public b_2(int index, MutableState payload, Function1 target) {
        a = 3;
        this.d = target;
        this.b = index;
        this.c = payload;
    }

    @Override
    public final Object invoke(){
        switch (a){
            case 0:
             String input = (String)c;
                return ((Regex)d).c(b,input);

            case 1:
                // b sets the array length, so a negative b throws. With b of 3, three descriptors
                // are made, each named from the payload string, a dot and the i-th entry of e, so
                // e must hold at least b entries.
                SerialDescriptor[] elements = new SerialDescriptor[b];
                for(int i = 0;i < b;i++){
                    elements[i] = SerialDescriptorsKt.d((String) c + "." + ((EnumDescriptor)d).e[i], StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0]);
                }
                return elements;

            case 2:
                List<WrappedEngineInfo> infos = (List<WrappedEngineInfo>)c;
                // infos.get(b) throws IndexOutOfBoundsException when b lies outside the list.
                EngineInfo engineInfo = infos.get(b).engineInfo;
                ((Function1)d).invoke(engineInfo);
                break;

            default:
                int index = this.b;
                ((Function1)d).invoke(index);
                ((MutableState)c).setValue(String.valueOf(index));
                break;
        }
         // Branches 2 and 3 break out to here and return Unit, while branches 0 and 1 return their
         // own values.
         return Unit.INSTANCE;
    }
}
