/*
 * Binds the user's sign-ups that are awaiting confirmation or a meeting into rows with the item
 * image, title, area, time and a status text. SE_STATE 0 shows the waiting text with the call
 * button hidden. State 1 shows the to-meet text and a button that opens the phone dialer on the
 * record's SM_MOBILE. Row views are reused through a ViewHolder stored as each view's tag.
 */
package com.evtemex.aipai.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.model.EnrollModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;

import java.util.List;

public class MineSugnupStayAdapter extends BaseAdapter {
    /**
     * Kept as the reference passed in and read on every getCount and getItem call.
     */
    private List<EnrollModel> list;
    private LayoutInflater inflater;
    private Context context;

    public MineSugnupStayAdapter(List<EnrollModel> list, Context context) {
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
        final EnrollModel enrollModel = list.get(position);
        ViewHolder holder = null;
        // With no recycled view, inflate a row and cache its child views. Otherwise take the
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recycler_mine_sugnup_stay, null);
            holder.mine_sugnup_stay_img = (ImageView) convertView.findViewById(R.id.mine_sugnup_stay_img);
            holder.mine_sugnup_stay_title = (TextView) convertView.findViewById(R.id.mine_sugnup_stay_title);
            holder.mine_sugnup_stay_date = (TextView) convertView.findViewById(R.id.mine_sugnup_stay_date);
            holder.mine_sugnup_stay_place = (TextView) convertView.findViewById(R.id.mine_sugnup_stay_place);
            holder.mine_sugnup_stay_way = (TextView) convertView.findViewById(R.id.mine_sugnup_stay_way);

            holder.mine_sugnup_stay_off = (Button) convertView.findViewById(R.id.mine_sugnup_stay_off);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 图片
         *
         */
        BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), holder.mine_sugnup_stay_img, "http://203.0.113.1/" + enrollModel.getSD_IMGPATH() + "/" + enrollModel.getSD_ID() + ".jpg");
        /**
         * 标题
         */
        holder.mine_sugnup_stay_title.setText("" + enrollModel.getSD_TITLE());
        /**
         * 地点
         */
        holder.mine_sugnup_stay_place.setText("" + enrollModel.getSD_AREA());
        /**
         * 时间
         */
        holder.mine_sugnup_stay_date.setText("" + enrollModel.getSD_TIME());
        /**
         * 方式
         */
        if (enrollModel.getSE_STATE() == 0) {
            // Any state other than 0 or 1 sets neither the text nor the button visibility, so a
            // recycled row keeps what its previous item showed.
            holder.mine_sugnup_stay_way.setText("等待确认");
            holder.mine_sugnup_stay_off.setVisibility(View.GONE);
        } else if (enrollModel.getSE_STATE() == 1) {
            holder.mine_sugnup_stay_way.setText("待赴约");
            holder.mine_sugnup_stay_off.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind, even when the button is hidden, so a recycled row
        // always dials the number of the item it now shows.
        holder.mine_sugnup_stay_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The mobile value is appended after "tel:" as is; a null value becomes the text
                // "null".
                Uri data = Uri.parse("tel:" + enrollModel.getSM_MOBILE());
                intent.setData(data);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the six child views of one row and is kept as that view's tag.
     */
    public class ViewHolder {
        ImageView mine_sugnup_stay_img;
        TextView mine_sugnup_stay_title;
        TextView mine_sugnup_stay_date;
        TextView mine_sugnup_stay_place;
        TextView mine_sugnup_stay_way;
        Button mine_sugnup_stay_off;
    }

}
