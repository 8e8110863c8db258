/*
 * Loads one page of entries from the concern endpoint with type 1 into a pull-to-refresh list.
 * When the server answers code 2, it shows an empty-state placeholder instead. initFragment binds
 * the widgets and reads the stored login before the first request, because Network needs its key
 * and id. onRefresh and onLoadMore set page and isRefresh. The callback then reads isRefresh to
 * choose which finish call ends the pull.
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
import com.evtemex.aipai.adapter.my.MineConcrenAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.EnrollsModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineConcrenFansFragment extends BaseFragment implements
		PullToRefreshLayout.OnRefreshListener {
	private View view;
	private ListView listView;
	private int page = 1;
	private List<EnrollsModel> listPM=new ArrayList<>();
	private MineConcrenAdapter mineConcrenAdapter;
	private Boolean isRefresh = false;
	private PullToRefreshLayout ptrl;
	private LoginModel loginMode;
	private RelativeLayout mine_SwipeRefreshLayout_rl;
	private ImageView rev_imageView1;
	private TextView rev_text_go,rev_text_conten;

	@Override
	public View layout(LayoutInflater inflater) {
		// The view is inflated only once and then reused on later calls, so initFragment always
		// finds the same widgets.
		if(view==null){
		view = inflater.inflate(R.layout.swiperefreshlayout_recyclerview, null);
		}
		return view;
	}

	@Override
	public void initFragment() {
		rev_text_conten = (TextView) view.findViewById(R.id.rev_text_conten);
		rev_text_go = (TextView) view.findViewById(R.id.rev_text_go);
		rev_imageView1 = (ImageView) view.findViewById(R.id.rev_imageView1);
		mine_SwipeRefreshLayout_rl = (RelativeLayout) view.findViewById(R.id.mine_SwipeRefreshLayout_rl);
		// Reads the login stored under Login/user. Network takes key and mid from it, so it must
		// be set before initData runs.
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
		// isRefresh is also false for the first load from initFragment, so that load ends through
		// loadmoreFinish as well.
		isRefresh = false;
		page = page+1;
		Network();
	}

	private void Network() {
		// Sends the stored key and mid, type 1 and the current page.
		OkHttpUtils.get().url(MineHttp.getConcren()).addParams("key", loginMode.getSM_KEY()).addParams("mid", loginMode.getSM_ID())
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
					// leaves the list and the pull layout unchanged.
					if (code.equals("1")) {
						// Clearing first means each answer replaces the list with that page's
						// entries only.
						listPM.clear();
						String josnArray=valueObjct.getJSONObject("value").getJSONArray("ms").toString();
						List<EnrollsModel> list=JsonUtil.jsonArrayStringToList(josnArray, EnrollsModel.class);
						listPM.addAll(list);
						// A new adapter over listPM is set on every answer, and it shares the same
						// list object.
						mineConcrenAdapter =new MineConcrenAdapter(listPM,getActivity());
						listView.setAdapter(mineConcrenAdapter);
						mineConcrenAdapter.notifyDataSetChanged();

						// isRefresh picks the finish call that matches the gesture which started
						// this request.
						if (isRefresh) {
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						} else {
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}else if(code.equals("2")){
						// no fans: show the empty placeholder
						ptrl.setVisibility(View.GONE);
						// On this path the list is hidden and the placeholder takes its place. The
						// pull layout receives no finish call here.
						mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
						rev_text_conten.setText("你还没有粉丝");
						rev_text_go.setVisibility(View.GONE);
						rev_imageView1.setImageResource(R.drawable.tu2);
					}
				} catch (Exception e) {
					// Parsing errors are sent to onFailure with code "0", which shows the toast
					// and ends the pull.
					onFailure(e, "客户端错误", "0");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Exception exception, String message, String code) {
				// Same guard as in onSuccess. It also covers the call made from the catch block.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				// Ends the pull with FAIL through finishLoadorRefresh, whether isRefresh is set or
				// not.
				ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
			}
		});

	}

}
