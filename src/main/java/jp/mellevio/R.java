package jp.mellevio;

public final class R {
  private R() {
  }
}
