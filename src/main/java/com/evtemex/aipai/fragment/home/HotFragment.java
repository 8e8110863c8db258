/*
 * Feeds home tab 0 from one unauthenticated GET per page, with no member parameters. initFragment
 * sets up the list, registers for EventBus and loads page 1. Pull gestures and a true
 * ReleaseEventBus all set page and call the same initData. Each accepted response replaces listHot
 * and the adapter's data together, so item clicks index the rows shown. The EventBus registration
 * is undone in releaseMemory, which BaseFragment calls from onDestroyView.
 */
package com.evtemex.aipai.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.adapter.home.HotAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.home.HotHttp;
import com.evtemex.aipai.model.HotModel;
import com.evtemex.aipai.model.eventbus.ReleaseEventBus;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.ToastUtils;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.evtemex.aipai.view.pullableview.PullableListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Home tab 0 (热门): the hot dates, paged like NearbyFragment; reloads from page 1 when a date has
 * been published (ReleaseEventBus).
 */
public class HotFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private View view;
	private PullToRefreshLayout hot_prefresh;
	private int page = 1;
	private List<HotModel> listHot = new ArrayList<HotModel>();
	private HotAdapter hotAdapter;
	/**
	 * Row count of the last accepted response. During a pull-up, an equal count means no new data;
	 * e.g. 20 rows followed by 20 rows fails the load and keeps the list.
	 */
	private int firstDataSum = 0;

	@Override
	public View layout(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.home_hot_main, null);
		return view;
	}

	@Override
	public void initFragment() {
		PullableListView hot_plistview = (PullableListView) view.findViewById(R.id.hot_plistview);
		hot_plistview.setOnItemClickListener(this);
		hot_prefresh = (PullToRefreshLayout) view.findViewById(R.id.hot_prefresh);
		hot_prefresh.setOnRefreshListener(this);
		hotAdapter = new HotAdapter(getContext());
		hot_plistview.setAdapter(hotAdapter);
		// Registration happens on every view creation and is paired with unregister in
		// releaseMemory, so each view lifetime holds one subscription.
		EventBus.getDefault().register(this);
		initData();
	}

	private void initData() {
		OkHttpUtils.get().url(HotHttp.getindex())
				.addParams("page", String.valueOf(page)).build()
				.execute(new MyCallback() {
					@Override
					public void onSuccess(JSONObject valueObjct, String code) {
						try {
							if (code.equals("1")) {
								List<HotModel> list = JsonUtil.jsonArrayStringToList(valueObjct
										.getJSONObject("value").getJSONArray("index").toString(), HotModel.class);
								// The same-count test is skipped unless isLoading is set, so
								// refreshes and publish events always apply the response.
								if (list.size() == firstDataSum && hot_prefresh.isLoading) {
									hot_prefresh.finishLoadorRefresh(PullToRefreshLayout.FAIL);
									ToastUtils.noData();
									return;
								}
								firstDataSum = list.size();
								listHot = list;
								hotAdapter.setListhot(listHot);
								hotAdapter.notifyDataSetChanged();
							} else if (code.equals("2")) {
								ToastUtils.noData();
							} else {
								// Unknown codes show the raw response and code, then still close
								// the indicator as a success.
								ToastUtils.showToast(valueObjct.toString() + code);
							}
							hot_prefresh.finishLoadorRefresh(PullToRefreshLayout.SUCCEED);
						} catch (Exception e) {
							onFailure(e, "客户端错误" + e.toString(), "0");
						}
					}

					@Override
					public void onFailure(Exception exception, String message, String code) {
						Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
						hot_prefresh.finishLoadorRefresh(PullToRefreshLayout.FAIL);
					}
				});
	}

	/** A date was published: show the list again from page 1. */
	public void onEventMainThread(ReleaseEventBus releaseEventBus) {
		// A false flag is ignored. A true one resets paging to page 1, but firstDataSum keeps its
		// last value.
		if (releaseEventBus.getIsRelease()) {
			page = 1;
			initData();
		}
	}

	@Override
	public void releaseMemory() {
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The id goes to PartyActivity under "PART_ID", taken from listHot at the clicked
		// position.
		bundle.putString("PART_ID", listHot.get(position).getSD_ID());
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
