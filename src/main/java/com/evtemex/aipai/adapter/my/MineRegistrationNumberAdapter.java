/*
 * Lists the people who signed up for one item. When the adapter is built with ischeck true, it
 * lets the viewer accept a person by ticking that row's checkbox. Ticking sends a POST with a
 * token and time, the logged-in user's key and id, the item id from
 * MineRegistrationNumberActivity.did, and the person's SM_ID. A result code of "1" posts a
 * MineRegistrationNumberEventBus(true) event; any other code unticks the box again. With ischeck
 * false every box shows ticked and cannot be tapped. Row views are reused through a ViewHolder
 * kept in each view's tag.
 */
package com.evtemex.aipai.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.my.MineRegistrationNumberActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.EnrollsModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.eventbus.MineRegistrationNumberEventBus;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名编号
 *
 */
public class MineRegistrationNumberAdapter extends BaseAdapter implements View.OnClickListener {

    private List<EnrollsModel> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Reassigned on every getView call, so after a bind it points at the last row bound rather
     * than any particular row.
     */
    private ViewHolder holder;
    private DisplayImageOptions headImg;
    /**
     * Like holder, this holds the model of the most recently bound row.
     */
    private EnrollsModel enrollsModel;
    /**
     * The logged-in user, read once at construction from stored preferences under "Login" and
     * "user". Its SM_KEY and SM_ID go with every accept request, so a change of login needs a new
     * adapter.
     */
    private LoginModel loginMode;
    /**
     * Fixed for the adapter's life, so every row uses the same mode: tickable rows when true,
     * display-only rows when false.
     */
    private boolean ischeck = false;

    public MineRegistrationNumberAdapter(List<EnrollsModel> list, Context context, boolean ischeck) {
        this.list = list;
        this.context = context;
        this.ischeck = ischeck;
        inflater = LayoutInflater.from(context);
        loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(context,
                "Login", "user");
        // One set of display options shared by every head image.
        headImg = GlobalImageOptionSet.getHeadImage();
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
        enrollsModel = list.get(position);
        holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_mineregistrationnumber, null);
            holder.mine_regisreation_img = (CircleImageView) convertView.findViewById(R.id.mine_regisreation_img);
            holder.mine_regisreation_sex = (ImageView) convertView.findViewById(R.id.mine_regisreation_sex);
            holder.mine_regisreation_name = (TextView) convertView.findViewById(R.id.mine_regisreation_name);
            holder.mine_regisreation_age = (TextView) convertView.findViewById(R.id.mine_regisreation_age);
            holder.mine_regisreation_authlevel = (TextView) convertView.findViewById(R.id.mine_regisreation_authlevel);
            holder.mine_regisreation_time = (TextView) convertView.findViewById(R.id.mine_regisreation_time);

            holder.mine_regisreation_cb = (CheckBox) convertView.findViewById(R.id.mine_regisreation_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the listener below must use this row's data, not the fields overwritten by later rows
        final EnrollsModel rowModel = enrollsModel;
        // rowHolder is what the async result unticks. The head image below names its file by
        // joining SM_ID and SM_HIMGSQ with no separator, so id 12 and sequence 3 fetch 123.jpg
        // under the headimage path.
        final ViewHolder rowHolder = holder;
        /**
         * 头像
         */
        BitmapManager.showOnlineHeadImageView(headImg, holder.mine_regisreation_img, "http://203.0.113.1/images/headimage/" + enrollsModel.getSM_ID() + enrollsModel.getSM_HIMGSQ() + ".jpg");
        /**
         * 性别
         */
        if (enrollsModel.getSM_GENDER() == 0) {
            // Gender 0 gets gen_0 and every other value gets gen_1. Both branches set an icon, so
            // a recycled row never keeps its old one.
            holder.mine_regisreation_sex.setImageResource(R.drawable.gen_0);
        } else {
            holder.mine_regisreation_sex.setImageResource(R.drawable.gen_1);
        }
        /**
         * 姓名
         */
        holder.mine_regisreation_name.setText("" + enrollsModel.getSM_NAME());
        /**
         * 年龄
         */
        holder.mine_regisreation_age.setText("" + enrollsModel.getSM_AGE());
        /**
         * 信誉
         */
        holder.mine_regisreation_authlevel.setText("" + enrollsModel.getSM_AUTHLEVEL());
        /**
         * 时间
         */
        holder.mine_regisreation_time.setText("" + enrollsModel.getSE_DATE());

        if (ischeck) {
            /**
             * 是否报名
             */
            holder.mine_regisreation_cb.setChecked(false);
            // The reset to unticked above runs while any listener from an earlier bind is still
            // attached. That listener then receives isChecked false and does nothing, so reusing a
            // row sends no request.
            holder.mine_regisreation_cb.setClickable(true);
            // Replacing the listener on each bind ties it to this row's rowModel and rowHolder.
            // Only a change to ticked sends a request; unticking, whether by hand or by the code
            // below, is ignored.
            holder.mine_regisreation_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // HttpParams produces the token and timespan together, and they are sent
                        // as a pair.
                        Map<String, String> map = HttpParams.getTokenAndTime();
                        final String token = map.get("token");
                        final String timespan = map.get("timespan");
                        // mid is the viewer and enrollmid is the person being accepted. did is the
                        // item, read at tick time from a static field of
                        // MineRegistrationNumberActivity.
                        OkHttpUtils.post().url(MineHttp.getGoenroll()).addParams("system", "android")
                                .addParams("token", token).addParams("timespan", timespan)
                                .addParams("key", loginMode.getSM_KEY())
                                .addParams("mid", loginMode.getSM_ID())
                                .addParams("did", MineRegistrationNumberActivity.did)
                                .addParams("enrollmid", rowModel.getSM_ID()).build().execute(new MyCallback() {

                            @Override
                            public void onSuccess(JSONObject valueObjct, String code) {
                                try {
                                    // A missing "value" key throws JSONException. That is routed
                                    // to onFailure with a fixed client-error message and code "0",
                                    // so the user still sees a toast.
                                    String value = valueObjct.getString("value");
                                    Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
                                    // Only code "1" counts as accepted. Any other code puts the
                                    // box back to unticked, which reaches the listener as false
                                    // and sends nothing.
                                    if (code.equals("1")) {
                                        EventBus.getDefault().post(new MineRegistrationNumberEventBus(true));
                                    } else {
                                        rowHolder.mine_regisreation_cb.setChecked(false);
                                    }
                                } catch (JSONException e) {
                                    onFailure(e, "客户端错误", "0");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String error, String code) {
                                // Shows the error text only; the checkbox keeps whatever state it
                                // has.
                                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }
            });
        } else {

            // Display-only mode: every row shows ticked and ignores taps. No listener is set here,
            // and because ischeck never changes, no row in this adapter ever had one.
            holder.mine_regisreation_cb.setChecked(true);
            holder.mine_regisreation_cb.setClickable(false);
        }

        return convertView;
    }


    /**
     * Caches the seven child views of one row and is kept as that view's tag.
     */
    public class ViewHolder {
        CircleImageView mine_regisreation_img;
        ImageView mine_regisreation_sex;
        TextView mine_regisreation_name;
        TextView mine_regisreation_age;
        TextView mine_regisreation_authlevel;
        TextView mine_regisreation_time;
        CheckBox mine_regisreation_cb;
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so every click falls to default and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }
}
