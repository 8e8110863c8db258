/*
 * Shows the signed-in user's gifts of type "0" in a pull-to-refresh list and lets the user send a
 * receive request for one gift or, with the check box ticked, for all of them. initFragment finds
 * the widgets, reads the cached login record, wires the refresh listener and the check-box row,
 * then calls Network. Network fetches a page from MineHttp.getMygift() using the shared page and
 * isRefresh fields, which onRefresh and onLoadMore set before each call. A code "1" reply rebuilds
 * the adapter over listPM, and code "2" swaps the list for an empty-state panel. Each row's button
 * calls NotNetwork, which posts to a receive URL and, on code "1", refreshes the login cache and
 * calls Network again.
 */
package com.evtemex.aipai.fragment.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.GiftModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.evtemex.aipai.view.pullableview.PullableListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineGiftNotFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

	/**
	 * Inflated once and kept; initFragment reads every widget from it, so layout must have run
	 * before initFragment.
	 */
	private View view;
	private MineGiftNotAdapter mineGiftNotAdapter;
	private PullableListView listView;
	private PullToRefreshLayout ptrl;
	/**
	 * One-based page number sent as the "page" parameter: onRefresh resets it to 1 and onLoadMore
	 * adds 1 before each fetch.
	 */
	private int page = 1;
	private List<GiftModel> listPM = new ArrayList<GiftModel>();// 采集列表数据
	/**
	 * Picks the finish call after a successful fetch: true ends the pull-down animation with
	 * refreshFinish, false ends the pull-up one with loadmoreFinish. It starts false, so the first
	 * load from initFragment finishes through loadmoreFinish.
	 */
	private Boolean isRefresh = false;// 帮助listview正常判断 顶部刷新 底部加载
	/**
	 * Read once in initFragment; Network calls its getters directly when building the request, so
	 * it must be set before any fetch.
	 */
	private LoginModel loginMode;// 登陆数据
	private RelativeLayout mine_SwipeRefreshLayout_rl;
	private ImageView not_imageView1;
	private TextView not_text_go;
	private TextView not_text_conten;
	private CheckBox mine_not_CheckBox;
	private RelativeLayout mine_not_CheckBox_rl;

	@Override
	public View layout(LayoutInflater inflater) {
		// Reusing the kept view on later calls keeps the widget references taken in initFragment
		// pointing at the layout on screen.
		if (view == null) {
			view = inflater.inflate(R.layout.swiperefreshlayout_not_recyclerview,
					null);
		}
		return view;
	}

	@Override
	public void initFragment() {
		// 找控件
		mine_SwipeRefreshLayout_rl = (RelativeLayout) view
				.findViewById(R.id.mine_not_SwipeRefreshLayout_rl);
		not_imageView1 = (ImageView) view.findViewById(R.id.not_imageView1);
		not_text_go = (TextView) view.findViewById(R.id.not_text_go);
		not_text_conten = (TextView) view.findViewById(R.id.not_text_conten);
		mine_not_CheckBox_rl = (RelativeLayout) view.findViewById(R.id.mine_not_CheckBox_rl);

		loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(getActivity(), "Login", "user");
		ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_not_view));
		ptrl.setOnRefreshListener(this);
		listView = ((PullableListView) view.findViewById(R.id.content_not_view));
		mine_not_CheckBox = (CheckBox) view.findViewById(R.id.mine_not_CheckBox);

		// The whole row toggles the box by hand; its state is only read when a row button is
		// pressed, to choose between the single and the all request.
		mine_not_CheckBox_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//选择全部领取
				if(mine_not_CheckBox.isChecked()){
					mine_not_CheckBox.setChecked(false);		
				}else{
					mine_not_CheckBox.setChecked(true);		
				}				
			}
		});

		// First fetch runs with page 1 and isRefresh false.
		initData();
	}

	@Override
	public void releaseMemory() {
	}

	public void initData() {
		Network();
	}

	/** 解析数据 */
	private void Network() {
		// GET with the login key and member id, type "0" and the current page; the reply is
		// handled on the callback below.
		OkHttpUtils
		.get()
		.url(MineHttp.getMygift())
		.addParams("key", loginMode.getSM_KEY())
		.addParams("mid", loginMode.getSM_ID())
		.addParams("type", "0")
		.addParams("page", String.valueOf(page))
		.build()
		.execute(new MyCallback() {
			@Override
			public void onSuccess(JSONObject valueObjct, String code) {
				// The screen may have closed before the answer came.
				if (getActivity() == null) {
					return;
				}
				try {
					// The reply code decides the branch; any other code leaves the list and the
					// refresh animation as they are.
					if (code.equals("1")) {
						listPM.clear();// 清空
						String josnArray = valueObjct.getJSONObject("value").getJSONArray("gifts").toString();
						List<GiftModel> list = JsonUtil.jsonArrayStringToList(josnArray,GiftModel.class);
						listPM.addAll(list);
						// A new adapter is built on every success, wrapping the same listPM
						// instance by reference, so the rows reflect whatever listPM holds.
						mineGiftNotAdapter = new MineGiftNotAdapter(listPM,getActivity());
						listView.setAdapter(mineGiftNotAdapter);
						mineGiftNotAdapter.notifyDataSetChanged();
						if (isRefresh) {
							ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
						}else{
							ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}						
					} else if (code.equals("2")) {
						ptrl.setVisibility(View.GONE);
						mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
						not_imageView1.setImageResource(R.drawable.tu2);
						not_text_go.setVisibility(View.GONE);
						not_text_conten.setText("\u6ca1\u4eba\u9001\u793c\u7269\uff0c\u6211\u505a\u7b2c\u4e00\u4eba\u5feb\u53bb\u9001\u793c\u5427\uff01");
						mine_not_CheckBox_rl.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Parse or widget errors go through onFailure with code "0", so they get the
					// same toast and FAIL finish as network errors.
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
				// finishLoadorRefresh ends whichever animation is running, so this path does not
				// need isRefresh.
				ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
				e.printStackTrace();
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新
		page = 1;// after pull,get the first page data
		isRefresh = true;
		Network();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载更多
		isRefresh = false;
		page++;
		Network();
	}

	// 未领取Adapter
	class MineGiftNotAdapter extends BaseAdapter {

		/**
		 * Same list object as the fragment's listPM, read by position in every adapter method.
		 */
		private List<GiftModel> list;// list
		private LayoutInflater inflater;
		private LoginModel loginMode;// 登陆信息
		private Context context;// 上下文

		public MineGiftNotAdapter(List<GiftModel> list, Context mContext) {
			this.list = list;
			this.context = mContext;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids change when the list contents shift.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Final so the click listener below captures this row's model; the listener is set
			// again on every bind, so a recycled view always points at its current gift.
			final GiftModel giftModel = list.get(position);
			ViewHolder holder = null;
			// A new row view gets its widgets looked up once and stored in a ViewHolder tag; a
			// recycled row takes them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.recycler_mine_gift_not,null);
				holder.mine_gift_not_img = (ImageView) convertView.findViewById(R.id.mine_gift_not_img);
				holder.mine_gift_not_title = (TextView) convertView.findViewById(R.id.mine_gift_not_title);
				holder.mine_gift_not_price = (TextView) convertView.findViewById(R.id.mine_gift_not_price);
				holder.mine_gift_not_price_gift = (TextView) convertView.findViewById(R.id.mine_gift_not_price_gift);
				holder.mine_gift_not_state = (Button) convertView.findViewById(R.id.mine_gift_not_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image path is formed from the gift's SG_ID with a ".png" suffix.
			BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), holder.mine_gift_not_img, "http://203.0.113.10/images/gift/"+ giftModel.getSG_ID() + ".png");// 图片
			// Joins SM_NAME and SD_TITLE with fixed escaped separator characters.
			holder.mine_gift_not_title.setText("\u3010" + giftModel.getSM_NAME()+ "\u3011\u5728\u3010"+ giftModel.getSD_TITLE() + "\u3011");// 主标题				
			holder.mine_gift_not_price.setText(String.valueOf(giftModel.getSG_MONEY()));// 礼物价格
			holder.mine_gift_not_price_gift.setText(String.valueOf(giftModel.getSG_NAME()));// 礼物名字
			holder.mine_gift_not_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断是否选择领取全部
					boolean ischeck = mine_not_CheckBox.isChecked();
					
					NotNetwork(ischeck,giftModel.getSL_ID());
					
				}			
			});

			return convertView;
		}
		/**
		 * 点击确认领取礼物
		 */
		private void NotNetwork(boolean ischeck, String sl_id) {
			// Builds the POST form: token and timespan from HttpParams, system, key and mid.
			// Example: box unticked on a row with SL_ID "7" posts lgid=7 to getReceivegift(); box
			// ticked posts no lgid to getReceivegiftall().
			Map<String, String> mapParams = new HashMap<String, String>();
			Map<String, String> TokenAndTime = HttpParams.getTokenAndTime();// 获取安全验证加密token+时间戳
			mapParams.put("token", TokenAndTime.get("token"));
			mapParams.put("timespan", TokenAndTime.get("timespan"));
			// Reloads the login record on every call instead of using the fragment's copy.
			loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(context, "Login", "user");
			mapParams.put("system", "android");
			mapParams.put("key", loginMode.getSM_KEY());
			mapParams.put("mid", loginMode.getSM_ID());

			String url;
			if (ischeck) {
				url = MineHttp.getReceivegiftall();
			} else {
				//不是全部领取
				mapParams.put("lgid", sl_id);
				url = MineHttp.getReceivegift();
			}

			OkHttpUtils.post().url(url).params(mapParams).build()
			.execute(new MyCallback() {
				@Override
				public void onSuccess(JSONObject valueObjct, String code) {     
					try {
						// The server's "value" string is shown as a toast for every reply code
						// before the code is checked.
						String value = valueObjct.getString("value");
						Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
						if (code.equals("1")) {
							// On code "1" the cached login data is refreshed and the outer Network
							// reloads the list with the current page and isRefresh values.
							HttpParams.refreshLoginCache(context);
							//重新加载数据
							Network();
						}
					} catch (Exception e) {
						onFailure(e, "\u5ba2\u6237\u7aef\u9519\u8bef", "0");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Exception e, String msg, String code) {
					// Uses the adapter's stored context for the toast and leaves the list and its
					// animations untouched.
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			});
		}

			/**
			 * Holds the five row widgets looked up once per inflated row.
			 */
			public class ViewHolder{
				ImageView mine_gift_not_img;//礼物图
				TextView mine_gift_not_title;//主标题
				TextView mine_gift_not_price;//礼物价格
				TextView mine_gift_not_price_gift;//礼物名字
				Button mine_gift_not_state;//取消或确认领取
			}
		}

	}
