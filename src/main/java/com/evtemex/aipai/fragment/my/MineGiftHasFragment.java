/*
 * Loads one page of gift entries from the gift endpoint with type 1 into a pull-to-refresh list.
 * When the server answers code 2, it shows a placeholder saying nobody has sent a gift yet.
 * initFragment binds the placeholder widgets and the list, and reads the stored login before the
 * first request, because Network sends its key and id. onRefresh and onLoadMore set page and
 * isRefresh. The callback uses isRefresh to pick the finish call that ends the pull.
 */
package com.evtemex.aipai.fragment.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.adapter.my.MineGiftHasAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.GiftModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineGiftHasFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private View view;
	private ListView listView;
	private int page = 1;
	private MineGiftHasAdapter mineGiftHasAdapter;
	private Boolean isRefresh = false;
	private PullToRefreshLayout ptrl;
	private List<GiftModel> listPM=new ArrayList<>();
	private LoginModel loginMode;
	private RelativeLayout mine_SwipeRefreshLayout_rl;
	private ImageView rev_imageView1;
	private TextView rev_text_go,rev_text_conten;

	@Override
	public View layout(LayoutInflater inflater) {
		// The view is created once and reused, so later layout calls return the same widgets.
		if(view==null){
		view = inflater.inflate(R.layout.swiperefreshlayout_recyclerview, null);
		}
		return view;
	}

	@Override
	public void initFragment() {
		mine_SwipeRefreshLayout_rl = (RelativeLayout) view.findViewById(R.id.mine_SwipeRefreshLayout_rl);
		rev_imageView1 = (ImageView) view.findViewById(R.id.rev_imageView1);
		rev_text_go = (TextView) view.findViewById(R.id.rev_text_go);
		rev_text_conten = (TextView) view.findViewById(R.id.rev_text_conten);
		// Login read from stored preferences under Login/user. Its key and id are sent with every
		// request, so it must be set before initData.
		loginMode=(LoginModel) SharedPreferencesSava.getInstance().getObject(getActivity(), "Login", "user");
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.content_view);
		initData();
	}

	private void initData() {
		
		Network();
	}

	@Override
	public void releaseMemory() {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		isRefresh = true;
		Network();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The first load from initFragment also leaves isRefresh false, so it too ends through
		// loadmoreFinish.
		isRefresh = false;
		page = page+1;
		Network();
	}

	private void Network() {
		// Sends the stored key and mid, type 1 and the current page to the gift endpoint.
		OkHttpUtils.get().url(MineHttp.getMygift()).addParams("key", loginMode.getSM_KEY()).addParams("mid", loginMode.getSM_ID())
		.addParams("type", "1").addParams("page", String.valueOf(page)).build()
		.execute(new MyCallback() {
			
			@Override
			public void onSuccess(JSONObject valueObjct,String code) {
				// The screen may have closed before the answer came.
				if (getActivity() == null) {
					return;
				}
				try {
					// Code 1 fills the list and code 2 shows the placeholder. Any other code
					// leaves the screen and the pull layout as they were.
					if (code.equals("1")) {
						// Cleared first, so each answer replaces the list with the requested
						// page's gifts only.
						listPM.clear();
						String josnArray=valueObjct.getJSONObject("value").getJSONArray("gifts").toString();
						List<GiftModel> list=JsonUtil.jsonArrayStringToList(josnArray, GiftModel.class);
						listPM.addAll(list);
						// Each answer builds a new adapter over the shared listPM and sets it on
						// the list view.
						mineGiftHasAdapter =new MineGiftHasAdapter(listPM,getActivity());
						listView.setAdapter(mineGiftHasAdapter);
						mineGiftHasAdapter.notifyDataSetChanged();

						// Ends the pull with the finish call that matches the gesture which
						// started this request.
						if (isRefresh) {
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						} else {
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}else if (code.equals("2")) {
						// no gifts received: show the empty placeholder
						ptrl.setVisibility(View.GONE);
						// On this path the pull layout is hidden and gets no finish call.
						rev_imageView1.setImageResource(R.drawable.tu2);
						rev_text_go.setVisibility(View.GONE);
						rev_text_conten.setText("没人送礼物，我做第一人快去送礼吧！");
						mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// A missing "value" or "gifts" key lands here; onFailure shows a toast and
					// ends the pull.
					onFailure(e, "客户端错误", "0");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Exception exception, String message, String code) {
				// Same guard as in onSuccess, which also covers the call from the catch block.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				// Ends the pull with FAIL through finishLoadorRefresh, whatever isRefresh holds.
				ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
			}
		});

	}

}
