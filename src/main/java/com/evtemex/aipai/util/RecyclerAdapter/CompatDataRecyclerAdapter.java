/*
 * Keeps the adapter's items in a list that backs the row count and supports replacing, appending
 * and removing by item or index.
 */
package com.evtemex.aipai.util.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CompatDataRecyclerAdapter<D> extends BaseClickRecycleAdapter {
    protected List<D> mItemData = new ArrayList<D>();

    @Override
    public int getItemCount() {
        // A null list, possible after setData(null), counts as zero rows.
        return mItemData != null ? mItemData.size() : 0;
    }

    public void setData(List<D> data) {
        this.mItemData = data;
    }

    public List<D> getData() {
        return mItemData;
    }

    /**
     * A null argument is ignored, and a null backing list is recreated before appending.
     */
    public void addData(List<D> data) {
        if (data != null) {
            if (mItemData == null) {
                mItemData = new ArrayList<D>();
            }
            mItemData.addAll(data);
        }
    }

    public void removeData(D data) {
        int index=this.mItemData.indexOf(data);
        // Items not present in the list are ignored
        if (index >= 0) {
            removeData(index);
        }
    }

    /**
     * Notifies RecyclerView of just this row; position must be inside the list.
     */
    public void removeData(int position) {
        mItemData.remove(position);
        notifyItemRemoved(position);
    }
}
