/*
 * Binds the user's sign-ups into rows showing the item image, title, area and time, plus either a
 * status text or a comment button. SE_STATE picks which of the two is shown. israte picks the
 * button's label and the screen it opens: MineSignupEvaluationActivity to write a comment, or
 * MineEvaluationActivity to view one, both given the item's SD_ID as "sd_id". Rows are reused
 * through a ViewHolder kept as each view's tag.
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
import com.evtemex.aipai.activity.my.MineEvaluationActivity;
import com.evtemex.aipai.activity.my.MineSignupEvaluationActivity;
import com.evtemex.aipai.model.EnrollModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;

import java.util.List;

public class MineSugnupHasAdapter extends BaseAdapter {
    /**
     * Kept as the reference passed in; getCount and getItem read it on every call, so changes the
     * caller makes appear after notifyDataSetChanged.
     */
    private List<EnrollModel> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every getView call. The click listener does not use it; it uses only the final
     * enrollModel it captures.
     */
    private ViewHolder holder;

    public MineSugnupHasAdapter(List<EnrollModel> list, Context context) {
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
        holder = null;
        // With no recycled view, inflate a row and cache its child views in a new holder.
        // Otherwise reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the row root's layout_ attributes from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.recycler_mine_sugnup_has, null);
            holder.mine_sugnup_has_img = (ImageView) convertView.findViewById(R.id.mine_sugnup_has_img);
            holder.mine_sugnup_has_title = (TextView) convertView.findViewById(R.id.mine_sugnup_has_title);
            holder.mine_sugnup_has_date = (TextView) convertView.findViewById(R.id.mine_sugnup_has_date);
            holder.mine_sugnup_has_place = (TextView) convertView.findViewById(R.id.mine_sugnup_has_place);
            holder.mine_sugnup_has_way = (TextView) convertView.findViewById(R.id.mine_sugnup_has_way);
            holder.mine_sugnup_has_off = (Button) convertView.findViewById(R.id.mine_sugnup_has_off);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 图片
         */
        BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), holder.mine_sugnup_has_img, "http://203.0.113.1/" + enrollModel.getSD_IMGPATH() + "/" + enrollModel.getSD_ID() + ".jpg");
        /**
         * 标题
         */
        holder.mine_sugnup_has_title.setText("" + enrollModel.getSD_TITLE());
        /**
         * 地点
         */
        holder.mine_sugnup_has_place.setText("" + enrollModel.getSD_AREA());
        /**
         * 时间
         */
        holder.mine_sugnup_has_date.setText("" + enrollModel.getSD_TIME());
        /**
         * israte: 0未提交评论/1已提交评论
         */
        if (enrollModel.getSE_STATE() != 1) {
            // Any state but 1 shows only the status text. An israte other than 0 or 1 leaves both
            // views as the reused row had them.
            holder.mine_sugnup_has_off.setVisibility(View.GONE);
            holder.mine_sugnup_has_way.setVisibility(View.VISIBLE);

        } else if (enrollModel.getSE_STATE() == 1 && enrollModel.getIsrate() == 0) {
            holder.mine_sugnup_has_way.setVisibility(View.GONE);
            holder.mine_sugnup_has_off.setVisibility(View.VISIBLE);
            // The label is set on every bind because a recycled row may carry the other label.
            holder.mine_sugnup_has_off.setText("  发表评论  ");
        } else if (enrollModel.getSE_STATE() == 1 && enrollModel.getIsrate() == 1) {
            holder.mine_sugnup_has_way.setVisibility(View.GONE);
            holder.mine_sugnup_has_off.setVisibility(View.VISIBLE);
            holder.mine_sugnup_has_off.setText("  查看评论  ");
        }
        // The listener looks at israte, not state. It can only be clicked in state 1 because the
        // button is hidden in other states. An israte other than 0 or 1 does nothing.
        holder.mine_sugnup_has_off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // israte is read when the button is tapped, from the model captured for this row.
                // The screen opened therefore matches the label set during binding, unless the
                // model changes in between.
                if (enrollModel.getIsrate() == 0) {
                    /**
                     * 报名评论
                     */
                    Intent intent = new Intent(context, MineSignupEvaluationActivity.class);
                    // Both screens receive only the item id, under the "sd_id" extra.
                    intent.putExtra("sd_id", enrollModel.getSD_ID());
                    context.startActivity(intent);
                } else if (enrollModel.getIsrate() == 1) {
                    /**
                     * 查看评论
                     */
                    Intent intent = new Intent(context, MineEvaluationActivity.class);
                    intent.putExtra("sd_id", enrollModel.getSD_ID());
                    context.startActivity(intent);

                }

            }
        });
        return convertView;
    }


    /**
     * Caches the six child views of one row, created once per inflated row.
     */
    public class ViewHolder {
        ImageView mine_sugnup_has_img;
        TextView mine_sugnup_has_title;
        TextView mine_sugnup_has_date;
        TextView mine_sugnup_has_place;
        TextView mine_sugnup_has_way;
        Button mine_sugnup_has_off;
    }
}
