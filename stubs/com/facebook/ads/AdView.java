// Stand-in for Facebook's Audience Network SDK (see AudienceNetworkAds): a banner view. No ad can
// be fetched on this machine, so a load reports an error to the listener, as the SDK does, on the
// main thread once the caller's work is done.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
  private AdListener adListener;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adListener != null) {
        adListener.onError(this, new AdError(1000, "No ad can be fetched here"));
      }
    });
  }

  public void destroy() {
    adListener = null;
  }
}
