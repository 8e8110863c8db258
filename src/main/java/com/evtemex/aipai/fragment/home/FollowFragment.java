/*
 * Lists dates from the members the logged-in user follows, in a pull-to-refresh list. initFragment
 * wires the list and adapter and then calls initData, which sends a GET for the current page with
 * the member's key and id. Pull-down resets page to 1, pull-up increments it, and both fetch
 * again. A successful response replaces the whole list instead of appending to it. listFollow is
 * what item clicks index, so it must stay in step with what the adapter shows.
 */
package com.evtemex.aipai.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.adapter.home.FollowAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.home.HotHttp;
import com.evtemex.aipai.model.FollowModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.ToastUtils;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.evtemex.aipai.view.pullableview.PullableListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Home tab 1 (关注): the dates of the members the logged-in member follows, paged like
 * NearbyFragment. Logged out, nothing is asked.
 */
public class FollowFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private View view;
	private PullToRefreshLayout follow_prefresh;
	/**
	 * 1-based page number, sent as the "page" parameter.
	 */
	private int page = 1;
	private List<FollowModel> listFollow = new ArrayList<FollowModel>();
	private FollowAdapter followAdapter;
	/**
	 * Row count of the last accepted response. A pull-up whose response has the same count is read
	 * as "no more". E.g. page 1 gives 10 rows, page 2 also gives 10, so the indicator fails, a
	 * no-data toast shows, and the list stays as it was.
	 */
	private int firstDataSum = 0;

	@Override
	public View layout(LayoutInflater inflater) {
		// Inflated with no parent, so the container's layout params are not applied to the root.
		view = inflater.inflate(R.layout.home_follow_main, null);
		return view;
	}

	@Override
	public void initFragment() {
		PullableListView follow_plistview = (PullableListView) view.findViewById(R.id.follow_plistview);
		follow_plistview.setOnItemClickListener(this);
		follow_prefresh = (PullToRefreshLayout) view.findViewById(R.id.follow_prefresh);
		follow_prefresh.setOnRefreshListener(this);
		followAdapter = new FollowAdapter(getContext());
		follow_plistview.setAdapter(followAdapter);
		initData();
	}

	private void initData() {
		LoginModel loginModel = ConfigurationVariable.getLoginModel();
		// Logged out, or with an empty member id, no request is sent and the indicator is closed
		// as a success.
		if (loginModel == null || Utils.isEmpty(loginModel.getSM_ID())) {
			follow_prefresh.finishLoadorRefresh(PullToRefreshLayout.SUCCEED);
			return;
		}
		OkHttpUtils.get().url(HotHttp.getIndexConcern())
				.addParams("page", String.valueOf(page))
				.addParams("key", loginModel.getSM_KEY())
				.addParams("mid", loginModel.getSM_ID()).build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							if (code.equals("1")) {
								List<FollowModel> list = JsonUtil.jsonArrayStringToList(valueObjct
										.getJSONObject("value").getJSONArray("index").toString(), FollowModel.class);
								// The count check applies only while the layout's isLoading flag
								// is set, so a pull-down refresh always replaces the list.
								if (list.size() == firstDataSum && follow_prefresh.isLoading) {
									follow_prefresh.finishLoadorRefresh(PullToRefreshLayout.FAIL);
									ToastUtils.noData();
									return;
								}
								firstDataSum = list.size();
								// listFollow and the adapter receive the same list, so click
								// positions map to the rows on screen.
								listFollow = list;
								followAdapter.setData(listFollow);
								followAdapter.notifyDataSetChanged();
							} else if (code.equals("2")) {
								// Code "2" leaves the current rows in place.
								ToastUtils.noData();
							} else {
								ToastUtils.showToast(valueObjct.toString() + code);
							}
							// Reached for code "1" with a new count, for "2" and for unknown
							// codes. The early return above skips it.
							follow_prefresh.finishLoadorRefresh(PullToRefreshLayout.SUCCEED);
						} catch (Exception e) {
							// A parse error closes the indicator as a failure via onFailure.
							onFailure(e, "客户端错误" + e.toString(), "0");
						}
					}

					@Override
					public void onFailure(Exception exception, String message, String code) {
						Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
						follow_prefresh.finishLoadorRefresh(PullToRefreshLayout.FAIL);
					}
				});
	}

	@Override
	public void releaseMemory() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// PartyActivity reads the date id under the "PART_ID" key.
		bundle.putString("PART_ID", listFollow.get(position).getSD_ID());
		openActivity(PartyActivity.class, bundle);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		page = page + 1;
		initData();
	}
}
