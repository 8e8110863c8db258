/*
 * Lets the user pick a location on an AMap 2D map and returns it to the calling activity. A
 * starting point comes from the intent extras, or from MapUtils defaults when those are missing.
 * It is reverse-geocoded, and setMarker places a single marker there. Tapping the map or choosing
 * a typed-in suggestion moves the marker. Typing in the search box sends an asynchronous
 * input-tips query whose results fill a list under the box. Setflag is shared between the tip
 * callback and the code that sets the box's text, so filling the box from code does not reopen the
 * list. The submit button returns the marker's position, title and snippet with result code 1000.
 * The MapView's lifecycle calls are forwarded from the activity's own.
 */
package com.evtemex.aipai.activity.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evtemex.aipai.R;
import com.evtemex.aipai.adapter.map.MapSearchAdapter;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.model.LocationModel;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.map.MapUtils;
import com.evtemex.aipai.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own map-click, marker-click, info-window and input-tips listener, so all those
 * callbacks land in this class.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener, Inputtips.InputtipsListener{
    private AMap mAMap;
    private MapView map_mapView;
    private EditText map_input;
    private ImageButton map_back,map_clear;
    private Button map_submit;
    /**
     * Holds the only marker; setMarker replaces it, and submit reads the chosen place from it.
     */
    private Marker locationMarker;// 浮动图标
    /**
     * Fallback point used when the intent has no positive latitude and longitude.
     */
    private LatLonPoint lp = new LatLonPoint(MapUtils.latitude, MapUtils.longitude);
    /**
     * Zoom level used by every camera move in setMarker.
     */
    private int mapZoom = 17;// 地图缩放级别
    private List<Tip> tipList = new ArrayList<Tip>();
    private MapSearchAdapter msaAdapter;
    private ListView map_search_listview;
    private LinearLayout map_search_rl;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;
    private List<PoiItem> poiItems;// poiitem数组
    private MyProgressDialog myProgressDialog;
    private String title = "", snippet = "";
    private double latitude = 0, longitude = 0;
    private String page = "";
    /**
     * When false, the next successful tip callback only resets it to true and does not show the
     * list. Code sets it before calling setText, so tips triggered by that text stay hidden.
     */
    private Boolean Setflag = true;
    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.release_map_main);
        // 获取地图控件引用
        map_mapView = (MapView) findViewById(R.id.map_mapView);
        // 在activity执行onCreate时执行map_mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        map_mapView.onCreate(savedInstanceState);
        // A missing or unparsable coordinate throws here and is ignored. Later fields keep their
        // defaults, so latitude and longitude stay 0 and the fallback point is used.
        try {
            title = this.getIntent().getStringExtra("title");
            snippet = this.getIntent().getStringExtra("snippet");
            latitude = Double.parseDouble(this.getIntent().getStringExtra(
                    "latitude"));
            longitude = Double.parseDouble(this.getIntent().getStringExtra(
                    "longitude"));
            page = this.getIntent().getStringExtra("PAGE");
        } catch (Exception e) {
        }
        myProgressDialog = MyProgressDialog.createDialog(this);
    }

    @Override
    public void initData() {
        initMap();
    }

    private void initMap() {
        myProgressDialog.show();
        // The listeners are registered only when the map is first obtained.
        if (mAMap == null) {
            mAMap = map_mapView.getMap();
            mAMap.setOnMapClickListener(this);// 对amap添加点击地图事件监听器

            mAMap.setOnMarkerClickListener(this);// 对amap添加点击marker事件监听器
            mAMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
        }
        if (mAMap != null) {
            /**发起输入提示搜索**/
            map_input = (EditText) findViewById(R.id.map_input);
            map_input.addTextChangedListener(textWatcher);
            map_submit = (Button) findViewById(R.id.map_submit);
            map_submit.setOnClickListener(this);
        }
        // The PARTYACTIVITY page is view-only: submit and the search row are hidden and map taps
        // are ignored. map_search_rl is looked up in initView, so that must have run first.
        if (page != null && page.equals("PARTYACTIVITY")) {
            /**除去地址**/
            map_submit.setVisibility(View.GONE);
            map_search_rl.setVisibility(View.GONE);
            mAMap.setOnMapClickListener(null);
        }
        // A point counts as supplied only when both values are positive. The box shows the passed
        // title, and Setflag keeps the tips that setText triggers from opening the list.
        if(latitude > 0 && longitude > 0){
            getAddressByLatLon(latitude,longitude);
            map_input.setText(title);
            Setflag = false;
        }else{
            getAddressByLatLon(lp.getLatitude(), lp.getLongitude());
        }

    }
    private String map_Input = "";

    public void inputTips(String strInput) {
        LocationModel location = ConfigurationVariable.getLocation();
        // Suggestions are limited to the city code of the location stored in
        // ConfigurationVariable.
        InputtipsQuery inputquery = new InputtipsQuery(strInput,location.getCityCode());
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(MapActivity.this, inputquery);
        inputTips.requestInputtipsAsyn();
        inputTips.setInputtipsListener(this);
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // AMap reports success as 1000; any other code leaves the list and tipList unchanged.
        if (rCode == 1000) {// 正确返回
            this.tipList = tipList;
            ViewGroup.LayoutParams layoutParams = map_search_listview.getLayoutParams();
            if(!Setflag){
                Setflag = true;
            }
            else {
                // The list is reopened only while the search box has focus, so tips arriving after
                // focus moves away do not pop it up.
                if (map_search_listview.getVisibility() == View.GONE && map_input.isFocused()) {
                    map_search_listview.setVisibility(View.VISIBLE);
                }
                if (tipList != null && tipList.size() > 5) {
                    // More than five tips caps the list at 500 pixels, while five or fewer let it
                    // wrap its content.
                    layoutParams.height = 500;
                } else {
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                map_search_listview.setLayoutParams(layoutParams);
                msaAdapter.setsDat(tipList);
                msaAdapter.notifyDataSetChanged();
            }
        }
    }

    // 对marker标注点点击响应事件
    @Override
    public boolean onMarkerClick(Marker arg0) {
       // Returning false leaves the map's default marker-click behaviour in place.
       return false;
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        // Returning null from both info-window methods keeps the map's default info window.
        return null;
    }

    @Override
    public View getInfoContents(Marker arg0) {
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The dialog is dismissed in the reverse-geocode callback, on both its success and error
        // paths.
        myProgressDialog.show();
        getAddressByLatLon(latLng.latitude, latLng.longitude);// 根据经纬度获取地址文字
    }
    /**
     * Lookup is asynchronous: the marker moves only when the callback returns 1000. The final
     * parameters let the callback place the marker at the exact point that was queried.
     */
    public void getAddressByLatLon(final double latitude, final double longitude) {
        GeocodeSearch geocoderSearch;
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch
                .setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    // 逆地理编码查询回调
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result,
                                                    int rCode) {
                        if (rCode != 1000) {
                            myProgressDialog.dismiss();
                            return;
                        }
                        result.getRegeocodeAddress()
                                .getFormatAddress();
                        myProgressDialog.dismiss();
                        String title = result.getRegeocodeAddress().getFormatAddress();
                        // The city, province and district names are removed from the formatted
                        // address. For example, "ProvinceCityDistrict Road 5" becomes " Road 5"
                        // when those three parts match the returned fields.
                        title = title.replace(result.getRegeocodeAddress().getCity(), "");
                        title = title.replace(result.getRegeocodeAddress().getProvince(), "");
                        title = title.replace(result.getRegeocodeAddress().getDistrict(),"");
                        // The shortened address is used as both title and snippet, so submit
                        // returns the same text for both.
                        setMarker(latitude, longitude, title, title);// 设置浮动图标

                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult result,
                                                  int rCode) {

                    }
                });
        LatLonPoint lp = new LatLonPoint(latitude, longitude);
        // Searches within 200 metres of the point, with coordinates given in AMap's own system.
        RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    /**
     * 给定坐标标注经纬度 设置标签显示
     *
     * @param latitude
     * @param longitude
     * @param title
     * @param snippet
     */
    public void setMarker(double latitude, double longitude, String title,
                          String snippet) {
        try {
            // The previous marker is removed first, so at most one marker is on the map.
            if (locationMarker != null) {
                locationMarker.remove();
            }

            locationMarker = mAMap
                    .addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(BitmapFactory.decodeResource(
                                            getResources(),
                                            R.drawable.marker)))
                            .snippet(snippet).title(title)
                            .position(new LatLng(latitude, longitude)));
            // Recentres on the new marker at mapZoom over 1000 ms; any exception while adding the
            // marker or moving the camera is only printed.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    latitude, longitude), mapZoom), 1000, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void initView() {
        map_back = (ImageButton) findViewById(R.id.map_back);
        map_clear = (ImageButton) findViewById(R.id.map_clear);
        map_clear.setOnClickListener(this);
        map_back.setOnClickListener(this);
        map_search_listview = (ListView) findViewById(R.id.map_search_listview);
        map_search_rl = (LinearLayout) findViewById(R.id.map_search_rl);
        msaAdapter = new MapSearchAdapter(this);
        map_search_listview.setAdapter(msaAdapter);
        map_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes tipList, which onGetInputtips replaces, so it must match the
                // list last given to the adapter.
                Tip tip = tipList.get(position);
                // Tips without coordinates update only the text box; the marker stays where it
                // was.
                if (tip.getPoint() != null){
                    setMarker(tip.getPoint().getLatitude(),
                    tip.getPoint().getLongitude(), tip.getName(), tip.getName());//设置地图定位后显示的地址。手动输入的点击地址的时候。
                }
                // Set before setText so the tip request it triggers does not reopen the list that
                // is being closed.
                Setflag = false;
                map_input.setText(tip.getName());
                map_search_listview.setVisibility(View.GONE);
            }
        });

    }
    /**
     * 输入提示
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Every edit, including setText from code, starts a new tip request. Clearing the box
            // hides the list instead.
            map_Input = map_input.getText().toString().trim();
            if (!Utils.isEmpty(map_Input)) {
                inputTips(map_Input);
            } else {
                map_search_listview.setVisibility(View.GONE);
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back://返回
                this.finish();
                break;
            case R.id.map_submit://设置地址按钮
                // Reads everything from the marker placed by setMarker, so the returned values are
                // the last geocoded or chosen point.
                String sippet = locationMarker.getSnippet();
                double lon = locationMarker.getPosition().longitude;
                double lat = locationMarker.getPosition().latitude;
                Intent it = new Intent();
                it.putExtra("latitude", lat + "");
                it.putExtra("longitude", lon + "");
                it.putExtra("snippet", sippet);
                it.putExtra("title",locationMarker.getTitle());
                // The caller receives coordinates as strings, the same form onPreOnCreate parses
                // from incoming extras.
                setResult(1000, it);
                this.finish();
                break;
            case R.id.map_clear://清除文本框按钮
                // Emptying the box makes the text watcher hide the suggestion list.
                map_input.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards to the MapView after calling the superclass.
        map_mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map_mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        map_mapView.onDestroy();
    }

}
