// Stand-in for the SectionedRecyclerViewAdapter library, which no registry serves here (see
// SectionedRecyclerViewAdapter): the layouts of a section's header and items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
  final int itemResourceId;
  final int headerResourceId;

  private SectionParameters(Builder builder) {
    this.itemResourceId = builder.itemResourceId;
    this.headerResourceId = builder.headerResourceId;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private int itemResourceId;
    private int headerResourceId;

    public Builder itemResourceId(int itemResourceId) {
      this.itemResourceId = itemResourceId;
      return this;
    }

    public Builder headerResourceId(int headerResourceId) {
      this.headerResourceId = headerResourceId;
      return this;
    }

    public SectionParameters build() {
      return new SectionParameters(this);
    }
  }
}
