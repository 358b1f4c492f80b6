/*
 * Shows a map with the user's position, keeps a running server clock and opens the sign screen
 * with a filled-in SignData. onCreate creates signData and then, in order, fetches base settings
 * with the server time on a pool thread and builds the map. The map's location callback stores the
 * fix and queries addresses within 500.0. It then either snaps signData to the first nearby
 * address or pins the raw position. The debounced sign button checks the network, the location fix
 * and the face settings before newupdateView stamps the time and starts SignActivity.
 * SignChangeReceiver and the pause/resume pair keep the pin, the settings and the map view in step
 * with other screens.
 */
package com.nd.cloudoffice.sign;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.GaoDeTextureMapView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.sign.common.JodaTimeUtil;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.db.DatabaseSign;
import com.nd.cloudoffice.sign.entity.BaseSet;
import com.nd.cloudoffice.sign.entity.FaceExistResult;
import com.nd.cloudoffice.sign.entity.NearAddress;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.sign.entity.SignData;
import com.nd.cloudoffice.sign.pop.SucceessTipPop;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

import rx.functions.Action1;

public class SignMainActivity extends ErpSkinActivity implements View.OnClickListener {

	//打卡页
	private static final int REQUEST_SIGN_CODE = 1;
	private GaoDeTextureMapView mGdMV;
	private RelativeLayout mGdMVlayout;
	private AMap aMap;
	/**
	 * Kept from onCreate so addView1 can hand it to the map's onCreate each time onResume rebuilds
	 * the map.
	 */
	private Bundle mInstanceState;

	/**
	 * Result of the last nearby-address query. upsignData uses only element 0, and the whole list
	 * goes to FineTuningActivity.
	 */
	private List<NearAddress> lst = new ArrayList<NearAddress>();
	private PopupWindow pop;
	private View view;
	IniReader iniReader;
    /**
     * Raw location as strings, kept apart from signData because upsignData overwrites signData's
     * lat/lng with the nearby address's coordinates.
     */
    String finalLat ;
    String finalLng ;

