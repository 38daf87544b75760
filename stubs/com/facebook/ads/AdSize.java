// Stand-in for Facebook's Audience Network SDK (see AudienceNetworkAds): a banner height.
package com.facebook.ads;

public enum AdSize { BANNER_HEIGHT_90 }
