package taldeto.android.analytics;

public final class BuildConfig {
}
