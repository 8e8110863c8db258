/*
 * Lets the logged-in member type feedback and post it to the server. initView reads the login
 * model once and finds the views, and initData then points both buttons at onClick, so initView
 * must run first and needs the layout that onPreOnCreate sets. Save sends only non-blank, trimmed
 * text through Network. When the callback succeeds it shows the server's "value" message and
 * closes the screen; on failure it only shows a message and keeps the typed text for another try.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.http.HttpParams;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback screen. The back button closes it, and save checks that the text is not blank before
 * sending it.
 */
public class MineSettingsFeedbackActivity extends BaseActivity implements View.OnClickListener{

    private Button mine_feedback_backImage, mine_feedback_save;
    private EditText mine_settings_feedback_content;

    /**
     * Supplies the SM_KEY and SM_ID request parameters; it is read once in initView, so a login
     * change made after the screen opens is not picked up here.
     */
    private LoginModel loginModel;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_settings_feedback);
    }

    @Override
    public void initView() {
        loginModel = ConfigurationVariable.getLoginModel();

        mine_feedback_backImage = (Button) this.findViewById(R.id.mine_feedback_backImage);
        mine_feedback_save = (Button) this.findViewById(R.id.mine_feedback_save);
        mine_settings_feedback_content = (EditText) this.findViewById(R.id.mine_settings_feedback_content);
    }

    @Override
    public void initData() {
        mine_feedback_backImage.setOnClickListener(this);
        mine_feedback_save.setOnClickListener(this);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mine_feedback_backImage:
                MineSettingsFeedbackActivity.this.finish();
                break;
            case R.id.mine_feedback_save:
                // Trimming first makes whitespace-only input such as "   " count as empty, so it
                // shows the hint toast and sends no request.
                if (mine_settings_feedback_content.getText().toString().trim().equals("")) Toast.makeText(MineSettingsFeedbackActivity.this, "请填写意见内容！", Toast.LENGTH_SHORT).show();
                else {
                    // Any non-blank content is sent; the screen closes on the server's answer.
                    Network();
                }

                break;
        }

    }

    /**
     * 网络请求
     */
    private void Network(){
        // A fresh token and timespan pair is taken from HttpParams for every send, by the map keys
        // "token" and "timespan".
        Map<String, String> map =  HttpParams.getTokenAndTime();
        String token = map.get("token");
        String timespan = map.get("timespan");
        // The content is read and trimmed again when the request is built, which gives the same
        // text that passed the blank check in this click.
        OkHttpUtils
                .post()
                .url(MineHttp.getGofeedback())
                .addParams("system", "android")
                .addParams("token", token)
                .addParams("timespan", timespan)
                .addParams("cont", mine_settings_feedback_content.getText().toString().trim())
                .addParams("key", loginModel.getSM_KEY())
                .addParams("mid", loginModel.getSM_ID())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        try {
                            // The "value" field holds the message to show; if it is missing,
                            // getString throws and the catch turns it into a client-error failure
                            // toast, and the screen stays open.
                            String value = valueObjct.getString("value");
                            Toast.makeText(MineSettingsFeedbackActivity.this, value, Toast.LENGTH_SHORT).show();
                            // Closing does not depend on the code passed to onSuccess; any
                            // response that reaches here with a "value" field ends the screen.
                            MineSettingsFeedbackActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailure(e, "客户端错误", code);
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        // Only the message is shown, so the typed feedback remains and the user
                        // can press save again.
                        Toast.makeText(MineSettingsFeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
