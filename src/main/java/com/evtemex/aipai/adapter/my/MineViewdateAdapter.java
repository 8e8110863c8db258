/*
 * Binds a read-only list of sign-ups into rows showing the item image, title wrapped in '#', time,
 * area and a status word. Rows have no click handling. Row views are reused through a ViewHolder
 * stored as each view's tag.
 */
package com.evtemex.aipai.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.model.EnrollModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;

import java.util.List;

public class MineViewdateAdapter extends BaseAdapter {
    /**
     * Kept as the reference passed in; getCount and getItem read it on every call.
     */
    private List<EnrollModel> list;
    private LayoutInflater inflater;
    private Context context;

    public MineViewdateAdapter(List<EnrollModel> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Not final, because no listener captures it.
        EnrollModel enrollModel = list.get(position);
        ViewHolder holder = null;
        // With no recycled view, inflate a row and cache its five child views in a new holder.
        // Otherwise reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_mine_viewdate, null);
            holder.mian_viewdate_img = (ImageView) convertView.findViewById(R.id.mian_viewdate_img);
            holder.mian_viewdate_title = (TextView) convertView.findViewById(R.id.mian_viewdate_title);
            holder.mian_viewdate_time = (TextView) convertView.findViewById(R.id.mian_viewdate_time);
            holder.mian_viewdate_area = (TextView) convertView.findViewById(R.id.mian_viewdate_area);
            holder.mian_viewdate_state = (TextView) convertView.findViewById(R.id.mian_viewdate_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 图片
         *
         */
        BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), holder.mian_viewdate_img, "http://203.0.113.1/" + enrollModel.getSD_IMGPATH() + "/" + enrollModel.getSD_ID() + ".jpg");
        /**
         * 标题
         */

        holder.mian_viewdate_title.setText("#" + enrollModel.getSD_TITLE() + "#");
        /**
         * 时间
         */
        holder.mian_viewdate_time.setText("" + enrollModel.getSD_TIME());
        /**
         * 地址
         */

        holder.mian_viewdate_area.setText("" + enrollModel.getSD_AREA());
        /**
         * 状态
         */
        int state = enrollModel.getSE_STATE();
        // State 0 reads as in progress and 3 as failed. Every other value, including 1, 2 and
        // negatives, reads as success. Each bind therefore sets the status text, and a recycled
        // row never keeps its old word.
        if (state == 0) {
            holder.mian_viewdate_state.setText("进行中");
        } else if (state == 3) {
            holder.mian_viewdate_state.setText("失败");
        } else {
            holder.mian_viewdate_state.setText("成功");
        }

        return convertView;
    }


    /**
     * Caches the five child views of one row, created once per inflated row.
     */
    public class ViewHolder {
        ImageView mian_viewdate_img;
        TextView mian_viewdate_title;
        TextView mian_viewdate_time;
        TextView mian_viewdate_area;
        TextView mian_viewdate_state;


    }

}
