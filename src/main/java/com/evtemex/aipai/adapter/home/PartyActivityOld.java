/*
 * Shows the detail screen for one party and lets the user enroll in it or open its location on a
 * map. initView binds the views and both adapters and reads the party id from the launching
 * intent. initData then sends one GET request; its JSON "value" holds four arrays: ds for party
 * rows, ds1 for the enroll count, ds2 for participant avatars and ds3 for messages. The callback
 * parses these into fields and calls setDetail, which writes them into views that initView
 * assigns, so initView must have run before the response arrives. onPreOnCreate loads the login
 * object before initView passes it to the message adapter.
 */
package com.evtemex.aipai.adapter.home;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.map.MapActivity;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.home.HotHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.PartyImageModel;
import com.evtemex.aipai.model.PartyMessageModel;
import com.evtemex.aipai.model.PartyModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.RecyclerAdapter.MyItemClickListener;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.ToastUtils;
import com.evtemex.aipai.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PartyActivityOld extends BaseActivity implements View.OnClickListener, MyItemClickListener {
    private TextView comm_username;
    private ImageView comm_userimage;
    private ImageView comm_bigimage;
    private TextView comm_partyname;
    private TextView party_timetv;
    private TextView part_addresstv;
    private TextView part_membertv;
    private TextView part_paytv;
    private TextView paytype_tv;
    private TextView part_signnumbertv;
    private LinearLayout party_yue;
    private LinearLayout party_mess;
    private NestedScrollView party_nscrollview;
    private RelativeLayout part_addressrl;
    private RecyclerView party_userlist;
    private PartyImageAdapter imageAdapter;
    private ListView part_mess;
    /**
     * Empty until initView replaces it with the "PART_ID" intent extra, which is null when the
     * extra is absent.
     */
    private String partId = "";
    private List<PartyModel> listpm = new ArrayList<>();
    /**
     * Stays null until a load returns at least one party row; disgnYue checks it before enrolling.
     */
    private PartyModel pm = null;
    private List<PartyImageModel> listpim = new ArrayList<>();
    /**
     * -1 means no count was parsed; setDetail shows the count only when it is above zero, so -1
     * and 0 leave the label untouched.
     */
    private int ENROLLCOUNT = -1;
    private List<PartyMessageModel> listpmm = new ArrayList<>();
    private PartyMessageAdapter pmaAdapter;
    private LoginModel loginModel;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.party_main);
        // May be null when nothing is stored under this key; disgnYue and PartyMessageAdapter both
        // check for null before using it.
        loginModel = (LoginModel) SharedPreferencesSava.getInstance().getObject(this, "Login", "user");
    }

    @Override
    public void initData() {
        getSingPart();
    }

    public void getSingPart() {
        // Requests the party by id; the callback fills listpm, ENROLLCOUNT, listpim and listpmm,
        // then renders them.
        OkHttpUtils.get().url(HotHttp.getCommon()).addParams("did", partId).build().execute(new MyCallback() {
            @Override
            public void onSuccess(JSONObject valueObjct, String Code) {
                try {
                    if (Code.equals("1")) {
                        // Each array is parsed in its own try, so a missing or malformed array
                        // keeps that field's previous value while the others still load; for
                        // example, a response without ds1 leaves ENROLLCOUNT at -1.
                        try {
                            listpm = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds").toString(), PartyModel.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            ENROLLCOUNT = valueObjct.getJSONObject("value").getJSONArray("ds1").getJSONObject(0).getInt("ENROLLCOUNT");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            listpim = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds2").toString(), PartyImageModel.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            listpmm = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds3").toString(), PartyMessageModel.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs even when some arrays failed to parse; setDetail skips the empty
                        // parts.
                        setDetail();
                    } else if (Code.equals("2")) {
                        ToastUtils.showToast("此贴已过期");
                    } else {
                        ToastUtils.showToast(valueObjct.toString() + "--" + Code);
                    }
                } catch (Exception e) {
                    // Any exception outside the inner tries, such as a null Code failing on
                    // equals, is reported through the same toast path as a network failure.
                    onFailure(e, "json转化错误", Code);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, String error, String errorCode) {
                ToastUtils.showToast(e.toString() + "-" + error + "-" + errorCode);
            }
        });
    }

    /**
     * Only the first party row is shown; the enroll count and both adapters are updated
     * independently of it.
     */
    public void setDetail() {
        if (listpm.size() > 0) {
            pm = listpm.get(0);
            BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), comm_bigimage, "http://203.0.113.1/" + pm.getSD_IMGPATH() + "/" + pm.getSD_ID() + ".jpg");
            comm_partyname.setText("#"+pm.getSD_TITLE()+"#");
            party_timetv.setText(pm.getSD_TIME());
            part_addresstv.setText(pm.getSD_AREA());
            // Shows the member range as "min~max"; for example, a minimum of 2 and a maximum of 6
            // gives "2~6".
            part_membertv.setText(pm.getSD_PCOUNTMIN()+"~"+pm.getSD_PCOUNTMAX());
            part_paytv.setText(pm.getSD_PAYMONEY());
            comm_username.setText(pm.getSM_NAME());
            // Coordinates are stored as strings because onClick passes them to the map screen
            // through a Bundle.
            lon = pm.getSD_LON().toString();
            lat = pm.getSD_LAT().toString();
            BitmapManager.showHomeListImage(GlobalImageOptionSet.getHeadImg(100), comm_userimage, "http://203.0.113.1/images/headimage/" + pm.getSM_ID() + pm.getSM_HIMGSQ() + ".jpg");
            // Pay-way values 0, 1 and 2 each select a label; any other value leaves paytype_tv
            // with its layout text.
            if (pm.getSD_PAYWAY() == 0) {
                paytype_tv.setText("我买单");
            } else if (pm.getSD_PAYWAY() == 1) {
                paytype_tv.setText("AA制");
            } else if (pm.getSD_PAYWAY() == 2) {
                paytype_tv.setText("你买单");
            }
        }
        // For example, ENROLLCOUNT 5 shows the count 5 inside the parentheses of the label.
        if (ENROLLCOUNT > 0) {
            part_signnumbertv.setText("报名人数(" + String.valueOf(ENROLLCOUNT) + ")");
        }
        // The adapters are updated only for non-empty lists, so an empty result keeps whatever
        // they showed before.
        if (listpim.size() > 0) {
            imageAdapter.setData(listpim);
            imageAdapter.notifyDataSetChanged();
        }
        if (listpmm.size() > 0) {
            ToastUtils.showToast("有"+listpmm.size()+"条留言");
            pmaAdapter.setListData(listpmm);
            pmaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.party_yue:
                disgnYue();
                break;
            case R.id.part_addressrl:
                // lat and lon are null if no party row has loaded yet; the PAGE entry identifies
                // this screen to MapActivity.
                Bundle bundle = new Bundle();
                bundle.putString("latitude", lat);
                bundle.putString("longitude", lon);
                bundle.putString("snippet", "");
                bundle.putString("title", "");
                bundle.putString("PAGE","PARTYACTIVITY");
                openActivity(MapActivity.class, bundle);
                break;
        }
    }

    /**
     * Enrolls the logged-in user in the loaded party. It needs a login with a non-empty member id
     * and key, and a loaded party with an id; otherwise it only shows a toast.
     */
    private void disgnYue() {
        if (loginModel!=null&&!Utils.isEmpty(loginModel.getSM_ID() )&&!Utils.isEmpty(loginModel.getSM_KEY())){
            if (pm!=null&&!Utils.isEmpty(pm.getSD_ID())){
                OkHttpUtils.get().url(HotHttp.getGoenroll()).addParams("did",partId).addParams("key",loginModel.getSM_KEY())
                        .addParams("mid",loginModel.getSM_ID()).addParams("did",pm.getSD_ID()).build().execute(new MyCallback() {
                    @Override
                    public void onFailure(Exception e, String error, String errorCode) {
                        ToastUtils.noData();
                    }

                    @Override
                    public void onSuccess(JSONObject valueObjct, String Code) {
                        // The server's result codes 1 to 4 each map to one toast; any other code
                        // shows the code with the raw response.
                        if (Code.equals("1")){
                            ToastUtils.showToast("活动参加成功");
                        }else if (Code.equals("2")){
                             ToastUtils.showToast("活动报名失败,请检查网络");
                        }else if (Code.equals("3")){
                            ToastUtils.showToast("您已经报名了");
                        }else if (Code.equals("4")){
                            ToastUtils.showToast("秘钥错误");
                        }else {
                            ToastUtils.showToast("服务器繁忙_"+Code+"_"+valueObjct.toString());
                        }
                    }
                });
            }else {
                ToastUtils.showToast("活动加载失败,请检查网络,再约");
            }

        }else {
           ToastUtils.showToast("请登录");
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        switch (view.getId()) {

        }
    }

    @Override
    public void initView() {
        // Read before any request is sent, because initData uses partId as the "did" parameter.
        partId = getIntent().getStringExtra("PART_ID");
        comm_username = (TextView) findViewById(R.id.comm_username);
        comm_userimage = (ImageView) findViewById(R.id.comm_userimage);
        comm_bigimage = (ImageView) findViewById(R.id.comm_bigimage);
        comm_partyname = (TextView) findViewById(R.id.comm_partyname);
        party_timetv = (TextView) findViewById(R.id.party_timetv);
        part_addresstv = (TextView) findViewById(R.id.part_addresstv);
        part_membertv = (TextView) findViewById(R.id.part_membertv);
        part_paytv = (TextView) findViewById(R.id.part_paytv);
        paytype_tv = (TextView) findViewById(R.id.paytype_tv);
        party_yue = (LinearLayout) findViewById(R.id.party_yue);
        party_yue.setOnClickListener(this);
        party_mess = (LinearLayout) findViewById(R.id.party_mess);
        party_mess.setOnClickListener(this);
        part_signnumbertv = (TextView) findViewById(R.id.part_signnumbertv);
        part_addressrl = (RelativeLayout) findViewById(R.id.part_addressrl);
        part_addressrl.setOnClickListener(this);
        party_nscrollview = (NestedScrollView) findViewById(R.id.party_nscrollview);
        party_userlist = (RecyclerView) findViewById(R.id.party_userlist);
        // Horizontal layout, so participant avatars scroll sideways in one row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        party_userlist.setLayoutManager(mLayoutManager);
        party_userlist.setHasFixedSize(true);
        part_mess = (ListView) findViewById(R.id.part_mess);
        imageAdapter = new PartyImageAdapter();
        party_userlist.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(this);
        // Gets the login model loaded in onPreOnCreate so it can put the user's own messages on
        // the right side.
        pmaAdapter = new PartyMessageAdapter(this,loginModel);
        part_mess.setAdapter(pmaAdapter);
    }

    @Override
    public void releaseMemory() {

    }

    /**
     * Set only in setDetail; until then onClick passes null coordinates.
     */
    private String lon, lat;

}
