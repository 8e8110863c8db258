/*
 * Feeds a list view with rows for the home page's follow tab, one row per FollowModel. setData
 * hands in the list and also fetches the two image option sets, and getCount and getItem read that
 * same list. getView fills a follow_item row with the poster's avatar, gender icon, name and
 * level, plus the item's cover image, title, area, time, amount and pay-way label. Both remote
 * images are requested through BitmapManager with URLs built from model fields.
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
import com.evtemex.aipai.model.FollowModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.listview.ListViewHolder;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

// 首页关注适配器
public class FollowAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 and no row is built before setData runs.
     */
    private List<FollowModel> listFollow = new ArrayList<FollowModel>();
    /**
     * Both option sets stay null until setData runs, and getView passes them to BitmapManager, so
     * rows should only be built after setData has been called.
     */
    private DisplayImageOptions headImg;
    private DisplayImageOptions homeImageBG;

    public FollowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not notify the list view; a null
     * list would make getCount throw.
     */
    public void setData(List<FollowModel> listFollow) {
        this.listFollow = listFollow;
        headImg=GlobalImageOptionSet.getHeadImage();
        homeImageBG=GlobalImageOptionSet.getHomeImageBG();
    }

    @Override
    public int getCount() {
        return listFollow.size();
    }

    @Override
    public Object getItem(int position) {
        return listFollow.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FollowModel followModel = listFollow.get(position);
        // A recycled row is refilled in place, and a new one is built from follow_item only when
        // none is offered.
        if (convertView == null) {
            convertView = Utils.LoadXmlView(context, R.layout.follow_item);
        }
        CircleImageView follow_item_userhead = (CircleImageView) ListViewHolder.get(convertView,
                R.id.follow_item_userhead);
        ImageView follow_item_usersex = (ImageView) ListViewHolder.get(convertView, R.id.follow_item_usersex);
        TextView follow_item_username = (TextView) ListViewHolder.get(convertView, R.id.follow_item_username);
        TextView follow_item_act_Grade = (TextView) ListViewHolder.get(convertView, R.id.follow_item_act_Grade);
        Button follow_item_type=(Button) ListViewHolder.get(convertView, R.id.follow_item_type);
        ImageView follow_item_bgiv = (ImageView)ListViewHolder.get(convertView, R.id.follow_item_bgiv);
        TextView follow_item_name = (TextView) ListViewHolder.get(convertView, R.id.follow_item_name);
        TextView follow_item_address=(TextView) ListViewHolder.get(convertView, R.id.follow_item_address);
        TextView follow_item_time=(TextView) ListViewHolder.get(convertView, R.id.follow_item_time);
        TextView follow_item_money=(TextView) ListViewHolder.get(convertView, R.id.follow_item_money);

        // The p_icon1 background is set again on every bind, recycled rows included, before the
        // avatar is requested.
        follow_item_userhead.setBackgroundResource(R.drawable.p_icon1);
        // The avatar file name is the user id followed directly by SM_HIMGSQ with no separator, so
        // id 12 and value 3 give headimage/123.jpg. The cover path is SD_IMGPATH, a slash, then
        // SD_ID, so pics and 7 give pics/7.jpg under the server root.
        BitmapManager.showOnlineHeadImageView(headImg, follow_item_userhead, "http://203.0.113.10/images/headimage/" + followModel.getSM_ID() + followModel.getSM_HIMGSQ() + ".jpg");
        BitmapManager.showHomeListImage(homeImageBG, follow_item_bgiv, "http://203.0.113.10/" + followModel.getSD_IMGPATH() + "/" + followModel.getSD_ID() + ".jpg");
        // Gender 1 shows the boy icon, while 0 and every other value show the girl icon.
        if (followModel.getSM_GENDER() == 1) {
            follow_item_usersex.setImageResource(R.drawable.sex_boy);
        } else if (followModel.getSM_GENDER() == 0) {
            follow_item_usersex.setImageResource(R.drawable.sex_girl);
        } else {
            follow_item_usersex.setImageResource(R.drawable.sex_girl);
        }
        follow_item_username.setText(followModel.getSM_NAME());
        // Appending an empty string turns the level into text, so setText gets characters; a bare
        // int would be read as a resource id.
        follow_item_act_Grade.setText(followModel.getSM_AUTHLEVEL()+"");
        follow_item_name.setText(followModel.getSD_TITLE());
        follow_item_address.setText(followModel.getSD_AREA());
        follow_item_time.setText(followModel.getSD_TIME());
        follow_item_money.setText(followModel.getSD_PAYMONEY());
        //判断买单类型
        if (followModel.getSD_PAYWAY() == 0) {
            follow_item_type.setText("我买单");
        } else if(followModel.getSD_PAYWAY() == 1) {
            follow_item_type.setText("AA制");
        }else if(followModel.getSD_PAYWAY() == 2){
            follow_item_type.setText("你买单");
        }
        return convertView;
    }

}
