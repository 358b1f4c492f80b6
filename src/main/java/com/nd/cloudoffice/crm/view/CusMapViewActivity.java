/*
 * Shows customers on an AMap map above a sliding list panel, drilling from region count markers
 * down to one marker per customer. The drill depth is kept in level, from 1 up to 4. Summary
 * results from getCusGeneralList are drawn as count markers by setSummaryMakers, while
 * getCustomerAllList draws individual customer markers at level 4. The panel pages through
 * customers ten at a time via getCustomerList and dealResult. Requests run on NDApp.threadPool and
 * return through runOnUiThread; marker taps, map drags, the filter popup and search results change
 * requestParams, listParams, level and the isBounds/isClear flags, which decide how the next
 * result is drawn.
 */
package com.nd.cloudoffice.crm.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.GaoDeMapView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CusMapAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.db.MapDatabaseHelper;
import com.nd.cloudoffice.crm.entity.CusGeneralResp;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.entity.CusListResp;
import com.nd.cloudoffice.crm.entity.MapData;
import com.nd.cloudoffice.crm.pop.CustomerFilterPop;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagMapAdapter;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.nd.cloudoffice.crm.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click listener for its own views and as the XListView paging listener through
 * onRefresh and onLoadMore.
 */
public class CusMapViewActivity extends FragmentActivity implements View.OnClickListener, XListView.IXListViewListener {
	private static final String TAG = CusMapViewActivity.class.getName();

	private FrameLayout cusDetailView;
	private ImageView ivClear, ivTime, ivBirthday, ivAlarm;
	private TagCloudLayout tagLayout;
	private XListView lvCustoms;
	private SlidingUpPanelLayout slidingLayout;
	private GaoDeMapView mapView;
	private CusMapAdapter cusAdapter;
	private EditText etSearch;
	private TextView tvCusCount, tvCusName, tvCusAddress, tvGoto;
	private CustomerFilterPop customerFilterPop;
	private TagMapAdapter tagMapAdapter;
	/**
	 * 1-based list page; onLoadMore raises it, and restoreListState lowers it again when that page
	 * fails.
	 */
	private int currPage = 1;
	private List<String> tagList = new ArrayList<>();
	private List<CusGeneralResp.SummaryDataBean> summaryDataList = new ArrayList<>();

	/**
	 * Coordinates of the customer last passed to setCustomDetailMaker; setCustomDetailMakers gives
	 * the marker at exactly these coordinates the location icon, and the navigate button needs
	 * both to be non-zero.
	 */
	private double homeLat, homeLng;
	/**
	 * Viewport corners as "lat,lng" strings, refreshed by getPostion before each request;
	 * firstPoint is the bottom-left screen corner and secondPoint the top-right one.
	 */
	private String firstPoint = "0,0", secondPoint = "0,0";

