/*
 * Shows the logged-in member's money history. The ListView created in onPreOnCreate is the whole
 * content, and initData sends one GET with the member's key and id. Code "1" fills the list, and
 * every other outcome shows a toast.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.evtemex.aipai.adapter.my.MineAccountDetailAdapter;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

/** The account statement: every move of money, listed by MineAccountDetailAdapter. */
public class MineAccountDetailActivity extends BaseActivity {

	private ListView listView;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		// Built in code with no layout file, and created before initData so the callback can set
		// its adapter.
		listView = new ListView(this);
		setContentView(listView);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		LoginModel loginModel = ConfigurationVariable.getLoginModel();
		OkHttpUtils.get().url(MineHttp.getMoneyhistory())
				.addParams("key", loginModel.getSM_KEY())
				.addParams("mid", loginModel.getSM_ID()).build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							// Code "1" passes value.history to the adapter as-is. Code "2" means
							// there is nothing to list. Any other code treats value as a message
							// string.
							if (code.equals("1")) {
								listView.setAdapter(new MineAccountDetailAdapter(valueObjct
										.getJSONObject("value").getJSONArray("history"), MineAccountDetailActivity.this));
							} else if (code.equals("2")) {
								Toast.makeText(MineAccountDetailActivity.this, "暂无明细", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(MineAccountDetailActivity.this, valueObjct.getString("value") + "!",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A JSON error while reading the response ends in onFailure, with a
							// fixed client-error message and code "0".
							onFailure(e, "客户端错误", "0");
						}
					}

					@Override
					public void onFailure(Exception exception, String message, String code) {
						Toast.makeText(MineAccountDetailActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void releaseMemory() {
	}
}
