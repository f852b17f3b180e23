package taldeto.fast.initializer;

@SuppressWarnings("unused")
public final class BuildConfig {
}
