/*
 * Lets the signed-in user change their display name. The save button refuses a name that is empty
 * after trimming. Otherwise Network posts the name with a token, a timespan and the key and id of
 * the stored login. On code "1" the new name is written into the cached LoginModel, saved back to
 * preferences under "Login"/"user", and the screen closes; any other code shows the server's
 * message. initView must run before initData and onClick, because they use the views and loginMode
 * it fills.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 编辑姓名
 */
public class MineEditorNicknameActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Login record read from preferences in initView. It supplies the key and id for the request,
	 * and it is updated and saved again after a successful change.
	 */
	private LoginModel loginMode;
	private Button mine_editor_nickname_backImage;
	private Button mine_editor_nickname_save;
	private EditText mine_editor_edit_nickname;
	private ImageView mine_editor_img_delete;
	private SharedPreferencesSava sp;

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_editor_nickname);
	}

	@Override
	public void initView() {
		sp = SharedPreferencesSava.getInstance();
		// The cast expects the stored "user" object to be a LoginModel; if this yields null,
		// Network throws at loginMode.getSM_KEY().
		loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(MineEditorNicknameActivity.this, "Login", "user");
		mine_editor_nickname_backImage = (Button) findViewById(R.id.mine_editor_nickname_backImage);
		mine_editor_nickname_save = (Button) findViewById(R.id.mine_editor_nickname_save);
		mine_editor_edit_nickname = (EditText) findViewById(R.id.mine_editor_edit_nickname);
		mine_editor_img_delete = (ImageView) findViewById(R.id.mine_editor_img_delete);
	}

	@Override
	public void initData() {
		mine_editor_nickname_backImage.setOnClickListener(this);
		mine_editor_nickname_save.setOnClickListener(this);
		mine_editor_img_delete.setOnClickListener(this);
	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_editor_nickname_backImage:
			finish();
			break;
		case R.id.mine_editor_nickname_save:
			// Trimmed, so input made only of spaces counts as empty and gets a toast instead of
			// being sent.
			String nickname = mine_editor_edit_nickname.getText().toString().trim();
			if (Utils.isEmpty(nickname)) {
				Toast.makeText(this, "昵称不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				Network();
			}
			break;
		case R.id.mine_editor_img_delete:
			mine_editor_edit_nickname.setText("");
			break;
		}
	}

	/**
	 * 修改姓名
	 */
	private void Network() {
		// A token and timespan pair is fetched for each request from the shared helper.
		Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
		String token = tokenAndTime.get("token");
		String timespan = tokenAndTime.get("timespan");
		// The name sent is read from the field again here and trimmed, rather than reusing the
		// value checked in onClick.
		OkHttpUtils.post()
				.url(MineHttp.getUpdatename())
				.addParams("system", "android")
				.addParams("token", token)
				.addParams("timespan", timespan)
				.addParams("key", loginMode.getSM_KEY())
				.addParams("mid", loginMode.getSM_ID())
				.addParams("name", mine_editor_edit_nickname.getText().toString().trim())
				.build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							String value = valueObjct.getString("value");
							// Only "1" counts as success; both branches show the server's "value"
							// text with "!" appended.
							if (code.equals("1")) {
								Toast.makeText(MineEditorNicknameActivity.this, value + "!", Toast.LENGTH_SHORT).show();
								// The cached login is updated and saved before finish, so later
								// reads of "Login"/"user" return the new name.
								loginMode.setSM_NAME(mine_editor_edit_nickname.getText().toString().trim());
								sp.savaObject(MineEditorNicknameActivity.this, "Login", "user", loginMode);
								finish();
							} else {
								Toast.makeText(MineEditorNicknameActivity.this, value + "!", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							// A missing "value" field or other parse error goes to onFailure with
							// code "0", so the user still gets a toast.
							onFailure(ex, "客户端错误", "0");
						}
					}

					@Override
					public void onFailure(Exception exception, String message, String code) {
						// Shows the callback's message, or the fixed client-error text passed from
						// onSuccess; the screen stays open so the user can try again.
						Toast.makeText(MineEditorNicknameActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
