/*
 * Shows one party posting and lets a logged-in user enroll in it, leave messages and send gifts.
 * initView reads the posting id from the intent extra "PART_ID", wires the views and creates both
 * adapters. initData then requests the details, enrolled count, enrollee avatars and messages, and
 * fetches the gift list when a user is logged in. Each server response replaces one of the list
 * fields and calls setDetail with flags that pick which sections to redraw. The fields loginModel
 * and pm gate every action. EventBus is registered in onPreOnCreate and unregistered in
 * releaseMemory, and its login and recharge events reload the user model.
 */
package com.evtemex.aipai.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.map.MapActivity;
import com.evtemex.aipai.activity.my.MianPersonalInformationActivity;
import com.evtemex.aipai.adapter.home.PartyImageAdapter;
import com.evtemex.aipai.adapter.home.PartyMessageAdapter;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.home.HotHttp;
import com.evtemex.aipai.model.LiwuModel;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.PartyImageModel;
import com.evtemex.aipai.model.PartyMessageModel;
import com.evtemex.aipai.model.PartyModel;
import com.evtemex.aipai.model.eventbus.LoginEventBus;
import com.evtemex.aipai.model.eventbus.MineMoneyEventBus;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.RecyclerAdapter.MyItemClickListener;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.ToastUtils;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.util.release.ReleasDialogUtil;
import com.evtemex.aipai.widget.CircleImageView;
import com.evtemex.aipai.widget.MessagePopup;
import com.evtemex.aipai.widget.MyProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import de.greenrobot.event.EventBus;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聚会
 *
 */
