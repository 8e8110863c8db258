/*
 * Callback for a row long press, given the view and its position.
 */
package com.evtemex.aipai.util.RecyclerAdapter;

import android.view.View;

public interface MyItemLongClickListener {
    void onLongItemClick(View view, int position);
}
