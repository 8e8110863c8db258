/*
 * Lists a user's published items in the completed section from PublishedModel entries, and lets
 * the user act on each one from its button. getView fills a recycled or new row (ViewHolder in the
 * tag) with the image, title, price, time and pay way. It then shows either the button or the star
 * area according to SD_STATE. A click sends a request through Network for state 1, or opens
 * MineEvaluationActivity with the item's id for state 2. Network posts the stored login, the
 * location and a fresh token; on code "1" it refreshes the login cache and posts
 * MinePublishedEventBus(true) on the default EventBus.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.my.MineEvaluationActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LocationModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.PublishedModel;
import com.evtemex.aipai.model.eventbus.MinePublishedEventBus;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.http.HttpParams;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发布 -- 已完成 -- Adapter
 */
public class MinePublishedCompletedAdapter extends BaseAdapter {

    private List<PublishedModel> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list and context. The context later inflates rows, starts the rating
     * screen and shows toasts.
     */
    public MinePublishedCompletedAdapter(List<PublishedModel> list, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so the click listener built below reads this item's state when the button
        // is pressed, not when the row was bound.
        final PublishedModel publishedModel = this.list.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, and all eight views, including the whole-row
            // layout, are looked up once here.
            convertView = inflater.inflate(R.layout.recycler_mine_published_completed, null);

            // 图片
            holder.mine_published_completed_img = (ImageView) convertView
                    .findViewById(R.id.mine_published_completed_img);
            // 标题
            holder.mine_published_completed_title = (TextView) convertView
                    .findViewById(R.id.mine_published_completed_title);
            // 日期
            holder.mine_published_completed_date = (TextView) convertView
                    .findViewById(R.id.mine_published_completed_date);
            // 金额
            holder.mine_published_completed_price = (TextView) convertView
                    .findViewById(R.id.mine_published_completed_price);
            // 支付方式
            holder.mine_published_completed_way = (TextView) convertView
                    .findViewById(R.id.mine_published_completed_way);
            // 按钮
            holder.mine_published_completed_off = (Button) convertView
                    .findViewById(R.id.mine_published_completed_off);
            // 星星...
            holder.mine_published_completed_ll = (LinearLayout) convertView.findViewById(R.id.mine_published_completed_ll);

            // 整项
            holder.published_completed_ll = (LinearLayout) convertView.findViewById(R.id.published_completed_ll);

            // The else branch casts this tag back, so every freshly inflated row must carry it
            // before reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // 图片URL
        BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), holder.mine_published_completed_img,
                "http://203.0.113.10/" + publishedModel.getSD_IMGPATH() + "/" + publishedModel.getSD_ID() + ".jpg");

        // 标题
        holder.mine_published_completed_title.setText(publishedModel.getSD_TITLE() + "");

        // 金额
        holder.mine_published_completed_price.setText("¥ " + publishedModel.getSD_PAYMONEY());

        // 日期
        holder.mine_published_completed_date.setText(publishedModel.getSD_TIME() + "");

        // 支付方式 0 = 我买单 1 = AA 2 = 你买单
        if (publishedModel.getSD_PAYWAY() == 0) {
            // Pay way values other than 0, 1 and 2 set no text, so a recycled row keeps the label
            // of the item it showed before.
            holder.mine_published_completed_way.setText("我买单");
        } else if (publishedModel.getSD_PAYWAY() == 1) {
            holder.mine_published_completed_way.setText("AA制");
        } else if (publishedModel.getSD_PAYWAY() == 2) {
            holder.mine_published_completed_way.setText("你买单");
        }

        // 判断按钮 sd_state  1 == 到位 ， 2 ==  评价 ，3 = 评价完成
        if (publishedModel.getSD_STATE() == 3) {
            // State 3 hides the button and shows the star area. States 1 and 2 show the button
            // with their own label and hide the stars. Any other state leaves both as the recycled
            // row had them.
            holder.mine_published_completed_off.setVisibility(Button.GONE);
            holder.mine_published_completed_ll.setVisibility(LinearLayout.VISIBLE);
        } else if (publishedModel.getSD_STATE() == 1) {
            holder.mine_published_completed_off.setText("到位");
            holder.mine_published_completed_ll.setVisibility(LinearLayout.GONE);
            holder.mine_published_completed_off.setVisibility(Button.VISIBLE);

        } else if (publishedModel.getSD_STATE() == 2) {
            holder.mine_published_completed_off.setText("查看评价");
            holder.mine_published_completed_ll.setVisibility(LinearLayout.GONE);
            holder.mine_published_completed_off.setVisibility(Button.VISIBLE);
        }

        // 设置监听
        holder.mine_published_completed_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so a recycled row's button always acts
                // on the item it now shows. State 2 opens MineEvaluationActivity with SD_ID under
                // the extra key "sd_id".
                if (publishedModel.getSD_STATE() == 2) {
                    Intent intent = new Intent(context, MineEvaluationActivity.class);
                    intent.putExtra("sd_id", publishedModel.getSD_ID());
                    context.startActivity(intent);
                }

                // State 1 calls Network with the item's id. A state 3 row has its button hidden,
                // and any other state falls through both checks, so a click does nothing for them.
                if (publishedModel.getSD_STATE() == 1) {
                    Network(publishedModel.getSD_ID());
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        // 整体LinearLayout
        LinearLayout published_completed_ll;

        // 图片
        ImageView mine_published_completed_img;
        // 标题
        TextView mine_published_completed_title;
        // 日期
        TextView mine_published_completed_date;
        // 金额
        TextView mine_published_completed_price;
        // 支付方式
        TextView mine_published_completed_way;
        // 按钮
        Button mine_published_completed_off;
        // 星星
        LinearLayout mine_published_completed_ll;
    }

    // 到位网络
    private void Network(String sd_id) {
        // The login supplies the key and member id, and the stored location supplies the lon and
        // lat sent with the request.
        LoginModel loginModel = ConfigurationVariable.getLoginModel();
        LocationModel location = ConfigurationVariable.getLocation();

        // A token and timespan pair is taken from HttpParams for each request and sent as two
        // separate fields.
        Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
        String token = tokenAndTime.get("token");
        String timespan = tokenAndTime.get("timespan");
        // Posts a form to MineHttp.getGosign() with system, token, timespan, key, mid, did (the
        // item id) and lon and lat as text. The result arrives through the MyCallback below.
        OkHttpUtils.post()
                .url(MineHttp.getGosign())
                .addParams("system", "android")
                .addParams("token", token)
                .addParams("timespan", timespan)
                .addParams("key", loginModel.getSM_KEY())
                .addParams("mid", loginModel.getSM_ID())
                .addParams("did", sd_id)
                .addParams("lon", location.getLon() + "")
                .addParams("lat", location.getLat() + "")
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        // The server's "value" string is shown in the toast for every code,
                        // success or not.
                        try {
                            String value = valueObjct.getString("value");

                            // Only code "1" refreshes the login cache and posts the event. The
                            // cache is refreshed first, before the event goes out.
                            if (code.equals("1")) {
                                HttpParams.refreshLoginCache(context);
                                EventBus.getDefault().post(new MinePublishedEventBus(true));
                            }

                            Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            // A reply without a "value" field goes to onFailure with a fixed
                            // message and code "0", so the user still gets a toast.
                            onFailure(e, "客户端错误", "0");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        // The failure message is shown as a short toast using the adapter's
                        // context.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
