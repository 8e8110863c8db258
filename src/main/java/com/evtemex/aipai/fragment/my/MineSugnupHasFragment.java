/*
 * Lists the user's enrollments from MineHttp.getMyEnroll() with type "1", one page per request,
 * and opens PartyActivity for a tapped row. initFragment() only binds widgets and listeners.
 * Automatic loading happens in onResume(), so the list reloads each time the fragment resumes,
 * including on return from PartyActivity. Pull-down resets the page to 1 and pull-up advances it,
 * and both go through Network(). Its reply replaces listPM and rebuilds the adapter, or shows the
 * empty-state panel for code "2". onItemClick() indexes listPM, so listPM must stay the list the
 * current adapter was built on.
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
import com.evtemex.aipai.adapter.my.MineSugnupHasAdapter;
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

public class MineSugnupHasFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{

    private View view;
    private PullToRefreshLayout ptrl;
    /**
     * Sent with every request. Only onRefresh() resets it and only onLoadMore() raises it, while
     * onResume() sends it unchanged. Example: resume with page 1, pull up twice to reach page 3,
     * then leave and return, and the resume sends page 3 again.
     */
    private int page = 1;//页码
    /**
     * Holds only the rows of the last successful page, because each reply clears it before adding.
     */
    private List<EnrollModel> listPM = new ArrayList<EnrollModel>();
    /**
     * Stays false until the first pull-down, so earlier onResume loads finish via loadmoreFinish.
     * After a pull-down it stays true, and later resume loads finish via refreshFinish until a
     * pull-up clears it.
     */
    private Boolean isRefresh = false;
    private ListView listView;
    private LoginModel loginMode;
    private MineSugnupHasAdapter mineSugnupHasAdapter;
    private TextView rev_text_conten;
    private RelativeLayout mine_SwipeRefreshLayout_rl;
    @Override
    public View layout(LayoutInflater inflater) {
        if (view == null) {
            view = inflater.inflate(R.layout.swiperefreshlayout_recyclerview, null);
        }
        return view;
    }

    @Override
    public void initFragment() {
        rev_text_conten = (TextView) view.findViewById(R.id.rev_text_conten);
        mine_SwipeRefreshLayout_rl = (RelativeLayout) view.findViewById(R.id.mine_SwipeRefreshLayout_rl);
        loginMode = (LoginModel) (SharedPreferencesSava.getInstance().getObject(getActivity(), "Login", "user"));
        // 传入一个刷新View并设置监听，如果这个刷新View有OnRefreshListener的话，会覆盖为我们自定义的监听
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.content_view);
        // Row taps go to onItemClick() below.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in initFragment() sends a request on every resume, the first
        // display included.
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
                .addParams("type", "1")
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
                            // Code "1" carries rows at value.dates. A missing key throws
                            // JSONException into the catch.
                            if (code.equals("1")) {
                                listPM.clear();
                                String josnArray = valueObjct.getJSONObject("value").getJSONArray("dates").toString();
                                List<EnrollModel> list = JsonUtil.jsonArrayStringToList(josnArray, EnrollModel.class);
                                listPM.addAll(list);
                                mineSugnupHasAdapter = new MineSugnupHasAdapter(listPM, getActivity());
                                listView.setAdapter(mineSugnupHasAdapter);
                                mineSugnupHasAdapter.notifyDataSetChanged();
                                if (isRefresh) {
                                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                                } else {
                                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                }
                            } else if (code.equals("2")) {
                                // Code "2" hides the pull layout and shows the panel with the
                                // empty-list text. Other codes leave the screen as it is.
                                ptrl.setVisibility(View.GONE);
                                mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
                                rev_text_conten.setText("还没有报名的活动，快去报名吧！");
                            }
                        } catch (Exception ex) {
                            // Parse errors reuse the failure path, so the toast shows the
                            // client-error text and the gesture ends with FAIL.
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
                        // The exception can be null when the callback reports a failure itself, so
                        // it is printed only if present.
                        if (exception != null) {
                            exception.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down starts over at page 1 and flags the reply to close the header.
        page = 1;
        isRefresh = true;
        Network();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // Asks for the next page. For example, from page 2 it requests page 3, and the reply
        // replaces the shown rows with page 3's rows.
        page += 1;
        Network();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //打开活动详情
        Bundle bundle = new Bundle();
        // position indexes listPM, the list the current adapter was built on, so the tapped row's
        // SD_ID goes to PartyActivity under the key "PART_ID".
        bundle.putString("PART_ID", listPM.get(position).getSD_ID());
        openActivity(PartyActivity.class, bundle);
    }
}
