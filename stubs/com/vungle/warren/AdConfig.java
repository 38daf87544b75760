// Stand-in for the Vungle ads SDK (see Vungle): the size asked for a banner.
package com.vungle.warren;

public class AdConfig {
  public enum AdSize { BANNER_LEADERBOARD }

  private AdSize adSize;

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public AdSize getAdSize() {
    return adSize;
  }
}
