/*
 * Callback for a row tap, given the view and its position.
 */
package com.evtemex.aipai.util.RecyclerAdapter;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
