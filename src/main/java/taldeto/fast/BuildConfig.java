package taldeto.fast;

public final class BuildConfig {
}