	private AMap aMap;
	private Marker currentMark;
	/**
	 * level is the current drill depth (1 to 4); lastLevel is the depth captured on the
	 * ACTION_DOWN of a map touch so that ACTION_UP can tell whether the zoom crossed into another
	 * band.
	 */
	private int level = 1, lastLevel;
	private List<CusListEnt> cusListEntList = new ArrayList<>();
	private boolean isBounds = true;  //是否居中
	/**
	 * True until the first summary request after a load; that request then sends neither the level
	 * nor the viewport corners.
	 */
	private boolean isFisrtIn = true;
	private boolean isClear = true;  //是否清除以前的点
	/**
	 * Parameters for the summary request; once initData receives a params extra, or a filter is
	 * applied, this is the same map object as listParams, so keys put into one appear in the
	 * other.
	 */
	private Map<String, Object> requestParams = new HashMap<>();
	private Map<String, Object> listParams = new HashMap<>();
	/**
	 * Customer shown in the detail card; the marker click handler compares it by reference to
	 * choose between toggling and switching the selection.
	 */
	private CusListEnt currentCus = new CusListEnt();
	/**
	 * Camera target recorded at ACTION_DOWN, compared at ACTION_UP to detect a drag that kept the
	 * same zoom band.
	 */
	private LatLng lastCenterPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_cus_map);
		// Views must be bound before initComponent and initMap use them, and initMap must set aMap
		// before initData, whose requests call getPostion on the map projection.
		findViews();
		initComponent();
		initMap();
		initData();
		// The map view's own onCreate is forwarded last, after the first requests have already
		// been submitted.
		mapView.onCreate(savedInstanceState);
	}

	/**
	 * Renders a view that is attached to no window into a marker icon: measuring with UNSPECIFIED
	 * lets it take its content size, layout places it at the origin with that size, and the
	 * drawing cache supplies the bitmap.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * Takes the drill level from the server response rather than the locally computed one, then
	 * replaces the summary data and redraws the count markers.
	 */
	private void dealGeneralResult(CusGeneralResp generalResp) {
		level = generalResp.getLevel();
		//地图加点
		summaryDataList = generalResp.getSummaryData();
		setSummaryMakers();
	}

	/**
	 * Applies one page of list results: the detail card is hidden, a refresh clears the adapter
	 * first, and a page with fewer than 10 items counts as the last one, so 7 results turn
	 * load-more off while 10 keep it on. A null list also turns it off, and both indicators are
	 * stopped in every case.
	 */
	private void dealResult(boolean isRefresh, List<CusListEnt> datas) {
		cusDetailView.setVisibility(View.GONE);
		if (datas != null) {
			if (isRefresh)
				cusAdapter.clear();
			List<CusListEnt> tmps = new ArrayList<>();
			tmps.addAll(datas);
			cusAdapter.addmCustomerList(tmps);
			if (tmps.size() < 10)
				lvCustoms.setPullLoadEnable(false);
			else
				lvCustoms.setPullLoadEnable(true);
		} else {
			lvCustoms.setPullLoadEnable(false);
		}

		lvCustoms.stopRefresh();
		lvCustoms.stopLoadMore();
	}

	/**
	 * Redraws all customer markers, pairing each customer with the bitmap at the same index, so
	 * bitmaps must be at least as long as data; each marker carries its customer for the click
	 * handler.
	 */
	private void drawDetailMarkersOnMap(List<CusListEnt> data, List<Bitmap> bitmaps) {
		if (data != null && bitmaps != null && aMap != null) {
			mapView.clearMarkers();
			for (int i = 0; i < data.size(); i++) {
				CusListEnt markerData = data.get(i);
				Bitmap bitmap = bitmaps.get(i);

				LatLng latLng = new LatLng(markerData.getHomeLat(), markerData.getHomeLng());
				Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1F).position(latLng).
						title(markerData.getCustomerName()).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
				// With isBounds set the camera is recentered on each marker in turn, so it ends on
				// the last customer of the list.
				if (isBounds)
					mapView.locationToPositionCenter(latLng);
				marker.setObject(markerData);
			}
		}
	}

	/**
	 * Draws one customer marker, removing all others first only when isClear is set, and keeps it
	 * in currentMark; returns null when the map is not ready.
	 */
	private Marker drawMarkerOnMap(CusListEnt markerData, Bitmap bitmap) {
		if (isClear)
			mapView.clearMarkers();
		LatLng latLng = new LatLng(markerData.getHomeLat(), markerData.getHomeLng());
		Marker marker = null;
		if (aMap != null && latLng != null) {
			marker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1F).position(latLng).
					title(markerData.getCustomerName() == null ? "" : markerData.getCustomerName()).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
			marker.setObject(markerData);
			currentMark = marker;
		}
		return marker;
	}

	/**
	 * Draws region count markers, each carrying its MapData; lat and lng are stored as strings and
	 * parsed here, so a non-numeric value throws NumberFormatException.
	 */
	private void drawMarkersOnMap(List<MapData> data, List<Bitmap> bitmaps) {
		if (data != null && bitmaps != null && aMap != null) {
			mapView.clearMarkers();

			for (int i = 0; i < data.size(); i++) {
				MapData markerData = data.get(i);
				Bitmap bitmap = bitmaps.get(i);
				LatLng latLng = new LatLng(Double.parseDouble(markerData.getLat()), Double.parseDouble(markerData.getLng()));
				Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5F, 1F).position(latLng).title(markerData.getName()).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
				marker.setObject(markerData);
			}

		}

	}

	private void findViews() {
		lvCustoms = (XListView) findViewById(R.id.lvCustoms);
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		tvCusCount = (TextView) findViewById(R.id.tvCusCount);
		cusDetailView = (FrameLayout) findViewById(R.id.cusDetailView);
		mapView = (GaoDeMapView) findViewById(R.id.gdMV);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivClear = (ImageView) findViewById(R.id.ivClear);
		tvCusName = (TextView) findViewById(R.id.tvCusName);
		tvCusAddress = (TextView) findViewById(R.id.tvCusAddress);
		tvGoto = (TextView) findViewById(R.id.tvGoto);
		ivTime = (ImageView) findViewById(R.id.ivTime);
		ivBirthday = (ImageView) findViewById(R.id.ivBirthday);
		ivAlarm = (ImageView) findViewById(R.id.ivAlarm);
		tagLayout = (TagCloudLayout) findViewById(R.id.tagLayout);
	}

	//获取汇总地图分布数据
	private void getCusGeneralList() {
		// Viewport corners are refreshed first so that a panned map sends its current bounds.
		getPostion();
		requestParams.put("sKeyWord", etSearch.getText().toString());
		// The first request after a load sends only the keyword plus any filter keys already in
		// the map; later ones add the current level, and add the viewport corners only after the
		// user has moved the map (isBounds false).
		if (!isFisrtIn) {
			requestParams.put("level", level);
			if (!isBounds){
				requestParams.put("firstPoint", firstPoint);
				requestParams.put("secondPoint", secondPoint);
			}
		}else {
			isFisrtIn = false;
		}
		// Snapshot of the parameters, so later changes on the UI thread cannot alter the map the
		// worker thread sends.
		final Map<String, Object> params = new HashMap<>(requestParams);
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
						

					final CusGeneralResp generalResp = CustomerPostBz.getCusGeneralList(params);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null response leaves the current markers as they are; exceptions
							// are only printed.
							if (generalResp != null)
								dealGeneralResult(generalResp);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	//获取该区域内所有对应的详情数据
	private void getCustomerAllList(final String sCounty) {
		// Fetches every customer in a single page (page size Integer.MAX_VALUE) for the given
		// county, or for the visible viewport alone when sCounty is empty, as after a drag. The
		// result replaces cusListEntList and is drawn as individual markers; a null response or
		// list leaves the map unchanged.
		getPostion();
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("currPage", 1);
                    params.put("pageSize", Integer.MAX_VALUE);
                        params.put("sCounty", sCounty);
                    params.put("ifNeedPush", 0);
                    params.put("haveSpoint", 1);
                    params.put("sKeyWord", etSearch.getText().toString());
					params.put("firstPoint", firstPoint);
					params.put("secondPoint", secondPoint);
                    final CusListResp resp = CustomerBz.getCusList(params);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resp != null) {
                                cusListEntList = resp.getCustomerLinkManList();
                                if (cusListEntList != null){
                                        setCustomDetailMakers(cusListEntList);
								}
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

	//获取客户列表
	private void getCustomerList() {
        getPostion();
		// The page is captured so that a failure can be rolled back for this request even if
		// currPage has moved on meanwhile.
		final int page = currPage;
		listParams.put("currPage", page);
		listParams.put("pageSize", 10);
		listParams.put("ifNeedPush", 0);
		listParams.put("haveSpoint", 1);
		listParams.put("sKeyWord", etSearch.getText().toString());
		final Map<String, Object> params = new HashMap<>(listParams);
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final CusListResp resp = CustomerBz.getCusList(params);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (resp != null) {
								if (slidingLayout != null) {
									// A successful load brings a hidden panel back to collapsed so
									// the results can be seen.
									if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN)
										slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
								}
								tvCusCount.setText("共找到" + resp.getTotal() + "个客户");
								List<CusListEnt> datas = resp == null ? null : resp.getCustomerLinkManList();
								// Page 1 counts as a refresh and clears the adapter; later pages
								// append.
								dealResult(currPage == 1, datas);
							} else {
								// A null response is handled like a failure.
								restoreListState(page);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							restoreListState(page);
						}
					});
				}
			}
		});
	}

	/**
	 * Undoes the page increment of a failed load-more: currPage drops only when the failed page
	 * was above 1 and no newer request changed it, so page 3 failing while currPage is still 3
	 * returns it to 2.
	 */
	private void restoreListState(int page) {
		if (page > 1 && currPage == page)
			currPage--;
		lvCustoms.stopRefresh();
		lvCustoms.stopLoadMore();
	}

	/**
	 * Maps camera zoom to a drill level: up to 7 gives 1, above 7 and below 10 gives 2, 10 through
	 * 13 gives 3, above 13 gives 4; for example 9.5 gives 2 and 13.5 gives 4.
	 */
	private int getMapZoomLevel() {
		int level = 1;
		level = aMap.getCameraPosition().zoom <= 7 ? 1 : aMap.getCameraPosition().zoom > 7 && aMap.getCameraPosition().zoom < 10 ? 2 : aMap.getCameraPosition().zoom >= 10 && aMap.getCameraPosition().zoom <= 13 ? 3 : 4;
		return level;
	}

	/**
	 * Converts the bottom-left screen point (x 0, y status bar plus screen height) and the
	 * top-right one (screen width, 0) into map coordinates.
	 */
	private void getPostion(){
		Point p1 = new Point();
		p1.x = 0;
		p1.y = ProjectHelper.getStatusHeight(this) + ProjectHelper.getScreenHeight(this);
		Point p2 = new Point();
		p2.x = ProjectHelper.getScreenWidth(this);
		p2.y = 0;

		LatLng latLngFirst = mapView.getMap().getProjection().fromScreenLocation(p1);
		LatLng latLngSecond = mapView.getMap().getProjection().fromScreenLocation(p2);
		firstPoint = latLngFirst.latitude + "," + latLngFirst.longitude;
		secondPoint = latLngSecond.latitude + "," + latLngSecond.longitude;
	}

	private void initComponent() {
		initLv();
		tagMapAdapter = new TagMapAdapter(this, tagList);
		tagLayout.setAdapter(tagMapAdapter);

		etSearch.setOnClickListener(this);
		tvGoto.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		cusDetailView.setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.ivFilter).setOnClickListener(this);
		// The clear icon shows only while the search box holds text.
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(etSearch.getText().toString())) ivClear.setVisibility(View.GONE);
				else ivClear.setVisibility(View.VISIBLE);
			}
		});

		slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				Log.i(TAG, "onPanelSlide, offset " + slideOffset);
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				Log.i(TAG, "onPanelStateChanged " + newState);
			}
		});

		// Tapping the faded area over the map collapses the panel.
		slidingLayout.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});
	}

	/**
	 * Restarts from the launch intent: an optional "params" map, with outPushCustomer removed,
	 * becomes both listParams and requestParams, then the first summary request and page 1 of the
	 * list are sent together. Without that extra both maps keep their current contents.
	 */
	private void initData() {
		Map<String, Object> map;
		if (getIntent() != null) {
			map = (Map<String, Object>) getIntent().getSerializableExtra("params");
			if (map != null) {
				map.remove("outPushCustomer");
				listParams = map;
				requestParams = map;
			}
		}
		isFisrtIn = true;
		currPage = 1;
		getCusGeneralList();
		getCustomerList();

	}

	private void initLv() {
		cusAdapter = new CusMapAdapter(this);
		lvCustoms.setAdapter(cusAdapter);
		lvCustoms.setXListViewListener(this);
		// Pull-to-refresh is off, so the list only pages forward through onLoadMore.
		lvCustoms.setPullRefreshEnable(false);
		lvCustoms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The adapter index leaves out the list's header views.
				int position = i - lvCustoms.getHeaderViewsCount();
				CusListEnt item = (CusListEnt) cusAdapter.getItem(position);
				// A customer at 0,0 counts as having no location and gets a warning popup instead
				// of a marker.
				if (item.getHomeLat() == 0f && item.getHomeLng() == 0f) {
					CustomerTipPop tipPop = new CustomerTipPop(CusMapViewActivity.this);
					tipPop.show(etSearch, "该客户无地址信息，无法定位位置", R.drawable.crm_warn);
				} else {
					// isClear false keeps the other customer markers while the chosen one is
					// added.
					isClear = false;
					showDetailInfo(item);
				}
			}
		});
	}

	private void initMap() {
		aMap = mapView.getMap();
		mapView.setScaleShow(true);
		setupLocationStyle();
		mapView.setMyLocationGetListener(new GaoDeMapView.OnMyLocationGetListener() {
			@Override
			public void onMyLocationGet(AMapLocation mapLocation, String addr) {

			}
		});

		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {

				// Drags and zooms are detected from a touch's DOWN/UP pair: DOWN records band and
				// center, and UP reloads only when the band changed or the center moved, so a
				// plain tap reloads nothing.
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:    //按下事件
						lastLevel = getMapZoomLevel();
						lastCenterPos = mapView.getMap().getCameraPosition().target;
						break;

					case MotionEvent.ACTION_UP: {    //松开事件
						int newLevel = getMapZoomLevel();
						if (newLevel == lastLevel) {
							if (!lastCenterPos.equals(mapView.getMap().getCameraPosition().target)) {
								if (newLevel == lastLevel) {
									isBounds = false;
									// Up to level 3 the province and city keys are dropped, so the
									// summary is scoped by the viewport corners instead of the
									// drilled-down region; at level 4 all customers in the
									// viewport are loaded.
									if (newLevel <= 3) {
										requestParams.remove("sProvince");
										requestParams.remove("sCity");
										getCusGeneralList();
									} else
										getCustomerAllList("");

								}
								level = newLevel;
							}
						} else {
							// A band change reloads in the same way whether or not the center
							// moved.
							isBounds = false;
							if (newLevel <= 3) {
								requestParams.remove("sProvince");
								requestParams.remove("sCity");
								getCusGeneralList();
							} else
								getCustomerAllList("");

							level = newLevel;
						}

					}

					break;

				}

			}
		});

		// Taps drill down: at level 1 the marker title becomes sProvince and at level 2 sCity,
		// each re-querying the summary; at level 3 all customers of that county are loaded and the
		// zoom goes to 16. isBounds is set so the new result refits the camera.
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				isBounds = true;
				//当前为省级
				if (level == 1) {
					level++;
					requestParams.put("sProvince", marker.getTitle());
					getCusGeneralList();
					//当前为市级
				} else if (level == 2) {
					level++;
					requestParams.put("sCity", marker.getTitle());
					getCusGeneralList();
					//当前为区、县级
				} else if (level == 3) {
					getCustomerAllList(marker.getTitle());
					level++;
					setMapZoomLevel(level);
				}
				//当前为客户详情绘点
				else {
					// At customer level the tapped marker is removed and redrawn with isClear
					// false so the others stay.
					isClear = false;
					marker.remove();
					final CusListEnt listEnt = (CusListEnt) marker.getObject();
					// Tapping the customer already shown toggles it: selected shows the location
					// icon and the card with the panel hidden, and unselected restores its normal
					// icon and the collapsed panel.
					if (listEnt == currentCus) {
						if (currentCus.isSelect()) {
							currentCus.setSelect(false);
							setCustomDetailMaker(currentCus, false);
							cusDetailView.setVisibility(View.GONE);
							slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
						} else {
							currentCus.setSelect(true);
							setCustomDetailMaker(currentCus, true);
							cusDetailView.setVisibility(View.VISIBLE);
							slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
						}
					} else {
						// A different customer becomes current, and all customer markers are
						// redrawn so the location icon moves to it.
						showDetailInfo(listEnt);
						setCustomDetailMakers(cusListEntList);
					}
				}

				// Returning true reports the click as handled here.
				return true;
			}
		});

	}

	/**
	 * Draws one customer marker and moves the camera to it: below band 4 it jumps to zoom 16 and
	 * sets level to 4, otherwise it only recenters. isCenter picks the location icon; otherwise
	 * the birthday flag wins over the getAnnv flag, and the company icon is the fallback.
	 */
	private void setCustomDetailMaker(CusListEnt listEnt, boolean isCenter) {
		if (listEnt != null) {

			homeLat = listEnt.getHomeLat();
			homeLng = listEnt.getHomeLng();
			LatLng latLng = new LatLng(homeLat, homeLng);
			if (getMapZoomLevel() != 4) {
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
				aMap.moveCamera(cameraUpdate);
				level = 4;
			} else {
				mapView.locationToPositionCenter(latLng);
			}
			View markerView = View.inflate(this, R.layout.layout_map_custom_info, null);
			ImageView ivIcon = (ImageView) markerView.findViewById(R.id.ivIcon);
			TextView tvName = (TextView) markerView.findViewById(R.id.tvTitle);
			tvName.setText(listEnt.getCustomerName() == null ? "" : listEnt.getCustomerName());
			if (isCenter) {
				ivIcon.setImageResource(R.drawable.crm_map_location);
			} else {
				if (listEnt.getBirthday() == 1)
					ivIcon.setImageResource(R.drawable.crm_map_birthday);
				else if (listEnt.getAnnv() == 1)
					ivIcon.setImageResource(R.drawable.crm_map_time);
				else
					ivIcon.setImageResource(R.drawable.crm_map_company);
			}

			Bitmap bitmap = convertViewToBitmap(markerView);
			drawMarkerOnMap(listEnt, bitmap);
		}
	}

	/**
	 * Renders one icon per customer in list order for drawDetailMarkersOnMap; every customer whose
	 * coordinates equal homeLat/homeLng gets the location icon, so customers at the same point
	 * share it. A null list throws.
	 */
	private void setCustomDetailMakers(List<CusListEnt> listEntList) {
		List<Bitmap> bitmapList = new ArrayList<>();
		for (int i = 0; i < listEntList.size(); i++) {
			CusListEnt listEnt = listEntList.get(i);
			View markerView = View.inflate(this, R.layout.layout_map_custom_info, null);
			ImageView ivIcon = (ImageView) markerView.findViewById(R.id.ivIcon);
			TextView tvName = (TextView) markerView.findViewById(R.id.tvTitle);
			tvName.setText(listEnt.getCustomerName() == null ? "" : listEnt.getCustomerName());
			if (homeLat == listEnt.getHomeLat() && homeLng == listEnt.getHomeLng()) {
				ivIcon.setImageResource(R.drawable.crm_map_location);
			} else {
				if (listEnt.getBirthday() == 1)
					ivIcon.setImageResource(R.drawable.crm_map_birthday);
				else if (listEnt.getAnnv() == 1)
					ivIcon.setImageResource(R.drawable.crm_map_time);
				else
					ivIcon.setImageResource(R.drawable.crm_map_company);
			}

			Bitmap bitmap = convertViewToBitmap(markerView);
			bitmapList.add(bitmap);
		}

		drawDetailMarkersOnMap(listEntList, bitmapList);
	}

	/**
	 * Renders a name-and-count bubble for each region and draws them as count markers.
	 */
	private void setCustomMakers(List<MapData> mapDataList) {
		List<Bitmap> bitmapList = new ArrayList<>();
		for (int i = 0; i < mapDataList.size(); i++) {
			MapData mapData = mapDataList.get(i);
			View markerView = View.inflate(this, R.layout.item_cus_map_count, null);
			TextView tvName = (TextView) markerView.findViewById(R.id.tvName);
			TextView tvCount = (TextView) markerView.findViewById(R.id.tvCount);
			tvName.setText(mapData.getName());
			tvCount.setText(mapData.getCount());
			Bitmap bitmap = convertViewToBitmap(markerView);
			bitmapList.add(bitmap);
		}
		drawMarkersOnMap(mapDataList, bitmapList);
	}

	/**
	 * Inverse of getMapZoomLevel: levels 1 to 4 map to zoom 6, 8, 12 and 16, each of which
	 * getMapZoomLevel maps back to the same level; any other value gives 16.
	 */
	private void setMapZoomLevel(int level) {

		if (level == 1) {
			mapView.zoomTo(6);
		} else if (level == 2) {
			mapView.zoomTo(8);
		} else if (level == 3) {
			mapView.zoomTo(12);
		} else {
			mapView.zoomTo(16);
		}
	}

	/**
	 * A database lookup on the worker pool turns the summary entries into MapData with
	 * coordinates, which are then drawn on the UI thread; an empty or null summary just clears all
	 * markers.
	 */
	private void setSummaryMakers() {
		if (summaryDataList != null && summaryDataList.size() > 0) {
			final List<LatLng> latLngList = new ArrayList<>();
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					final List<MapData> mapDataList = MapDatabaseHelper.getInstance(getApplicationContext())
							.queryData(summaryDataList);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mapDataList != null && mapDataList.size() > 0) {
								setCustomMakers(mapDataList);                                //绘制覆盖物
								for (int i = 0; i < mapDataList.size(); i++) {
									MapData mapData = mapDataList.get(i);
									LatLng latLng = new LatLng(Double.parseDouble(mapData.getLat()),
											Double.parseDouble(mapData.getLng()));
									latLngList.add(latLng);
									// With isBounds set, a single point is centered at the zoom
									// for the current level; with more points the camera is refit
									// on each pass to all points seen so far, so it ends fitting
									// every region, with screen width passed as both width and
									// height and 200 padding.
									if (isBounds) {
										if (latLngList.size() == 1) {
											setMapZoomLevel(level);
											mapView.locationToPositionCenter(latLngList.get(0));
										} else {
											LatLngBounds.Builder builder = new LatLngBounds.Builder();
											for (int j = 0; j < latLngList.size(); j++) {
												builder.include(latLngList.get(j));
											}
											aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ProjectHelper.getScreenWidth(CusMapViewActivity.this),
													ProjectHelper.getScreenWidth(CusMapViewActivity.this), 200));
										}
									} else
										isBounds = false;
								}
							}
						}
					});
				}
			});
		} else {
			mapView.clearMarkers();
		}

	}

	/*私有-设置定位样式*/
	private void setupLocationStyle() {
		// The location marker uses gps_point with a blue ring 5 wide and a faint fill.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.gps_point));
		myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));
		myLocationStyle.strokeWidth(5);// 设置圆形的边框粗细
		myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));
		aMap.setMyLocationStyle(myLocationStyle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles request code 11: type 1 brings one chosen customer, shown with its name as the
		// keyword; type 2 brings a keyword and reloads everything from page 1 with the camera
		// refit. Either way the cursor goes to the end of the text.
		if (resultCode == RESULT_OK && requestCode == 11) {
			int type = data.getIntExtra("type", 1);
			if (type == 1) {
				CusListEnt cusListEnt = (CusListEnt) data.getSerializableExtra("customer");
				if (cusListEnt != null) {
					etSearch.setText(TextUtils.isEmpty(cusListEnt.getCustomerName()) ? "" : cusListEnt.getCustomerName());
					etSearch.setSelection(TextUtils.isEmpty(cusListEnt.getCustomerName()) ? 0 : cusListEnt.getCustomerName().length());
					// isClear true removes the other markers, so only the chosen customer is
					// drawn.
					isClear = true;
					showDetailInfo(cusListEnt);
				}
			} else if (type == 2) {
				isFisrtIn = true;
				isBounds = true;
				currPage = 1;
				String keyword = data.getStringExtra("keyword");
				etSearch.setText(TextUtils.isEmpty(keyword) ? "" : keyword);
				etSearch.setSelection(TextUtils.isEmpty(keyword) ? 0 : keyword.length());
				// initData reads the keyword set here from the search box for both requests.
				initData();
			}
		}
	}

	/**
	 * An expanded or anchored panel is collapsed on back instead of closing the screen.
	 */
	public void onBackPressed() {
		// 非滑动状态，执行返回操作，避免误操作
		if (slidingLayout != null &&
				(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
						slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
			slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.ivBack) {
			ProjectHelper.hideSoftInputFromWindow(this, etSearch);
			finish();
		} else if (id == R.id.ivFilter) {                                                //筛选
			// The popup is created once and reused, but its listener is replaced on each open.
			if (customerFilterPop == null)
				customerFilterPop = new CustomerFilterPop(this, findViewById(R.id.v_top));
			customerFilterPop.setOnFilterSelListener(new CustomerFilterPop.OnFilterSelListener() {
				@Override
				public void onFilterBtnClicked(Map<String, Object> mapParams) {
					// Applying a filter resets to page 1 and to the first-request form, and both
					// requests share the filter map; a null filter gives two separate empty maps.
					isFisrtIn = true;
					currPage = 1;
					listParams = mapParams == null ? new HashMap<String, Object>() : mapParams;
					requestParams = mapParams == null ? new HashMap<String, Object>() : mapParams;
					getCusGeneralList();
					getCustomerList();
				}
			});
			customerFilterPop.show();
		} else if (id == R.id.etSearch) {
			IntentHelp.toCusMapSearchActivity(this, etSearch.getText().toString());
		} else if (id == R.id.tvGoto) {
			// Navigation needs non-zero home coordinates and an address; it opens a geo: URI with
			// the encoded address as its query, and any failure to start it, such as no app
			// handling it, shows a toast.
			if (homeLat != 0 && homeLng != 0 && currentCus != null && !TextUtils.isEmpty(currentCus.getsAddress())) {
				try {
					//第一个参数:geo: 固定写法
					//第二个参数:纬度,经度
					//第三个:标签
					Uri uri = Uri.parse("geo:" + homeLat + "," + homeLng + "?q=" + Uri.encode(currentCus.getsAddress()));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					ToastHelper.displayToastShort(this, "您还没有安装第三方地图软件，请先下载安装");
					e.printStackTrace();
				}
			}
		} else if (id == R.id.ivClear) {
			// Clearing the keyword reloads from the launch params.
			etSearch.setText("");
			initData();
		} else if (id == R.id.cusDetailView && currentCus != null) {
			// Customer type 1 opens the personal detail page and 0 the company page; any other
			// type does nothing.
			if (currentCus.getCustomerType() == 1)
				IntentHelp.toDetailPersonalActivity(this, currentCus.getCustomerId(), null);
			else if (currentCus.getCustomerType() == 0)
				IntentHelp.toDetailCompanyActivity(this, currentCus.getCustomerId(), null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectHelper.hideSoftInputFromWindow(this, etSearch);
		// The map view's lifecycle is forwarded here and in onPause, onResume and
		// onSaveInstanceState.
		mapView.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; restoreListState undoes it on failure.
		currPage++;
		getCustomerList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onRefresh() {
		// Restarts paging at page 1, which clears the list when the results arrive.
		currPage = 1;
		getCustomerList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Makes the customer current and selected, fills the card and badges, and draws its marker
	 * with the location icon and camera move; the list panel stays hidden while the card shows.
	 */
	private void showDetailInfo(CusListEnt listEnt) {
		if (listEnt != null) {
			if (slidingLayout != null)
				slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
			this.currentCus = listEnt;
			this.currentCus.setSelect(true);
			tvCusName.setText(listEnt.getCustomerName() == null ? "" : listEnt.getCustomerName());
			tvCusAddress.setText(listEnt.getsAddress() == null ? "" : listEnt.getsAddress());
			cusDetailView.setVisibility(View.VISIBLE);
			setCustomDetailMaker(listEnt, true);
			ivTime.setVisibility(listEnt.getAnnv() == 1 ? View.VISIBLE : View.GONE);
			ivBirthday.setVisibility(listEnt.getBirthday() == 1 ? View.VISIBLE : View.GONE);
			// The tag list is always replaced with this customer's tags, which may be empty.
			tagList.clear();
			if (!TextUtils.isEmpty(listEnt.getSTag())) {
				// Tags come as one comma-separated string.
				String[] tags = listEnt.getSTag().split(",");
				for (int i = 0; i < tags.length; i++) {
					tagList.add(tags[i]);
				}
			}
			tagMapAdapter.updateList(tagList);
		}
	}
}
