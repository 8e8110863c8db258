/*
 * Lists the user's enrollments from MineHttp.getMyEnroll() with type "0", one page per request,
 * and opens PartyActivity when a row is tapped. initFragment() binds widgets and listeners and
 * then sends the only automatic request, so later data comes from pull gestures alone and not from
 * resumes. Pull-down resets the page to 1, pull-up advances it, and both use Network(). On code
 * "1" the reply replaces listPM and rebuilds the adapter, and on code "2" it shows the empty-state
 * panel. onItemClick() reads listPM by position, so listPM must back the current adapter.
 */
package com.evtemex.aipai.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.adapter.my.MineSugnupStayAdapter;
import com.evtemex.aipai.base.BaseFragment;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.EnrollModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineSugnupStayFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private View view;
    private PullToRefreshLayout ptrl;
    private MineSugnupStayAdapter mineSugnupStayAdapter;
    /**
     * Starts at 1, is reset by onRefresh() and is raised by onLoadMore(). After the first load and
     * two pull-ups, the request sends page 3.
     */
    private int page = 1;//页码
    /**
     * Cleared before each refill, so it holds just the most recent page.
     */
    private List<EnrollModel> listPM = new ArrayList<EnrollModel>();
    /**
     * False for the initial load from initFragment(), which therefore finishes via loadmoreFinish.
     * Pull-down sets it true and pull-up sets it false again.
     */
    private Boolean isRefresh = false;
    private ListView listView;
    private LoginModel loginMode;
    private TextView rev_text_conten;
    private RelativeLayout mine_SwipeRefreshLayout_rl;

    @Override
    public View layout(LayoutInflater inflater) {
        // The view is inflated on the first call and the same instance is returned after that.
        if (view == null) {
            view = inflater.inflate(R.layout.swiperefreshlayout_recyclerview, null);
        }
        return view;
    }

    @Override
    public void initFragment() {
        // Needs view from layout(). Unlike the enrollment-number fragments, this one does not
        // register with EventBus.
        rev_text_conten = (TextView) view.findViewById(R.id.rev_text_conten);
        mine_SwipeRefreshLayout_rl = (RelativeLayout) view.findViewById(R.id.mine_SwipeRefreshLayout_rl);
        // The saved login's key and member id go into every request, so it must exist before
        // Network() runs.
        loginMode = (LoginModel) (SharedPreferencesSava.getInstance().getObject(getActivity(), "Login", "user"));
        // 传入一个刷新View并设置监听，如果这个刷新View有OnRefreshListener的话，会覆盖为我们自定义的监听
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.content_view);
        // Taps are handled by onItemClick() below.
        listView.setOnItemClickListener(this);
        // The one automatic load, sent with page 1 and isRefresh false.
        initData();
    }

    private void initData() {
        Network();
    }

    @Override
    public void releaseMemory() {
    }

    private void Network() {
        OkHttpUtils
                .get()
                .url(MineHttp.getMyEnroll())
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
                            // Rows come from value.dates. An absent key raises JSONException,
                            // which the catch handles.
                            if (code.equals("1")) {
                                listPM.clear();
                                String josnArray = valueObjct.getJSONObject("value").getJSONArray("dates").toString();
                                List<EnrollModel> list = JsonUtil.jsonArrayStringToList(josnArray, EnrollModel.class);
                                listPM.addAll(list);
                                mineSugnupStayAdapter = new MineSugnupStayAdapter(listPM, getActivity());
                                listView.setAdapter(mineSugnupStayAdapter);
                                mineSugnupStayAdapter.notifyDataSetChanged();
                                if (isRefresh) {
                                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                                } else {
                                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                }
                            } else if (code.equals("2")) {
                                // Code "2" replaces the list with the empty-state panel. Codes
                                // other than "1" and "2" change nothing.
                                ptrl.setVisibility(View.GONE);
                                mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
                                rev_text_conten.setText("还没有报名的活动，快去报名吧！");
                            }
                        } catch (Exception ex) {
                            // Reports parse errors through onFailure, which shows the client-error
                            // toast and ends the gesture with FAIL.
                            onFailure(ex, "客户端错误", "0");
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
                        // Only a non-null exception is printed, since the callback may report
                        // failures without one.
                        if (exception != null) {
                            exception.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down restarts at page 1 and flags the reply to close the header.
        page = 1;
        isRefresh = true;
        Network();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Pull-up moves to the next page. For example, page 1 becomes 2, and the reply replaces
        // the shown rows with page 2's rows.
        page += 1;
        Network();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //打开活动详情
        Bundle bundle = new Bundle();
        // position is used as an index into listPM, which backs the current adapter. That row's
        // SD_ID is passed under the key "PART_ID" to PartyActivity.
        bundle.putString("PART_ID", listPM.get(position).getSD_ID());
        openActivity(PartyActivity.class, bundle);
    }
}
