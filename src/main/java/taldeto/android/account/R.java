package taldeto.android.account;

public final class R {
  public static final class string {
  }
}
