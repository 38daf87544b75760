// Stand-in for the Vungle ads SDK (see Vungle): the banner view.
package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

public class VungleBanner extends FrameLayout {
  public VungleBanner(Context context) {
    super(context);
  }
}
