package com.evtemex.aipai.util.listview;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for list rows: the child views of a row are looked up once and cached in the row
 * view's tag.
 */
public class ListViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
