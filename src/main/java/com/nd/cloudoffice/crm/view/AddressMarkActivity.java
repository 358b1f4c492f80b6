/*
 * Lets the user pick a point on the map and returns its coordinates, snippet and ad code to the
 * caller. At start it either searches the "address" extra or searches city + darea + "政府" to
 * centre the map, and every later edit of the search box reruns the search. A single hit or a list
 * pick goes through resetCurPos, which fills the labels, centres and zooms the map, and sets
 * mKeepCurPoi so the next camera-finish callback keeps that pick. After the user touches the map,
 * each finished camera move reverse-geocodes the new centre and its first POI becomes current.
 * Confirm returns whichever POI was set last.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.GaoDeMapView;
import com.nd.cloudoffice.crm.adapter.CrmCusAddressAdapter;

import java.util.List;

/**
 * 位置打点界面
 */
public class AddressMarkActivity extends Activity implements View.OnClickListener,
        CrmCusAddressAdapter.OnAddressSelListener {

    private ListView mLvAddress;
    private EditText mEtSearch;
    private LinearLayout mLlytAddress;
    private TextView mTvStreet;
    private TextView mTvDetailAddress;
    private Button mBtnEnsure;
    private ImageView mIvLoc;
    private GaoDeMapView mGaoDeMapView;

    private CrmCusAddressAdapter mCrmCusAddressAdapter;
    /**
     * Read from the intent; city limits every search, and city + darea form the fallback keyword.
     */
    private String city;
    private String darea;
    /**
     * Written by search results, list picks and reverse-geocoding of the map centre; the confirm
     * button reads its coordinates, snippet and ad code.
     */
    private PoiItem mCurPoiItem;
    // True while the camera sits where resetCurPos put it, until the user touches the map.
    private boolean mKeepCurPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_mark);
        findViews();
        // Must come after findViews, which assigns the map view, and before initComponents, which
        // calls getMap and search on it.
        mGaoDeMapView.onCreate(savedInstanceState);
        initComponents();
    }

    private void findViews() {
        mGaoDeMapView = (GaoDeMapView) findViewById(R.id.mapView);
        mLvAddress = (ListView) findViewById(R.id.lv_addresses);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mLlytAddress = (LinearLayout) findViewById(R.id.llyt_address);
        mTvStreet = (TextView) findViewById(R.id.tv_Street);
        mTvDetailAddress = (TextView) findViewById(R.id.tv_DetailAddress);
        mBtnEnsure = (Button) findViewById(R.id.btn_Ensure);
        mIvLoc = (ImageView) findViewById(R.id.iv_loc);
    }

    private void initComponents() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mCrmCusAddressAdapter = new CrmCusAddressAdapter(this);
        mCrmCusAddressAdapter.setOnAddressSelListener(this);
        mLvAddress.setAdapter(mCrmCusAddressAdapter);
        //获取需要查找的城市与区划
        city = getIntent().getStringExtra("city");
        darea = getIntent().getStringExtra("darea");
        //Edittext是否有传来的值
        String address = getIntent().getStringExtra("address");
        // The text is set before the TextWatcher is added below, so this setText does not start a
        // second search.
        if (!TextUtils.isEmpty(address)) {
            mEtSearch.setText(address);
            searchAddress(address);
        } else {
            toLocationFirstArea(city+darea+"政府");
        }
        //设置edittext文字监听
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including every typed character, starts a new search; emptying the
                // box clears the result list instead.
                if (!TextUtils.isEmpty(editable.toString())) {
                    searchAddress(editable.toString());
                } else {
                    mCrmCusAddressAdapter.clear();
                }
            }
        });
        mBtnEnsure.setOnClickListener(this);
        mGaoDeMapView.getMap().setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch clears the flag, so the next finished camera move takes its POI from
                // the map centre.
                mKeepCurPoi = false;
            }
        });
        mGaoDeMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Moves made by resetCurPos keep the picked POI; after the user touches the map,
                // it is replaced by the first POI near the new centre.
                if (mKeepCurPoi) {
                    return;
                }
                // The first POI near the camera target becomes current; on failure or an empty POI
                // list the previous POI and labels stay as they were.
                mGaoDeMapView.changeLatToAddress(AddressMarkActivity.this,
                        cameraPosition.target, 5, new GaoDeMapView.OnLatLngAddressesGetListener() {
                            @Override
                            public void getAddresses(RegeocodeAddress regeocodeAddress, String errorMsg, boolean result) {
                                if (result) {
                                    if (regeocodeAddress.getPois() != null
                                            && regeocodeAddress.getPois().size() > 0) {
                                        mCurPoiItem = regeocodeAddress.getPois().get(0);
                                        mTvStreet.setText(mCurPoiItem.getTitle());
                                        mTvDetailAddress.setText(mCurPoiItem.getSnippet());
                                        mLvAddress.setVisibility(View.GONE);
                                        mLlytAddress.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
            }
        });
    }

    private void searchAddress(String address) {
        mGaoDeMapView.search(AddressMarkActivity.this, address,
                city, new GaoDeMapView.OnSearchResultGetListener() {
                    @Override
                    public void onResultGet(List<PoiItem> list, String errorMsg, boolean result) {
                        // With result true, one hit is taken directly; two or more show the list
                        // so the user picks one through onAddressSel.
                        if (result) {
                            mCrmCusAddressAdapter.setAddresses(list);
                            if (list.size() == 1) {
                                mCurPoiItem = list.get(0);
                                resetCurPos();
                            } else {
                                mLvAddress.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastHelper.displayToastShort(AddressMarkActivity.this, errorMsg);
                        }
                    }
                }, null, 0);
    }

    private void toLocationFirstArea(String area) {
        mGaoDeMapView.search(AddressMarkActivity.this, area,
                city, new GaoDeMapView.OnSearchResultGetListener() {
                    @Override
                    public void onResultGet(List<PoiItem> list, String errorMsg, boolean result) {
                        if (result) {
                            // Only the first hit is used, just to place the map and labels; no
                            // list is shown.
                            if (list != null && list.size() > 0) {
                                mCurPoiItem = list.get(0);
                                resetCurPos();
                            }
                        } else {
                            ToastHelper.displayToastShort(AddressMarkActivity.this, errorMsg);
                        }
                    }
                }, null, 0);
    }

    private void resetCurPos() {
        // Set before the camera moves, so the onCameraChangeFinish this move causes returns early
        // and keeps this POI.
        mKeepCurPoi = true;
        mTvStreet.setText(mCurPoiItem.getTitle());
        mTvDetailAddress.setText(mCurPoiItem.getSnippet());
        mLvAddress.setVisibility(View.GONE);
        mLlytAddress.setVisibility(View.VISIBLE);
        LatLonPoint latLonPoint = mCurPoiItem.getLatLonPoint();
        mGaoDeMapView.locationToPositionCenter(new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude()));
        // Zoom 20 is the same close-up level AddressShowActivity uses.
        mGaoDeMapView.zoomTo(20);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGaoDeMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGaoDeMapView.onPause();
        // The map is also deactivated in onDestroy, after its own onDestroy.
        mGaoDeMapView.deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGaoDeMapView.onDestroy();
        mGaoDeMapView.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mGaoDeMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_Ensure:
                //确定坐标并返回
                Intent intent = new Intent();
                LatLonPoint latLonPoint = mCurPoiItem.getLatLonPoint();
                // Coordinates go back as strings made by concatenation, e.g. latitude 30.5 becomes
                // "30.5", so callers read them with getStringExtra.
                intent.putExtra("latitude", latLonPoint.getLatitude() + "");
                intent.putExtra("longitude", latLonPoint.getLongitude() + "");
                intent.putExtra("address", mCurPoiItem.getSnippet());
                intent.putExtra("lZipCode",mCurPoiItem.getAdCode());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddressSel(PoiItem poiItem) {
        // Called by the adapter when a row is picked; it takes the same path as a single search
        // hit.
        mCurPoiItem = poiItem;
        resetCurPos();
    }
}
