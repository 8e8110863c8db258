/*
 * Lists gifts from a list of GiftModel, as rows with a gift picture, a title, the amount, the gift
 * name and the date. getView recycles rows through a ViewHolder kept in the tag and rebinds all
 * five views on each call. The picture URL is built from SG_ID with a .png suffix and loaded
 * through BitmapManager.showHomeListImage with the home image options. The title wraps SM_NAME and
 * SD_TITLE in 【】 brackets, so name A and title B give 【A】在【B】. Amount, gift name and date are
 * joined with an empty string, so numbers show in their string form and a null shows as "null".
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
import com.evtemex.aipai.model.GiftModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;

import java.util.List;

public class MineGiftHasAdapter extends BaseAdapter {

    private List<GiftModel> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself, not a copy, so rows show its contents as of the next redraw.
     */
    public MineGiftHasAdapter(List<GiftModel> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {

        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GiftModel giftModel = this.list.get(position);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so the list does not receive the layout
            // parameters from the XML root.
            convertView = inflater.inflate(R.layout.recycler_mine_gift_has,
                    null);

            holder.mine_gift_has_img = (ImageView) convertView
                    .findViewById(R.id.mine_gift_has_img);

            holder.mine_gift_has_title = (TextView) convertView
                    .findViewById(R.id.mine_gift_has_title);

            holder.mine_gift_has_price = (TextView) convertView
                    .findViewById(R.id.mine_gift_has_price);

            holder.mine_gift_has_price_gift = (TextView) convertView
                    .findViewById(R.id.mine_gift_has_price_gift);

            holder.mine_gift_has_price_date = (TextView) convertView
                    .findViewById(R.id.mine_gift_has_price_date);

            // Recycled rows are recognised by this tag, which the else branch casts back to a
            // ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置图片
        BitmapManager.showHomeListImage(
                GlobalImageOptionSet.getHomeImageBG(),
                holder.mine_gift_has_img, "http://203.0.113.10/images/gift/"
                + giftModel.getSG_ID() + ".png");

        // 标题
        holder.mine_gift_has_title.setText("【" + giftModel.getSM_NAME()
                + "】在【" + giftModel.getSD_TITLE() + "】");

        // 金额
        holder.mine_gift_has_price.setText(giftModel.getSG_MONEY() + "");

        // 礼物
        holder.mine_gift_has_price_gift.setText(giftModel.getSG_NAME() + "");

        // 日期
        holder.mine_gift_has_price_date.setText(giftModel.getSL_DATE() + "");

        return convertView;
    }

    /**
     * One row's five views, found once when the row is inflated and overwritten on each bind.
     */
    public class ViewHolder {
        // 礼物图片
        ImageView mine_gift_has_img;

        // 标题
        TextView mine_gift_has_title;

        // 金额
        TextView mine_gift_has_price;

        // 礼物
        TextView mine_gift_has_price_gift;

        // 消费时间
        TextView mine_gift_has_price_date;
    }

}
