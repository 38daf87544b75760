// Stand-in for the Vungle ads SDK (see Vungle): the disk space settings, which nothing here reads.
package com.vungle.warren;

public final class VungleSettings {
  private VungleSettings() {}

  public static final class Builder {
    public Builder setMinimumSpaceForInit(long bytes) {
      return this;
    }

    public Builder setMinimumSpaceForAd(long bytes) {
      return this;
    }

    public VungleSettings build() {
      return new VungleSettings();
    }
  }
}