public class PartyActivity extends BaseActivity implements View.OnClickListener, MyItemClickListener{
    /**
     * Posting id taken from the intent in initView and sent as "did" by the detail request. It
     * stays empty until initView runs, so initView has to run before initData.
     */
    private String partId = "";
    private ImageView comm_bigimage;
    private CircleImageView comm_userimage;
    private TextView comm_username, comm_partyname, party_timetv, part_addresstv, part_membertv, part_paytv, paytype_tv,part_signnumbertv,part_mess_tvnumber;
    private RelativeLayout part_addressrl;
    private LinearLayout party_yue, party_mess,party_bottom;
    /**
     * Null when no user is stored under "Login"/"user". It is replaced on login and recharge
     * events, and its SM_MOENYB balance is edited locally after a gift is sent.
     */
    private LoginModel loginModel = null;
    /**
     * Parsed from "ds" of the detail response. Only its first element is used, and it becomes pm.
     */
    private List<PartyModel> listpm = new ArrayList<>();
    /**
     * Stays null until the detail response yields at least one row. Enrollment, messaging and
     * gifting all check it before building requests from its SD_ID.
     */
    public PartyModel pm = null;
    private ReleasDialogUtil rdu;
    /**
     * Coordinates copied from pm in setDetail and handed to MapActivity as strings. They are null
     * until the details have loaded.
     */
    private String lon, lat;
    private PartyImageAdapter imageAdapter;
    private RecyclerView party_userlist;
    private List<PartyImageModel> listpim = new ArrayList<PartyImageModel>();
    /**
     * A value of -1 means not loaded yet. setDetail shows "(0)" for any value of zero or below.
     */
    private int ENROLLCOUNT = -1;// 默认参加活动人数
    private ListView part_mess;
    private PartyMessageAdapter pmaAdapter;
    private List<PartyMessageModel> listpmm = new ArrayList<PartyMessageModel>();
    private TextView part_mess_back;
    private MyProgressDialog createDialog;
    /**
     * Replaced as a whole by each successful gift request. It is sorted in place by price every
     * time the message popup opens.
     */
    private List<LiwuModel> listlm = new ArrayList<LiwuModel>();// 礼物列表
    private ScrollView party_nscrollview;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.party_main);
        // Needed for the two onEventMainThread handlers to receive events. It is paired with the
        // unregister call in releaseMemory.
        EventBus.getDefault().register(this);
        rdu = new ReleasDialogUtil(this);
        // May be null on first launch or when no login has been saved.
        loginModel = (LoginModel) SharedPreferencesSava.getInstance().getObject(this, "Login", "user");
    }

    @Override
    public void initData() {
        // A new dialog is created on every call, including the call from the recharge event.
        createDialog = MyProgressDialog.createDialog(PartyActivity.this);
        getSingPart();
        // The gift request sends SM_ID, so it is only made for a logged-in user; a later login
        // event fetches it then.
        if(!(loginModel==null || Utils.isEmpty(loginModel.getSM_ID()))){
            getLiwuList(); //获取礼物列表
        }
    }

    /**
     * 获取活动,报名人数,头像,留言
     */
    public void getSingPart(){
        // Every path dismisses the dialog: the success branches at the end of onSuccess, and
        // onFailure, which onSuccess also calls when parsing throws.
        createDialog.show();
        OkHttpUtils.get().url(HotHttp.getCommon()).addParams("did", partId).build().execute(new MyCallback() {
            @Override
            public void onSuccess(JSONObject valueObjct, String code) {
                try {
                    // Code "1" is success. Each section is parsed in its own try, so a missing
                    // array leaves that field at its previous value (an empty list or -1) while
                    // the other sections still load.
                    if (code.equals("1")) {
                        //活动内容
                        try {
                            listpm = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds").toString(), PartyModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //活动人数
                        try {
                            ENROLLCOUNT = valueObjct.getJSONObject("value").getJSONArray("ds1").getJSONObject(0).getInt("ENROLLCOUNT");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //头像Image
                        try {
                            listpim = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds2").toString(), PartyImageModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //消息
                        try {
                            listpmm = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds3").toString(), PartyMessageModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // All four flags are true, so every section is redrawn from the freshly
                        // parsed fields.
                        setDetail(true, true, true,true);
                    } else if (code.equals("2")) {
                        ToastUtils.showToast("此贴已过期");
                    } else {
                        ToastUtils.showToast(valueObjct.toString() + "--" + code);
                    }
                    createDialog.dismiss();
                } catch (Exception e) {
                    // Reuses the callback's own onFailure, so the dialog is dismissed and a toast
                    // shows the message and code.
                    onFailure(e, "json转化错误", code);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception exception, String message, String code) {
                createDialog.dismiss();
                ToastUtils.showToast(exception.toString() + "-" + message + "-" + code);
            }
        });
    }

    /**
     * 设置详情
     * 详情,人数,头像,留言
     */
    public void setDetail(Boolean detail,Boolean number,Boolean headImage,Boolean message) {
        // Each flag lets its section refresh from the field. Each else branch depends only on the
        // data being empty, not on the flag. Example: with ENROLLCOUNT 5 and number false, neither
        // branch runs and the label keeps its old text. With ENROLLCOUNT -1, the label is reset to
        // "(0)" whatever the flag is.
        if (listpm.size() > 0 && detail) {
            pm = listpm.get(0);
            //设置活动图片
            BitmapManager.showHomeListImage(GlobalImageOptionSet.getHomeImageBG(), comm_bigimage, "http://203.0.113.10/" + pm.getSD_IMGPATH() + "/" + pm.getSD_ID() + ".jpg");
            comm_partyname.setText("#" + pm.getSD_TITLE() + "#");
            party_timetv.setText(pm.getSD_TIME());
            part_addresstv.setText(pm.getSD_AREA());
            // A minimum of 2 and a maximum of 6 show as "2~6".
            part_membertv.setText(String.valueOf(pm.getSD_PCOUNTMIN()) + "~" + pm.getSD_PCOUNTMAX());
            part_paytv.setText(pm.getSD_PAYMONEY());
            comm_username.setText(pm.getSM_NAME());
            lon = pm.getSD_LON().toString();
            lat = pm.getSD_LAT().toString();
            // 用户头像
            BitmapManager.showHomeListImage(GlobalImageOptionSet.getHeadImage(), comm_userimage, "http://203.0.113.10/images/headimage/" + pm.getSM_ID() + pm.getSM_HIMGSQ() + ".jpg");
            // Pay modes 0, 1 and 2 each have a label. Any other value leaves the previous text in
            // place.
            if (pm.getSD_PAYWAY() == 0) {
                paytype_tv.setText("我买单");
            } else if (pm.getSD_PAYWAY() == 1) {
                paytype_tv.setText("AA制");
            } else if (pm.getSD_PAYWAY() == 2) {
                paytype_tv.setText("你买单");
            }
        }
        if (ENROLLCOUNT > 0 && number) {
            part_signnumbertv.setText("报名人数(" + String.valueOf(ENROLLCOUNT)+")");
        }else if(ENROLLCOUNT <=0){
            part_signnumbertv.setText("报名人数(0)");
        }
        //设置报名头像
        if (listpim.size() > 0 && headImage) {
            party_userlist.setVisibility(View.VISIBLE);
            imageAdapter.setData(listpim);
            imageAdapter.notifyDataSetChanged();
        }else if(listpim.size() <=0){
            party_userlist.setVisibility(View.GONE);
        }
        //设置留言
        if (listpmm.size() > 0 && message) {
            part_mess.setVisibility(View.VISIBLE);
            // The count is the list size, so three messages show "留言(3)".
            part_mess_tvnumber.setText("留言(" + listpmm.size() + ")");
            pmaAdapter.setListData(listpmm);
            pmaAdapter.notifyDataSetChanged();
        }else if(listpmm.size() <=0){
            part_mess_tvnumber.setText("留言(0)");
            part_mess.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the four view ids that initView registers with this listener.
        switch (v.getId()) {
            case R.id.party_yue:  //报名
                disgnYue();
                break;
            case R.id.party_mess: //留言送礼
                // Without a logged-in user the login dialog opens instead of the popup.
                if(loginModel==null || Utils.isEmpty(loginModel.getSM_ID())){
                    rdu.showLogDia(false);
                }else {
                    if (pm == null) {
                        ToastUtils.showToast("网络较慢，请检查网络");
                    } else {
                        //对list进行排序
                        if (listlm.size() > 0) {
                            // Sorts by SG_MONEY ascending, so prices 50, 10, 20 become 10, 20, 50.
                            // Collections.sort is stable, so gifts with equal prices keep their
                            // order.
                            Collections.sort(listlm, new Comparator<LiwuModel>() {
                                @Override
                                public int compare(LiwuModel lhs, LiwuModel rhs) {
                                    return lhs.getSG_MONEY() < rhs.getSG_MONEY() ? -1 : lhs.getSG_MONEY() == rhs
                                            .getSG_MONEY() ? 0 : 1;
                                }
                            });
                        }
                        // A fresh popup is built on each tap, anchored to party_bottom and holding
                        // the sorted gift list. Its balance label shows the locally held
                        // SM_MOENYB.
                        MessagePopup mp = new MessagePopup(this, party_bottom, listlm);
                        mp.refreshAdapter(); // 刷新礼物
                        mp.getMessage_popup_balance().setText(loginModel.getSM_MOENYB());
                        // Attaches the send-message and send-gift handlers to this popup's
                        // buttons.
                        handMessage(mp);
                    }
                }
                break;
            case R.id.part_mess_back: //返回头部
                part_mess.smoothScrollToPosition(0);// 滚动到顶部
                break;
            case R.id.part_addressrl: //进入地图
                // lat and lon are null here if the details have not loaded. PAGE tells MapActivity
                // which screen opened it.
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


    // 获取礼品列表
    private void getLiwuList() {
        // The request sends the user id as "mid", so it needs a non-null loginModel. Both callers
        // check for a login first.
        OkHttpUtils.get().url(HotHttp.getGift()).addParams("mid", loginModel.getSM_ID()).build().execute(new MyCallback() {
            @Override
            public void onFailure(Exception exception, String message, String code) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(JSONObject valueObjct, String code) {
                try {
                    // Only a successful parse replaces listlm. On failure the previous list stays.
                    listlm = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("gift").toString(), LiwuModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, "服务器繁忙，请稍后再试", code);
                }
            }
        });
    }

    // 留言，送礼
    public void handMessage(final MessagePopup mp) {
        // Both listeners capture mp, so they act on the popup that was open when handMessage was
        // called.
        mp.getConversation_input_bt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final String userMessage = mp.getConversation_input_et().getText().toString();
                // Empty input does nothing: no request is sent and the popup stays as it is.
                if (userMessage.length() > 0) {
                    mp.goneInput();
                    // A new token and timespan pair is generated for each message, and both are
                    // sent with the user key.
                    Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
                    if(!Utils.isEmpty(userMessage)){
                        // The posting id comes from pm.getSD_ID(), not from partId. The message
                        // text is sent as "cont".
                        OkHttpUtils.post().url(HotHttp.getGocomment()).
                                addParams("did", pm.getSD_ID()).addParams("system", "android").
                                addParams("mid", loginModel.getSM_ID()).addParams("key", loginModel.getSM_KEY()).
                                addParams("token", tokenAndTime.get("token")).
                                addParams("timespan", tokenAndTime.get("timespan")).addParams("cont", userMessage).build().execute(new MyCallback() {
                            @Override
                            public void onSuccess(JSONObject valueObjct, String code) {
                                try {
                                    if (code.equals("1")) {
                                        // 刷新listview
                                        listpmm = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds2").toString(),PartyMessageModel.class);
                                        setDetail(false,false,false,true);
                                        // The input is cleared only after a successful post, so
                                        // text is kept when the post fails.
                                        mp.getConversation_input_et().setText(""); //置空
                                        setFocus(); //起始位置
                                        ToastUtils.showToast("留言成功");
                                    } else if (code.equals("2")) {
                                        ToastUtils.showToast("评论失败，服务器繁忙");
                                    } else if (code.equals("400")) {
                                        ToastUtils.showToast("请登录!");
                                    } else {
                                        ToastUtils.showToast("连接错误_" + code);
                                    }
                                    createDialog.dismiss();
                                } catch (Exception e) {
                                    onFailure(e, "网络缓慢，请重试", code);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Exception exception, String message, String code) {
                                createDialog.dismiss();
                                ToastUtils.showToast("留言失败" + code);
                            }
                        });
                    }
                }
            }
        });

        // The anonymous class keeps the chosen gift in its own liwuModel field, which is used
        // later to build the request and to deduct the price.
        mp.getMessage_popup_gift_submit().setOnClickListener(new View.OnClickListener() {
            private LiwuModel liwuModel = null;

            @Override
            public void onClick(View v) {
                int moneySum = 0;
                //获得选中的礼物金额
                for (LiwuModel lm : mp.getListlm()) {
                    if (lm.getIsCheck()) {
                        liwuModel = lm;
                        moneySum = lm.getSG_MONEY();
                    }
                }
                // A sum of 0 is treated as no selection, which also covers a gift priced 0.
                if (moneySum == 0) {
                    ToastUtils.showToast("请选择需要赠送的礼物");
                } else if (moneySum > Integer.valueOf(loginModel.getSM_MOENYB())) {
                    rdu.showMoneyDia();
                } else {
                    mp.goneLiwu();
                    //校验
                    final Map<String, String> tokenAndTime = HttpParams.getTokenAndTime();
                    // Uses the same token and key parameters as a message post, but sends the
                    // chosen gift's id as "gid".
                    OkHttpUtils.post().url(HotHttp.getGoGift()).
                            addParams("did", pm.getSD_ID()).addParams("system", "android").
                            addParams("mid", loginModel.getSM_ID()).addParams("key", loginModel.getSM_KEY()).
                            addParams("token", tokenAndTime.get("token")).
                            addParams("timespan", tokenAndTime.get("timespan")).addParams("gid",
                            liwuModel.getSG_ID()).build().execute(new MyCallback() {
                        @Override
                        public void onFailure(Exception exception, String message, String code) {
                            ToastUtils.showToast("赠送失败" + code);
                        }

                        @Override
                        public void onSuccess(JSONObject valueObjct, String code) {
                            try {
                                if (code.equals("1")) {
                                    // 刷新listview
                                    listpmm = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds2").toString(),PartyMessageModel.class);
                                    setDetail(false,false,false,true);
                                    HttpParams.refreshLoginCache(PartyActivity.this);
                                    // The balance is deducted locally, without reading it back
                                    // from the server. "100" minus a 30 gift becomes "70", and the
                                    // updated model is then written to ConfigurationVariable.
                                    loginModel.setSM_MOENYB(String.valueOf(Integer.valueOf(loginModel.getSM_MOENYB()) - liwuModel.getSG_MONEY()));
                                    ConfigurationVariable.setLoginModel(loginModel);
                                    HttpParams.refreshLoginCache(PartyActivity.this);
                                    // Redraws the popup's gift list and shows the new balance so
                                    // the user can send again.
                                    mp.refreshAdapter();
                                    mp.getMessage_popup_balance().setText(loginModel.getSM_MOENYB());
                                    setFocus();
                                    ToastUtils.showToast("赠送成功");
                                } else if (code.equals("2")) {
                                    ToastUtils.showToast("余额不足,请充值");
                                } else if (code.equals("400")) {
                                    ToastUtils.showToast("请登录");
                                } else {
                                    ToastUtils.showToast("网络繁忙，请示后再试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(e, "网络繁忙，请稍后再试", code);
                            }
                        }
                    });
                }
            }
        });
    }

    // 报名
    private void disgnYue() {
        // Enrolling needs both a logged-in user and loaded details. Each missing one gets its own
        // prompt.
        if (loginModel == null || Utils.isEmpty(loginModel.getSM_ID())) {
            rdu.showLogDia(false);
        }else{
            if (pm == null || Utils.isEmpty(pm.getSD_ID())) {
                ToastUtils.showToast("活动加载失败,请检查网络,再约");
            } else {
                createDialog.show();
                // The request carries the user key and id along with the posting id.
                OkHttpUtils.get().url(HotHttp.getGoenroll())
                        .addParams("did", partId).
                        addParams("key", loginModel.getSM_KEY()).
                        addParams("mid", loginModel.getSM_ID()).
                        addParams("did", pm.getSD_ID()).build().execute(new MyCallback() {
                    @Override
                    public void onFailure(Exception exception, String message, String code) {
                        createDialog.dismiss();
                        ToastUtils.noData();
                    }

                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        try {
                            if (code.equals("1")) {
                                //重新设置listpim
                                listpim = JsonUtil.jsonArrayStringToList(valueObjct.getJSONObject("value").getJSONArray("ds1").toString(), PartyImageModel.class);
                                //重新设置ENROLLCOUNT
                                ENROLLCOUNT = valueObjct.getJSONObject("value").getJSONArray("ds").getJSONObject(0).getInt("ENROLLCOUNT");
                                //加载详情头像
                                setDetail(false, true,true,false);
                                // The setDetail call above redraws only the count and the avatar
                                // row.
                                ToastUtils.showToast("活动参加成功");
                            } else if (code.equals("2")) {
                                ToastUtils.showToast("活动报名失败,请检查网络");
                            } else if (code.equals("3")) {
                                // Code "3" means the user has already enrolled. Codes "2" and "4"
                                // get their own messages, and any other code shows the raw
                                // response.
                                ToastUtils.showToast("您已经报名了");
                            } else if (code.equals("4")) {
                                ToastUtils.showToast("秘钥错误");
                            } else {
                                ToastUtils.showToast("服务器繁忙_" + code + "_" + valueObjct.toString());
                            }
                            createDialog.dismiss();
                        } catch (Exception e) {
                            // Parse errors go through onFailure, which dismisses the dialog and
                            // shows the no-data toast.
                            onFailure(e, "网络繁忙，请稍后再试", code);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Opens the tapped enrollee's profile, passing their SM_ID as "cid".
        Bundle bundle = new Bundle();
        // Positions index listpim. They match the adapter's rows because listpim is always passed
        // to imageAdapter through setDetail right after it is replaced.
        bundle.putString("cid", listpim.get(postion).getSM_ID());
        openActivity(MianPersonalInformationActivity.class, bundle);
    }

    @Override
    public void initView() {
        // Must run before getSingPart sends its request, because it fills the id that request
        // uses.
        partId = getIntent().getStringExtra("PART_ID");
        comm_username = (TextView) findViewById(R.id.comm_username);
        comm_userimage = (CircleImageView) findViewById(R.id.comm_userimage);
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
        part_mess_back = (TextView) findViewById(R.id.part_mess_back);
        part_mess_back.setOnClickListener(this);
        party_bottom = (LinearLayout) findViewById(R.id.party_bottom);
        part_mess_tvnumber = (TextView) findViewById(R.id.part_mess_tvnumber);
        party_userlist = (RecyclerView) findViewById(R.id.party_userlist);
        party_nscrollview = (ScrollView) findViewById(R.id.party_nscrollview);
        // The enrollee avatars scroll as a single horizontal row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        party_userlist.setLayoutManager(mLayoutManager);
        party_userlist.setHasFixedSize(true);
        imageAdapter = new PartyImageAdapter();
        party_userlist.setAdapter(imageAdapter);
        // Avatar taps are routed to onItemClick.
        imageAdapter.setItemClickListener(this);

        part_mess = (ListView) findViewById(R.id.part_mess);
        //停止载入图片
        part_mess.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
        // The adapter gets the user model at creation, which may be null. The login event hands it
        // the new model later.
        pmaAdapter = new PartyMessageAdapter(this,loginModel);
        part_mess.setAdapter(pmaAdapter);

        part_mess.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                // The message list sits inside a ScrollView. Asking the parent not to intercept
                // lets the list scroll by itself, and returning false leaves the touch for the
                // list to handle.
                part_mess.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * 焦点
     */
    private void setFocus() {
        // Scrolls the outer ScrollView to its bottom, then scrolls the message list to its first
        // row, after a message or gift refresh.
        party_nscrollview.fullScroll(View.FOCUS_DOWN);
        part_mess.smoothScrollToPosition(0);
    }

    // 登录
    public void onEventMainThread(LoginEventBus leb) {
        // Only a successful login acts. Gifts are fetched here because initData skips them when no
        // user is logged in.
        if (leb.getIsLogin()) {
            loginModel = ConfigurationVariable.getLoginModel();
            rdu.dismiss();
            // The message adapter must get the new model, since it was built with the model held
            // when the screen opened.
            pmaAdapter.setLoginModel(loginModel);
            pmaAdapter.notifyDataSetChanged();
            getLiwuList();
        }
    }

    // 充值
    public void onEventMainThread(MineMoneyEventBus moneyEventBus) {
        // initData runs before loginModel is reloaded on the next line, so its login check and
        // gift request use the model held until then.
        if (moneyEventBus.isMoney()) {
            rdu.dismiss();
            initData();
            loginModel = ConfigurationVariable.getLoginModel();
        }
    }

    @Override
    public void releaseMemory() {
        // Pairs with the register call in onPreOnCreate, so no more events reach this activity.
        EventBus.getDefault().unregister(this);
    }
}
