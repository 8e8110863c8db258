/*
 * Changes the user's password. onClick reads the old, new and confirm fields, then checks that
 * none is empty, that the new one has at least 6 characters, and that it matches the confirmation.
 * Network loads the stored user from SharedPreferences ("Login"/"user") and posts the old and new
 * passwords with a token, timespan, and the user's key and id. On code "1" it saves the new
 * password under "Login"/"pass" and closes. Any other code only shows the server's message, so the
 * user can retry.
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
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.http.HttpParams;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class MineChangeThePasswordActivity extends BaseActivity implements View.OnClickListener {

    private Button mine_changethepassword_backImage,mine_changethepassword_save;
    private EditText mine_oldpassword,mine_newpassword,mine_confirmpassword;

    /**
     * Kept as fields because Network and its asynchronous callback read them after onClick
     * returns. The callback uses newpassword to save it locally.
     */
    private String oldpassword,newpassword;

    /**
     * Loaded in Network, not in initData, so every request uses the user object as currently
     * stored.
     */
    private LoginModel loginMode;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changethepassword);
    }

    @Override
    public void initView() {
        mine_changethepassword_backImage=(Button) findViewById(R.id.mine_changethepassword_backImage);
        mine_changethepassword_save=(Button) findViewById(R.id.mine_changethepassword_save);

        mine_oldpassword=(EditText)findViewById(R.id.mine_oldpassword);
        mine_newpassword=(EditText)findViewById(R.id.mine_newpassword);
        mine_confirmpassword=(EditText)findViewById(R.id.mine_Confirmpassword);


    }

    @Override
    public void initData() {
        mine_changethepassword_backImage.setOnClickListener(this);
        mine_changethepassword_save.setOnClickListener(this);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {

        // Read on every click, the back button included, before the switch. Network then sends
        // exactly the trimmed text that passed validation.
        oldpassword = mine_oldpassword.getText().toString().trim();
        newpassword = mine_newpassword.getText().toString().trim();


        String confirmpassword = mine_confirmpassword.getText().toString().trim();
        switch (v.getId())
        {
            case R.id.mine_changethepassword_backImage:
                finish();
                break;

            case R.id.mine_changethepassword_save:

                if(Utils.isEmpty(oldpassword) || Utils.isEmpty(newpassword) || Utils.isEmpty(confirmpassword)) {
                    Toast.makeText(this,"密码不能为空！",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the new password is length-checked. For example, "abc12" (5 characters) is
                // rejected and "abc123" (6 characters) passes. The confirmation needs no separate
                // check because it must equal the new password.
                if(newpassword.length()<6) {
                    Toast.makeText(this,"密码不能小于6位数！",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both sides are trimmed first, so "abc123 " and "abc123" count as matching.
                if(!newpassword.equals(confirmpassword)) {
                    Toast.makeText(this,"确认密码与密码不一致！",Toast.LENGTH_SHORT).show();
                    break;
                }
                Network();
                break;
        }


    }

    /**
     * 更换新密码
     */
    private void Network() {

        // The value read under "Login"/"user" is cast to LoginModel, and its key and id identify
        // the user to the server.
        loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(MineChangeThePasswordActivity.this, "Login", "user");

        Map<String,String> map = HttpParams.getTokenAndTime();
        String token = map.get("token");
        String timespan=map.get("timespan");
        OkHttpUtils.post().
                url(MineHttp.getUpdatepass())
                .addParams("system","android")
                .addParams("token",token)
                .addParams("timespan", timespan)
                .addParams("op", oldpassword)
                .addParams("np", newpassword)
                .addParams("key", loginMode.getSM_KEY())
                .addParams("mid", loginMode.getSM_ID())
                .build()
                .execute(new MyCallback(){
                    @Override
                    public void onSuccess(JSONObject valueObjct,String code) {
                        try {
                            // The server's "value" text is used as the toast message for both
                            // outcomes.
                            String value = valueObjct.getString("value");
                            if(code.equals("1")) {
                                // Stores the new password locally only after the server reports
                                // code "1", so the stored password follows the server's.
                                SharedPreferencesSava.getInstance().savaStringValue(MineChangeThePasswordActivity.this, "Login", "pass", newpassword);
                                Toast.makeText(MineChangeThePasswordActivity.this, value+"!", Toast.LENGTH_SHORT).show();
                                // The screen closes only on success. Otherwise it stays open with
                                // the typed values so the user can correct them.
                                MineChangeThePasswordActivity.this.finish();
                            } else {
                                Toast.makeText(MineChangeThePasswordActivity.this,value+"!",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Errors while reading the reply are reported through the same toast
                            // path with the message "客户端错误" (client error).
                            onFailure(e,"客户端错误","0");
                        }
                    }
                    @Override
                    public void onFailure(Exception exception,String message,String errXL) {
                        Toast.makeText(MineChangeThePasswordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                });



    }
}
