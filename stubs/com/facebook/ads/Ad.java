// Stand-in for Facebook's Audience Network SDK (see AudienceNetworkAds): an ad.
package com.facebook.ads;

public interface Ad {}
