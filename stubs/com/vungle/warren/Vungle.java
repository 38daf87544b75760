// Stand-in for the Vungle ads SDK, which no registry serves here: init completes at once on this
// machine, since there is no ad server to reach.
package com.vungle.warren;

import android.content.Context;

public final class Vungle {
  private static boolean initialized;

  private Vungle() {}

  public static void init(String appId, Context context, InitCallback callback, VungleSettings settings) {
    initialized = true;
    callback.onSuccess();
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
