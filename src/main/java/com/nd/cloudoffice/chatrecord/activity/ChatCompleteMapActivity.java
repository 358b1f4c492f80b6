/*
 * Lets the user pick a location on a map and returns it to the caller. On start, and on each
 * relocate tap, it takes the device position, marks it and searches for business and office points
 * of interest within 500 m. The results fill the list, and the first one is preselected. Tapping
 * the map or a list row moves the marker and updates the shared latitude and longitude fields, and
 * a map tap also starts a new search. The finish button returns the address text and the last
 * chosen coordinates as the result.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.GaoDeMapView;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.MapListAdapter;
import com.nd.smartcan.core.restful.LogHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:添加位置地图界面
 * 
 */
public class ChatCompleteMapActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener {

	private static final String TAG = "ChatCompleteMapActivity";

	private GaoDeMapView mMapView = null;

	/** 完成按钮 */
	private Button mCompleteButton;
	/** 点击请求定位按钮 */
	private Button mRequestLocation;
	/** 地址栏输入框 */
	private EditText mMapAddressEdit;
	/** 删除 */
	private ImageView mImageDel;
	/** 取消 */
	private TextView mMapCancle;

	private ListView mListView;

	private int checkPosition;

	private Context mContext;

	private float radius;

	private double latitude;// 我位置的纬度
	private double longitude;// 我位置的经度

	private String addrStr;// 我位置的详细地址
	private String province;// 获取省份
	private String city;// 城市
	private String district;// 区（县）
	private String cityCode;

	/**
	 * 定位结果类型
	 */
	private int locType = 0;

	private GeocodeSearch geocoderSearch;

	private PoiSearch poiSearch;// poi查询
	private PoiSearch.Query query;
	private PoiResult poiResult; // poi返回的结果

	private MapListAdapter adapter;

