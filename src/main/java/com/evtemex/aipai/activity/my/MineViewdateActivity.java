/*
 * Lists the dates one member has published, one server page at a time, with pull-to-refresh and
 * load-more. initData requests the first page. onRefresh resets page to 1 and onLoadMore
 * increments it; both record in isRefresh which gesture the answer must close. On code "1" the
 * callback fills the list from the page's "dates" array and sets a new adapter. Code "2" hides the
 * refresh layout and shows the alternate layout instead. Errors show a toast and end the gesture
 * as failed.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.adapter.my.MineViewdateAdapter;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.EnrollModel;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.view.PullToRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the dates one member published. The member id comes from the "cid" extra, and the
 * list supports pull-to-refresh and load-more.
 */
public class MineViewdateActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private ListView listView;
    private Button backImage;
    private TextView com_title;
    private RelativeLayout mine_SwipeRefreshLayout_rl;
    private PullToRefreshLayout ptrl;

    private MineViewdateAdapter mineViewdateAdapter;//适配器
    /**
     * One-based page number, sent as a string with every request.
     */
    private int page = 1;
    /**
     * Starts false, so the success of the first load made from initData calls loadmoreFinish
     * rather than refreshFinish.
     */
    private Boolean isRefresh = false;
    private List<EnrollModel> listPM = new ArrayList<>();
    private String cid;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_viewdate);
    }

    @Override
    public void initView() {
        // The member id is sent as "mid"; it is read here, before initData makes the first
        // request.
        cid = getIntent().getStringExtra("cid");

        mine_SwipeRefreshLayout_rl = (RelativeLayout) this.findViewById(R.id.mine_viewdate_SwipeRefreshLayout_rl);
        ptrl = (PullToRefreshLayout)findViewById(R.id.mine_viewdate_refresh_view);
        ptrl.setOnRefreshListener(this);
        listView = (ListView) this.findViewById(R.id.mine_viewdate_content_view);
        backImage = (Button) this.findViewById(R.id.backImage);
        com_title = (TextView) this.findViewById(R.id.com_title);
    }

    @Override
    public void initData() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MineViewdateActivity.this.finish();
            }
        });
        com_title.setText("发布的活动");

        Network();
    }

    @Override
    public void releaseMemory() {

    }

    /**
     * 下拉刷新
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        isRefresh = true;
        Network();
    }

    /**
     * 上拉加载
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // The page moves forward before the request and is not moved back on failure; if page 2
        // fails, the next load-more asks for page 3.
        page++;
        Network();
    }

    /**
     * 网络请求
     */
    private void Network() {

        OkHttpUtils.get()
                .url(MineHttp.getViewdate())
                .addParams("mid", cid)
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        try {
                            // Only codes "1" and "2" are handled; any other code changes nothing
                            // and does not end the refresh gesture.
                            if (code.equals("1")) {
                                // Clearing before adding means the list shows only the page just
                                // fetched; after a load-more of page 2, only page-2 rows remain.
                                listPM.clear();

                                //解析json
                                String josnArray = valueObjct.getJSONObject("value")
                                        .getJSONArray("dates")
                                        .toString();
                                List<EnrollModel> list = JsonUtil.jsonArrayStringToList(josnArray, EnrollModel.class);
                                listPM.addAll(list);

                                //设置适配器
                                mineViewdateAdapter = new MineViewdateAdapter(listPM, MineViewdateActivity.this);
                                listView.setAdapter(mineViewdateAdapter);
                                mineViewdateAdapter.notifyDataSetChanged();
                                //刷新状态
                                if (isRefresh)
                                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                                else ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            } else if (code.equals("2")) {
                                // On code "2" no refresh or load-more finish is called; the
                                // refresh layout is hidden and the alternate layout is shown.
                                ptrl.setVisibility(View.GONE);
                                mine_SwipeRefreshLayout_rl.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            onFailure(e, "客户端错误", "0");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        Toast.makeText(MineViewdateActivity.this, message, Toast.LENGTH_SHORT).show();
                        // finishLoadorRefresh ends whichever gesture is active, so this path does
                        // not need isRefresh.
                        ptrl.finishLoadorRefresh(PullToRefreshLayout.FAIL);
                        exception.printStackTrace();
                    }
                });
    }
}
