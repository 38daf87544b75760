// Stand-in for Facebook's Audience Network SDK. The served SDK's body is a dex that a JVM can't
// load: its calls return and its listener never hears anything. Here there is nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
  private AudienceNetworkAds() {}

  public static void initialize(Context context) {}
}
