/*
 * Builds a scrolling settings screen for the current user, where each setting is a key/value
 * record read and written through BzUserKeyPairConfig under ErpUserConfig's user code.
 * Construction inflates the layout, looks up its rows and toggles, and then initUIControls loads
 * the stored values into labels, selected indices and toggle states. Every row and toggle click
 * goes through one listener that branches on view id. Single-choice dialogs store the picked index
 * and save the matching entry of a parallel value array. The quiet-time dialog's wheels write the
 * shared index fields, which its save and cancel buttons turn into, or reload from, an "H:M-H:M"
 * string. Writes to the store run on NDApp.threadPool, and labels update at once on the UI thread.
 */
package com.erp.android.view.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.erp.android.R;

import java.util.HashMap;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzUserKeyPairConfig;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDButton;
import nd.erp.android.control.wheel.ArrayWheelAdapter;
import nd.erp.android.control.wheel.OnWheelChangedListener;
import nd.erp.android.control.wheel.WheelView;
import nd.erp.android.dialog.LoadingDialog;
import nd.erp.android.entity.EnUserKeyPairConfig;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.data.SharedPreferencesHelper;
import nd.erp.sdk.util.ToastHelper;

public class SettingView extends ScrollView {
	/**
	 * Each toggle's checked state mirrors a stored "true"/"false" flag. It is loaded by
	 * setButtonDrawable and flipped by itemOnclickOperation, which also swaps the open/close
	 * drawable.
	 */
	private ToggleButton  imgWifiOptimize;
	private ToggleButton  imgAutoWifi;

	private Context mContext;

	// 布局填充器
	private LayoutInflater mInflater;

	private static final int VIEW_MAX_COUNT = 1;

	private static final int VIEW1 = 0;

	/**
	 * These are reassigned from the quiet-time dialog's layout each time that dialog opens, so
	 * they are only meaningful while it is showing.
	 */
	private WheelView beginHourWheel;
	private WheelView endHourWheel;
	private WheelView beginMinuWheel;
	private WheelView endMinuWheel;

	/**
	 * Positions in the matching display arrays, used as the preselected item of each single-choice
	 * dialog. initUIControls overwrites a default only when the stored value matches an entry, so
	 * with no record the dialog opens on these literal positions, e.g. position 3 for the reminder
	 * time.
	 */
	private int defaultViewCheckIndex = 0;
	private int defaultRemindTimeIndex = 3;
	private int defaultSyncFrequencyIndex = 2;
	private int defaultPhotoQualityIndex = 1;

	private int defaultDayStartTimeIndex = 0;

	// 默认静音时间
	private int startHourIndex = 0;
	/**
	 * Together with startHourIndex above, these are wheel positions for the quiet time. The hour
	 * position is the parsed hour, and the minute position is the parsed minute divided by 5. So
	 * "22:30" gives hour 22 and minute position 6.
	 */
	private int startMinIndex = 0;
	private int endHourIndex = 0;
	private int endMinIndex = 0;

	/**
	 * Kept as a field so dlgClickListener, which is shared by both dialog buttons, can dismiss the
	 * quiet-time dialog.
	 */
	private AlertDialog dlg;
	private TextView txvDefaultRemindType;				//提醒方式
	private TextView txvDefaultView;						//默认视图
	private TextView txvDefaultSubmitTime;			//默认提醒时间
	private TextView txvDefaultSyncTime;					//自动同步频率
	private TextView txvDefaultPhotoQuality;			//默认上传图片质量
	private ToggleButton imgBgDatasysn;				//后台同步数据
	private TextView txvPhotoQualityTitle;					//移动网路下优化图片上传title
	private TextView txvBgDatasysnTitle;					//后台自动同步数据title
	private TextView txvAutoSyncFrequencyTitle;     //自动同步频率title
	private TextView txvDayStartTime;					//一天起始时间
	private TextView txvDefaultQuietTime;				//默认静音时间

	/**
	 * Rebuilt from state on every multi-choice tick and again on confirm. Only the confirm path's
	 * value reaches the label.
	 */
	private String remindTypeResult = "";

	/**
	 * One flag per entry of R.array.remind_type in the order pop-up, shake, voice. The array is
	 * passed as the dialog's checked items, and its ticks are copied back into it, so it outlives
	 * the dialog.
	 */
	boolean[] state = { false, false, false };
	private static final String FALSE = "false";
	private static final String TRUE = "true";
	private RelativeLayout autoSyncSettingItem; 	// 自动同步设置
	private RelativeLayout bgDatasysnItem; 			// 后台数据同步
	private RelativeLayout photoQualityItem; 			// 优化图片上传
	/**
	 * Per reminder flag, true when no stored record was found at load. If all three are true,
	 * initUIControls clears the shared-preferences marker.
	 */
	private boolean[] isEmpty = {false,false,false}; 		// 判断键值是否为空


	/**
	 *
	 * 用户配置项的键名
	 */
	public static final String isBgDataSync="isBgDataSync";
	/**
	 * The stored values under these keys are the TRUE/FALSE strings below. The quiet time, sync
	 * frequency and photo quality use the string literals "defaultScilenceTime", "autoSync" and
	 * "photoQuality" in both load and save code, so each literal must stay identical in both
	 * places.
	 */
	public static final String isAutoSyncWifi="isAutoSyncWifi";
	public static final String isImgAutoWifi="isImgAutoWifi";
	public static final String isAlertPopUpKey="isAlertPopUpKey";
	public static final String isAlertShakeKey="isAlertShakeKey";
	public static final String isAlertVoiceKey="isAlertVoiceKey";
	/**
	 * The click handler saves under the literals "dayView_default", "defaultRemindTime" and
	 * "beginHour" instead of these constants. Both spellings must stay equal or a saved choice
	 * will not be found at load.
	 */
	public static final String dayView_default="dayView_default";
	public static final String defaultRemindTime="defaultRemindTime";
	public static final String beginHour="beginHour";

