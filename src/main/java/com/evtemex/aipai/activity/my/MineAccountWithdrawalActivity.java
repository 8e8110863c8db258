/*
 * Lets the logged-in user withdraw 派币 from the balance held in the shared LoginModel from
 * ConfigurationVariable. initData shows that balance and wires the two buttons. A click on the
 * withdraw button checks that the typed amount is at least 100 and a multiple of 100, then Network
 * posts it with a token, timespan, and the user's key and id. A reply with code "1" carries the
 * new balance, which is shown, written back to ConfigurationVariable and announced through
 * EventBus. Any reply that reaches the try block closes the screen, whatever its code.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.eventbus.MineMoneyEventBus;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.http.HttpParams;
import com.zhy.http.okhttp.OkHttpUtils;
import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 提现
 */
public class MineAccountWithdrawalActivity extends BaseActivity implements View.OnClickListener{
    private TextView com_title;
    private TextView mine_account_withdrawal_money;
    private Button backImage;
    private Button mine_withdrawal_btn;
    private EditText mine_withdraywal_moenyb;

    /**
     * Set in initData and read later by Network and its callback, so initData must have run before
     * the withdraw button can be pressed.
     */
    private LoginModel loginModel ;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_account_withdrawal);
    }

    @Override
    public void initView() {
        com_title=(TextView) findViewById(R.id.com_title);
        mine_account_withdrawal_money=(TextView)findViewById(R.id.mine_account_withdrawal_money);
        backImage=(Button) findViewById(R.id.backImage);
        mine_withdraywal_moenyb=(EditText) findViewById(R.id.mine_withdraywal_moenyb);
        mine_withdrawal_btn=(Button) findViewById(R.id.mine_withdrawal_btn);

    }

    @Override
    public void initData() {
        loginModel = ConfigurationVariable.getLoginModel();
        String mine_account_withdrawal_str = loginModel.getSM_MOENYB();
        mine_account_withdrawal_money.setText(mine_account_withdrawal_str + "");
        com_title.setText("提现");
        backImage.setOnClickListener(this);
        mine_withdrawal_btn.setOnClickListener(this);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_withdrawal_btn:
                // The leading "0" lets an empty field parse as 0, so it fails the 100 check
                // instead of throwing: "" becomes "0" (0), and "300" becomes "0300" (300). Text
                // with non-digits, or a number too large for an int, still makes parseInt throw
                // NumberFormatException.
                int mine_withdrawal_int = Integer.parseInt("0"+mine_withdraywal_moenyb.getText().toString().trim());
                if(mine_withdrawal_int < 100) {
                    Toast.makeText(this,"提取的数额不得少于100！",Toast.LENGTH_SHORT).show();
                    break;
                }
                // For example, 250 % 100 = 50 and is rejected, while 300 passes and reaches
                // Network.
                if(mine_withdrawal_int % 100 != 0) {
                    Toast.makeText(this,"派币必需以100的倍数提取！",Toast.LENGTH_SHORT).show();
                    break;
                }
                Network();
                break;
            case R.id.backImage:
                finish();
                break;
        }

    }

    /**
     * 提现申请
     */
    private void Network() {
        Map<String,String> map = HttpParams.getTokenAndTime();
        String token = map.get("token");
        String timespan=map.get("timespan");
        // The "pb" parameter sends the trimmed field text, not the parsed int, so a typed leading
        // zero such as "0300" goes to the server as typed.
        OkHttpUtils.post().
                url(MineHttp.getCash())
                .addParams("system","android")
                .addParams("token",token)
                .addParams("timespan", timespan)
                .addParams("pb", mine_withdraywal_moenyb.getText().toString().trim())
                .addParams("key", loginModel.getSM_KEY())
                .addParams("mid", loginModel.getSM_ID())
                .build()
                .execute(new MyCallback(){
                    @Override
                    public void onSuccess(JSONObject valueObjct,String code) {
                        try {
                            // "value" is read before the code is checked. On code "1" it is the
                            // new balance, and on any other code it is the message shown in the
                            // toast. A missing key throws and is routed to onFailure below.
                            String value = valueObjct.getString("value");
                            if(code.equals("1")) {
                                Toast.makeText(MineAccountWithdrawalActivity.this, "提现申请发起成功，当前余额："+value+"派币!", Toast.LENGTH_SHORT).show();
                                loginModel.setSM_MOENYB(value);
                                mine_account_withdrawal_money.setText(loginModel.getSM_MOENYB());
                                // Writing the updated model back lets later readers of
                                // ConfigurationVariable see the reduced balance, not the one
                                // loaded in initData.
                                ConfigurationVariable.setLoginModel(loginModel);
                                // Tells EventBus subscribers that the money figure has changed, so
                                // screens that show it can refresh.
                                EventBus.getDefault().post(new MineMoneyEventBus(true));
                            } else {
                                Toast.makeText(MineAccountWithdrawalActivity.this,value +"!",Toast.LENGTH_SHORT).show();
                            }
                            // Runs after both branches, so a request the server rejects also
                            // closes the screen once its message has been shown.
                            MineAccountWithdrawalActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Local parse errors, such as a missing "value", go through the same
                            // toast path with the message "客户端错误" (client error) and the code "0".
                            onFailure(e,"客户端错误","0");
                        }
                    }
                    @Override
                    public void onFailure(Exception exception,String message,String errXL) {
                        Toast.makeText(MineAccountWithdrawalActivity.this,message,Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
