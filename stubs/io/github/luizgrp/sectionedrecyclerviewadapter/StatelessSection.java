// Stand-in for luizgrp's StatelessSection (sectionedrecyclerviewadapter, not served): one section
// of a SectionedRecyclerViewAdapter, an optional header row followed by r() item rows.
// a(View)/b(holder, int) make and bind item rows; b(View)/a(holder) make and bind the header.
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
        return r() + (hasHeader() ? 1 : 0);
    }

    /** Number of item rows. */
    public abstract int r();

    public abstract RecyclerView.ViewHolder a(View view);

    public abstract void b(RecyclerView.ViewHolder holder, int position);

    /** Header holder; a section with a header layout overrides this. */
    public RecyclerView.ViewHolder b(View view) {
        throw new UnsupportedOperationException("header holder not given");
    }

    /** Binds the header; nothing by default. */
    public void a(RecyclerView.ViewHolder holder) {
    }
}
