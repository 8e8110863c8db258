/*
 * Wraps one row view, passes its taps and long presses with the holder's position to the
 * listeners, and caches child lookups by id.
 */
package com.evtemex.aipai.util.RecyclerAdapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CompatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
    /**
     * Cache keyed by view id, so each id is searched with findViewById only once per holder.
     */
    SparseArray<View> views = new SparseArray<>();
    private MyItemClickListener ClickListener;
    private MyItemLongClickListener LongClickListener;

    /**
     * Registers no tap or long-press handling on the row.
     */
    public CompatViewHolder(View itemView) {
        super(itemView);
    }

    public CompatViewHolder(View v,MyItemClickListener ClickListener,MyItemLongClickListener LongClickListener) {
        super(v);
        this.ClickListener=ClickListener;
        this.LongClickListener=LongClickListener;
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
    }

    public <V extends View> V getView(@IdRes int viewId){
        View view = views.get(viewId);
        // A lookup that finds nothing stores null and is searched again on the next call.
        if(view == null){
            view = this.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: if the caller's expected type does not match the view, a
        // ClassCastException is thrown where the result is used.
        return (V) view;
    }

    @Override
    public void onClick(View view) {
        if (this.ClickListener != null)
        {
            this.ClickListener.onItemClick(view, this.getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.LongClickListener != null)
        {
            this.LongClickListener.onLongItemClick(v, this.getPosition());
        }
        // Returning true consumes the long press even with no listener, so no tap follows it.
        return true;
    }
}
