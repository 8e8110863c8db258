/*
 * Shows the enrollment list returned by MineHttp.getDateenroll() for the stored login and the
 * static did from MineRegistrationNumberActivity. layout() caches the inflated view, and
 * initFragment() binds widgets, registers with EventBus and sends the first request. Network()
 * serves the initial load, both pull gestures and qualifying MineRegistrationNumberEventBus
 * events. Code "1" replaces listPM and builds a new adapter with true as its flag, and code "2"
 * shows the empty-state panel. The EventBus registration lasts until releaseMemory().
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

public class MineRegistrationNumberNotFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    private View view;
    private PullToRefreshLayout ptrl;
    /**
     * Decides whether a reply ends the header or the footer. It is false until the first
     * pull-down, so the initial load finishes through loadmoreFinish.
     */
    private Boolean isRefresh = false;
    /**
     * Cleared before each refill, so it mirrors only the latest successful reply.
     */
    private List<EnrollsModel> listPM = new ArrayList<EnrollsModel>();
    private ListView listView;
    private LoginModel loginMode;
    private MineRegistrationNumberAdapter mineRegistrationNumberAdapter;
    private TextView rev_text_conten;
    private RelativeLayout mine_SwipeRefreshLayout_rl;

    @Override
    public View layout(LayoutInflater inflater) {
        // The view is created on the first call only, and later calls get the same instance.
        if (view == null) {
            view = inflater.inflate(R.layout.swiperefreshlayout_recyclerview, null);
        }
        return view;
    }

    @Override
    public void initFragment() {
        // Relies on layout() having set view. Registering here must be matched by releaseMemory()
        // before any second registration.
        rev_text_conten = (TextView) view.findViewById(R.id.rev_text_conten);
        EventBus.getDefault().register(this);
        mine_SwipeRefreshLayout_rl = (RelativeLayout) view.findViewById(R.id.mine_SwipeRefreshLayout_rl);
        // Key and member id for every request come from this saved login, which Network() reads
        // without a check.
        loginMode = (LoginModel) (SharedPreferencesSava.getInstance().getObject(getActivity(), "Login", "user"));
        // 传入一个刷新View并设置监听，如果这个刷新View有OnRefreshListener的话，会覆盖为我们自定义的监听
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);

        listView = (ListView) view.findViewById(R.id.content_view);
        // Initial load with isRefresh false.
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
        // Marks the coming reply as a pull-down so refreshFinish closes the header.
        isRefresh = true;
        Network();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No paging is sent, so pull-up repeats the same request, and the reply closes the footer.
        isRefresh = false;
        Network();
    }

    /**
     * Asynchronous GET whose did parameter is read from the activity's static field when the call
     * is made.
     */
    public void Network() {
        OkHttpUtils
                .get()
                .url(MineHttp.getDateenroll())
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
                            if (code.equals("1")) {
                                listPM.clear();
                                // Rows are taken from value.enrolls. If either key is absent, the
                                // JSONException goes to the catch.
                                String josnArray = valueObjct.getJSONObject("value").getJSONArray("enrolls").toString();
                                List<EnrollsModel> list = JsonUtil.jsonArrayStringToList(josnArray, EnrollsModel.class);
                                listPM.addAll(list);
                                // A new adapter is built on listPM each time with true as its last
                                // argument, the only difference from
                                // MineRegistrationNumberHasFragment's adapter call.
                                mineRegistrationNumberAdapter = new MineRegistrationNumberAdapter(listPM, getActivity(), true);
                                listView.setAdapter(mineRegistrationNumberAdapter);
                                mineRegistrationNumberAdapter.notifyDataSetChanged();
                                if (isRefresh) {
                                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                                } else {
                                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                }
                            } else if (code.equals("2")) {
                                // Code "2" hides the pull layout and shows the panel with the
                                // empty-list text. Other codes besides "1" change nothing.
                                ptrl.setVisibility(View.GONE);
                                rev_text_conten.setText("当前没有未接收的报名人哦！");
                                mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            // Routes parse errors to onFailure, which shows the client-error toast
                            // and ends the gesture with FAIL.
                            onFailure(ex, "客户端错误", "0");
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        // Needed because onFailure may arrive straight from the callback after the
                        // screen has gone.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        // Failure ends the gesture with one FAIL call whatever isRefresh holds.
                        ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
                    }
                });
    }

    /**
     * Runs on the main thread for each posted event while registered. A true isIsregistration()
     * triggers a reload that finishes through the last chosen isRefresh branch.
     */
    public void onEventMainThread(MineRegistrationNumberEventBus mpe) {
        if (mpe.isIsregistration()) {
            Network();
        }
    }
}
