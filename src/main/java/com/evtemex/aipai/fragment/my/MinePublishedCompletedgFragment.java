/*
 * Lists the signed-in user's published entries of type "1" in a pull-to-refresh list, and opens
 * PartyActivity with the tapped entry's SD_ID. initFragment registers with the default EventBus,
 * reads the cached login, wires the refresh and item-click listeners and fetches the first page;
 * releaseMemory unregisters. Network queries MineHttp.getDate() with the shared page counter,
 * replaces listPM on code "1" and shows an empty-state panel on code "2". onRefresh and onLoadMore
 * set page and isRefresh before each call, and a MinePublishedEventBus event flagged as published
 * triggers a reload.
 */
package com.evtemex.aipai.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.adapter.my.MinePublishedCompletedAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.PublishedModel;
import com.evtemex.aipai.model.eventbus.MinePublishedEventBus;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.view.PullToRefreshLayout;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MinePublishedCompletedgFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
	
	private View view;//布局
	private MinePublishedCompletedAdapter minePublishedCompletedgAdapter;//Adapter 
	private ListView listView;//Listview
	private PullToRefreshLayout ptrl;
	private int page = 1;
	private List<PublishedModel> listPM = new ArrayList<PublishedModel>();//采集列表数据
	private Boolean isRefresh = false;//帮助listview正常判断 顶部刷新 底部加载
	private LoginModel loginMode;//登陆数据
	private RelativeLayout mine_SwipeRefreshLayout_rl;

	@Override
	public View layout(LayoutInflater inflater) {
		if(view==null){
        view = inflater.inflate(R.layout.swiperefreshlayout_recyclerview, null);
        }
		return view;
	}

	/**
	 * Registers with the default EventBus before the first fetch; the matching unregister is in
	 * releaseMemory, so both must keep running as a pair.
	 */
	@Override
	public void initFragment() {
		//register EventBus
        EventBus.getDefault().register(this);
		//找控件
		mine_SwipeRefreshLayout_rl = (RelativeLayout) view.findViewById(R.id.mine_SwipeRefreshLayout_rl);
		loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(getActivity(), "Login", "user");
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.content_view);
		listView.setOnItemClickListener(this);
		initData();
	}

	private void initData() {	
		Network();
		
	}	
	@Override
	public void releaseMemory() {
		//反注册EventBus
		EventBus.getDefault().unregister(this);
	}
	/**解析数据*/
	private void Network() {
		// Same request as the pending list but with type "1"; key and mid come from loginMode,
		// which must already be set.
		OkHttpUtils.get().url(MineHttp.getDate())
		.addParams("key", loginMode.getSM_KEY())
		.addParams("mid", loginMode.getSM_ID())
		.addParams("type", "1")
		.addParams("page", String.valueOf(page))
		.build().execute(new MyCallback() {

			@Override
			public void onSuccess(JSONObject valueObjct, String code) {
				// The screen may have closed before the answer came.
				if (getActivity() == null) {
					return;
				}
				try {
					// Code "1" replaces listPM with the returned "dates" array and rebinds a new
					// adapter over it; code "2" hides the pull layout and shows the empty panel.
					if (code.equals("1")) {
						listPM.clear();// 清空
						String josnArray = valueObjct.getJSONObject("value").getJSONArray("dates").toString();
						List<PublishedModel> list = JsonUtil.jsonArrayStringToList(josnArray,PublishedModel.class);
						listPM.addAll(list);
						minePublishedCompletedgAdapter = new MinePublishedCompletedAdapter(listPM, getActivity());
						listView.setAdapter(minePublishedCompletedgAdapter);// 初始化ListView
						minePublishedCompletedgAdapter.notifyDataSetChanged();
						// true ends the pull-down animation, false the pull-up one; the first load
						// and event reloads run with whatever value is current.
						if (isRefresh) {
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						}else{
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}					
					} else if (code.equals("2")) {
						ptrl.setVisibility(View.GONE);
						mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					onFailure(e, "\u5ba2\u6237\u7aef\u9519\u8bef","0");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception e,String msg,String code) {
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				// Used for network errors and for parse errors passed on from onSuccess with code
				// "0".
				ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
				e.printStackTrace();
			}
		});
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		//下拉刷新
		page = 1;// after pull,get the first page data
		isRefresh = true;
		Network();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		//加载更多
		isRefresh = false;
		page++;
		Network();
	}
   
	/**
	 * 接收发布事件，需要时重新加载数据
	 * @param mpe
	 */
	public void onEventMainThread(MinePublishedEventBus mpe) {
		// Only events flagged as published cause a reload; the reload reuses the current page and
		// isRefresh values.
		if(mpe.isIspublished()){		
		//重新加载数据
		initData();		
		}	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {		
		// 传递派对ID
		Bundle bundle = new Bundle();
		// position indexes listPM, the same list the adapter shows, so the tapped row and the
		// passed SD_ID match.
		bundle.putString("PART_ID", listPM.get(position).getSD_ID());
		openActivity(PartyActivity.class, bundle);
	}
	
}
