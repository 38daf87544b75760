// Stand-in for the Vungle ads SDK (see Vungle): its error, with a code.
package com.vungle.warren.error;

public class VungleException extends Exception {
  public static final int NO_SERVE = 1;

  private final int exceptionCode;

  public VungleException(int exceptionCode) {
    super("No ad can be served here (code " + exceptionCode + ")");
    this.exceptionCode = exceptionCode;
  }

  public int getExceptionCode() {
    return exceptionCode;
  }
}
