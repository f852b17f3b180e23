package taldeto.android.account;

public final class BuildConfig {
}