	private TextView time;
	private TextView title;
	private TextView addr;
	BaseSet baseSet = new BaseSet();
	private SignData signData;
	Timer timer = new Timer();
	/**
	 * The pattern must match the one setup and the tick task write, or format.parse fails on
	 * serverTime.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Date date;
	private String serverTime;
	/**
	 * Decides whether onPause releases the map. Only the address label sets it false, so the map
	 * survives the trip to FineTuningActivity.
	 */
	private boolean isTabClick = true;
	private LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Scheduled by setup once serverTime holds a value. Each second, on the UI thread, it parses
	 * serverTime, adds one second and writes the string back, so 08:15:59 becomes 08:16:00. The
	 * clock therefore advances from the server's time, not the device's.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			SignMainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						String format1=SignMainActivity.this.serverTime;
						Date d2 = SignMainActivity.this.format.parse(format1);
						DateTime dateTime = new DateTime(d2);
						serverTime=dateTime.plusSeconds(1).toString("yyyy-MM-dd HH:mm:ss");
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			});
		}
	};
	public static final String  KEY_REGISTER_SUCCESS = "com.nd.cloudoffice.face.REGISTER_SUCCESS";
	private SignChangeReceiver mSignChangeReceiver;
	/**
	 * Registered only when face registration has to be opened. Once registration reports success,
	 * it goes on to the sign screen, but only if setup has already put an STime on signData.
	 */
	private BroadcastReceiver mReceiver  = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (signData!=null&&!TextUtils.isEmpty(signData.getSTime())){
				newupdateView();
			}
		}
	};

	private Context mContext;

	/**
	 * Inflates a fresh map view, restores it from mInstanceState and configures it through
	 * mapViewTest. initView calls it, and onResume calls it whenever onPause has emptied the
	 * layout.
	 */
	private View addView1()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_map, null);

		mGdMV = (GaoDeTextureMapView) view.findViewById(R.id.gdMV);

		mGdMV.onCreate(mInstanceState);
		aMap = mGdMV.getMap();
		mapViewTest();

		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Pool-thread task that fetches the same base settings as mGetBaseSet and also starts the
	 * clock. A response code of 1 counts as success. If no server time arrives, serverTime stays
	 * empty and newupdateView falls back to the device clock.
	 */
	Runnable mGetServerTime = new Runnable() {
		@Override
		public void run() {
			ResponseEn responseEn = BzSign.mGetBaseSet();
			if (responseEn != null&&1==responseEn.getCode()) {
				try {
					baseSet = JSONHelper.getEn(responseEn.getData().toString(), BaseSet.class);
					date = baseSet.getServerTime();

					if (date != null) {
						updateView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Reloads only the settings, without touching the clock. SignChangeReceiver triggers it for
	 * type 10003.
	 */
	Runnable mGetBaseSet = new Runnable() {
		@Override
		public void run() {
			ResponseEn responseEn = BzSign.mGetBaseSet();
			if (responseEn != null&&1==responseEn.getCode()) {
				try {
					baseSet = JSONHelper.getEn(responseEn.getData().toString(), BaseSet.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Written on the pool thread and read in the UI runnable posted right after it.
	 */
	FaceExistResult faceExistResult = null;

	/**
	 * If the user already has a face record, it goes straight to the sign screen. Otherwise it
	 * registers mReceiver once, guarded by the null manager check, and opens the face registration
	 * page. Any failure or non-1 code shows a toast.
	 */
	Runnable isFaceUserExistV2 = new Runnable() {
		@Override
		public void run() {

				ResponseEn responseEn = null;
				try {
					responseEn = BzSign.isFaceUserExistV2();
				} catch (Exception e) {
					e.printStackTrace();
				}
					if (responseEn != null) {

						if (1==responseEn.getCode()) {
							try {
								faceExistResult = JSONHelper.getEn(responseEn.getData().toString(), FaceExistResult.class);
								SignMainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (faceExistResult.isExist()) {
											newupdateView();

										}else {
											if (mLocalBroadcastManager == null) {
												mLocalBroadcastManager = LocalBroadcastManager.getInstance(SignMainActivity.this);
												mLocalBroadcastManager.registerReceiver(mReceiver, new IntentFilter(KEY_REGISTER_SUCCESS));
											}
											AppFactory.instance().goPage(SignMainActivity.this,"cmp://com.nd.cloudoffice.face/register");

										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
							} else {
								SignMainActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastHelper.displayToastShort(SignMainActivity.this, getString(R.string.Common_alert_getFail));
									}
								});
							}

					} else {
							SignMainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastHelper.displayToastShort(SignMainActivity.this, getString(R.string.Common_alert_getFail));
								}
							});
					}


		}

	};

	/**
	 * signData must already exist. Empty taskId or module extras leave the matching fields unset.
	 */
	private void initData() {
		String taskId = getIntent().getStringExtra("taskId");
		String module = getIntent().getStringExtra("module");
		if(taskId!=null&&!"".equals(taskId)){
			signData.setTaskId(taskId);
		}
		if(module!=null&&!"".equals(module)){
			signData.setModule(module);
		}
		NDApp.threadPool.submit(mGetServerTime);

	}

	/**
	 * iniReader has to be created before addView1, because mapViewTest reads the last stored
	 * coordinates from it.
	 */
	private void initView() {
		iniReader = new IniReader();
		time = (TextView) this.findViewById(R.id.time);
		mGdMVlayout = (RelativeLayout) this.findViewById(R.id.gdMV_layput);
		mGdMVlayout.addView(addView1());
		title = (TextView) this.findViewById(R.id.title);
		addr = (TextView) this.findViewById(R.id.addr);
		View btnBaAck = findViewById(R.id.back);
		if (!SysContext.backbtnshow) {
			btnBaAck.setVisibility(View.GONE);
		}else {
			btnBaAck.setVisibility(View.VISIBLE);
		}
	}

	private void bindView() {
		TextView recordView = (TextView) this.findViewById(R.id.record);
		recordView.setOnClickListener(this);
		View backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		View labourSignBtnView =  findViewById(R.id.sign);
		// Ignores taps within 1200 ms of the last accepted tap. With taps at 1000, 2000 and 2300
		// ms, the first two pass and the third is dropped. lastClickTime starts at 0, so the first
		// tap always passes.
		labourSignBtnView.setOnClickListener(new View.OnClickListener() {
			public static final int MIN_CLICK_DELAY_TIME = 1200;
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
					lastClickTime = currentTime;
					// 需要过滤的代码
					submitOrder();
				}
			}
		});

		View settingView = findViewById(R.id.setting);
		settingView.setOnClickListener(this);
		addr.setOnClickListener(this);
	}

	/**
	 * The popup's settings button opens the location-source settings and falls back to the general
	 * settings if no activity handles that. FLAG_ACTIVITY_NEW_TASK is set because the start goes
	 * through the base context.
	 */
	private void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.location_dialog,
				null);
		pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);

		TextView cancel = (TextView) view
				.findViewById(R.id.cancel);
		TextView setting = (TextView) view
				.findViewById(R.id.setting);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getBaseContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					intent.setAction(Settings.ACTION_SETTINGS);
					try {
						getBaseContext().startActivity(intent);
					} catch (Exception mE) {

					}
				}
			}
		});
	}

	/**
	 * Centers on the coordinates saved from the last fix, or on a fixed fallback when either value
	 * is missing or zero. A value that fails to parse is caught, so both centering calls are
	 * skipped and only the setup below runs. After that it requests a location.
	 */
	private void mapViewTest() {
		try {
			String Lan = iniReader.getValue(this, "Lan");
			String Lng = iniReader.getValue(this, "Lng");

			if (Lan!=null &&Double.parseDouble(Lan) != 0.0 && Lng!=null &&Double.parseDouble(Lng) != 0.0) {
				LatLng target = new LatLng(Double.parseDouble(Lan), Double.parseDouble(Lng));
				mGdMV.locationToPositionCenter(target);
				mGdMV.locationToPosition(target, true, 1000);
			} else {
				mGdMV.locationToPositionCenter(new LatLng(26.091067, 119.312940));
				mGdMV.locationToPosition(new LatLng(26.091067, 119.312940), true, 1000);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		mGdMV.setMyLocationShowAndEnable(false);
		mGdMV.setDefaultZoomLever(16);
		mGdMV.locationMyPos(this, true);
		mGdMV.setMyLocationGetListener(new GaoDeTextureMapView.OnMyLocationGetListener() {
			@Override
			public void onMyLocationGet(AMapLocation aMapLocation, String currentCityName) {
				// A fix only counts when it has a non-empty address, and a fix without one
				// triggers a new request. The coordinates are saved to IniReader so the next map
				// build centers there.
				if (aMapLocation != null && aMapLocation.getAddress() != null && !"".equals(aMapLocation.getAddress())) {
					signData.setLat(aMapLocation.getLatitude());
					signData.setLng(aMapLocation.getLongitude());
					signData.setSAddress(aMapLocation.getAddress());
					finalLat = "" + aMapLocation.getLatitude();
					finalLng = "" + aMapLocation.getLongitude();
					iniReader.setValue(SignMainActivity.this, "Lan", "" + aMapLocation.getLatitude());
					iniReader.setValue(SignMainActivity.this, "Lng", "" + aMapLocation.getLongitude());
					NDApp.threadPool.submit(mGetNearAddress);
				} else {
					mGdMV.locationMyPos(getApplicationContext(), true);
				}
			}
		});
		mGdMV.setScaleShow(true);
	}

	/**
	 * Queries addresses within 500.0 of whatever lat/lng signData holds at that moment. A
	 * non-empty list snaps signData to its first entry, and every other outcome pins the current
	 * coordinates. It is also re-run for broadcast type 10004.
	 */
	Runnable mGetNearAddress = new Runnable() {
		@Override
		public void run() {
			ResponseEn responseEn = null;
			try {
				responseEn = BzSign.MGetNearAddress(signData.getLat(), signData.getLng(), 500.0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (responseEn != null) {
				if (1==responseEn.getCode()) {
					lst = JSONHelper.getEns(responseEn.getData().toString(), NearAddress.class);
					if (lst != null && lst.size() > 0) {
						SignMainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								upsignData();
							}
						});
					} else {
						SignMainActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								addMarker();
							}
						});
					}
				} else {
					SignMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addMarker();
						}
					});
				}
			}else{
				SignMainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addMarker();
					}
				});
			}
		}
	};

	/**
	 * Addresses longer than 12 characters show their first 12 plus "...", so a 15-character
	 * address loses its last 3. An empty address shows the location error text. Old markers are
	 * cleared first, so only one pin remains.
	 */
	void addMarker() {
		String s = signData.getSAddress();
		if (s!=null&&!"".equals(s)&&s.length() > 12) {
			addr.setText(s.substring(0, 12) + "...");
		} else {
			if(s!=null&&!"".equals(s)){
				addr.setText(s);
			}else{
				addr.setText(getString(R.string.more_SignIn_localErr));
			}
		}
		LatLng target = new LatLng(signData.getLat(), signData.getLng());
		mGdMV.clearMarkers();
		mGdMV.locationToPositionCenter(target);
		mGdMV.addMarker(new LatLng(signData.getLat(), signData.getLng()),  R.drawable.sign_location_red, "queren");

	}
	/**
	 * Replaces position, address text and address id with those of the first nearby address, then
	 * redraws through addMarker.
	 */
	void upsignData() {
		if (lst.size() > 0) {
			NearAddress nearAddress = lst.get(0);
			String s = nearAddress.getSSimpleAd();
			signData.setLat(nearAddress.getLat());
			signData.setLng(nearAddress.getLng());
			signData.setSAddress(s);
			signData.setAddressId(nearAddress.getAddId());
			addMarker();

		}

	}

	/**
	 * Checks run in order: network, then, with face recognition on, a non-null baseSet. A null or
	 * 0 latitude means there is no fix yet. A BFaceRecSet of "0" skips the face-record lookup.
	 * With baseSet null the tap does nothing.
	 */
	private void submitOrder() {
		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, getString(R.string.Common_alert_netNotWork));
		}else if (SysContext.facerecognition) {
			if (baseSet != null) {
				if (signData.getLat() == null || signData.getLat() == 0) {
					ToastHelper.displayToastShort(this, getString(R.string.more_SignIn_localErrText));
				} else {
					if ("0".equals(baseSet.getBFaceRecSet())) {
						newupdateView();
					} else {
						NDApp.threadPool.submit(isFaceUserExistV2);
					}

				}
			}
		}else{
			if (signData.getLat() == null || signData.getLat() == 0) {
				ToastHelper.displayToastShort(this, getString(R.string.more_SignIn_localErrText));
			} else {
				newupdateView();
			}
		}
	}

	/**
	 * Stamps DSign and STime from the ticking serverTime, or from the device clock if none was
	 * received. If parsing fails, Joda treats the null Date as now. So 08:16:00 on the server
	 * clock becomes the STime, and its date part becomes DSign.
	 */
	void newupdateView() {
		Date serviceDataTime = null;
		if (!TextUtils.isEmpty(serverTime)) {
			try {
				serviceDataTime = format.parse(serverTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			serviceDataTime = new Date();
		}

		DateTime dateTime = new DateTime(serviceDataTime);
		String serviceDate = JodaTimeUtil.formatDate("yyyy-MM-dd", dateTime);
		String stime = JodaTimeUtil.formatDate("yyyy-MM-dd HH:mm:ss", dateTime);
		signData.setDSign(serviceDate);
		signData.setSTime(stime);
		Intent intent = new Intent(this, SignActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("signData", (Serializable) signData);
		intent.putExtra("BFaceRecSet",baseSet.getBFaceRecSet());
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_SIGN_CODE);
	}

	/**
	 * Only a RESULT_OK under REQUEST_SIGN_CODE shows the success pop, anchored at the address
	 * label. Its date comes from the load-time server date rather than the ticking serverTime,
	 * with the device date as fallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SIGN_CODE) {
				if (date == null) {
					date = new Date();
				}
				DateTime dateTime = new DateTime(date);
				String serviceDate = JodaTimeUtil.formatDate("yyyy-MM-dd", dateTime);
				String toastMsg = getString(R.string.Common_sign_savSucc);
				SucceessTipPop succeessTipPop = new SucceessTipPop(SignMainActivity.this, serviceDate);
				succeessTipPop.show(addr, toastMsg, R.drawable.icon_sign_tick_success);

			}
		}
	}


	/**
	 * Record and settings set isTabClick true so the map is released while they are open. The
	 * address label sets it false and needs a non-zero latitude before opening the fine-tuning
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back) {
			finish();

		} else if (i == R.id.record) {
			isTabClick = true;
			Intent intent = new Intent(this, SignRecordActivity.class);
			if (date == null) {
				date = new Date();
			}
			DateTime dateTime = new DateTime(date);
			String serviceDate = JodaTimeUtil.formatDate("yyyy-MM-dd", dateTime);
			intent.putExtra("serviceDate", serviceDate);
			startActivity(intent);

		} else if (i == R.id.setting) {
			isTabClick = true;
			Intent intent = new Intent(this, SignSettingActivity.class);
			startActivity(intent);

		} else if (i == R.id.addr) {
			isTabClick = false;
			if (signData.getLat() != null && signData.getLat() != 0) {
				Intent intent = new Intent(this, FineTuningActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("signData", (Serializable) signData);
				bundle.putString("finalLat",finalLat);
				bundle.putString("finalLng",finalLng);
				bundle.putSerializable("signDataLst", (Serializable) lst);
				intent.putExtras(bundle);
				startActivityForResult(intent, 5);
			} else {
				ToastHelper.displayToastShort(this, getString(R.string.more_SignIn_localErr));
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Must run on the UI thread because it sets the time label. It seeds serverTime, which the
	 * task then advances one second at a time starting 1000 ms later. The label shows the date
	 * followed by the weekday.
	 */
	void setup() {
		DateTime dateTime = new DateTime(date);
		String s = JodaTimeUtil.formatDate("yyyy-MM-dd", dateTime);
		signData.setDSign(s);
		serverTime = JodaTimeUtil.formatDate("yyyy-MM-dd HH:mm:ss", dateTime);
		signData.setSTime(serverTime);
		String week = JodaTimeUtil.getDayOfWeek(s, this);
		s = s + " " + week;
		this.time.setText(s);
		timer.schedule(task, 1000, 1000);
	}

	void updateView() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setup();
			}
		});
	}

	/**
	 * The permission request is asynchronous, and a denial only shows a toast. signData is created
	 * before initData and initView because both, and the map callback, write into it.
	 */
	@Override
	protected void onCreate(Bundle instanceState) {
		super.onCreate(instanceState);
		mContext = this;

		RxPermissions.getInstance(SignMainActivity.this)
				.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)//请求权限
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean granted) {
						if (!granted) {
							Toast.makeText(SignMainActivity.this, getString(R.string.Common_alert_notLocation), Toast.LENGTH_SHORT).show();
						}
					}
				});
		SysContext.initSysContext();
		DatabaseSign.getInstance(this);
		this.mInstanceState =  instanceState;
		setContentView(R.layout.sign_activity_main);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		signData = new SignData();
		initData();
		initView();
		bindView();
		initPopupWindow();
		mSignChangeReceiver = new SignChangeReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mSignChangeReceiver,
				new IntentFilter("com.nd.cloudoffice.face.SIGN_SUCCESS"));

	}


	/**
	 * Stops the clock tick and unregisters both receivers; mReceiver is unregistered only if it
	 * was ever registered. The map is destroyed only while still attached, since onPause may
	 * already have destroyed and removed it.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSignChangeReceiver);
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		if (mGdMVlayout.getChildCount() > 0) {
			mGdMV.onDestroy();
			mGdMV.deactivate();
		}
		if(mLocalBroadcastManager !=null){
			mLocalBroadcastManager.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Releases the map when leaving for any screen other than fine-tuning. onResume then sees an
	 * empty layout and rebuilds it, which also starts a new location request.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isTabClick && mGdMVlayout.getChildCount() > 0) {
			mGdMV.onDestroy();
			mGdMV.deactivate();
			mGdMVlayout.removeAllViews();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		if(mGdMVlayout.getChildCount()==0) {
			mGdMVlayout.addView(addView1());
		}
	}

	/**
	 * Map state is saved only while a map is attached.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		if (mGdMVlayout.getChildCount() > 0) {
			mGdMV.onSaveInstanceState(outState);
		}
	}



	/**
	 * Dispatches on the "type" extra, and the default 10001 matches no case. 10002 replaces
	 * signData with the broadcast copy, then updates the label and pin and re-enables map release
	 * on pause. 10003 reloads the settings, and 10004 repeats the nearby-address query.
	 */
	class SignChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.nd.cloudoffice.face.SIGN_SUCCESS")) {
				switch (intent.getIntExtra("type", 10001)) {
					case 10002:
						isTabClick = true;
						if (intent.getExtras().get("signData") != null) {
							SignData signData = (SignData) intent.getExtras().get("signData");
							SignMainActivity.this.signData = signData;
							String s = SignMainActivity.this.signData.getSAddress();
							if (s.length() > 12) {
								s = s.substring(0, 12) + "...";
								addr.setText(s);
							} else {
								addr.setText(s);

							}
							LatLng target = new LatLng(SignMainActivity.this.signData.getLat(), SignMainActivity.this.signData.getLng());
							mGdMV.clearMarkers();
							mGdMV.addMarker(target, R.drawable.sign_location_red, "queren");
							mGdMV.locationToPositionCenter(target);
						}
						break;
					case 10003:
						NDApp.threadPool.submit(mGetBaseSet);
						break;
					case 10004:
						NDApp.threadPool.submit(mGetNearAddress);
						break;
					default:
						break;
				}
			}
		}
	}
}
