package taldeto.android.logger;

public final class R {
}
