package taldeto.android.storage;

public final class BuildConfig {
}
