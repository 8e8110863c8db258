/*
 * Lists the ratings for one item, whose id arrives as the "sd_id" extra. Network sends a GET with
 * the token, the timespan, the stored login's key and id, and that id as "did". On code "1" listPM
 * is replaced with the parsed "rates" array and a fresh adapter is set; on code "2" the pull
 * layout is hidden and the empty-state layout is shown. Pull-to-refresh and load-more both call
 * Network, and isRefresh tells the callback which finish method of the layout to call.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.adapter.my.MineEvaluationAdapter;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.GetrateMode;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评价
 */
public class MineEvaluationActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

	private TextView com_title;
	private Button backImage;
	private PullToRefreshLayout ptrl;
	private RelativeLayout mine_evaluation_rl;
	private ListView listView;
	private LoginModel loginMode;
	/**
	 * Set true by onRefresh and false by onLoadMore. It starts false, so the first load started
	 * from initData ends through loadmoreFinish.
	 */
	private Boolean isRefresh = false;
	/**
	 * Backing list given to the adapter. It is cleared before each successful fill, so repeated
	 * loads replace the entries rather than append to them.
	 */
	private List<GetrateMode> listPM = new ArrayList<GetrateMode>();

	@Override
	public void onPreOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_evalueation);
	}

	@Override
	public void initView() {
		ptrl = (PullToRefreshLayout) findViewById(R.id.mine_evalueation_refresh_view);
		ptrl.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.mine_evalueation_content_view);
		loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(MineEvaluationActivity.this, "Login", "user");
		mine_evaluation_rl = (RelativeLayout) findViewById(R.id.mine_evalueation_rl);
		backImage = (Button) findViewById(R.id.backImage);
		com_title = (TextView) findViewById(R.id.com_title);
	}

	@Override
	public void initData() {
		// Starts the first fetch when the screen opens; loginMode must already be set by initView.
		Network();
		com_title.setText("评价");
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取服务端数据
	 */
	private void Network() {
		// Id of the item whose ratings are shown. It is read on every call, so refresh and
		// load-more request the same item.
		String did = getIntent().getStringExtra("sd_id");
		Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
		String token = tokenAndTime.get("token");
		String timespan = tokenAndTime.get("timespan");
		OkHttpUtils.get()
				.url(MineHttp.getGetrate())
				.addParams("system", "android")
				.addParams("token", token)
				.addParams("timespan", timespan)
				.addParams("key", loginMode.getSM_KEY())
				.addParams("mid", loginMode.getSM_ID())
				.addParams("did", did)
				.build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							if (code.equals("1")) {
								listPM.clear();
								// Only the "rates" array inside "value" is used. It is turned back
								// into a string so JsonUtil can map it to GetrateMode objects.
								String josnArray = valueObjct.getJSONObject("value").getJSONArray("rates").toString();
								List<GetrateMode> list = JsonUtil.jsonArrayStringToList(josnArray, GetrateMode.class);
								listPM.addAll(list);
								// A new adapter is built on each success over the same listPM, and
								// notifyDataSetChanged then asks the list to redraw.
								MineEvaluationAdapter evaluationAdapter = new MineEvaluationAdapter(listPM, MineEvaluationActivity.this);
								listView.setAdapter(evaluationAdapter);
								evaluationAdapter.notifyDataSetChanged();
								// Closes whichever gesture started this request; for example, a
								// pull-down sets isRefresh to true and ends with refreshFinish.
								if (isRefresh) {
									ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
								} else {
									ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								}
							} else if (code.equals("2")) {
								ptrl.setVisibility(View.GONE);
								mine_evaluation_rl.setVisibility(View.VISIBLE);
							}
						} catch (Exception ex) {
							// Parse errors reuse onFailure, so the toast and the FAIL finish
							// happen the same way as for network errors.
							onFailure(ex, "客户端错误", "0");
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception exception, String message, String code) {
						Toast.makeText(MineEvaluationActivity.this, message, Toast.LENGTH_SHORT).show();
						// finishLoadorRefresh is used here because the failure path does not check
						// isRefresh.
						ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
						exception.printStackTrace();
					}
				});
	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = true;
		Network();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		Network();
	}

}
