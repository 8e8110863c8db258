/*
 * Lets the user set a new password for the phone number passed in the "tel" extra. It checks both
 * fields, then posts the number and the confirmed password, with token and timespan, to the
 * find-password endpoint. On code "1" it closes RetrievePasswordActivity.instance and itself.
 */
package com.evtemex.aipai.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.login.LoginHttp;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.http.HttpParams;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {


    private EditText resetpassword_inputNewPassword, resetpassword_againinputPassword;
    private Button resetpassword_backImage, resetpassword_next;
    /**
     * Kept as a field because Network reads it after onClick has validated it.
     */
    private String againinputPassword;


    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resetpassword);

    }

    @Override
    public void initView() {
        resetpassword_backImage = (Button) findViewById(R.id.resetpassword_backImage);
        resetpassword_next = (Button) findViewById(R.id.resetpassword_next);
        resetpassword_inputNewPassword = (EditText) findViewById(R.id.resetpassword_inputNewPassword);
        resetpassword_againinputPassword = (EditText) findViewById(R.id.resetpassword_againinputPassword);
    }

    @Override
    public void initData() {
        resetpassword_backImage.setOnClickListener(this);
        resetpassword_next.setOnClickListener(this);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including Back, before the view is known.
        String NewPassword = resetpassword_inputNewPassword.getText().toString().trim();
        againinputPassword = resetpassword_againinputPassword.getText().toString().trim();
        switch (v.getId()) {
            case R.id.resetpassword_backImage://返回
                finish();
                break;
            case R.id.resetpassword_next:
                // Checks run in order: empty new, empty confirm, confirm shorter than 6, mismatch.
                // For example, "12345" in both gives the length message, and "123456" against
                // "123457" gives the mismatch message. A password that passes all four is at least
                // 6 characters in both fields.
                if (Utils.isEmpty(NewPassword)) {
                    Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(againinputPassword)) {
                    Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
                } else if (againinputPassword.length() < 6) {
                    Toast.makeText(this, "密码不能小于6位数！", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.equals(againinputPassword, NewPassword)) {
                    Toast.makeText(this, "两个密码不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    Network();
                }
                break;

        }
    }

    private void Network() {
        // The sent password is the confirm field, which equals the new password once validation
        // has passed.
        String tel = getIntent().getStringExtra("tel");
        Map<String,String> tokenAndTime=HttpParams.getTokenAndTime();
        String token=tokenAndTime.get("token");
        String timespan=tokenAndTime.get("timespan");
        OkHttpUtils.post()
                .url(LoginHttp.getFindpass())
                .addParams("system","android")
                .addParams("token",token)
                .addParams("timespan",timespan)
                .addParams("tel",tel)
                .addParams("pass",againinputPassword)
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        try {
                            String value = valueObjct.getString("value");
                            // Only code "1" closes this screen; other codes just show the server's
                            // "value" text.
                            if (code.equals("1")) {
                                Toast.makeText(ResetPasswordActivity.this,value,Toast.LENGTH_SHORT).show();
                                // Closes the earlier retrieve-password screen through its static
                                // instance so that Back does not return to it.
                                RetrievePasswordActivity.instance.finish();
                                finish();
                            }else {
                                Toast.makeText(ResetPasswordActivity.this,value,Toast.LENGTH_SHORT).show();
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                            // A response without "value" is routed to onFailure with code "0", so
                            // a toast is still shown.
                            onFailure(e, "客户端错误", 0+"");
                        }
                    }
                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        Toast.makeText(ResetPasswordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
