/*
 * Flattens sections into one ListView: each section gives an optional header cell, then its rows.
 * Each list position is resolved by walking the sections from the first and subtracting each
 * section's cell count. getView, getItem, getItemViewType and click handling all go through that
 * walk. The total is cached, so a subclass must call notifyDataSetChanged after its data changes.
 */
package com.evdabex.localreporterpune.sectionlisting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section may start with a header cell, followed by its
 * rows. List positions are mapped to (section, row) or to a section's header; the cell count is
 * cached and recomputed in notifyDataSetChanged. Row taps reach onRowItemClick.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * -1 marks the cached total as stale.
     */
    private int count = -1;

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract Object getRowItem(int section, int row);

    public boolean hasSectionHeaderView(int section) {
        return false;
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public int getSectionHeaderViewTypeCount() {
        return 0;
    }

    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    @Override
    public final int getCount() {
        if (count < 0) {
            count = 0;
            for (int section = 0; section < numberOfSections(); section++) {
                count += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
            }
        }
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // The total is recomputed before the superclass notifies, so the list reads the new total
        // rather than the old cache.
        count = -1;
        getCount();
        super.notifyDataSetChanged();
    }

    /** The section the position falls in. */
    protected int getSection(int position) {
        // Example: sections of 2 and 3 rows, both with headers, have 3 and 4 cells, so position 4
        // skips 3 cells and lands in section 1. A section with no rows and no header has 0 cells
        // and is skipped. The position must be below getCount, or the walk runs past the last
        // section.
        int section = 0;
        int cells = cellsOf(section);
        while (position >= cells) {
            position -= cells;
            section++;
            cells = cellsOf(section);
        }
        return section;
    }

    /** The row within its section, or -1 for the section's header cell. */
    protected int getRowInSection(int position) {
        int section = 0;
        while (position >= cellsOf(section)) {
            position -= cellsOf(section);
            section++;
        }
        // Same walk: in the example above, position 3 is offset 0 in section 1, which is its
        // header, so -1 is returned.
        return hasSectionHeaderView(section) ? position - 1 : position;
    }

    protected boolean isSectionHeader(int position) {
        return getRowInSection(position) < 0;
    }

    private int cellsOf(int section) {
        return numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
    }

    @Override
    public final Object getItem(int position) {
        return isSectionHeader(position) ? null : getRowItem(getSection(position), getRowInSection(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Header types come first (0 .. header type count - 1); all rows share the next type. */
    @Override
    public final int getItemViewType(int position) {
        // Example: with 2 header types, headers use 0 or 1 and rows use 2, for 3 types in all.
        if (isSectionHeader(position)) {
            return getSectionHeaderItemViewType(getSection(position));
        }
        return getSectionHeaderViewTypeCount();
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionHeaderViewTypeCount() + 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSection(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getRowView(section, getRowInSection(position), convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so the list treats them as neither selectable nor clickable.
        return !isSectionHeader(position);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isSectionHeader(position)) {
            onRowItemClick(parent, view, getSection(position), getRowInSection(position), id);
        }
    }
}
