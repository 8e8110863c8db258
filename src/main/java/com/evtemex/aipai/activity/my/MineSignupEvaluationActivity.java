/*
 * Lets the member rate an activity they signed up for, using a star bar and four tag checkboxes,
 * and then post the rating. The rating listener snaps a rating below one star back to one. For
 * each whole-star value it relabels the state text, the prompt and the first three checkbox
 * captions. Posting needs at least one checked tag. Network then reads the "sd_id" extra and the
 * stored login, and sends the whole-star rating plus the tag numbers. It closes the screen only
 * when the response code is "1".
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.http.HttpParams;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineSignupEvaluationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Rebuilt on every post click from the checkbox states; its string form becomes the "tag"
     * parameter.
     */
    private List<String> taglist = new ArrayList<>();
    /**
     * Loaded from shared preferences under "Login"/"user" each time Network runs, not kept from
     * screen start.
     */
    private LoginModel loginMode;

    private TextView com_title;
    private Button backImage;

    private RatingBar mine_signup_evaluation_rb;
    private TextView mine_signup_evaluation_tv_state;
    private TextView mine_signup_evaluation_tv_why;
    private Button mine_signup_evaluation_button;
    private CheckBox mine_signup_evaluation_cb1;
    private CheckBox mine_signup_evaluation_cb2;
    private CheckBox mine_signup_evaluation_cb3;
    private CheckBox mine_signup_evaluation_cb4;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_signup_evaluation);
    }

    @Override
    public void initView() {
        com_title = (TextView) this.findViewById(R.id.com_title);
        backImage = (Button) this.findViewById(R.id.backImage);

        mine_signup_evaluation_rb = (RatingBar) this.findViewById(R.id.mine_signup_evaluation_rb);
        mine_signup_evaluation_tv_state = (TextView) this.findViewById(R.id.mine_signup_evaluation_tv_state);
        mine_signup_evaluation_tv_why = (TextView) this.findViewById(R.id.mine_signup_evaluation_tv_why);
        mine_signup_evaluation_button = (Button) this.findViewById(R.id.mine_signup_evaluation_button);
        mine_signup_evaluation_cb1 = (CheckBox) this.findViewById(R.id.mine_signup_evaluation_cb1);
        mine_signup_evaluation_cb2 = (CheckBox) this.findViewById(R.id.mine_signup_evaluation_cb2);
        mine_signup_evaluation_cb3 = (CheckBox) this.findViewById(R.id.mine_signup_evaluation_cb3);
        mine_signup_evaluation_cb4 = (CheckBox) this.findViewById(R.id.mine_signup_evaluation_cb4);
    }

    @Override
    public void initData() {
        com_title.setText("发表评价");
        backImage.setOnClickListener(this);
        //评分监听
        mine_signup_evaluation_rb.setOnRatingBarChangeListener(new RatingBarChangeListener());
        //发表评价
        mine_signup_evaluation_button.setOnClickListener(this);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mine_signup_evaluation_button:
                //checkbox状态
                taglist.clear();
                if (mine_signup_evaluation_cb1.isChecked())  taglist.add("1");
                if (mine_signup_evaluation_cb2.isChecked())  taglist.add("2");
                if (mine_signup_evaluation_cb3.isChecked())  taglist.add("3");
                if (mine_signup_evaluation_cb4.isChecked())  taglist.add("4");
                //标签判断
                if (taglist.size() == 0) Toast.makeText(MineSignupEvaluationActivity.this, "请选择标签！", Toast.LENGTH_SHORT).show();
                else Network();

                break;
            case R.id.backImage:
                finish();
                break;
        }

    }

    /**
     * 评论网络请求
     */
    private void Network(){

        // Sent as the "did" parameter; it is whatever the starting intent put under "sd_id".
        String sd_id = getIntent().getStringExtra("sd_id");

        loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(this, "Login", "user");

        Map<String, String> map = HttpParams.getTokenAndTime();
        String token = map.get("token");
        String timespan = map.get("timespan");
        // The cast truncates fractional ratings, so 3.5 stars is sent as "3".
        String rate = ((int) mine_signup_evaluation_rb.getRating()) + "";
        // List.toString gives "[1, 3]" for tags 1 and 3, and stripping the brackets leaves "1, 3",
        // with the space after each comma kept.
        String tag = taglist.toString().replace("[", "").replace("]", "");
        OkHttpUtils.post()
                .url(MineHttp.getGorate())
                .addParams("system", "android")
                .addParams("token", token)
                .addParams("timespan", timespan)
                .addParams("key", loginMode.getSM_KEY())
                .addParams("mid", loginMode.getSM_ID())
                .addParams("did", sd_id)
                .addParams("rate", rate)
                .addParams("tag", tag)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {

                        try {
                        String value = valueObjct.getString("value");
                        Toast.makeText(MineSignupEvaluationActivity.this, value, Toast.LENGTH_SHORT).show();
                            // The server message is always shown, but only code "1" closes the
                            // screen; any other code keeps the form open for another try.
                            if (code.equals("1"))
                                MineSignupEvaluationActivity.this.finish();
                        } catch (Exception e) {
                            // Parse or display errors go through the same failure path with code
                            // "0", which shows the client-error text.
                            onFailure(e, "客户端错误", "0");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        Toast.makeText(MineSignupEvaluationActivity.this, message, Toast.LENGTH_SHORT).show();
                        exception.printStackTrace();
                    }
                });

    }

    /**
     * 星星改变状态事件
     */
    class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The switch works on the whole-star floor, so 4.5 behaves as 4. Ratings 1 to 3 share
            // the same negative tag captions and 4 to 5 share positive ones, and the fourth
            // checkbox's caption is never changed here.
            switch ((int) rating) {
                case 0:
                    // A rating that floors to 0, such as 0.5, is pushed back to one star, so a
                    // post always sends at least "1".
                    mine_signup_evaluation_rb.setRating(1);
                    break;
                case 1:
                    mine_signup_evaluation_tv_state.setText("很糟糕");
                    mine_signup_evaluation_tv_why.setText("怎么会这样？");
                    mine_signup_evaluation_cb1.setText("活动不好玩");
                    mine_signup_evaluation_cb2.setText("颜值太低了");
                    mine_signup_evaluation_cb3.setText("活动行程问题");
                    break;
                case 2:
                    mine_signup_evaluation_tv_state.setText("差");
                    mine_signup_evaluation_tv_why.setText("怎么会这样？");
                    mine_signup_evaluation_cb1.setText("活动不好玩");
                    mine_signup_evaluation_cb2.setText("颜值太低了");
                    mine_signup_evaluation_cb3.setText("活动行程问题");
                    break;

                case 3:
                    mine_signup_evaluation_tv_state.setText("一般");
                    mine_signup_evaluation_tv_why.setText("怎么会这样？");
                    mine_signup_evaluation_cb1.setText("活动不好玩");
                    mine_signup_evaluation_cb2.setText("颜值太低了");
                    mine_signup_evaluation_cb3.setText("活动行程问题");
                    break;
                case 4:
                    mine_signup_evaluation_tv_state.setText("好");
                    mine_signup_evaluation_tv_why.setText("好在哪里？");
                    mine_signup_evaluation_cb1.setText("活动很精彩");
                    mine_signup_evaluation_cb2.setText("帅哥美女多");
                    mine_signup_evaluation_cb3.setText("快乐的一天");
                    break;
                case 5:
                    mine_signup_evaluation_tv_state.setText("很满意");
                    mine_signup_evaluation_tv_why.setText("满意在哪里？");
                    mine_signup_evaluation_cb1.setText("活动很精彩");
                    mine_signup_evaluation_cb2.setText("帅哥美女多");
                    mine_signup_evaluation_cb3.setText("快乐的一天");
                    break;
            }
        }
    }
}
