/*
 * Binds the user's published items into list rows, one per PublishedModel, showing image, title,
 * price, sign-up count, time and payment way. getView reuses row views through a ViewHolder kept
 * as each view's tag, so every bind must set each shown field again. Tapping the sign-up count
 * button opens MineRegistrationNumberActivity with that item's SD_ID as the "sd_id" extra.
 */
package com.evtemex.aipai.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.my.MineRegistrationNumberActivity;
import com.evtemex.aipai.model.PublishedModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.view.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class MinePublishedPendingAdapter extends BaseAdapter {

    private OptionsPickerView<String> pvPayMoney;
    private ArrayList<String> payMoney = new ArrayList<>();
    /**
     * Kept as the reference passed in, so changes the caller makes to the same list show up after
     * notifyDataSetChanged; getCount and getItem read it on every call.
     */
    private List<PublishedModel> list;
    private LayoutInflater inflater;
    /**
     * Used both to build the inflater and to start the registration screen from a row's button.
     */
    private Context context;

    public MinePublishedPendingAdapter(List<PublishedModel> list, Context context) {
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
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PublishedModel publishedModel = list.get(position);
        ViewHolder holder = null;
        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in a new holder. Otherwise take the holder from the tag, so findViewById runs only once
        // per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row root's layout_ attributes from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.recycler_mine_published_pending, null);
            holder.mine_published_pending_img = (ImageView) convertView.findViewById(R.id.mine_published_pending_img);
            holder.mine_published_pending_title = (TextView) convertView.findViewById(R.id.mine_published_pending_title);
            holder.mine_published_pending_date = (TextView) convertView.findViewById(R.id.mine_published_pending_date);
            holder.mine_published_pending_price = (TextView) convertView.findViewById(R.id.mine_published_pending_price);
            holder.mine_published_pending_way = (TextView) convertView.findViewById(R.id.mine_published_pending_way);
            holder.mine_published_pending_people = (Button) convertView.findViewById(R.id.mine_published_pending_people);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 图片
         */
        BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), holder.mine_published_pending_img, "http://203.0.113.1/" + publishedModel.getSD_IMGPATH() + "/" + publishedModel.getSD_ID() + ".jpg");
        /**
         * 标题
         */
        holder.mine_published_pending_title.setText("" + publishedModel.getSD_TITLE());
        /**
         * 价格
         */
        holder.mine_published_pending_price.setText("¥ " + publishedModel.getSD_PAYMONEY());
        /**
         * 报名人数
         */
        holder.mine_published_pending_people.setText("报名人数/" + publishedModel.getCOUNTENROLL());
        /**
         * 时间
         */
        holder.mine_published_pending_date.setText("" + publishedModel.getSD_TIME());
        /**
         * 方式
         */
        if (publishedModel.getSD_PAYWAY() == 0) {
            // Payment way 0, 1 and 2 map to three labels. Any other value sets no text, so a
            // recycled row keeps the label of the item it showed before.
            holder.mine_published_pending_way.setText("我买单");
        } else if (publishedModel.getSD_PAYWAY() == 1) {
            holder.mine_published_pending_way.setText("AA制");
        } else if (publishedModel.getSD_PAYWAY() == 2) {
            holder.mine_published_pending_way.setText("你买单");
        }
        // A new listener replaces the old one on every bind, so a recycled row never opens the
        // item it used to show. The final publishedModel ties the listener to this row's item.
        holder.mine_published_pending_people.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id is read when the button is tapped, from the model captured for this row.
                String sd_id = publishedModel.getSD_ID();

                Intent intent = new Intent(context, MineRegistrationNumberActivity.class);
                intent.putExtra("sd_id", sd_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the six child views of one row. It is created once per inflated row and kept as that
     * view's tag.
     */
    public class ViewHolder {
        ImageView mine_published_pending_img;
        TextView mine_published_pending_title;
        TextView mine_published_pending_date;
        TextView mine_published_pending_price;
        TextView mine_published_pending_way;
        Button mine_published_pending_people;
    }

}
