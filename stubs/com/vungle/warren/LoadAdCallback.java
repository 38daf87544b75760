// Stand-in for the Vungle ads SDK (see Vungle): the result of a banner load.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
  void onAdLoad(String placementId);

  void onError(String placementId, VungleException exception);
}
