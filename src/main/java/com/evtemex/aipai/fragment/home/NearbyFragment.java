/*
 * Shows entries near the user's position in a pull-to-refresh list and opens PartyActivity for the
 * tapped one. initFragment builds the list, its adapter and the pull layout before the first
 * request. The request callback writes into nearbyAdapter and finishes nearby_prefresh, so both
 * must already exist. Refresh and load more only change page and send the request again. Each
 * code-1 answer replaces the shown list, and firstDataSum carries the last answer's size to the
 * next check.
 */
package com.evtemex.aipai.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.adapter.home.NearbyAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.home.HotHttp;
import com.evtemex.aipai.model.LocationModel;
import com.evtemex.aipai.model.NearbyModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.ToastUtils;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.evtemex.aipai.view.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NearbyFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private View view;
	private PullToRefreshLayout nearby_prefresh;
	private PullableListView nearby_plistview;
	/**
	 * Page sent with each request. It is reset to 1 on refresh and raised by one on load more.
	 */
	private int page = 1;
	private List<NearbyModel> listNearby=new ArrayList<>();
	private NearbyAdapter nearbyAdapter;
	private Boolean isRefresh = false;
	private int firstDataSum = 0;   //第一次请求数据的数量
    private LocationModel location=new LocationModel();

	@Override
	public View layout(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.home_nearby_main, null);
		return view;
	}

	@Override
	public void initFragment() {
		// initView must run before initData, because the callback started by initData uses
		// nearbyAdapter and nearby_prefresh.
		initView();
		initData();
	}
	
	private void initData() {
		location= ConfigurationVariable.getLocation();
		// fall back to a default position when no location is known
		if(location==null){
			location=new LocationModel();
			location.setLon(112.59);
			location.setLat(28.12);
		}
		// Each request sends the current page plus the lon and lat of the known or fallback
		// position.
		OkHttpUtils
				.get()
				.url(HotHttp.getIndexNearby())
				.addParams("page", String.valueOf(page))
				.addParams("lon", String.valueOf(location.getLon()))
				.addParams("lat", String.valueOf(location.getLat()))
				.build()
				.execute(new MyCallback() {
					    @Override
					    public void onSuccess(JSONObject valueObjct,String code) {
						try {
							if (code.equals("1")) {
								String josnArray = valueObjct
										.getJSONObject("value")
										.getJSONArray("index").toString();
								// Parses the array at value.index. A missing key throws, and the
								// catch below handles it.
								List<NearbyModel> listhm = JsonUtil.jsonArrayStringToList(josnArray, NearbyModel.class);
								// loading more returned nothing new
								if(listhm.size()==firstDataSum && nearby_prefresh.isLoading){
									nearby_prefresh.finishLoadorRefresh(PullToRefreshLayout.FAIL);
									ToastUtils.noData();
									return;
								}
								// Stores this answer's size for the next check. For example, a
								// first answer of 10 items stores 10. A later load-more answer
								// with 10 items is then taken as nothing new: the pull ends with
								// FAIL and the shown list stays as it was.
								firstDataSum = listhm.size();
								// The list is replaced rather than appended, so the adapter and
								// onItemClick both work on the latest answer's items only.
								listNearby = listhm;
								nearbyAdapter.setnData(listNearby);
								nearbyAdapter.notifyDataSetChanged();
							}else if (code.equals("2")) {
								ToastUtils.noData();
							} else {
								ToastUtils.showToast(valueObjct.toString()+code);
							}
							// Reached after code 1, code 2 and any other code, unless the
							// no-new-data return was taken. So the pull ends with SUCCEED even
							// when only a toast was shown.
							nearby_prefresh.finishLoadorRefresh(PullToRefreshLayout.SUCCEED);
						} catch (Exception e) {
							nearby_prefresh.finishLoadorRefresh(PullToRefreshLayout.FAIL);
							// onFailure is reused here for its toast. The layout was already
							// finished with FAIL just above, so its own finish call is ignored.
							onFailure(e, "客户端错误"+e.toString(), "0");
							e.printStackTrace();
						}
					 }
					@Override
					public void onFailure(Exception exception, String message,
							String code) {
						// Shows the message and ends the pull with FAIL. The catch above also
						// calls this method.
						Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
						nearby_prefresh.finishLoadorRefresh(PullToRefreshLayout.FAIL);
					}
				});

	}

	private void initView() {
		nearby_plistview = (PullableListView) view.findViewById(R.id.nearby_plistview);
		nearby_plistview.setOnItemClickListener(this);
		nearby_prefresh = ((PullToRefreshLayout) view.findViewById(R.id.nearby_prefresh));
		nearby_prefresh.setOnRefreshListener(this);
		nearbyAdapter=new NearbyAdapter(getContext());
		nearby_plistview.setAdapter(nearbyAdapter);
		nearby_plistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
	}
	
	@Override
	public void releaseMemory() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle bundle=new Bundle();
		// position indexes listNearby, the same list last given to the adapter, so rows and items
		// line up. The entry's SD_ID is passed as PART_ID.
		bundle.putString("PART_ID", listNearby.get(position).getSD_ID());
		openActivity(PartyActivity.class, bundle);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh asks for page 1 again, using a freshly read location.
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Load more asks for the next page. Its items replace the shown ones unless the size check
		// treats them as nothing new.
		page = page+1;
		initData();
	}

}
