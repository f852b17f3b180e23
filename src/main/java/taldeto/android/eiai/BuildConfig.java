package taldeto.android.eiai;

public final class BuildConfig {
}
