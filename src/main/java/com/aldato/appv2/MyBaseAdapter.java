/*
 * Tracks which row positions of a list adapter are selected and redraws the list on each change.
 */
package com.aldato.appv2;

import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;

/**
 * An adapter whose rows can be selected.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    /**
     * Holds only selected positions; deselecting deletes the key, so size() is the selected count.
     */
    protected SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public MyBaseAdapter() {
    }

    public void toggleSelection(int position) {
        if (mSelectedItemsIds.get(position))
            mSelectedItemsIds.delete(position);
        else
            mSelectedItemsIds.put(position, true);
        notifyDataSetChanged();
    }

    public void removeSelection() {
        // A new array rather than clear(), so an array already returned by getSelectedIds keeps
        // the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
