package taldeto.android.net;

public final class BuildConfig {
}
