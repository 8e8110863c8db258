/*
 * Feeds a list view with rows for the home page's nearby tab, one per NearbyModel. setnData swaps
 * in the list that getCount, getItem and getView read. getView fills a nearby_item row with the
 * same poster and item fields as the other home lists, then adds a distance label built from the
 * model's met value. The distance is shown in whole kilometres from 1000 up and in whole metres
 * below that. The image option sets are fetched in the constructor, so they are ready before the
 * first row.
 */
package com.evtemex.aipai.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.model.NearbyModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.listview.ListViewHolder;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页附近适配器
 */
public class NearbyAdapter extends BaseAdapter {
    /**
     * Empty at first, so getCount is 0 and no row is drawn until setnData runs.
     */
    private List<NearbyModel> nData = new ArrayList<NearbyModel>();
    private DisplayImageOptions homeImageBG;
    private DisplayImageOptions headImg;
    private Context context;

    public NearbyAdapter(Context context) {
        this.context = context;
        // Fetching both option sets here means getView never passes null options, whenever data
        // arrives.
        homeImageBG = GlobalImageOptionSet
                .getHomeImageBG();
        headImg = GlobalImageOptionSet.getHeadImage();
    }

    /*
     * 设置ListView的数据源
     */
    public void setnData(List<NearbyModel> nData) {
        // Keeps a reference to the caller's list, not a copy, and does not notify the list view; a
        // null list makes getCount throw.
        this.nData = nData;
    }

    @Override
    public int getCount() {
        return nData.size();
    }

    @Override
    public Object getItem(int position) {
        return nData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is returned as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final NearbyModel nearbyModel = nData.get(position);
        // Rows are recycled; a new nearby_item row is built only when convertView is null, and
        // every field below is rewritten so no earlier data shows.
        if (convertView == null) {
            convertView = Utils.LoadXmlView(context, R.layout.nearby_item);
        }
        CircleImageView nearby_item_userhead = (CircleImageView) ListViewHolder
                .get(convertView, R.id.nearby_item_userhead);
        ImageView nearby_item_usersex = (ImageView) ListViewHolder.get(
                convertView, R.id.nearby_item_usersex);
        TextView nearby_item_username = (TextView) ListViewHolder.get(
                convertView, R.id.nearby_item_username);
        TextView nearby_item_act_Grade = (TextView) ListViewHolder.get(
                convertView, R.id.nearby_item_act_Grade);
        Button nearby_item_type = (Button) ListViewHolder.get(convertView,
                R.id.nearby_item_type);
        ImageView nearby_item_bgiv = (ImageView) ListViewHolder.get(
                convertView, R.id.nearby_item_bgiv);
        TextView nearby_item_name = (TextView) ListViewHolder.get(convertView,
                R.id.nearby_item_name);
        TextView nearby_item_address = (TextView) ListViewHolder.get(
                convertView, R.id.nearby_item_address);
        TextView nearby_item_time = (TextView) ListViewHolder.get(convertView,
                R.id.nearby_item_time);
        TextView nearby_item_money = (TextView) ListViewHolder.get(convertView,
                R.id.nearby_item_money);
        TextView nearby_item_distance = (TextView) ListViewHolder.get(
                convertView, R.id.nearby_item_distance);
        // Each bind resets the p_icon1 background before the avatar is requested.
        nearby_item_userhead.setBackgroundResource(R.drawable.p_icon1);
        // The avatar name is the user id followed by SM_HIMGSQ with nothing between them, so 12
        // and 3 give headimage/123.jpg; the cover is SD_IMGPATH/SD_ID.jpg.
        BitmapManager.showOnlineHeadImageView(headImg, nearby_item_userhead,
                "http://203.0.113.10/images/headimage/" + nearbyModel.getSM_ID()
                        + nearbyModel.getSM_HIMGSQ() + ".jpg");
        BitmapManager.showHomeListImage(homeImageBG, nearby_item_bgiv,
                "http://203.0.113.10/" + nearbyModel.getSD_IMGPATH() + "/"
                        + nearbyModel.getSD_ID() + ".jpg");
        // Gender 1 gives the boy icon; 0 and any unexpected value give the girl icon.
        if (nearbyModel.getSM_GENDER() == 1) {
            nearby_item_usersex.setImageResource(R.drawable.sex_boy);
        } else if (nearbyModel.getSM_GENDER() == 0) {
            nearby_item_usersex.setImageResource(R.drawable.sex_girl);
        } else {
            nearby_item_usersex.setImageResource(R.drawable.sex_girl);
        }
        nearby_item_username.setText(nearbyModel.getSM_NAME());
        // Concatenating an empty string makes the level a string, so setText shows it instead of
        // treating an int as a resource id.
        nearby_item_act_Grade.setText(nearbyModel.getSM_AUTHLEVEL() + "");
        nearby_item_name.setText(nearbyModel.getSD_TITLE());
        nearby_item_address.setText(nearbyModel.getSD_AREA());
        nearby_item_time.setText(nearbyModel.getSD_TIME());
        nearby_item_money.setText(nearbyModel.getSD_PAYMONEY());
        // 判断买单类型
        if (nearbyModel.getSD_PAYWAY() == 0) {
            nearby_item_type.setText("我买单");
        } else if (nearbyModel.getSD_PAYWAY() == 1) {
            nearby_item_type.setText("AA制");
        } else if (nearbyModel.getSD_PAYWAY() == 2) {
            nearby_item_type.setText("你买单");
        }
        // 处理距离
        final double distancenum = nearbyModel.getMet();
        if (distancenum >= 1000) {
            // The cast binds before the division, so the value is truncated and then
            // integer-divided. For example, 2750.6 becomes 2750, then 2, shown as 2千米. Kilometres
            // are therefore rounded down, never up.
            int km=(int) distancenum / 1000;
            String distance = km + "千米";
            nearby_item_distance.setText(distance);
        } else if (distancenum < 1000) {
            int metres=(int) distancenum;
            String distance = metres  + "米";
            nearby_item_distance.setText(distance);
        }
        return convertView;
    }

}
