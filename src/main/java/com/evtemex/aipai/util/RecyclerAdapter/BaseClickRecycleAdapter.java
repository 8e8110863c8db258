/*
 * Base RecyclerView adapter that inflates each row from a layout chosen by the subclass and passes
 * its stored tap and long-press listeners to every new CompatViewHolder. Subclasses supply
 * binding, item count and layout per view type.
 */
package com.evtemex.aipai.util.RecyclerAdapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseClickRecycleAdapter extends RecyclerView.Adapter<CompatViewHolder> {
    private MyItemClickListener ItemClickListener;
    private MyItemLongClickListener ItemLongClickListener;

    /**
     * Listeners are read only when a holder is created, so holders made earlier keep the old ones.
     */
    public void setItemClickListener(MyItemClickListener Listener) {
        this.ItemClickListener = Listener;
    }

    public void setItemLongClickListener(MyItemLongClickListener LongListener) {
        this.ItemLongClickListener = LongListener;
    }

    @Override
    public CompatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the inflater from attaching the row, so RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                getViewLayout(viewType), parent, false);
        return new CompatViewHolder(itemView, ItemClickListener,ItemLongClickListener);
    }

    @Override
    public abstract void onBindViewHolder(CompatViewHolder holder, int position);

    @Override
    public abstract int getItemCount();

    @LayoutRes
    public abstract int getViewLayout(int viewType);
}
