// Stand-in for the SectionedRecyclerViewAdapter library, which no registry serves here: a
// RecyclerView adapter over sections, each shown as its header row followed by its item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_ITEM = 1;
  /** A view type is the section's index times this, plus VIEW_TYPE_HEADER or VIEW_TYPE_ITEM. */
  private static final int TYPES_PER_SECTION = 2;

  private final List<StatelessSection> sections = new ArrayList<>();

  public void addSection(StatelessSection section) {
    sections.add(section);
  }

  @Override public int getItemCount() {
    int count = 0;
    for (StatelessSection section : sections) {
      count += 1 + section.getContentItemsTotal();
    }
    return count;
  }

  /** The section index of the row at position, and the row's offset in it (0 for the header). */
  private int[] locate(int position) {
    int start = 0;
    for (int index = 0; index < sections.size(); index++) {
      int rows = 1 + sections.get(index).getContentItemsTotal();
      if (position < start + rows) {
        return new int[] {index, position - start};
      }
      start += rows;
    }
    throw new IndexOutOfBoundsException("No row at position " + position);
  }

  @Override public int getItemViewType(int position) {
    int[] place = locate(position);
    return place[0] * TYPES_PER_SECTION + (place[1] == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
  }

  /** VIEW_TYPE_HEADER for a header row, whatever its section. */
  public int getSectionItemViewType(int position) {
    return getItemViewType(position) % TYPES_PER_SECTION;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    StatelessSection section = sections.get(viewType / TYPES_PER_SECTION);
    boolean header = viewType % TYPES_PER_SECTION == VIEW_TYPE_HEADER;
    View view = LayoutInflater.from(parent.getContext()).inflate(
        header ? section.parameters.headerResourceId : section.parameters.itemResourceId, parent, false);
    return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int[] place = locate(position);
    StatelessSection section = sections.get(place[0]);
    if (place[1] == 0) {
      section.onBindHeaderViewHolder(holder);
    } else {
      section.onBindItemViewHolder(holder, place[1] - 1);
    }
  }
}
