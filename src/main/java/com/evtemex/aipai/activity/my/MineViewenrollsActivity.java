/*
 * Shows a paged list of enroll entries fetched over HTTP for the id passed in the "cid" intent
 * extra. initView binds the views and registers the activity as the pull listener; initData wires
 * the back button and sends the first request. Pull-to-refresh resets to page 1, load-more moves
 * to the next page, and both reuse Network. The shared page and isRefresh fields pick the page to
 * request and the finish call that ends the gesture once the response arrives.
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
import com.evtemex.aipai.adapter.my.MineViewenrollsAdapter;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.EnrollModel;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineViewenrollsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
	private ListView listView;
	private PullToRefreshLayout ptrl;
	private MineViewenrollsAdapter mineViewenrollsAdapter;
	private Button backImage;
	private TextView com_title;
	private String cid;
	private RelativeLayout mine_SwipeRefreshLayout_rl;
	/**
	 * One-based page number, sent as the "page" query parameter.
	 */
	private int page =1;
	/**
	 * Tells onSuccess which gesture to end: true after a refresh, false after a load-more or the
	 * initial load.
	 */
	private Boolean isRefresh = false;
	private List<EnrollModel> listPM = new ArrayList<EnrollModel>();
	public void onPreOnCreate(Bundle savedInstanceState){
		setContentView(R.layout.activity_mine_viewdate);
	}
	public void initView(){
		// Sent to the server as the "mid" parameter.
		cid = getIntent().getStringExtra("cid");
		mine_SwipeRefreshLayout_rl = (RelativeLayout) findViewById(R.id.mine_viewdate_SwipeRefreshLayout_rl);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.mine_viewdate_refresh_view));
		ptrl.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.mine_viewdate_content_view);
		backImage = (Button) findViewById(R.id.backImage);
		com_title = (TextView) findViewById(R.id.com_title);
	}
	public void initData(){
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MineViewenrollsActivity.this.finish();
			}
		});
		com_title.setText("报名的活动");
		Network();
	}
	@Override
	public void releaseMemory() {
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page =1;
		isRefresh = true;
		Network();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefresh = false;
		// For example, after the initial load of page 1, the first load-more requests page 2.
		page=page+1;
		Network();
	}
	private void Network(){
		// The request runs asynchronously, so page and isRefresh are read by the callback when the
		// response arrives, not when the request is sent.
		OkHttpUtils.get().url(MineHttp.getViewenrolls())
		.addParams("mid", cid)
		.addParams("page", String.valueOf(page))
		.build().execute(new MyCallback() {
			@Override
			public void onSuccess(JSONObject valueObjct, String code) {
				try {
					if(code.equals("1")){
						listPM.clear();
						// Expects a body shaped like {"value":{"enrolls":[...]}}. A missing key
						// throws, and the catch below handles it.
						String josnArray = valueObjct.getJSONObject("value").getJSONArray("enrolls").toString();
						List<EnrollModel> list = JsonUtil.jsonArrayStringToList(josnArray,EnrollModel.class);
						listPM.addAll(list);
						// Each success builds a new adapter over listPM and attaches it to the
						// list.
						mineViewenrollsAdapter = new MineViewenrollsAdapter(listPM, MineViewenrollsActivity.this);
						listView.setAdapter(mineViewenrollsAdapter);
						mineViewenrollsAdapter.notifyDataSetChanged();
						if(isRefresh){
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						}else{
							// The first request from initData leaves isRefresh false, so it ends
							// here with loadmoreFinish.
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					} else if (code.equals("2")) {
						// no enrolls: hide the list and show the empty view
						ptrl.setVisibility(View.GONE);
						mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Parse errors are reported with code "0" through onFailure, which shows the
					// message and ends the pull.
					onFailure(e, "客户端错误", "0");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception exception, String message, String code) {
				// The message comes from the HTTP layer, or is the client-error text passed by the
				// catch above.
				Toast.makeText(MineViewenrollsActivity.this, message, Toast.LENGTH_SHORT).show();
				// This path does not check isRefresh, so it uses the combined finish call that
				// ends whichever pull is active.
				ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
				exception.printStackTrace();
			}
		});
	}
}
