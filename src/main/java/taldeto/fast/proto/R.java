package taldeto.fast.proto;

@SuppressWarnings("unused")
public final class R {
}
