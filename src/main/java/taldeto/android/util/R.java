package taldeto.android.util;

public final class R {}
