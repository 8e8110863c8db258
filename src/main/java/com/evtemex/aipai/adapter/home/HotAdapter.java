/*
 * Feeds a list view with rows for the home page's hot tab, one per HotModel. setListhot swaps in
 * the list that getCount, getItem and getView all read. getView fills a hot_item row with the
 * poster's avatar, gender icon, name and level, and the item's cover image, title, area, time,
 * amount and pay-way label. The two image option sets are fetched when the adapter is created, so
 * rows can be drawn as soon as data is set.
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
import com.evtemex.aipai.model.HotModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.listview.ListViewHolder;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

// 首页热门适配器
public class HotAdapter extends BaseAdapter {
    private Context context;
    // 列表的数据源
    private List<HotModel> listhot = new ArrayList<HotModel>();
    /**
     * Fetched as fields initialise, so both option sets are ready before any getView call.
     */
    private DisplayImageOptions homeImageBG = GlobalImageOptionSet
            .getHomeImageBG();
    private DisplayImageOptions headImg = GlobalImageOptionSet.getHeadImage();

    public HotAdapter(Context context) {
        this.context = context;
    }

    /*
     * 设置ListView的数据源
     */
    public void setListhot(List<HotModel> listhot) {
        // Stores the caller's list itself, which getCount and getView then read directly; a null
        // list makes getCount throw.
        this.listhot = listhot;
    }

    /*
     * 获取列表的数量
     */
    @Override
    public int getCount() {
        return listhot.size();
    }

    /*
     * 通过position获取item的属性数据
     */
    @Override
    public Object getItem(int position) {
        return listhot.get(position);
    }

    /*
     * 获取当前位置的item的id
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when items are inserted or removed.
        return position;
    }

    /*
     * 自定义adapter中实现输出视图的方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HotModel hotModel = listhot.get(position);
        // Only when no recycled row is offered is a new one built from hot_item; otherwise the old
        // row's views are overwritten.
        if (convertView == null) {
            convertView = Utils.LoadXmlView(context, R.layout.hot_item);
        }
        CircleImageView hot_item_userhead = (CircleImageView) ListViewHolder
                .get(convertView, R.id.hot_item_userhead);
        ImageView hot_item_usersex = (ImageView) ListViewHolder.get(
                convertView, R.id.hot_item_usersex);
        TextView hot_item_username = (TextView) ListViewHolder.get(convertView,
                R.id.hot_item_username);
        TextView hot_item_act_Grade = (TextView) ListViewHolder.get(
                convertView, R.id.hot_item_act_Grade);
        Button hot_item_type = (Button) ListViewHolder.get(convertView,
                R.id.hot_item_type);
        ImageView hot_item_bgiv = (ImageView) ListViewHolder.get(convertView,
                R.id.hot_item_bgiv);
        TextView hot_item_name = (TextView) ListViewHolder.get(convertView,
                R.id.hot_item_name);
        TextView hot_item_address = (TextView) ListViewHolder.get(convertView,
                R.id.hot_item_address);
        TextView hot_item_time = (TextView) ListViewHolder.get(convertView,
                R.id.hot_item_time);
        TextView hot_item_money = (TextView) ListViewHolder.get(convertView,
                R.id.hot_item_money);
        // The p_icon1 background is reapplied on each bind, so a recycled row starts from it
        // before the new avatar request.
        hot_item_userhead.setBackgroundResource(R.drawable.p_icon1);
        // The user id and SM_HIMGSQ are joined with no separator: id 12 and value 3 request
        // headimage/123.jpg.
        BitmapManager.showOnlineHeadImageView(headImg, hot_item_userhead,
                "http://203.0.113.10/images/headimage/" + hotModel.getSM_ID()
                        + hotModel.getSM_HIMGSQ() + ".jpg");
        // The cover URL is SD_IMGPATH, a slash, SD_ID and .jpg, so path pics and id 7 give
        // pics/7.jpg.
        BitmapManager.showHomeListImage(homeImageBG, hot_item_bgiv,
                "http://203.0.113.10/" + hotModel.getSD_IMGPATH() + "/"
                        + hotModel.getSD_ID() + ".jpg");
        // Only gender 1 selects the boy icon; 0 or any other value selects the girl icon.
        if (hotModel.getSM_GENDER() == 1) {
            hot_item_usersex.setImageResource(R.drawable.sex_boy);
        } else if (hotModel.getSM_GENDER() == 0) {
            hot_item_usersex.setImageResource(R.drawable.sex_girl);
        } else {
            hot_item_usersex.setImageResource(R.drawable.sex_girl);
        }
        hot_item_username.setText(hotModel.getSM_NAME());
        // The level is concatenated with an empty string so setText receives text; a bare int
        // would be looked up as a resource id.
        hot_item_act_Grade.setText(hotModel.getSM_AUTHLEVEL() + "");
        hot_item_name.setText(hotModel.getSD_TITLE());
        hot_item_address.setText(hotModel.getSD_AREA());
        hot_item_time.setText(hotModel.getSD_TIME());
        hot_item_money.setText(hotModel.getSD_PAYMONEY());
        // 判断买单类型
        if (hotModel.getSD_PAYWAY() == 0) {
            hot_item_type.setText("我买单");
        } else if (hotModel.getSD_PAYWAY() == 1) {
            hot_item_type.setText("AA制");
        } else if (hotModel.getSD_PAYWAY() == 2) {
            hot_item_type.setText("你买单");
        }

        return convertView;
    }

}
