/*
 * Lets the user pin a shop's location on an AMap map and submit it to shop/add.json. The map's
 * camera center drives the data, not the draggable marker: when the camera settles, its
 * coordinates are stored and a reverse geocode fills province, city, district and cityCode.
 * Keyword searches from the soft keyboard run a POI search in that cityCode and refill the list
 * under the map, always keeping the shop passed in by the Intent as row 0. Tapping any row submits
 * that row's name and address with the stored region and coordinates. On success the name and
 * address go back to the caller and the activity finishes.
 */
package com.js.xhz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.FilterAdapter;
import com.js.xhz.bean.FilterBean;
import com.js.xhz.util.HttpApi;
import com.js.xhz.util.JsonHttpListener;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VendorCreateActivity extends Activity implements
        View.OnClickListener, AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener {

    /**
     * Must receive the activity lifecycle calls, which onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy forward to it.
     */
    private MapView mapView;
    private AMap map;

    private ImageView backButton;

    private ImageView clearButton;
    EditText searchInput;
    private ListView poiListView;
    FilterAdapter poiAdapter;

    /**
     * Backing list for poiListView. Index 0 always holds the entry built from the Intent extras,
     * and POI results follow it.
     */
    List<FilterBean> poiList;
    /**
     * Region from the last successful reverse geocode, null until one succeeds; cityCode scopes
     * searchPoi and the other three go into submitShop.
     */
    String cityCode, province, city, district;
    String shopName;

    /**
     * Camera center as decimal strings, overwritten on every onCameraChangeFinish and sent as
     * lat/lng by submitShop.
     */
    private String latitude, longitude;
    /**
     * Created on the first showLoading and reused after that.
     */
    private Dialog loadingDialog;

    /**
     * Must run before setListeners and initData, which both use the views found here.
     * mapView.onCreate gets the saved state so the map can restore itself.
     */
    private void initViews(Bundle savedInstanceState) {

        backButton = (ImageView) findViewById(R.id.main_back_iv);
        searchInput = (EditText) findViewById(R.id.tv_sousuo);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        poiListView = (ListView) findViewById(R.id.xy_map_result_lv);

        // 底图部分
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        // From here on, every settled camera move updates latitude/longitude and, through the
        // reverse geocode, the region fields.
        map.setOnCameraChangeListener(this);
        // 初始化位置
        showDefaultLocation();
    }

    /**
     * Asks only for the first page of up to 20 POIs matching the keyword inside cityCode, with an
     * empty category; results arrive asynchronously in onPoiSearched.
     */
    private void searchPoi(String location) {
        PoiSearch.Query query = new PoiSearch.Query(location, "", cityCode);
        // keyWord表示搜索字符串，
        // cityCode表示POI搜索区域，可以是城市编码也可以是城市名称
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查询页码
        // Each search builds a new PoiSearch, with this activity as its listener.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 提交新增的商家信息
     */
    final void submitShop(String shopName, String addr) {
        // The name and address come from the tapped row, while region and coordinates come from
        // the map's current center and its last geocode, not from the row.
        RequestParams params = new RequestParams();
        params.put("shop_name", shopName);
        params.put("province", province);
        // When the geocoded city is null or empty, the city param repeats the province value.
        params.put("city", TextUtils.isEmpty(city) ? province : city);
        params.put("district", district);
        params.put("detail_addr", addr);
        params.put("lat", latitude);
        params.put("lng", longitude);
        // 提交信息
        HttpApi.HttpHelper.request("shop/add.json", params,
                new ShopAddResponseHandler(this, shopName, addr));
    }

    /**
     * The back and clear buttons share onClick. The edit field and the list get nested listener
     * classes, each holding this activity.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput
                .setOnEditorActionListener(new SearchEditorActionListener(this));
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));
    }

    /**
     * Turns the "name" and "address" extras into a row that stays at index 0, so the shop can be
     * submitted as passed in without any search.
     */
    private void initData() {
        poiList = new ArrayList<>();
        shopName = getIntent().getStringExtra("name");
        String addr = getIntent().getStringExtra("address");

        // 将传入的商家信息添加到列表
        FilterBean dataBean = new FilterBean();
        dataBean.setTitle(shopName);
        dataBean.setAddress(addr);
        poiList.add(dataBean);

        // The adapter receives the same list object that onPoiSearched later clears and refills.
        poiAdapter = new FilterAdapter(this);
        poiListView.setAdapter(poiAdapter);
        poiAdapter.setData(poiList);
    }

    // 初始化位置，添加一个可移动的Marker
    private void showDefaultLocation() {
        // The marker and the camera both start at XApplication.geoLat/geoLng, with the camera at
        // zoom level 14.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(XApplication.geoLat,
                XApplication.geoLng));
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        map.addMarker(markerOptions).showInfoWindow();

        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngZoom(
                        new LatLng(XApplication.geoLat,
                                XApplication.geoLng), 14);
        map.moveCamera(cameraUpdate);
    }

    /**
     * 显示等待对话框
     */
    public void showLoading() {
        // Built once with the loading layout. Touching outside does not dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.loading_dialog);
            loadingDialog.setContentView(R.layout.loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏等待对话框
     */
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Intermediate camera moves are ignored; only the settled position in onCameraChangeFinish is
     * used.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 添加在地理编码查询的监听，获取指定中心点经纬度对应的国家/城市/区县/街道/门牌等信息
        final LatLng target = cameraPosition.target;
        // Kept as strings, ready for the lat/lng params of submitShop.
        latitude = String.valueOf(target.latitude);
        longitude = String.valueOf(target.longitude);

        // Each camera stop starts a new reverse geocode with radius 200 and the AMAP coordinate
        // type. GeocodeSearchListener receives the answer and overwrites the region fields.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearchListener(this));
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
                target.latitude, target.longitude), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query); // 设置异步逆地理编码请求
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back_iv:// 回退
                finish();
                break;
            case R.id.iv_clear:// 清空搜索框
                // Only the text is cleared; poiList keeps the rows of the previous search.
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * setContentView must come before initViews so that findViewById sees the layout. initData
     * runs last because it sets the adapter on poiListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vender_create);

        initViews(savedInstanceState);
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override calls super and then forwards the same event to mapView.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int arg1) {
        // A nonzero result code or a null result leaves the list as it was.
        if (arg1 != 0 || poiResult == null) {
            return;
        }
        // The Intent row is saved before clearing so it can go back at index 0. initData has
        // already put it there, so get(0) always has an element.
        FilterBean dataBean = poiList.get(0);
        poiList.clear();

        ArrayList<PoiItem> pois = poiResult.getPois();
        for (PoiItem item : pois) {
            FilterBean bean = new FilterBean();
            bean.setTitle(item.getTitle());
            // Each POI's getAdName value is used as the row's address. For example, 20 POIs give
            // 21 rows, and the first is still the Intent entry.
            bean.setAddress(item.getAdName());
            poiList.add(bean);
        }
        poiList.add(0, dataBean);

        // Hands the adapter the same, now refilled list object.
        poiAdapter.setData(poiList);
    }

    @Override
    protected void onResume() {
        super.onResume();// 在activity执行onResume时执行
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);// 需要在此保存地图当前的状态
        // Lets the map save its own state into the activity's bundle.
        mapView.onSaveInstanceState(outState);
    }

    /** 提交结果: 成功时提示并把名称和地址带回 */
    static class ShopAddResponseHandler extends JsonHttpListener {
        /**
         * Holds a strong reference to the activity for as long as the request lives.
         */
        private final VendorCreateActivity activity;
        private final String shopName, addr;

        /**
         * Keeps the submitted name and address so that onSuccess can hand them back to the caller.
         */
        ShopAddResponseHandler(VendorCreateActivity activity, String shopName, String addr) {
            super(activity);
            this.activity = activity;
            this.shopName = shopName;
            this.addr = addr;
        }

        @Override
        public void onStart() {
            // The loading dialog covers the request from start to finish.
            activity.showLoading();
        }

        @Override
        public void onFinish() {
            activity.hideLoading();
        }

        @Override
        public void onSuccess(JSONObject response) {
            // Shows the server's "msg" field; optString yields an empty text if the field is
            // absent.
            Toast.makeText(activity, response.optString("msg"), Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            data.putExtra("name", shopName);
            data.putExtra("address", addr);
            // The result uses the same "name"/"address" keys that initData reads from the incoming
            // Intent.
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }
    }

    /** 软键盘的搜索键: 按输入的关键字搜索地点 */
    static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        private final VendorCreateActivity activity;

        SearchEditorActionListener(VendorCreateActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Trims the input, so "  cafe " searches for "cafe".
            String key = v.getText().toString().trim();
            // Returning false for other actions or for empty text leaves the event to the default
            // handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || TextUtils.isEmpty(key)) {
                return false;
            }
            activity.searchPoi(key);
            return true;
        }
    }

    /** 选中一行: 以该行的名称和地址提交 */
    static class PoiItemClickListener implements AdapterView.OnItemClickListener {
        private final VendorCreateActivity activity;

        PoiItemClickListener(VendorCreateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes poiList directly, so row 0 submits the Intent's own name and
            // address.
            FilterBean bean = activity.poiList.get(position);
            activity.submitShop(bean.getTitle(), bean.getAddress());
        }
    }

    /** 逆地理编码结果: 记下中心点的省/市/区和城市编码 */
    static class GeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        private final VendorCreateActivity activity;

        GeocodeSearchListener(VendorCreateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // On a nonzero code the region fields keep their earlier values.
            if (rCode != 0) {
                return;
            }
            RegeocodeAddress address = result.getRegeocodeAddress();
            // The fields are written straight into the activity, so the next searchPoi or
            // submitShop uses them.
            activity.province = address.getProvince();
            activity.city = address.getCity();
            activity.district = address.getDistrict();
            activity.cityCode = address.getCityCode();
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
        }
    }
}
