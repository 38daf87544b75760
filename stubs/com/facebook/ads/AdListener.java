// Stand-in for Facebook's Audience Network SDK (see AudienceNetworkAds): the events of an ad.
package com.facebook.ads;

public interface AdListener {
  void onError(Ad ad, AdError adError);

  void onAdLoaded(Ad ad);

  void onAdClicked(Ad ad);

  void onLoggingImpression(Ad ad);
}
