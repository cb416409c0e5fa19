// Stand-in for luizgrp's StatelessSection (sectionedrecyclerviewadapter, not served): one section
// of a SectionedRecyclerViewAdapter, an optional header row followed by getContentItemsTotal()
// item rows.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StatelessSection {
    final SectionParameters parameters;

    public StatelessSection(SectionParameters parameters) {
        this.parameters = parameters;
    }

    boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    /** Rows this section shows: its items plus the header. */
    int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    /** Number of item rows. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Header holder; a section with a header layout overrides this. */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("header holder not given");
    }

    /** Binds the header; nothing by default. */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