	public SettingView(Context context) {
		this(context, null);
	}

	public SettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three constructors end here, so the layout is inflated, wired and filled from storage
	 * before the view is returned to the caller.
	 */
	public SettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		makeView();
	}

	/**
	 * With attachToRoot set to true, inflate returns this ScrollView, so every lookup below
	 * searches the inflated children of this view. The begin-hour wheel is not looked up here. It
	 * and the other three wheels are replaced when the quiet-time dialog opens.
	 */
	public View makeView() {
		View rootView = mInflater.inflate(R.layout.erp_main_include_settings_view, this,true);
		endHourWheel = (WheelView) rootView.findViewById(R.id.selectDate_hour_end);
		beginMinuWheel = (WheelView) rootView.findViewById(R.id.selectDate_min_start);
		endMinuWheel = (WheelView) rootView.findViewById(R.id.selectDate_min_end);
		imgAutoWifi = (ToggleButton) rootView.findViewById(R.id.wifi_auto_img);
		imgBgDatasysn = (ToggleButton) rootView.findViewById(R.id.bg_datasysn_img);
		imgWifiOptimize =(ToggleButton) rootView.findViewById(R.id.wifi_optimize_img);
		
		txvDefaultRemindType = (TextView) rootView.findViewById(R.id.txv_default_remind_type);
		txvDefaultView = (TextView) rootView.findViewById(R.id.txv_default_view);
		txvDefaultSubmitTime = (TextView) rootView.findViewById(R.id.txv_default_submint_time);
		txvDefaultSyncTime = (TextView) rootView.findViewById(R.id.txv_default_sync_time);
		txvDefaultPhotoQuality = (TextView) rootView.findViewById(R.id.txv_photo_quality);
		txvPhotoQualityTitle = (TextView) rootView.findViewById(R.id.photo_quality_item_title);
		txvBgDatasysnTitle = (TextView) rootView.findViewById(R.id.bg_datasysn_title);
		txvAutoSyncFrequencyTitle = (TextView) rootView.findViewById(R.id.auto_sync_frequency_title);

		RelativeLayout viewModenItem = (RelativeLayout) rootView.findViewById(R.id.view_moden_item);
		RelativeLayout startTimeItem = (RelativeLayout)rootView.findViewById(R.id.start_time_item);
		RelativeLayout defaultSubmitTimeItem  = (RelativeLayout) rootView.findViewById(R.id.default_submittime_item);
		autoSyncSettingItem  = (RelativeLayout) rootView.findViewById(R.id.auto_sync_setting_item);
		RelativeLayout wifiSysnItem = (RelativeLayout) rootView.findViewById(R.id.wifi_sysn_item);
		bgDatasysnItem = (RelativeLayout) rootView.findViewById(R.id.bg_datasysn_item);
		RelativeLayout wifiOptimizeItem  = (RelativeLayout) rootView.findViewById(R.id.wifi_optimize_item);
		photoQualityItem = (RelativeLayout) rootView.findViewById(R.id.photo_quality_item);
		RelativeLayout manualSyncItem  = (RelativeLayout) rootView.findViewById(R.id.manual_sync_item);
		RelativeLayout defaultScilenceTimeItem = (RelativeLayout) rootView.findViewById(R.id.default_scilence_time_item);
		RelativeLayout remindSettingItem = (RelativeLayout) rootView.findViewById(R.id.remind_setting_item);
		txvDayStartTime = (TextView) rootView.findViewById(R.id.txv_daystart_hour);
		txvDefaultQuietTime = (TextView) rootView.findViewById(R.id.txv_default_quiet_time);

		// The rows and the three toggles all share one listener that branches on view id. Each
		// toggle's own click is turned into a click on its parent row.
		remindSettingItem.setOnClickListener(onClickListener);
		defaultScilenceTimeItem.setOnClickListener(onClickListener);
		manualSyncItem.setOnClickListener(onClickListener);
		bgDatasysnItem.setOnClickListener(onClickListener);
		wifiSysnItem.setOnClickListener(onClickListener);
		wifiOptimizeItem.setOnClickListener(onClickListener);
		photoQualityItem.setOnClickListener(onClickListener);
		viewModenItem.setOnClickListener(onClickListener);
		startTimeItem.setOnClickListener(onClickListener);
		defaultSubmitTimeItem.setOnClickListener(onClickListener);
		autoSyncSettingItem.setOnClickListener(onClickListener);
		imgWifiOptimize.setOnClickListener(onClickListener);
		imgAutoWifi.setOnClickListener(onClickListener);
		imgBgDatasysn.setOnClickListener(onClickListener);

		// This must run after the lookups above because it writes to those views.
		initUIControls();
		return rootView;
	}

	/**
	 *
	 * 初始化后台数据同步状态和手动同步数据时间以及其它显示内容
	 *
	 */
	private void initUIControls(){
		// The photo-optimize and auto-Wi-Fi toggles load first because the greying and
		// background-sync handling below depend on their checked state.
		setButtonDrawable(isImgAutoWifi, imgWifiOptimize);
		setButtonDrawable(isAutoSyncWifi, imgAutoWifi);

		// With photo optimization on, the photo-quality row is greyed out and stops taking clicks.
		if(imgWifiOptimize.isChecked()){
			txvPhotoQualityTitle.setTextColor(mContext.getResources().getColor(R.color.setting_submain_title));
			photoQualityItem.setClickable(false);
		}
		// When Wi-Fi-only sync is on, the frequency and background-sync rows are greyed out and
		// disabled. The background toggle is shown off, but nothing is written, so its stored flag
		// keeps its value for when Wi-Fi-only sync is turned off.
		if(imgAutoWifi.isChecked()){
			txvAutoSyncFrequencyTitle.setTextColor(mContext.getResources().getColor(R.color.setting_submain_title));
			autoSyncSettingItem.setClickable(false);
			txvBgDatasysnTitle.setTextColor(mContext.getResources().getColor(R.color.setting_submain_title));
			bgDatasysnItem.setClickable(false);
			imgBgDatasysn.setClickable(false);
			imgBgDatasysn.setChecked(false);
			imgBgDatasysn.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_close));
		}else{
			// When Wi-Fi-only sync is off, the background toggle follows its own stored flag.
			setButtonDrawable(isBgDataSync, imgBgDatasysn);
		}
			
		Resources res = mContext.getResources();

		//设置默认视图
		String[] tm_defaultViews = res.getStringArray(R.array.tm_defaultView);
		// Each display array is paired with a value array of the same order. The stored value is
		// looked up in the value array, and the label at the same position is shown.
		String[] tm_defaultViews_values = res.getStringArray(R.array.tm_defaultView_value);
		EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),dayView_default);
		if(enUserKeyPairConfig != null){
			String value = enUserKeyPairConfig.getValue();
			// This is a linear search that stops at the first equal entry. If the stored value
			// matches no entry, the default index and the layout's text stay as they are.
			int temp = tm_defaultViews_values.length;
			for(int i=0;i<temp;i++){
				if(tm_defaultViews_values[i].equals(value)){
					defaultViewCheckIndex = i;
					txvDefaultView.setText(tm_defaultViews[i]);
					break;
				}
			}
		}

		//设置默认提醒时间
		String[] tm_addEvent_notices = res.getStringArray(R.array.tm_addEvent_notice);
		String[] tm_addEvent_notice_values = res.getStringArray(R.array.tm_addEvent_notice_value);
		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),defaultRemindTime);
		if(enUserKeyPairConfig != null){
			String value = enUserKeyPairConfig.getValue();
			int temp = tm_addEvent_notice_values.length;
			for(int i=0;i<temp;i++){
				if(tm_addEvent_notice_values[i].equals(value)){
					defaultRemindTimeIndex = i;
					txvDefaultSubmitTime.setText(tm_addEvent_notices[i]);
					break;
				}
			}
		}

		//一天的起始时间
		String[] tm_beginHours = res.getStringArray(R.array.tm_beginHour);
		String[] tm_beginHours_values = res.getStringArray(R.array.tm_beginHour_value);
		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),beginHour);
		if(enUserKeyPairConfig != null){
			String value = enUserKeyPairConfig.getValue();
			int temp = tm_beginHours_values.length;
			for(int i=0;i<temp;i++){
				if(tm_beginHours_values[i].equals(value)){
					defaultDayStartTimeIndex = i;
					txvDayStartTime.setText(tm_beginHours[i]);
					break;
				}
			}
		}

		//自动同步频率
		String[] tm_autoSyncs = res.getStringArray(R.array.tm_autoSync);
		String[] tm_autoSyncs_values = res.getStringArray(R.array.tm_autoSync_value);
		// The sync-frequency key is a literal that must match the one the frequency dialog saves
		// under.
		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),"autoSync");
		if(enUserKeyPairConfig != null){
			String value = enUserKeyPairConfig.getValue();
			int temp = tm_autoSyncs_values.length;
			for(int i=0;i<temp;i++){
				if(tm_autoSyncs_values[i].equals(value)){
					defaultSyncFrequencyIndex = i;
					txvDefaultSyncTime.setText(tm_autoSyncs[i]);
					break;
				}
			}
		}

		//默认上传图片质量
		String[] photo_qualitys = res.getStringArray(R.array.photo_quality);
		String[] photo_quality_values = res.getStringArray(R.array.photo_quality_Value);
		// Photo quality follows the same pattern, but its value array resource is named
		// photo_quality_Value with a capital V.
		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),"photoQuality");
		if(enUserKeyPairConfig != null){
			String value = enUserKeyPairConfig.getValue();
			int temp = photo_quality_values.length;
			for(int i=0;i<temp;i++){
				if(photo_quality_values[i].equals(value)){
					defaultPhotoQualityIndex = i;
					txvDefaultPhotoQuality.setText(photo_qualitys[i]);
					break;
				}
			}
		}

		// 设置默认静音时间

		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),"defaultScilenceTime");
		// A record is expected to hold "H:M-H:M", as written by the save button. The code splits
		// on "-" and then ":", and assumes two parts at each split.
		if(enUserKeyPairConfig != null){
			String value = enUserKeyPairConfig.getValue();
			// Worked example: "22:30-07:00" gives start hour 22, start minute position 6, end hour
			// 7 and end minute position 0.
			String[] split = value.trim().split("-");
			String val1 = split[0];
			String val2 = split[1];
			String[] tmpList = val1.split(":");
			String[] tmpListTwo = val2.split(":");
			startHourIndex= Integer.parseInt ((tmpList[0]));
			startMinIndex = Integer.parseInt(tmpList[1])/5;
			endHourIndex = Integer.parseInt(tmpListTwo[0]);
			endMinIndex = Integer.parseInt(tmpListTwo[1])/5;
			// A start hour later than the end hour means the period ends on the next day. "次日" is
			// inserted after the dash for display only. Equal hours are never marked, whatever the
			// minutes.
			if(startHourIndex > endHourIndex){
				String temVal = value.replace("-", "-次日");
				txvDefaultQuietTime.setText(temVal);
			}else{
				txvDefaultQuietTime.setText(value);
			}
		}else{
			// With no record, the wheels open at 22:00 to 8:00. The label keeps its layout text
			// because nothing is saved until the user confirms.
			startHourIndex = 22;
			startMinIndex = 0;
			endHourIndex = 8;
			endMinIndex = 0;
		}

		//默认提醒方式
		String remindType = "";
		// 获取弹框键值
		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),isAlertPopUpKey);
		// For each of the three reminder keys, "true" sets the flag and appends the matching
		// remind_type label plus the "、" separator. Any other value clears the flag, and a missing
		// record sets isEmpty for that position.
		if(enUserKeyPairConfig!=null){
			String enUserKeyPairConfigVal = enUserKeyPairConfig.getValue();
			if (enUserKeyPairConfigVal.equals(TRUE)) {
				state[0] = true;
				remindType += mContext.getResources().getStringArray(R.array.remind_type)[0]+"、";
			}else{
				state[0] = false;
			}
		}else{
			isEmpty[0] = true;
		}

		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),isAlertShakeKey);
		if(enUserKeyPairConfig!=null){
			String enUserKeyPairConfigVal = enUserKeyPairConfig.getValue();
			if (enUserKeyPairConfigVal.equals(TRUE)) {
				state[1] = true;
				remindType += mContext.getResources().getStringArray(R.array.remind_type)[1]+"、";
			}else {
				state[1] = false;
			}
		}else{
			isEmpty[1] = true;
		}
		enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),isAlertVoiceKey);
		if(enUserKeyPairConfig!=null){
			String enUserKeyPairConfigVal = enUserKeyPairConfig.getValue();
			if (enUserKeyPairConfigVal.equals(TRUE)) {
				state[2] = true;
				remindType += mContext.getResources().getStringArray(R.array.remind_type)[2]+"、";
			}else {
				state[2] = false;
			}
		}else{
			isEmpty[2] = true;
		}

		// 获取SharedPreference之中的提醒方式设置
		SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(mContext, String.valueOf(ErpUserConfig.getInstance().getUserCode()));
		String remindTypeSP = sharedPreferencesHelper.getStringValue("RemindTypeKey");
		// 当数据库的提醒类型都为空且SP不为空时, 删除SP (统一去操作sp)
		if (isEmpty[0]&&isEmpty[1]&&isEmpty[2]&&!TextUtils.isEmpty(remindTypeSP)) {
			sharedPreferencesHelper.remove("RemindTypeKey");
			remindTypeSP = "";
		}

		// Neither a marker nor any "true" flag means the user never chose, so shake and ring are
		// shown and pre-ticked. This is not saved until the dialog is confirmed.
		if (TextUtils.isEmpty(remindTypeSP)&&TextUtils.isEmpty(remindType)) {
			remindType = "震动、铃声、";
			state[1] = true;
			state[2] = true;
		}
		// A marker with no "true" flag means the user deliberately chose none. That text has no
		// trailing separator, so it is not trimmed.
		if(!TextUtils.isEmpty(remindTypeSP) && TextUtils.isEmpty(remindType)){
			remindType = "未选择提醒方式";
		}else {
			// Every other path leaves at least one label ending in "、", so dropping the last
			// character never runs on an empty string.
			remindType = remindType.substring(0,remindType.length()-1);
		}

		txvDefaultRemindType.setText(remindType);
	}

	/**
	 *
	 * 对话框中item通用的OnclickListener操作
	 *
	 * @param key
	 * 查询键值
	 *
	 * @param which
	 * 所选对象的索引
	 *
	 * @param resId
	 * 资源文件中的值（更改的值）
	 *
	 */
	private void dialogItemOnclickOperation(final String key, final int which, final int resId){
		// The write runs on the shared pool, and the caller updates its label at once without
		// waiting for it.
		NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
			@Override
			public void run() {
				String[] displayValues = mContext.getResources().getStringArray(resId);
				EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
				userKeyPairConfig.setKeyName(key);
				// "which" is a position in the display array, so the value array named by resId
				// must have the same length and order. For example, picking position 2 of
				// tm_autoSync saves entry 2 of tm_autoSync_value.
				userKeyPairConfig.setValue(displayValues[which]);
				userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
				BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);

			}
		});
	}

	/**
	 *
	 * 对toggleButton通用的OnclickListener操作
	 *
	 * @param imgButton
	 *
	 */
	private void imgOnclickOperation(ToggleButton imgButton){
		// A ToggleButton has already flipped itself before its click listener runs. This flips it
		// back, so that the row handler reached through the parent click does the single flip,
		// drawable change and save.
		if (imgButton.isChecked()) {
			imgButton.setChecked(false);
		}else {
			imgButton.setChecked(true);
		}
	}

	/**
	 *
	 * 点击item区域通用的OnclickListener操作
	 *
	 * @param key
	 * 查询键值
	 *
	 * @param toggleButton
	 *
	 */
	private void itemOnclickOperation(final String key, final ToggleButton toggleButton){
		// This flips the toggle, swaps its drawable and saves the new state as "false" or "true"
		// under key for the current user. The UI changes at once, and the save runs later on the
		// pool.
		if (toggleButton.isChecked()) {
			toggleButton.setChecked(false);
			toggleButton.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_close));
			NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
				public void run() {
					EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
					userKeyPairConfig.setKeyName(key);
					userKeyPairConfig.setValue(FALSE);
					userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
					BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
				}
			});
		}else {
			toggleButton.setChecked(true);
			toggleButton.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_open));
			NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
				public void run() {
					EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
					userKeyPairConfig.setKeyName(key);
					userKeyPairConfig.setValue(TRUE);
					userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
					BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
				}
			});
		}
	}

	/**
	 *
	 * 设置toogleBut的背景图片
	 *
	 * @param key
	 * 查询键值
	 *
	 * @param toggleBut
	 *
	 */
	private void setButtonDrawable(String key,ToggleButton toggleBut){
		// This reads the flag synchronously on the calling thread. "true" gives a checked toggle
		// with the open drawable, and any other stored value gives unchecked with the close
		// drawable.
		EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), key);
		if(enUserKeyPairConfig != null){
			if(enUserKeyPairConfig.getValue().equals(TRUE)) {
				toggleBut.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_open));
				toggleBut.setChecked(true);
			}else{
				toggleBut.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_close));
				toggleBut.setChecked(false);
			}
		}else{
			// A missing record counts as on, but the drawable is left as the layout set it.
			toggleBut.setChecked(true);
		}
	}

	/**
	 *
	 * 同步完成时执行的操作
	 *
	 */
	public void onSyncFinished() {
	}


	/**
	 * One listener serves all four wheels and maps each wheel id to its index field. newValue is
	 * the wheel's item position. Because it is attached before setCurrentItem, positioning the
	 * wheel also writes the same value back.
	 */
	private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			int id = wheel.getId();
			if (id == R.id.selectDate_hour_start) {
				startHourIndex=newValue;
			} else if (id == R.id.selectDate_min_start) {
				startMinIndex=newValue;
			} else if (id == R.id.selectDate_hour_end) {
				endHourIndex=newValue;
			} else if (id == R.id.selectDate_min_end) {
				endMinIndex=newValue;
			}
		}
	};

	// 数据连接检测
	public boolean isConnectInternet() {
		// With no active network, the result is false. Otherwise it is the active network's
		// isAvailable flag.
		NetworkInfo networkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}
	/**
	 * Wheel adapter that shows the quiet-time strings at size 25 in sans serif.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		/**
		 * currentItem records the last position the wheel asked for a view of. currentValue keeps
		 * the constructor's value, which every call here passes as 0.
		 */
		int currentItem;
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(25);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The position is recorded before the parent builds or reuses the item view.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * This handler opens the dialogs, flips the toggles and starts a manual sync, all chosen by
	 * the clicked view's id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final Resources res = mContext.getResources();
			// A builder is made on every click. Only the single-choice and reminder branches use
			// it.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			int id = v.getId();
			if (id == R.id.auto_sync_setting_item) {
				final String[] autoSyncs = res.getStringArray(R.array.tm_autoSync);
				builder.setTitle("自动同步频率");
				builder.setNegativeButton("取消", null);
				// The pattern is the same for the next four dialogs: open on the stored position,
				// and on a pick save the index, save the parallel value, close the dialog and show
				// the picked label. Cancel only closes.
				builder.setSingleChoiceItems(autoSyncs,defaultSyncFrequencyIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index is updated before the save is queued, so reopening the dialog
						// at once shows the new pick even if the write has not finished.
						defaultSyncFrequencyIndex=which;
						dialogItemOnclickOperation("autoSync",which,R.array.tm_autoSync_value);
						dialog.dismiss();
						txvDefaultSyncTime.setText(autoSyncs[defaultSyncFrequencyIndex]);
					}
				});
				builder.create().show();
			} else if (id == R.id.default_submittime_item) {
				final String[] tm_addEvent_notices = res.getStringArray(R.array.tm_addEvent_notice);
				builder.setTitle("默认提醒时间");
				builder.setNegativeButton("取消", null);
				builder.setSingleChoiceItems(tm_addEvent_notices,defaultRemindTimeIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						defaultRemindTimeIndex=which;
						dialogItemOnclickOperation("defaultRemindTime",which,R.array.tm_addEvent_notice_value);
						dialog.dismiss();
						txvDefaultSubmitTime.setText(tm_addEvent_notices[defaultRemindTimeIndex]);
					}
				});
				builder.create().show();

			} else if (id == R.id.start_time_item) {
				final String[] tm_beginHours = res.getStringArray(R.array.tm_beginHour);
				builder.setTitle("一天起始时间");
				builder.setNegativeButton("取消", null);
				builder.setSingleChoiceItems(tm_beginHours,defaultDayStartTimeIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						defaultDayStartTimeIndex=which;
						dialogItemOnclickOperation("beginHour",which,R.array.tm_beginHour_value);
						dialog.dismiss();
						txvDayStartTime.setText(tm_beginHours[defaultDayStartTimeIndex]);
					}
				});
				builder.create().show();
			} else if (id == R.id.view_moden_item) {
				final String[] tm_defaultViews = res.getStringArray(R.array.tm_defaultView);
				builder.setTitle("默认视图");
				builder.setNegativeButton("取消", null);
				builder.setSingleChoiceItems(tm_defaultViews,defaultViewCheckIndex,  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						defaultViewCheckIndex=which;
						dialogItemOnclickOperation("dayView_default",which,R.array.tm_defaultView_value);
						dialog.dismiss();
						txvDefaultView.setText(tm_defaultViews[defaultViewCheckIndex]);
					}
				});
				builder.create().show();
			} else if (id == R.id.photo_quality_item) {
				final String[] photo_quality = res.getStringArray(R.array.photo_quality);
				builder.setTitle("默认上传图片质量");
				builder.setNegativeButton("取消", null);
				builder.setSingleChoiceItems(photo_quality,defaultPhotoQualityIndex,  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						defaultPhotoQualityIndex = which;
						dialogItemOnclickOperation("photoQuality",which,R.array.photo_quality_Value);
						dialog.dismiss();
						txvDefaultPhotoQuality.setText(photo_quality[defaultPhotoQualityIndex]);
					}
				});
				builder.create().show();
			} else if (id == R.id.default_scilence_time_item) {
				final String[] silenceBeginHours = res.getStringArray(R.array.silence_beginHour);
				final String[] silenceBeginMins = res.getStringArray(R.array.silence_beginMin);
				final String[] silenceEndHours = res.getStringArray(R.array.silence_endHour);
				final String[] silenceEndMins = res.getStringArray(R.array.silence_endMin);

				// The dialog is built without a builder because its whole content comes from a
				// custom layout with two buttons and four wheels.
				dlg = new AlertDialog.Builder(mContext).create();
				dlg.setCanceledOnTouchOutside(true);
				dlg.show();
				// setContentView comes after show, because AlertDialog installs its own content
				// when first created, which would replace a layout set earlier.
				dlg.setContentView(R.layout.erp_main_dlg_setting_picktime);
				NDButton btncance = (NDButton)dlg.findViewById(R.id.btn_cancel);
				NDButton btnsave=(NDButton) dlg.findViewById(R.id.btn_save);
				btnsave.setIconResID(R.drawable.erp_tm_save_label);
				btnsave.setTextColor( mContext.getResources().getColor(R.color.text_color_light));
				btnsave.setGap(17);
				btnsave.setTextSize(15);
				btnsave.setText("确认");
				btncance.setIconResID(R.drawable.erp_library_cancel);
				btncance.setTextColor(mContext.getResources().getColor(R.color.text_color_light));
				btncance.setGap(17);
				btncance.setTextSize(15);
				btncance.setText("取消");
				btncance.setOnClickListener(dlgClickListener);
				btnsave.setOnClickListener(dlgClickListener);
				// Each wheel is cyclic, uses the matching quiet-time string array, and opens at
				// the current index field. Positions are only correct if the hour arrays list
				// hours from 0 and the minute arrays step by five, since loading divides the
				// stored minute by 5.
				beginHourWheel = (WheelView) dlg.findViewById(R.id.selectDate_hour_start);
				beginHourWheel.setCyclic(true);
				beginHourWheel.setPadding(6);
				beginHourWheel.setViewAdapter(new DateArrayAdapter(mContext, silenceBeginHours, 0));
				beginHourWheel.addChangingListener(wheelChangedListener);
				beginHourWheel.setCurrentItem(startHourIndex);


				endHourWheel = (WheelView) dlg.findViewById(R.id.selectDate_hour_end);
				endHourWheel.setCyclic(true);
				endHourWheel.setPadding(6);
				endHourWheel.setViewAdapter(new DateArrayAdapter(mContext, silenceEndHours, 0));
				endHourWheel.addChangingListener(wheelChangedListener);
				endHourWheel.setCurrentItem(endHourIndex);


				beginMinuWheel = (WheelView) dlg.findViewById(R.id.selectDate_min_start);
				beginMinuWheel.setCyclic(true);
				beginMinuWheel.setPadding(6);
				beginMinuWheel.setViewAdapter(new DateArrayAdapter(mContext, silenceBeginMins, 0));
				beginMinuWheel.addChangingListener(wheelChangedListener);
				beginMinuWheel.setCurrentItem(startMinIndex);

				endMinuWheel = (WheelView) dlg.findViewById(R.id.selectDate_min_end);
				endMinuWheel.setCyclic(true);
				endMinuWheel.setPadding(6);
				endMinuWheel.setViewAdapter(new DateArrayAdapter(mContext, silenceEndMins, 0));
				endMinuWheel.addChangingListener(wheelChangedListener);
				endMinuWheel.setCurrentItem(endMinIndex);
			} else if (id == R.id.remind_setting_item) {
				res.getStringArray(R.array.remind_type);
				builder.setTitle("提醒方式");
				// Cancel reloads the three flags from storage, which undoes ticks made in this
				// dialog. A flag whose record is missing keeps its ticked value.
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EnUserKeyPairConfig enUserKeyPairConfig1 = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), isAlertPopUpKey);
						if (enUserKeyPairConfig1 != null) {
							state[0] = enUserKeyPairConfig1.getValue().equals(TRUE);
						}
						EnUserKeyPairConfig enUserKeyPairConfig2 = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), isAlertShakeKey);
						if (enUserKeyPairConfig2 != null) {
							state[1] = enUserKeyPairConfig2.getValue().equals(TRUE);
						}
						EnUserKeyPairConfig enUserKeyPairConfig3 = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), isAlertVoiceKey);
						if (enUserKeyPairConfig3 != null) {
							state[2] = enUserKeyPairConfig3.getValue().equals(TRUE);
						}
					}
				});
				// Confirm rebuilds the label from state, saves all three flags as separate
				// "true"/"false" writes, and sets the preferences marker.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String[] remindTypes = res.getStringArray(R.array.remind_type);
						remindTypeResult = "";
						// For example, state {true, false, true} gives remind_type entries 0 and 2
						// joined by "、", and the trailing separator is cut below.
						for (int i = 0; i < state.length; i++) {
							if (state[i]) {
								remindTypeResult += remindTypes[i] + "、";
							}
						}
						// 点击确定时判断remindTypeResult是否为空
						if (remindTypeResult.equals("")) {
							remindTypeResult="未选择提醒方式、";
						}
						txvDefaultRemindType.setText(remindTypeResult.substring(0, remindTypeResult.length()-1));
						// Every flag is written, not only the changed ones, so storage matches the
						// dialog after each confirm. The three writes are separate pool tasks with
						// no ordering between them.
						for (int i = 0; i < state.length; i++) {
							if(state[i]){
								switch (i) {
								case 0:
								{
									NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
										public void run() {
											EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
											userKeyPairConfig.setKeyName(isAlertPopUpKey);
											userKeyPairConfig.setValue(TRUE);
											userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
											BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
										}
									});
								}
								break;
								case 1:{
									NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
										public void run() {
											EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
											userKeyPairConfig.setKeyName(isAlertShakeKey);
											userKeyPairConfig.setValue(TRUE);
											userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
											BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
										}
									});
								}
								break;
								case 2:
								{
									NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
										public void run() {
											EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
											userKeyPairConfig.setKeyName(isAlertVoiceKey);
											userKeyPairConfig.setValue(TRUE);
											userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
											BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
										}
									});
								}
								break;

								default:
									break;
								}
							}else {
								switch (i) {
								case 0:
								{
									NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
										public void run() {
											EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
											userKeyPairConfig.setKeyName(isAlertPopUpKey);
											userKeyPairConfig.setValue(FALSE);
											userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
											BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
										}
									});
								}
								break;
								case 1:{
									NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
										public void run() {
											EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
											userKeyPairConfig.setKeyName(isAlertShakeKey);
											userKeyPairConfig.setValue(FALSE);
											userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
											BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
										}
									});
								}
								break;
								case 2:
								{
									NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
										public void run() {
											EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
											userKeyPairConfig.setKeyName(isAlertVoiceKey);
											userKeyPairConfig.setValue(FALSE);
											userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
											BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
										}
									});
								}
								break;

								default:
									break;
								}
							}
						}
						SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(mContext, String.valueOf(ErpUserConfig.getInstance().getUserCode()));
						String remindTypeSP = sharedPreferencesHelper.getStringValue("RemindTypeKey");
						// The marker is written once and never changed here. Its presence tells
						// initUIControls that an empty selection was chosen, not missing.
						if (TextUtils.isEmpty(remindTypeSP)) {
							sharedPreferencesHelper.putStringValue("RemindTypeKey", "RemindTypeKey");
						}
					}
				});
				// Each tick only updates state. Nothing is saved until confirm.
				builder.setMultiChoiceItems(R.array.remind_type, state, new DialogInterface.OnMultiChoiceClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						state[which] = isChecked;
						String[] remindType = mContext.getResources().getStringArray(R.array.remind_type);
						String current = "";
						for (int i = 0; i < state.length; i++) {
							if(state[i]){
								current+=remindType[i]+"、";
							}
						}
						remindTypeResult=current;
					}
				});
				final AlertDialog alert = builder.create();
				alert.show();
			} else if (id == R.id.wifi_sysn_item) {
				// The row flips and saves the Wi-Fi-only flag first, so the branch below sees the
				// new state.
				itemOnclickOperation(isAutoSyncWifi, imgAutoWifi);
				// When turned on, the two dependent rows are greyed out and the background toggle
				// is shown off without saving, as in initUIControls.
				if (imgAutoWifi.isChecked()) {
					txvAutoSyncFrequencyTitle.setTextColor(mContext.getResources().getColor(R.color.setting_submain_title));
					autoSyncSettingItem.setClickable(false);
					txvBgDatasysnTitle.setTextColor(mContext.getResources().getColor(R.color.setting_submain_title));
					bgDatasysnItem.setClickable(false);
					imgBgDatasysn.setClickable(false);
					imgBgDatasysn.setChecked(false);
					imgBgDatasysn.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_close));
				}else {
					txvAutoSyncFrequencyTitle.setTextColor(mContext.getResources().getColor(R.color.setting_main_title));
					autoSyncSettingItem.setClickable(true);
					imgBgDatasysn.setClickable(true);
					txvBgDatasysnTitle.setTextColor(mContext.getResources().getColor(R.color.setting_main_title));
					bgDatasysnItem.setClickable(true);

					// When turned off, the rows are re-enabled and the background flag is reread
					// on the pool. The result is applied on the UI thread, which needs mContext to
					// be an Activity. A missing record counts as on.
					NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
						@Override
						public void run() {
							final EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(), isBgDataSync);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(enUserKeyPairConfig != null){
										if(enUserKeyPairConfig.getValue().equals(TRUE)) {
											imgBgDatasysn.setChecked(true);
											imgBgDatasysn.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_open));
										}else{
											imgBgDatasysn.setChecked(false);
											imgBgDatasysn.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_close));
										}
									}else{
										imgBgDatasysn.setChecked(true);
										imgBgDatasysn.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.erp_main_setting_btn_open));
									}
								}
							});
						}
					});

				}
			} else if (id == R.id.bg_datasysn_img) {
				// Toggle clicks undo their own flip and pass the click to the parent, so row and
				// toggle clicks behave the same.
				imgOnclickOperation(imgBgDatasysn);
				((View) v.getParent()).performClick();
			} else if (id == R.id.bg_datasysn_item) {
				itemOnclickOperation(isBgDataSync, imgBgDatasysn);
			} else if (id == R.id.wifi_optimize_img) {
				imgOnclickOperation(imgWifiOptimize);
				((View) v.getParent()).performClick();
			} else if (id == R.id.wifi_optimize_item) {
				// Photo optimization on greys out and disables the photo-quality row, and off
				// restores it.
				itemOnclickOperation(isImgAutoWifi, imgWifiOptimize);

				if (imgWifiOptimize.isChecked()) {
					txvPhotoQualityTitle.setTextColor(mContext.getResources().getColor(R.color.setting_submain_title));
					photoQualityItem.setClickable(false);
				}else {
					txvPhotoQualityTitle.setTextColor(mContext.getResources().getColor(R.color.setting_main_title));
					photoQualityItem.setClickable(true);
				}
			} else if (id == R.id.wifi_auto_img) {
				imgOnclickOperation(imgAutoWifi);
				((View) v.getParent()).performClick();
			} else if (id == R.id.manual_sync_item) {
				// Shows a loading dialog and runs the sync step on the pool. The success toast is
				// posted back to the UI thread.
				final ProgressDialog BaseloadingDialog = new LoadingDialog(mContext, "同步数据", "正在同步数据...");
				BaseloadingDialog.show();
				NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){

					@Override
					public void run() {
						try {
							// Offline, or with no user code, nothing runs and no toast appears.
							// The finally block still closes the dialog.
							if (isConnectInternet() && ErpUserConfig.getInstance().getUserCode() != null) {
								// The wait is the only work done before onSyncFinished is called
								// on the UI thread.
								Thread.sleep(1500);
								((Activity) mContext).runOnUiThread(new Runnable() {
									public void run() {
										onSyncFinished();
										BaseloadingDialog.dismiss();
										ToastHelper.displayToastLong(mContext, "同步完毕!");
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
							((Activity) mContext).runOnUiThread(new Runnable() {
								public void run() {
									BaseloadingDialog.dismiss();
									ToastHelper.displayToastLong(mContext, "同步失败!");
								}
							});
						} finally {
							// Runs on every path, including right after the success runnable is
							// posted, so the dialog may close before that runnable runs.
							BaseloadingDialog.dismiss();
						}
					}

				});
			}
		}
	};
	/**
	 * Handles the quiet-time dialog's two buttons, chosen by button id.
	 */
	private OnClickListener dlgClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.btn_cancel) {
				// Cancel discards wheel moves by reparsing the stored "H:M-H:M" the same way
				// initUIControls does, and it redraws the label. With no record, it resets the
				// indices to 22:00 to 8:00.
				EnUserKeyPairConfig enUserKeyPairConfig = BzUserKeyPairConfig.getUserKeyPairConfig(ErpUserConfig.getInstance().getUserCode(),"defaultScilenceTime");
				if(enUserKeyPairConfig != null){
					String defaultScilenceTime = enUserKeyPairConfig.getValue();
					String[] temList = defaultScilenceTime.trim().split("-");
					String val1 = temList[0];
					String val2 = temList[1];
					String[] tmpList = val1.split(":");
					String[] tmpListTwo = val2.split(":");
					startHourIndex= Integer.parseInt(tmpList[0]);
					startMinIndex = Integer.parseInt(tmpList[1])/5;
					endHourIndex = Integer.parseInt(tmpListTwo[0]);
					endMinIndex = Integer.parseInt(tmpListTwo[1])/5;
					if(startHourIndex > endHourIndex){
						String defau = defaultScilenceTime.replace("-", "-次日");
						txvDefaultQuietTime.setText(defau);
					}else{
						txvDefaultQuietTime.setText(defaultScilenceTime);
					}

				}else{
					startHourIndex = 22;
					startMinIndex = 0;
					endHourIndex = 8;
					endMinIndex = 0;
				}
				dlg.dismiss();
			} else if (id == R.id.btn_save) {
				String str;
				final String seileceTime;
				// The dialog closes first. The indices were already written by the wheel listener
				// while the user scrolled.
				dlg.dismiss();
				Resources res = mContext.getResources();
				final String[] silenceBeginHours = res.getStringArray(R.array.silence_beginHour);
				final String[] silenceBeginMins = res.getStringArray(R.array.silence_beginMin);
				final String[] silenceEndHours = res.getStringArray(R.array.silence_endHour);
				final String[] silenceEndMins = res.getStringArray(R.array.silence_endMin);
				// The display text and the stored value come from the same array entries. Only the
				// display text gets "次日" when the start hour index is greater than the end one,
				// e.g. 22 against 7. The stored value stays plain "H:M-H:M", so loading can split
				// it on "-".
				if(startHourIndex>endHourIndex){
					str=silenceBeginHours[startHourIndex]+":"+silenceBeginMins[startMinIndex]+"-"+"次日"+silenceEndHours[endHourIndex]+":"+silenceEndMins[endMinIndex];
					seileceTime=silenceBeginHours[startHourIndex]+":"+silenceBeginMins[startMinIndex]+"-"+silenceEndHours[endHourIndex]+":"+silenceEndMins[endMinIndex];
				}else{
					str=silenceBeginHours[startHourIndex]+":"+silenceBeginMins[startMinIndex]+"-"+silenceEndHours[endHourIndex]+":"+silenceEndMins[endMinIndex];
					seileceTime = str;
				}
				txvDefaultQuietTime.setText(str);
				// The save is queued after the label is set, so the label is already showing the
				// new value before storage holds it.
				NDApp.threadPool.submit(new AsyncRunner(new HashMap<>()){
					@Override
					public void run() {
						EnUserKeyPairConfig  userKeyPairConfig = new EnUserKeyPairConfig();
						userKeyPairConfig.setsPersoncode(ErpUserConfig.getInstance().getUserCode());
						userKeyPairConfig.setKeyName("defaultScilenceTime");
						userKeyPairConfig.setValue(seileceTime);
						BzUserKeyPairConfig.setEnUserKeyPairConfig(userKeyPairConfig);
					}
				});
			}
		}
	};

	// 重新设置listview的高
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// This sizes a ListView to show every row at full height, for example when it sits inside
		// this ScrollView. With no adapter, the view is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int count = 0;
		for (int index = 0; index < listAdapter.getCount(); index++) {
			View listItem = listAdapter.getView(index, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec of size 0 in both directions, so each row
			// reports its natural height. Every row view is newly created with no recycled view.
			listItem.measure(0, 0);
			count += listItem.getMeasuredHeight();
		}

		// There are count - 1 dividers between count rows. For example, three rows of 50 with
		// divider 2 give 150 + 4 = 154. With no rows, the result is minus one divider height.
		int totalHeight = count + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

}
