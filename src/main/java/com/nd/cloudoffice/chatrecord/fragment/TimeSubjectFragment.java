/*
 * Lets the user pick the date, time range and theme for a chat record, in a fragment hosted by
 * ChatRecordAddActivity, which supplies edit mode and the record being edited. Creating the view
 * reads that host state, builds the views and range bar (initView), fills the time and theme tag
 * lists (initData), then attaches listeners (initEven). Theme tags come from a per-user cached
 * JSON string and are then refreshed, added and deleted through BzGetData on NDApp.threadPool,
 * with results applied on the UI thread. The chosen values are held in dcommDate, mSelectThemeTag
 * and the start/end labels that getScommInterval joins.
 */
package com.nd.cloudoffice.chatrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagItem;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.chatrecord.widget.CustomerTagDialog;
import com.nd.cloudoffice.chatrecord.widget.range.RangeBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TimeSubjectFragment extends Fragment implements View.OnClickListener {

	public static final String TAG = "TimeSubjectFragment";
	private View fragmentView;
	private NDTagListView mTimeTagListView;
	private NDTagListView mThemeTagListView;
	private HorizontalScrollView mScroll;
	private Button mButton;

	/**
	 * Backing lists for the two tag views; mThemeTags holds every theme tag, even when the view
	 * shows only a collapsed subset.
	 */
	private List<Tag> mTimeTags = new ArrayList<Tag>();
	private List<Tag> mThemeTags = new ArrayList<Tag>();
	/**
	 * Time-slot labels from R.array.range_times_all; mStartPostion, mEndPostion and the range bar
	 * thumbs are indices into this list.
	 */
	private List<String> textAllArrs = new ArrayList<String>();

	private RangeBar mRangSeekBar;
	private TextView mStartTime;
	private TextView mEndTime;

	private TextView mTimeDate;
	private TextView mThemeTitle;

	/**
	 * Captured once when the fragment is created and used as "now" for the default time range and
	 * the third time tag, so it does not advance while the screen stays open.
	 */
	private Calendar c = Calendar.getInstance();

	private int mStartPostion;
	private int mEndPostion;

	private boolean isEdit = false;
	private ChatRecordListItemData mData;
	public String dcommDate; // 选择的日期

	/**
	 * Index of the first theme tag that would fall on a fourth row, set by themeTagChange and kept
	 * between calls.
	 */
	private int tag_index = 0;;

	public Tag mSelectTimeTag; // 时间选中的标签
	public Tag mSelectThemeTag; // 主题选中的标签

	private String mSelectThemeTitle;
	private String mSelectTimeTitle;

	private CommonTagData commonTagData;

	/**
	 * Title waiting to be saved; saveTheme reads this field from its worker thread rather than
	 * taking a parameter.
	 */
	private String addTitle; // 用户新建的标签

	/**
	 * Id of the theme tag just removed, copied into a final local by deleteTheme before the
	 * background request.
	 */
	private int deleteTagId; // 标签删除的主题ID

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate because onCreateView's initView -> dateValue indexes this list
		// straight away.
		String[] timeAll = getResources().getStringArray(R.array.range_times_all);
		Collections.addAll(textAllArrs, timeAll);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(
				R.layout.chatrecord_fragment_time_subject, container, false);
		// The host must be ChatRecordAddActivity, or these casts throw; isEdit and mData have to
		// be set before initView, which reads them.
		isEdit = ((ChatRecordAddActivity) getActivity()).getIsEdit();
		mData = ((ChatRecordAddActivity) getActivity()).getData();
		initView();
		initData();
		initEven();
		return fragmentView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.theme_tagview) {
			mThemeTagListView.resetTag();
		} else if (v.getId() == R.id.step_button) {
			((ChatRecordAddActivity) getActivity()).gotoNext(2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Appends the "other" tag (id -1) that opens the custom-theme dialog; every place that
	 * rebuilds mThemeTags calls it last, so this tag stays at the end of the list.
	 */
	private void addCustomerTag() {
		Tag tag = new Tag();
		tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
		tag.setId(-1);
		tag.setChecked(false);
		tag.setDeleteEnable(false);
		tag.setTitle(getResources().getString(R.string.chatrecord_tag_other));
		tag.setTextSize(14);
		tag.setHeight(34);
		tag.setNoSelectColor(R.color.text_four_color);
		tag.setSelectColor(R.color.text_button);
		mThemeTags.add(tag);
	}
	/**
	 * Adds a user-typed theme only if no existing tag has the same title (exact, case-sensitive
	 * match); otherwise, and for an empty title, it shows a toast, re-checks the tag matching
	 * mSelectThemeTag by id and redraws the list.
	 */
	private void addThemeTag(String title) {

		if (!TextUtils.isEmpty(title)) {
			addTitle = title;

			boolean isExis = false;

			for (Tag tag : mThemeTags) {

				if (tag.getTitle().equals(addTitle)) {
					isExis = true;
					break;
				}
			}

			if (!isExis) {

				// saveTheme runs only when there is a connection; offline, nothing is saved and no
				// toast is shown.
				saveTheme();
			} else {
				ToastHelper.displayToastShort(getActivity(),
						getResources().getString(R.string.chatrecord_tag_already_use));
				if (mSelectThemeTag != null) {
					for (Tag tag : mThemeTags) {

						if (tag.getId() == mSelectThemeTag.getId()) {
							tag.setChecked(true);
						}
					}

				}
				mThemeTagListView.setTags(mThemeTags, true);
			}
		} else {
			ToastHelper.displayToastShort(getActivity(),
					getResources().getString(R.string.chatrecord_tag_none));

			if (mSelectThemeTag != null) {
				for (Tag tag : mThemeTags) {

					if (tag.getId() == mSelectThemeTag.getId()) {
						tag.setChecked(true);
					}
				}

			}
			mThemeTagListView.setTags(mThemeTags, true);
		}

	}

	/**
	 * Opens the custom-theme dialog: confirm passes the typed text to addThemeTag, cancel
	 * re-checks the previous selection and redraws, and the show listener toggles the soft
	 * keyboard so typing can begin.
	 */
	private void createOtherTag() {

		CustomerTagDialog.Builder builder = new CustomerTagDialog.Builder(getActivity());
		builder.setTitle(getResources()
				.getString(R.string.chatrecord_custom_theme_tag));
		builder.setPositiveButton(
				getResources().getString(R.string.custom_dialog_finsh),

				new CustomerTagDialog.OnPositiveButtonListener() {

					@Override
					public void onPositiveClick(DialogInterface dialog,
							String textNet) {
						addThemeTag(textNet);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.custom_dialog_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mSelectThemeTag != null) {
							for (Tag tag : mThemeTags) {

								if (tag.getId() == mSelectThemeTag.getId()) {
									tag.setChecked(true);
								}
							}

						}
						mThemeTagListView.setTags(mThemeTags, true);
						dialog.dismiss();
					}
				});

		CustomerTagDialog customerTagDialog = builder.create();
		customerTagDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		customerTagDialog.show();
	}

	/**
	 * Sets the initial range bar thumbs. A new record gets a one-hour window ending at the current
	 * half-hour slot, where each hour spans two slots and minutes 0-14, 15-44 and 45-59 add 0, 1
	 * and 2. At 10:20 that gives 20*2+1 = 21, so start 19 and end 21.
	 */
	private void dateValue() {
		if (!isEdit) {

			int now_hour = c.get(Calendar.HOUR_OF_DAY);

			int now_minute = c.get(Calendar.MINUTE);

			int position = 0;
			if (now_minute < 15) {
				position += 0;
			} else if (now_minute < 45) {
				position += 1;
			} else {
				position += 2;
			}

			position += now_hour * 2;

			// At 00:00-00:14 the position is 0, so the end moves to slot 48 while the start keeps
			// its default of 0, giving the whole range.
			if (position == 0) {

				mEndPostion = 48;

			} else if (position < 2) {
				mStartPostion = 0;
				mEndPostion = position;
			} else {

				mStartPostion = position - 2;
				mEndPostion = position;
			}

		} else {
			// In edit mode the stored interval is split on "-" into its start and end labels (the
			// format getScommInterval produces), and each is looked up in textAllArrs; a label
			// that is not found leaves its position unchanged, and if a label appears twice the
			// last match wins.
			String[] startArr = mData.getScommInterval().split("-");

			String start = startArr[0];
			String end = startArr[1];

			for (int i = 0; i < textAllArrs.size(); i++) {

				if (textAllArrs.get(i).equals(start)) {
					mStartPostion = i;
				}

				if (textAllArrs.get(i).equals(end)) {
					mEndPostion = i;
				}
			}
		}

		randSeekBarRefresh();
	}

	/**
	 * Asks the server to delete the theme with id deleteTagId. The tag has already been removed
	 * from mThemeTags by the delete listener, and a failed request only shows a toast; the tag is
	 * not put back.
	 */
	private void deleteTheme() {
		final int tagId = deleteTagId;
		if (BaseHelper.hasInternet((getActivity())))
		{
			NDApp.threadPool.submit(new Runnable(){

				public void run() {
					try
					{
						// The result goes into the shared commonTagData field and is then copied
						// to a final local, so the UI runnable reads the value from this request.
						commonTagData = BzGetData.getInstance().deleteCommDimById(1,tagId);
					}
					catch(Exception err)
					{
						getActivity().runOnUiThread(new Runnable(){
							public void run() {
								displayToast(getResources().getString(
										R.string.chatrecord_get_error));
							}});
						commonTagData = null;
						err.printStackTrace();
						Log.e(TAG, "deleteCommDimById", err);
					}

					final CommonTagData result = commonTagData;

					getActivity().runOnUiThread(new Runnable(){
						public void run() {
							if ((result != null)&&(result.getCode() != 1))
								displayToast( result.getErrorMessage());
						}});
				}
			});
		}
	}

	/**
	 * Builds the theme tags from the cached JSON, checking the tag whose themeId matches the
	 * edited record. Unlike getThemeTag it does not clear mSelectThemeTag first; an empty cache
	 * string skips everything, so the list stays empty until the server replies.
	 */
	private void getThemeLocal(String theme) {

		if (!TextUtils.isEmpty(theme)) {
			CommonTagData result = (CommonTagData) JSONHelper.deserialize(CommonTagData.class, theme);

			mThemeTags.clear();
			List<CommonTagItem> list = result.getData();

			long scommTheme = isEdit ? mData.getThemeId() : 0;

			if ((list != null)&&(list.size() > 0)) {
				for (CommonTagItem item : list) {
					Tag tag = new Tag();
					tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
					tag.setId((int)item.getThemeId());
					tag.setDeleteEnable(item.isUserDef());
					tag.setTitle(item.getSthemeName());
					tag.setTextSize(14);
					tag.setHeight(34);
					tag.setNoSelectColor(R.color.text_four_color);
					tag.setSelectColor(R.color.text_button);

					if (isEdit) {

						if (scommTheme != 0) {
							if (scommTheme == item.getThemeId()) {
								mSelectThemeTag = tag;
								tag.setChecked(true);
								mThemeTitle.setText(mData.getSthemeName());
							} else {
								tag.setChecked(false);
							}
						}
					} else {
						tag.setChecked(false);
					}
					mThemeTags.add(tag);
				}
			}

			addCustomerTag();
			mThemeTagListView.setTags(mThemeTags, true);
			// Collapses the list to three rows and a "more" tag when it is too long.
			themeTagChange();

			// The next-step button is enabled only while a theme is selected.
			if (mSelectThemeTag != null) {
				mButton.setEnabled(true);
			} else {

				mButton.setEnabled(false);
			}
		}
	}

	/**
	 * Builds the "more" tag (id -200) that themeTagChange puts last in the collapsed list; tapping
	 * it expands the full list.
	 */
	private Tag getThemeMoreTag() {
		Tag tag = new Tag();
		tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
		tag.setId(-200);
		tag.setChecked(false);
		tag.setDeleteEnable(false);
		tag.setTitle(getResources().getString(R.string.chatrecord_tag_more));
		tag.setTextSize(14);
		tag.setHeight(34);
		tag.setNoSelectColor(R.color.text_four_color);
		tag.setSelectColor(R.color.text_button);
		return tag;
	}

	/**
	 * Fetches the theme list from the server when online and, on code 1, rebuilds mThemeTags the
	 * same way getThemeLocal does, after clearing the current selection. Any other code toasts the
	 * server's message, and an exception toasts a generic error.
	 */
	private void getThemeTag() {
		if (BaseHelper.hasInternet((getActivity())))
		{
			NDApp.threadPool.submit(new Runnable(){

				public void run() {
					try
					{
						commonTagData = BzGetData.getInstance().getCommDim(1);
					}
					catch(Exception err)
					{
						getActivity().runOnUiThread(new Runnable(){
							public void run() {
								displayToast(getResources().getString(
										R.string.chatrecord_get_error));
							}});
						commonTagData = null;
						err.printStackTrace();
						Log.e(TAG, "getCommDim", err);
					}

					final CommonTagData result = commonTagData;

					getActivity().runOnUiThread(new Runnable(){
						public void run() {
							if (result != null)
							{
								if (result.getCode() == 1) {
									mThemeTags.clear();
									mSelectThemeTag = null;
									List<CommonTagItem> list = result.getData();
									// In edit mode the record's theme id picks the tag to check;
									// an id of 0 leaves every tag at its default checked state.
									long scommTheme = isEdit ? mData.getThemeId() : 0;
									if ((list != null)&&(list.size() > 0)) {
										for (CommonTagItem item : list) {
											Tag tag = new Tag();
											tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
											tag.setId((int)item.getThemeId());
											tag.setDeleteEnable(item.isUserDef());
											tag.setTitle(item.getSthemeName());
											tag.setTextSize(14);
											tag.setHeight(34);
											tag.setNoSelectColor(R.color.text_four_color);
											tag.setSelectColor(R.color.text_button);

											if (isEdit) {

												if (scommTheme != 0) {
													if (scommTheme == item.getThemeId()) {
														mSelectThemeTag = tag;
														tag.setChecked(true);
														mThemeTitle.setText(mData.getSthemeName());
													} else {
														tag.setChecked(false);
													}
												}
											} else {
												tag.setChecked(false);
											}
											mThemeTags.add(tag);
										}
									}

									addCustomerTag();
									mThemeTagListView.setTags(mThemeTags, true);
									themeTagChange();

									if (mSelectThemeTag != null) {
										mButton.setEnabled(true);
									} else {

										mButton.setEnabled(false);
									}
								} else
									displayToast(result.getErrorMessage());
							}
						}});
				}
			});
		}
	}

	private void initData() {

		initTimeTagData();
		initThemeTagData();
	}

	private void initEven() {
		mButton.setOnClickListener(this);
		mRangSeekBar.setOnScrollChangeListener(onScrollChangeListener);
		mTimeTagListView.setOnTagClickListener(onTagClickListener);
		mThemeTagListView.setOnClickListener(this);
		mThemeTagListView.setOnTagClickListener(onThemeTagClickListener);
		mThemeTagListView.setOnTagDeleteListener(onThemeTagDeleteListener);
		mRangSeekBar.setOnRangeBarChangeListener(rangeBarChangeListener);
	}

	/**
	 * Shows the cached theme list at once, then asks the server for a fresh one; the cache key is
	 * the current person id plus "_theme" in the PREFS_CHAT_TAG preferences, and this class only
	 * reads it.
	 */
	private void initThemeTagData() {

		SharedPreferences preferences = getActivity().getSharedPreferences(ChatrecordMainActivity.PREFS_CHAT_TAG,
				Activity.MODE_PRIVATE);
		String theme = preferences.getString(CloudPersonInfoBz.getPersonId()
				+ "_theme", "");
		getThemeLocal(theme);
		getThemeTag();

	}

	/**
	 * Builds the time tags from R.array.chatrecord_time_tag; ids follow the index except for the
	 * last, which gets -10. Indices 0, 1 and 2 mean two days ago, yesterday and today, as
	 * onTagClickListener shows.
	 */
	private void initTimeTagData() {

		int between = 0;

		if (isEdit) {
			if (mData != null) {
				between = DateUtil.countDays(mData.getDcommDate(),
						DateUtil.FORMAT_FULL_T);

				mSelectTimeTitle = mData.getDcommDate().split("T")[0];
				dcommDate = mData.getDcommDate().split("T")[0];
			}

		}
		mTimeTags.clear();
		String[] timeTags = getResources().getStringArray(
				R.array.chatrecord_time_tag);

		for (int i = 0; i < timeTags.length; i++) {

			Tag tag = new Tag();
			// the last tag opens the date picker
			tag.setId(i == timeTags.length - 1 ? -10 : i);

			if (!isEdit) {
				if (i == 2) {
					mSelectTimeTitle = DateUtil.date2Str(c,
							DateUtil.FORMAT_YMD_CN);
					tag.setChecked(true);
				} else {
					tag.setChecked(false);
				}
			} else {

				// In edit mode the tag to check comes from the day difference of the record's
				// date: 0 checks index 2, 1 checks index 1, 2 checks index 0, and any other value
				// checks index 3.
				switch (between) {
				case 0:
					if (i == 2) {
						tag.setChecked(true);
					} else {
						tag.setChecked(false);
					}
					break;
				case 1:
					if (i == 1) {
						tag.setChecked(true);
					} else {
						tag.setChecked(false);
					}
					break;
				case 2:
					if (i == 0) {
						tag.setChecked(true);
					} else {
						tag.setChecked(false);
					}
					break;
				default:

					if (i == 3) {
						tag.setChecked(true);
					} else {
						tag.setChecked(false);
					}
					break;
				}
			}
			tag.setTextSize(14);
			tag.setWidth(66);
			tag.setHeight(34);
			// Time tags cannot be unchecked by tapping again, so one stays selected in
			// single-check mode.
			tag.setEnableCancle(false);
			tag.setNoSelectColor(R.color.text_four_color);
			tag.setSelectColor(R.color.text_button);
			tag.setDeleteEnable(false);
			tag.setTitle(timeTags[i]);
			mTimeTags.add(tag);
		}
		mTimeTagListView.setmIsMoreLimit(true);
		mTimeTagListView.setTags(mTimeTags, true);
	}

	/**
	 * Finds the views, sets up the tag lists (theme tags deletable, time tags not) and sets the
	 * range bar before any data loads; the button starts disabled until a theme is picked.
	 */
	private void initView() {

		mButton = (Button) fragmentView.findViewById(R.id.step_button);
		mTimeDate = (TextView) fragmentView.findViewById(R.id.time_date);
		mStartTime = (TextView) fragmentView.findViewById(R.id.time_start);
		mEndTime = (TextView) fragmentView.findViewById(R.id.time_end);

		mThemeTitle = (TextView) fragmentView.findViewById(R.id.theme_title);

		mRangSeekBar = (RangeBar) fragmentView.findViewById(R.id.rangeSeekBar);

		mScroll = (HorizontalScrollView) fragmentView
				.findViewById(R.id.scrollView);
		mTimeTagListView = (NDTagListView) fragmentView
				.findViewById(R.id.tagview);
		mTimeTagListView.setSignleCheckMode(true);
		mTimeTagListView.setDeleteMode(false);
		mThemeTagListView = (NDTagListView) fragmentView
				.findViewById(R.id.theme_tagview);
		mThemeTagListView.setSignleCheckMode(true);
		mThemeTagListView.setDeleteMode(true);
		mThemeTagListView.setmIsMoreLimit(true);
		dateValue();
		if (!isEdit) {
			dcommDate = DateUtil.date2Str(c, DateUtil.FORMAT_YMD);
			mTimeDate.setText(DateUtil.date2Str(c, DateUtil.FORMAT_YMD_CN));

		} else {
			// In edit mode the date label comes from the date part of the record's "...T..."
			// timestamp.
			mTimeDate.setText(DateUtil.date2Str(DateUtil.str2Calendar(
					mData.getDcommDate().split("T")[0], DateUtil.FORMAT_YMD),
					DateUtil.FORMAT_YMD_CN));
		}
		mButton.setEnabled(false);
	}

	/**
	 * Keeps the two time labels and the range bar thumbs on the same slots; mStartPostion and
	 * mEndPostion must be valid indices into textAllArrs.
	 */
	private void randSeekBarRefresh() {

		mStartTime.setText(textAllArrs.get(mStartPostion));
		mEndTime.setText(textAllArrs.get(mEndPostion));
		mRangSeekBar.setThumbIndices(mStartPostion, mEndPostion);
	}

	/**
	 * Saves addTitle as a new theme. On code 1 it drops the trailing "other" tag, appends the
	 * returned tag checked and selected, enables the button and appends "other" again so it stays
	 * last.
	 */
	private void saveTheme() {
		if (BaseHelper.hasInternet((getActivity())))
		{
			NDApp.threadPool.submit(new Runnable(){

				public void run() {
					CommonTagData saved = null;
					try
					{
						saved = BzGetData.getInstance().saveCommDim(1,addTitle);
					}
					catch(Exception err)
					{
						getActivity().runOnUiThread(new Runnable(){
							public void run() {
								displayToast(getResources().getString(
										R.string.chatrecord_get_error));
							}});
						saved = null;
						err.printStackTrace();
						Log.e(TAG, "saveCommDim", err);
					}

					final CommonTagData result = saved;

					getActivity().runOnUiThread(new Runnable(){
						public void run() {
							if (result != null)
							{
								if (result.getCode() == 1) {
									// Removes the last entry, which is the "other" tag because
									// every rebuild adds it last.
									mThemeTags.remove(mThemeTags.size() - 1);

									List<CommonTagItem> list = result.getData();
									if ((list != null)&&(list.size() > 0)) {
										CommonTagItem item = list.get(0);
										Tag tag = new Tag();
										tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
										tag.setId((int)item.getThemeId());
										tag.setChecked(true);
										tag.setDeleteEnable(item.isUserDef());
										tag.setTitle(item.getSthemeName());
										tag.setTextSize(14);
										tag.setHeight(34);
										tag.setNoSelectColor(R.color.text_four_color);
										tag.setSelectColor(R.color.text_button);
										mThemeTags.add(tag);
										mSelectThemeTag = tag;
										mSelectThemeTitle = tag.getTitle();
									}

									mButton.setEnabled(true);
									mThemeTitle.setText(mSelectThemeTitle);

									addCustomerTag();
									mThemeTagListView.setTags(mThemeTags, true);
								} else
									displayToast(result.getErrorMessage());
							}
						}});
				}
			});
		}
	}

	/**
	 * Opens a date picker and accepts a date only if DateUtil.countDays on it returns 0 to 3;
	 * otherwise it shows an error toast and keeps the previous date.
	 */
	private void selectOtherTime() {
		DateDialog dialog = new DateDialog(getActivity(),
				getResources().getString(R.string.chatrecord_date_dialog_title),
						new DateView.OnDateSelectListener() {
					@Override
					public void onDateSelected(int mSelectYear, int mSelectMonth, int mSelectDay) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.DAY_OF_MONTH, mSelectDay);
						calendar.set(Calendar.MONTH, mSelectMonth);
						calendar.set(Calendar.YEAR, mSelectYear);
						int between = DateUtil.countDays(DateUtil.date2Str(calendar));

						if(between <= 3 && between >= 0 )
						{
							mSelectTimeTitle = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD_CN);
							dcommDate = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
							mTimeDate.setText(mSelectTimeTitle);
						}
						else
						{
							ToastHelper.displayToastShort(getActivity(), getResources().getString(
									R.string.chatrecord_date_dialog_error_message));
						}
					}
				});
		dialog.show();
	}

	/**
	 * Shows a short toast centred on screen, using the application context.
	 */
	public void displayToast(String msg) {
		Context context = getActivity().getApplicationContext();
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Builds the time range as "start-end" from the displayed labels, so it follows the range bar
	 * listener rather than mStartPostion and mEndPostion.
	 */
	public String getScommInterval() {
		return mStartTime.getText().toString() + "-"
				+ mEndTime.getText().toString();
	}

	/**
	 * Works out how many rows the theme tags fill: the available width is the screen width minus
	 * 30dp on each side, and each tag's width comes from the view's tag length map keyed by tag
	 * id, with a 6dp gap before every tag that is not first on its row.
	 */
	private void themeTagChange() {

		int width = ((getActivity().getWindowManager().getDefaultDisplay()
				.getWidth()) - (DensityUtil.dip2px(getActivity(), 30)) * 2);

		Map<Integer, Integer> tagMap = mThemeTagListView.getTagLengthMap();

		if (tagMap != null) {
			int line = 1;
			int tagLength = 0;
			int tagRow = 0;

			for (int i = 0; i < mThemeTags.size(); i++) {

				if (tagRow > 0) {
					tagLength += DensityUtil.dip2px(getActivity(), 6);
				}

				if(tagMap.get(mThemeTags.get(i).getId()) != null )
				{
					tagLength += tagMap.get(mThemeTags.get(i).getId());

					// An overflowing tag starts a new row with its own width; the first tag to
					// land on a fourth row ends the scan.
					if (tagLength > width) {
						line++;
						tagLength = tagMap.get(mThemeTags.get(i).getId());

						if (line > 3) {
							tag_index = i;
							break;
						}
						tagRow = 1;
					} else {
						tagRow++;
					}
				}

			}

			// Shows the tags before tag_index - 1 and then "more", so one tag from the third row
			// makes way for it. With a 1000px width and 400px tags, rows hold two tags each,
			// tag_index is 6, and tags 0-4 plus "more" are shown.
			if (line > 3) {

				List<Tag> tempTag = new ArrayList<Tag>();
				for (int i = 0; i < tag_index - 1; i++) {
					tempTag.add(mThemeTags.get(i));
				}
				tempTag.add(getThemeMoreTag());
				mThemeTagListView.setTags(tempTag, true);
			}
		}
	}

	/**
	 * Scrolls the surrounding HorizontalScrollView to the offset the range bar reports while it is
	 * dragged.
	 */
	private RangeBar.OnScrollChangeListener onScrollChangeListener = new RangeBar.OnScrollChangeListener() {

		@Override
		public void onScrollChange(float dx, float dy) {
			mScroll.scrollTo((int) dx, (int) dy);
		}
	};

	/**
	 * Updates only the two labels from the thumb indices; mStartPostion and mEndPostion are not
	 * changed here.
	 */
	private RangeBar.OnRangeBarChangeListener rangeBarChangeListener = new RangeBar.OnRangeBarChangeListener() {

		@Override
		public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
				int rightThumbIndex) {

			if (!textAllArrs.isEmpty()) {

				mStartTime.setText(textAllArrs.get(leftThumbIndex));
				mEndTime.setText(textAllArrs.get(rightThumbIndex));
			}
		}
	};

	/**
	 * Handles time tags: -10 opens the date picker, while 0, 1 and 2 set dcommDate (the date that
	 * is submitted) and the shown label to two days ago, yesterday or today.
	 */
	private NDTagListView.OnTagClickListener onTagClickListener = new NDTagListView.OnTagClickListener() {

		@Override
		public void onTagClick(TagView tagView, Tag tag) {

			mSelectTimeTag = tag;
			switch (tag.getId()) {
			case -10:
				selectOtherTime();
				break;
			case 0:
				dcommDate = DateUtil.date2Str(DateUtil.addDay(new Date(), -2),DateUtil.FORMAT_YMD);
				mSelectTimeTitle = DateUtil.date2Str(DateUtil.addDay(new Date(), -2),
						DateUtil.FORMAT_YMD_CN);
				mTimeDate.setText(mSelectTimeTitle);
				break;
			case 1:
			{
				dcommDate = DateUtil.date2Str(DateUtil.addDay(new Date(), -1),DateUtil.FORMAT_YMD);
				mSelectTimeTitle = DateUtil.date2Str(DateUtil.addDay(new Date(), -1),DateUtil.FORMAT_YMD_CN);
				mTimeDate.setText(mSelectTimeTitle);
			}
				break;
			case 2:
				// Today is taken from c, the moment the fragment was created, not from a new Date
				// as the other cases are.
				dcommDate = DateUtil.date2Str(c, DateUtil.FORMAT_YMD);
				mSelectTimeTitle = DateUtil.date2Str(c, DateUtil.FORMAT_YMD_CN);

				mTimeDate.setText(mSelectTimeTitle);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles theme tags: -1 opens the custom-theme dialog, -200 re-checks the selection and shows
	 * the full list without the row limit, and any other tag selects or clears the theme depending
	 * on its new checked state.
	 */
	private NDTagListView.OnTagClickListener onThemeTagClickListener = new NDTagListView.OnTagClickListener() {

		@Override
		public void onTagClick(TagView tagView, Tag tag) {
			switch (tag.getId()) {
			case -1:
				createOtherTag();
				break;
			case -200:

				if (mSelectThemeTag != null) {
					for (Tag mtag : mThemeTags) {

						if (mtag.getId() == mSelectThemeTag.getId()) {
							mtag.setChecked(true);
						}
					}
				}
				mThemeTagListView.setmIsMoreLimit(false);
				mThemeTagListView.setTags(mThemeTags, true);
				break;
			default:

				if (tag.isChecked()) {
					mSelectThemeTag = tag;
					mButton.setEnabled(true);
					mSelectThemeTitle = tag.getTitle();

					mThemeTitle.setText(mSelectThemeTitle);
				} else {
					mButton.setEnabled(false);
					mThemeTitle.setText("");
					mSelectThemeTag = null;
				}

				break;
			}
		}
	};

	/**
	 * Clears the selection and disables the button if the deleted tag was the selected one, then
	 * removes it from the list and sends the delete request.
	 */
	private NDTagListView.OnTagDeleteListener onThemeTagDeleteListener = new NDTagListView.OnTagDeleteListener() {

		@Override
		public void onTagDeleteClick(Tag tag) {

			if (mSelectThemeTag != null) {
				if (mSelectThemeTag.getId() == tag.getId()) {
					mThemeTitle.setText("");
					mSelectThemeTag = null;
					mButton.setEnabled(false);
				}

			}
			mThemeTags.remove(tag);
			deleteTagId = tag.getId();
			deleteTheme();
		}
	};

}
