/*
 * Runs the SMS check that comes before a password reset. The send button validates the typed phone
 * number, then Network() requests a code from the server. A successful reply stores both the
 * returned code and the number it was sent to, and starts a once-a-second countdown on the send
 * button. The next button compares the typed number and code with those stored values before it
 * opens ResetPasswordActivity. The stored values and the countdown counter are shared state
 * between the network callback, the click handler and the countdown runnable.
 */
package com.evtemex.aipai.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button retrievepassword_backImage,retrievepassword_sendMes,retrievepassword_next;
    /**
     * Assigned the running activity in initView; nothing in this class clears it.
     */
    public static RetrievePasswordActivity instance = null;
    private EditText retrievepassword_mobileNumber,retrievepassword_verification_code;
    /**
     * Both stay empty until a send succeeds, so the next step cannot pass before then. The
     * empty-code check runs before the comparison, so an empty entry is never matched against the
     * empty default.
     */
    public String  getsmscode = "",phoneNumber = "";
    /**
     * Seconds left before resending is allowed; it is restored to 60 when the countdown ends.
     */
    private int resendVCCount = 60;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_retrievepassword);
    }

    @Override
    public void initView() {
        instance = this;
        retrievepassword_backImage = (Button) findViewById(R.id.retrievepassword_backImage);
        retrievepassword_sendMes = (Button) findViewById(R.id.retrievepassword_sendMes);
        retrievepassword_next  = (Button) findViewById(R.id.retrievepassword_next);
        retrievepassword_mobileNumber = (EditText) findViewById(R.id.retrievepassword_mobileNumber);
        retrievepassword_verification_code = (EditText) findViewById(R.id.retrievepassword_verification_code);

    }

    @Override
    public void initData() {
        // These calls dereference the button fields, so initView must already have run.
        retrievepassword_backImage.setOnClickListener(this);
        retrievepassword_next.setOnClickListener(this);
        retrievepassword_sendMes.setOnClickListener(this);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {
        // Both inputs are read and trimmed on every click, including the back button, so the later
        // checks see the text without surrounding spaces.
        String mobileNumber = retrievepassword_mobileNumber.getText().toString().trim();
        String code = retrievepassword_verification_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.retrievepassword_backImage:
                this.finish();
                break;
            case R.id.retrievepassword_sendMes://检查手机后发送短信
                if(mobileNumber.length() == 0){
                    // The background is reset on each rejected attempt so the button keeps its
                    // normal look.
                    retrievepassword_sendMes.setBackgroundResource(R.drawable.mesbutton);
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                    break;
                }
                else if(!Utils.isMobile(mobileNumber)){
                    retrievepassword_sendMes.setBackgroundResource(R.drawable.mesbutton);
                    Toast.makeText(this,"不是有效的手机号码！",Toast.LENGTH_SHORT).show();
                    break;
                }else{//发送短信
                    Network();
                }

                break;
            case R.id.retrievepassword_next://如果输入手机号码不正确 验证码不正确、跳转失败。
                if(mobileNumber.length() == 0){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                }else if(!Utils.isMobile(mobileNumber)){
                    Toast.makeText(this,"不是有效的手机号码！",Toast.LENGTH_SHORT).show();
                }else if(code.length() == 0){
                    Toast.makeText(this,"请输入验证码！",Toast.LENGTH_SHORT).show();
                }else if(!code.equals(getsmscode)){
                    Toast.makeText(this,"验证码错误，请重新输入！",Toast.LENGTH_SHORT).show();
                }else if(!phoneNumber.equals(mobileNumber)){
                    Toast.makeText(this,"请输入注册的手机号码！",Toast.LENGTH_SHORT).show();
                }
                else{
                    Intent i = new Intent(this, ResetPasswordActivity.class);
                    // ResetPasswordActivity receives the verified number under the "tel" key.
                    i.putExtra("tel",mobileNumber);
                    startActivity(i);
                }
                break;

            default:
                break;
        }
    }

    private void Network() {
        // The token and timespan pair comes from HttpParams and is sent with the phone number as
        // GET query parameters.
        Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
        String token = tokenAndTime.get("token");
        String timespan = tokenAndTime.get("timespan");
        OkHttpUtils.get().url(LoginHttp.getFindPassgosms())
                .addParams("system","android")
                .addParams("token",token)
                .addParams("timespan",timespan)
                .addParams("tel",retrievepassword_mobileNumber.getText().toString().trim())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        try {
                            String value = valueObjct.getString("value");
                            // Only code "1" counts as success, and then "value" holds the SMS
                            // code. Any other code means "value" holds a message, which is shown
                            // as a toast.
                            if(code.equals("1")){
                                getsmscode = value;//判断验证码
                                // The number is read again from the field when the reply arrives,
                                // so it records what the field contains at that moment.
                                phoneNumber = retrievepassword_mobileNumber.getText().toString().trim();//判断手机号
                                resendVerifyCode60SecCount();//读秒计数
                            }else{
                                retrievepassword_sendMes.setBackgroundResource(R.drawable.mesbutton);
                                Toast.makeText(RetrievePasswordActivity.this,value,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            retrievepassword_sendMes.setBackgroundResource(R.drawable.mesbutton);
                            // A malformed reply falls through to onFailure, which shows the
                            // client-error text as a toast.
                            onFailure(e, "客户端错误", "0");
                        }

                    }

                    @Override
                    public void onFailure(Exception e, String message, String code) {
                        Toast.makeText(RetrievePasswordActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 按钮秒数倒数
     */
    private void resendVerifyCode60SecCount() {
        // Each call schedules one tick one second later, and each tick schedules the next until
        // the counter drops below zero. Starting from 60, the first tick shows 59 and the sixtieth
        // shows 0. The sixty-first tick takes the count to -1 and restores the button, so the wait
        // is about 61 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resendVCCount--;
                if (resendVCCount < 0) {
                    retrievepassword_sendMes.setEnabled(true);
                    retrievepassword_sendMes.setText("发送验证码");
                    retrievepassword_sendMes.setTextColor(getResources()
                            .getColor(R.color.white));
                    retrievepassword_sendMes
                            .setBackgroundResource(R.drawable.mesbutton);
                    // The counter is reset here so the next successful send starts again from 60.
                    resendVCCount = 60;
                    retrievepassword_sendMes.setClickable(true);
                } else {
                    retrievepassword_sendMes.setText(resendVCCount
                            + "秒后重发");
                    retrievepassword_sendMes.setBackgroundResource(R.drawable.mesbutton_sel);
                    resendVerifyCode60SecCount();
                    // From the first tick until the reset the button cannot be clicked, which
                    // blocks repeat sends while the countdown runs.
                    retrievepassword_sendMes.setClickable(false);
                }
            }
        }, 1000);
    }
}
