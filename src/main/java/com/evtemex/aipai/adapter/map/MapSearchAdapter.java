/*
 * Binds a list of map search Tip results to list rows, one row per tip, with the tip's name above
 * its address. The list starts empty and is swapped out whole by setsDat. setsDat does not notify
 * the view itself, and getCount and getView read the current list each time they run.
 */
package com.evtemex.aipai.adapter.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.evtemex.aipai.R;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.listview.ListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MapSearchAdapter extends BaseAdapter {
    private List<Tip> sDat = new ArrayList<>();
    private Context context;

    public MapSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next redraw.
     * Passing null makes getCount fail, because it calls size on the field.
     */
    public void setsDat(List<Tip> sDat) {
        this.sDat = sDat;
    }

    @Override
    public int getCount() {
        return sDat.size();
    }

    @Override
    public Object getItem(int position) {
        return sDat.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tip poi = sDat.get(position);
        // A row is built from the layout only when there is none to recycle. A reused row already
        // holds its two text views, which ListViewHolder.get looks up by id on each bind.
        if (convertView == null) {
            convertView = Utils.LoadXmlView(context,
                    R.layout.map_search_list_item);
        }
        TextView tv = ListViewHolder.get(convertView, R.id.map_search_item_tv);
        TextView map_search_item_name = ListViewHolder.get(convertView,
                R.id.map_search_item_name);
        map_search_item_name.setText(poi.getName());
        tv.setText(poi.getAddress());
        return convertView;
    }

}
