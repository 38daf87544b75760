// Stand-in for Fabric, which no registry serves here: the kits it is given have no server to reach
// on this machine, so it starts none.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
  private Fabric() {}

  public static Fabric with(Context context, Kit... kits) {
    return new Fabric();
  }
}
