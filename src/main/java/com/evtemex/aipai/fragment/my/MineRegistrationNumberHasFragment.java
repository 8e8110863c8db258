/*
 * Shows the enrollment list returned by MineHttp.getDateenrollok() for the stored login and the
 * did value held in a static field of MineRegistrationNumberActivity. layout() inflates and caches
 * the pull-to-refresh layout. initFragment() binds its widgets, registers with EventBus and fires
 * the first request. Network() is the one path for every load: the initial one, pull-down, pull-up
 * and any MineRegistrationNumberEventBus event whose flag is set. A reply with code "1" replaces
 * the list and rebuilds the adapter, while code "2" hides the list behind an empty-state panel.
 */
package com.evtemex.aipai.fragment.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.my.MineRegistrationNumberActivity;
import com.evtemex.aipai.adapter.my.MineRegistrationNumberAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.EnrollsModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.eventbus.MineRegistrationNumberEventBus;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.view.PullToRefreshLayout;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineRegistrationNumberHasFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {
    private View view;
    private PullToRefreshLayout ptrl;
    /**
     * Boxed flag that picks which pull gesture the reply closes. It starts false, so the first
     * load from initFragment() finishes through loadmoreFinish, not refreshFinish.
     */
    private Boolean isRefresh = false;
    /**
     * Backing list given to each new adapter. It is cleared and refilled on every successful
     * reply, so it only holds the latest response.
     */
    private List<EnrollsModel> listPM = new ArrayList<EnrollsModel>();
    private ListView listView;
    private LoginModel loginMode;
    private MineRegistrationNumberAdapter mineRegistrationNumberAdapter;
    private TextView rev_text_conten;
    private RelativeLayout mine_SwipeRefreshLayout_rl;

    @Override
    public View layout(LayoutInflater inflater) {
        // Inflated once and reused, so a second call returns the same widgets with their current
        // state.
        if (view == null) {
            view = inflater.inflate(R.layout.swiperefreshlayout_recyclerview, null);
        }
        return view;
    }

    @Override
    public void initFragment() {
        // Every widget is read from view, so layout() must have run first. The EventBus
        // registration here needs a matching releaseMemory() before it is made again.
        rev_text_conten = (TextView) view.findViewById(R.id.rev_text_conten);
        EventBus.getDefault().register(this);
        mine_SwipeRefreshLayout_rl = (RelativeLayout) view.findViewById(R.id.mine_SwipeRefreshLayout_rl);
        // The saved login supplies the key and member id that Network() reads directly, so it must
        // be present before the first request.
        loginMode = (LoginModel) (SharedPreferencesSava.getInstance().getObject(getActivity(), "Login", "user"));
        // 传入一个刷新View并设置监听，如果这个刷新View有OnRefreshListener的话，会覆盖为我们自定义的监听
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);

        listView = (ListView) view.findViewById(R.id.content_view);
        // First load, sent while isRefresh is still false.
        initData();
    }

    private void initData() {
        Network();
    }

    @Override
    public void releaseMemory() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Setting the flag before the request makes the reply close the pull-down header with
        // refreshFinish.
        isRefresh = true;
        Network();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The request has no page parameter, so pull-up sends the same query again. Clearing the
        // flag makes the reply close the footer.
        isRefresh = false;
        Network();
    }

    /**
     * Each call starts a new asynchronous GET. The did field is read at call time, so the request
     * uses whatever value the activity holds then.
     */
    public void Network() {
        OkHttpUtils
                .get()
                .url(MineHttp.getDateenrollok())
                .addParams("key", loginMode.getSM_KEY())
                .addParams("mid", loginMode.getSM_ID())
                .addParams("did", MineRegistrationNumberActivity.did)
                .build()
                .execute(new MyCallback() {

                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        // The screen may have closed before the answer came.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // Code "1" carries rows at value.enrolls. A missing "value" object or
                            // "enrolls" array throws JSONException into the catch below.
                            if (code.equals("1")) {
                                listPM.clear();
                                String josnArray = valueObjct.getJSONObject("value").getJSONArray("enrolls").toString();
                                List<EnrollsModel> list = JsonUtil.jsonArrayStringToList(josnArray, EnrollsModel.class);
                                listPM.addAll(list);
                                // A fresh adapter is built for every reply with false as its last
                                // argument. MineRegistrationNumberNotFragment builds the same
                                // adapter with true.
                                mineRegistrationNumberAdapter = new MineRegistrationNumberAdapter(listPM, getActivity(), false);
                                listView.setAdapter(mineRegistrationNumberAdapter);
                                mineRegistrationNumberAdapter.notifyDataSetChanged();
                                if (isRefresh) {
                                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                                } else {
                                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                }
                            } else if (code.equals("2")) {
                                // Code "2" swaps the list for the empty-state panel and its text.
                                // Any code other than "1" or "2" leaves the screen unchanged.
                                ptrl.setVisibility(View.GONE);
                                rev_text_conten.setText("当前没有已接收的报名人哦！");
                                mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            // Parse errors reuse the failure path, so the user sees the
                            // client-error toast and the gesture ends with FAIL.
                            onFailure(ex, "客户端错误", "0");
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        // Guarded again because the callback can call this directly, not only
                        // through the catch above.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // Unlike success, failure does not look at isRefresh and ends the gesture
                        // through a single call with FAIL.
                        ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
                    }
                });
    }


    /**
     * EventBus calls this on the main thread for each posted event while the fragment is
     * registered. Only events whose isIsregistration() is true reload the list, and that reload
     * finishes through whichever finish method isRefresh last selected.
     */
    public void onEventMainThread(MineRegistrationNumberEventBus mpe) {
        if (mpe.isIsregistration()) {
            Network();
        }
    }
}
