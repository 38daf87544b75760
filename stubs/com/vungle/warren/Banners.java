// Stand-in for the Vungle ads SDK (see Vungle): no ad can be fetched on this machine, so a banner
// load reports an error and nothing is ever playable.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public final class Banners {
  private Banners() {}

  public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
    callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
  }

  public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
    return false;
  }

  public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
    return null;
  }
}