	/**
	 * Shared with the adapter and refilled in place by onPoiSearched, then read by handler to
	 * update the views.
	 */
	private List<PoiItem> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_publish_complete_map);
		mContext = this;
		initView();
		// initView must run first so that mMapView is set, and the map view needs onCreate with
		// the saved state before it is used for locating.
		mMapView.onCreate(savedInstanceState);
		initEvent();

		initLocation();

	}

	/**
	 * Each call clears the markers, asks for the current position and registers a new fix
	 * listener; every fix overwrites the coordinate and address fields, drops a marker there and
	 * starts a nearby search.
	 */
	private void initLocation() {
		mMapView.clearMarkers();// 清除坐标点
		mMapView.locationMyPos(mContext, true);// 显示定位
		// 设置定位回调监听
		mMapView.setMyLocationGetListener(new GaoDeMapView.OnMyLocationGetListener() {
			@Override
			public void onMyLocationGet(AMapLocation location, String resultDesc) {

				// The coordinates set here are what the finish button returns unless a later row
				// tap, map tap or search result replaces them.
				locType = location.getLocationType();
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date(location.getTime());
				sdf.format(date);
				// 地址
				addrStr = location.getAddress();

				location.getCountry();// 获取国家

				province = location.getProvince();// 获取省份

				city = location.getCity();// 城市

				district = location.getDistrict();// 区（县）
				// cityCode is set only here, so a map tap before the first fix searches with a
				// null city code.
				cityCode = location.getCityCode();

				LogHandler.i(TAG, "---latitude----" + latitude
						+ "---longitude----" + longitude + "----addrStr-----"
						+ addrStr);
				LatLng latlng = new LatLng(latitude, longitude);
				mMapView.addMarker(latlng, R.drawable.chatrecord_latlng, "");

				// The search starts here, on the main thread, and answers asynchronously. Views are
				// only touched through handler, which is bound to the main thread because it is
				// created with the activity.
				searchNeayBy();

			}
		});
	}

	private void initView() {
		dataList = new ArrayList<PoiItem>();
		mMapView = (GaoDeMapView) findViewById(R.id.map_mapview);
		mCompleteButton = (Button) findViewById(R.id.map_finish);
		mRequestLocation = (Button) findViewById(R.id.map_request);
		mMapAddressEdit = (EditText) findViewById(R.id.map_address_edit);
		mImageDel = (ImageView) findViewById(R.id.map_address_del);
		mMapCancle = (TextView) findViewById(R.id.map_cancle);

		mListView = (ListView) findViewById(R.id.map_nearby);
		adapter = new MapListAdapter(mContext, -1, dataList);
		mListView.setAdapter(adapter);
		mMapView.setDefaultZoomLever(17);
	}

	private void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Selecting a row highlights it, moves the marker and coordinates to that point
				// and puts the row's title in the address field.
				checkPosition = position;
				adapter.setPosition(position);
				adapter.notifyDataSetChanged();
				PoiItem bean = (PoiItem) adapter.getItem(position);
				latitude = bean.getLatLonPoint().getLatitude();
				longitude = bean.getLatLonPoint().getLongitude();
				mMapView.clearMarkers();
				LatLng latlng = new LatLng(latitude, longitude);
				mMapView.addMarker(latlng, R.drawable.chatrecord_latlng, "");
				mMapAddressEdit.setText(bean.getTitle());
			}
		});
		// 点击请求定位事件监听
		mRequestLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastHelper.displayToastShort(ChatCompleteMapActivity.this,getResources().getString(R.string.map_location));
				initLocation();
			}
		});
		// 地址输入事件监听
		mMapAddressEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon shows only while the field has non-blank text; whitespace alone
				// hides it.
				if (s.toString().trim().length() > 0) {
					mImageDel.setVisibility(View.VISIBLE);
				} else {
					mImageDel.setVisibility(View.GONE);
				}
			}
		});
		// 删除地址事件监听
		mImageDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMapAddressEdit.setText("");
			}
		});
		// 点击完成事件监听
		mCompleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns address, latitude and longitude; the address is the field's current
				// text, which the user can edit independently of the coordinates.
				Intent intent=new Intent();
				intent.putExtra("address", mMapAddressEdit.getText().toString());
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		// 点击取消事件监听
		mMapCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel finishes without calling setResult, so the caller receives the default
				// canceled result.
				finish();
			}

		});

		mMapView.setOnMyMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// A tap replaces the marker and coordinates at once; once the search answers, the
				// first returned point of interest, if any, replaces them again.
				mMapView.clearMarkers();
				mMapView.addMarker(latLng, R.drawable.chatrecord_latlng, "");
				latitude = latLng.latitude;
				longitude = latLng.longitude;

				searchNeayBy();

			}
		});

	}

	private void searchNeayBy() {
		// Worked example: a tap at 39.9, 116.4 queries that point with a 500 m radius, an empty
		// keyword and the two listed categories joined by |, asking for the first page of up to 30
		// items.
		LatLonPoint lp = new LatLonPoint(latitude, longitude);

		String text = "商务住宅|公司企业";
		query = new PoiSearch.Query("", text, cityCode);
		query.setPageSize(30);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页
		poiSearch = new PoiSearch(mContext, query);
		// 范围500米
		poiSearch.setBound(new PoiSearch.SearchBound(lp, 500));
		poiSearch.setOnPoiSearchListener(this);
		// The answer comes back through onPoiSearched; each call replaces query and poiSearch.
		poiSearch.searchPOIAsyn();// 开始搜索
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mMapView.deactivate();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		LogHandler.i(TAG, "---poiResult---" + (result != null && result.getPois() != null ? result.getPois().size() : 0));
		// A null result shows a toast, while a result with no points of interest changes nothing,
		// so the previous list and selection stay.
		if (result != null ) {
			if (result.getPois() != null && result.getPois().size() > 0) {
				dataList.clear();
				dataList.addAll(result.getPois());
				// The list is updated here, but the views are redrawn from handler, where what 0
				// means new results are ready.
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);

			}
		} else {
			ToastHelper.displayToastShort(this, "未找到结果");
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// The first result becomes the selection: its title fills the address field,
					// its point becomes the coordinates and the marker moves there, replacing any
					// position set by a fix or tap.
					if (dataList != null && dataList.size() > 0) {
						mMapAddressEdit.setText(dataList.get(0).getTitle());
						adapter.setPosition(0);
						latitude = dataList.get(0).getLatLonPoint().getLatitude();
						longitude = dataList.get(0).getLatLonPoint().getLongitude();
						mMapView.clearMarkers();
						LatLng latlng = new LatLng(latitude, longitude);
						mMapView.addMarker(latlng, R.drawable.chatrecord_latlng,
								"");
					}
					// The adapter is given the list and redrawn even when the list is empty.
					adapter.setDataList(dataList);
					adapter.notifyDataSetChanged();
					break;

			}
		}

		;
	};
}
