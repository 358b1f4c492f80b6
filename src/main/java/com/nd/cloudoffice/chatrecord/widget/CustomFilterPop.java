/*
 * Builds a full-screen filter popup for chat records, with a date range and four tag groups: time
 * preset, theme, mode and player. Clicks on tags go to a listener per group, which keeps the tag
 * flags and a selection list in step. In the theme, mode and player groups, index 0 acts as the
 * catch-all entry. The date fields and selection lists are shared state, reset by reset() and
 * handed to the SelectStateChangeListener on confirm. The set*Tags methods can replace a group's
 * tags after construction, and setmSelectPlayersTags applies a player selection made elsewhere.
 */
package com.nd.cloudoffice.chatrecord.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.DateQuantumDialog;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMorePlayerActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomFilterPop extends PopupWindow implements View.OnClickListener {
	private View rootView;
	private TextView mStartTime, mEndTime;
	private TextView mReset;
	private ImageView mCancle;
	private ImageView mConfirm;
	private NDTagListView mTimeTag;
	/**
	 * Time presets; their ids 0 to 4 choose a branch in onTimeTagClickListener, and no selection
	 * list is kept for them.
	 */
	private List<Tag> mTimeTagList = new ArrayList<Tag>();
	private NDTagListView mThemeTag;
	private List<Tag> mThemeTagList = new ArrayList<Tag>();
	private NDTagListView mModeTag;
	private List<Tag> mModeTagList = new ArrayList<Tag>();
	private NDTagListView mPlayersTag;
	/**
	 * Full player list, typed as ArrayList so it can go into an Intent extra as a Serializable.
	 */
	private ArrayList<Tag> mPlayersTagList = new ArrayList<Tag>();
	/**
	 * Player tags actually shown: either the full list or its first seven entries plus a "more"
	 * tag with id -1.
	 */
	private List<Tag> mPlayersMoreTagList = new ArrayList<Tag>();
	private String[] weeks;
	private Context mContext;
	/**
	 * Bounds passed to the custom range dialog as its initial values.
	 */
	private Date startDate, endDate;
	/**
	 * One-based weekday values, so startDayOfWeek 1 reads weeks[0].
	 */
	private int startDayOfWeek, endDayOfWeek;
	/**
	 * Dates sent on confirm as FORMAT_YMD strings; an empty string means no explicit range is
	 * chosen.
	 */
	private String mSelectStartDate, mSelectEndDate;
	private List<Tag> mSelectThemeTags = new ArrayList<Tag>();
	private List<Tag> mSelectModeTags = new ArrayList<Tag>();
	private List<Tag> mSelectPlayersTags = new ArrayList<Tag>();
	private SelectStateChangeListener mSelectStateChangeListener;
	private Calendar c = Calendar.getInstance();

	/**
	 * 选择状态变更回调
	 * 
	 */
	public interface SelectStateChangeListener {

		/**
		 * Called after the popup has restored its defaults.
		 */
		public void onResetSelected();

		/**
		 * Receives the popup's live selection lists, not copies, so a later reset() or tag click
		 * changes what the receiver holds.
		 */
		public void onConfirm(String selectStartDate, String selectEndDate, List<Tag> themeTags, List<Tag> modeTags,
				List<Tag> playersTags);

	}

	public CustomFilterPop(Context context, List<Tag> mTimeTagList, List<Tag> mThemeTagList, List<Tag> mModeTagList,
			List<Tag> mPlayersTagList, SelectStateChangeListener selectStateChangeListener) {
		mContext = context;
		mSelectStateChangeListener = selectStateChangeListener;
		this.mThemeTagList = mThemeTagList;
		this.mTimeTagList = mTimeTagList;
		this.mModeTagList = mModeTagList;
		// The caller must pass an ArrayList here, or this cast throws ClassCastException.
		this.mPlayersTagList = (ArrayList<Tag>) mPlayersTagList;
		rootView = View.inflate(context, R.layout.chatrecord_filter, null);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		this.setContentView(rootView);
		// A non-null background lets the outside-touch and back-key dismissal set above take
		// effect on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Order matters: initView reads weeks filled by initData, and initEven attaches listeners
		// to views that only exist once initView has run.
		initData();
		initView();
		initEven();
		// 引用热修复的 Hack 类，永不执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 添加更多对象标签
	 */
	private void addOtherPlayersTag() {
		// Builds the trailing "more" entry; its id -1 is what onPlayersTagClickListener checks for
		// to open the full player screen.
		Tag tag = new Tag();
		tag.setId(-1);
		tag.setBackgroundResId(R.drawable.chatrecord_filter_tag_group_bg);
		tag.setChecked(false);
		tag.setDeleteEnable(false);
		tag.setTitle("更多");
		tag.setWidth(64);
		tag.setHeight(28);
		tag.setNoSelectColor(R.color.text_not_select);
		tag.setSelectColor(R.color.text_third_color);
		mPlayersMoreTagList.add(tag);
	}

	private void initData() {
		weeks = mContext.getResources().getStringArray(R.array.common_date_week);
	}

	/**
	 * 绑定事件监听
	 */
	private void initEven() {
		// Each tag group has its own listener, because the groups differ in selection rules.
		mTimeTag.setOnTagClickListener(onTimeTagClickListener);
		mThemeTag.setOnTagClickListener(onThemeTagClickListener);
		mModeTag.setOnTagClickListener(onModeTagClickListener);
		mPlayersTag.setOnTagClickListener(onPlayersTagClickListener);

		mReset.setOnClickListener(this);
		mCancle.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mStartTime.setOnClickListener(this);
		mEndTime.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mStartTime = (TextView) rootView.findViewById(R.id.start_time);
		mEndTime = (TextView) rootView.findViewById(R.id.end_time);

		mTimeTag = (NDTagListView) rootView.findViewById(R.id.time_tagview);
		mThemeTag = (NDTagListView) rootView.findViewById(R.id.theme_tagview);
		mModeTag = (NDTagListView) rootView.findViewById(R.id.mode_tagview);
		mPlayersTag = (NDTagListView) rootView.findViewById(R.id.players_tagview);

		mReset = (TextView) rootView.findViewById(R.id.tv_reset);
		mCancle = (ImageView) rootView.findViewById(R.id.tv_cancel);
		mConfirm = (ImageView) rootView.findViewById(R.id.tv_confirm);

		mTimeTag.setTagViewTextColorRes(R.color.chatrecord_filter_tag_color);
		// Only one time preset can be checked at once; the other groups allow several.
		mTimeTag.setSignleCheckMode(true);
		mTimeTag.setDeleteMode(false);
		mTimeTag.setTags(mTimeTagList, true);

		mThemeTag.setTagViewTextColorRes(R.color.chatrecord_filter_tag_color);
		mThemeTag.setSignleCheckMode(false);
		mThemeTag.setDeleteMode(false);
		mThemeTag.setTags(mThemeTagList, true);

		mModeTag.setTagViewTextColorRes(R.color.chatrecord_filter_tag_color);
		mModeTag.setSignleCheckMode(false);
		mModeTag.setDeleteMode(false);
		mModeTag.setTags(mModeTagList, true);

		mPlayersTag.setTagViewTextColorRes(R.color.chatrecord_filter_tag_color);
		mPlayersTag.setSignleCheckMode(false);
		mPlayersTag.setDeleteMode(false);
		// The player view starts with mPlayersMoreTagList, which stays empty until setPlayersTags
		// fills it.
		mPlayersTag.setTags(mPlayersMoreTagList, true);

		// Empty strings mean no date range is sent, even though the fields show yesterday to today
		// as a default.
		mSelectStartDate = "";
		mSelectEndDate = "";
		startDayOfWeek = DateUtil.dayForWeek(DateUtil.date2Str(DateUtil.addDay(new Date(), -1), DateUtil.FORMAT_YMD));
		endDayOfWeek = DateUtil.dayForWeek(DateUtil.date2Str(new Date(), DateUtil.FORMAT_YMD));
		// dayForWeek returns a one-based weekday, so subtracting 1 turns it into an index into
		// weeks.
		mStartTime.setText(weeks[startDayOfWeek - 1] + " " + DateUtil.date2Str(DateUtil.addDay(new Date(), -1),
				DateUtil.FORMAT_MD));
		mEndTime.setText(weeks[endDayOfWeek - 1] + " " + DateUtil.date2Str(new Date(), DateUtil.FORMAT_MD));
		startDate = DateUtil.addDay(new Date(), -1);
		endDate = new Date();
		// The paler colour marks the fields as only a default, not an active filter.
		mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
		mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
	}

	/**
	 * 重设
	 */
	private void reset() {
		// Restores the state initView sets up, then checks index 0 of each tag group and makes it
		// the only selected entry.
		mSelectStartDate = "";
		mSelectEndDate = "";
		startDate = DateUtil.addDay(new Date(), -1);
		endDate = new Date();
		startDayOfWeek = DateUtil.dayForWeek(DateUtil.date2Str(DateUtil.addDay(new Date(), -1), DateUtil.FORMAT_YMD));
		endDayOfWeek = DateUtil.dayForWeek(DateUtil.date2Str(new Date(), DateUtil.FORMAT_YMD));
		mStartTime.setText(weeks[startDayOfWeek - 1] + " " + DateUtil.date2Str(DateUtil.addDay(new Date(), -1),
				DateUtil.FORMAT_MD));
		mEndTime.setText(weeks[endDayOfWeek - 1] + " " + DateUtil.date2Str(new Date(), DateUtil.FORMAT_MD));
		mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
		mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_four_color));

		mSelectThemeTags.clear();
		mSelectModeTags.clear();
		mSelectPlayersTags.clear();

		// The time group has no selection list, so only the checked flags are reset.
		for (int i = 0; i < mTimeTagList.size(); i++) {
			if (i == 0) {
				mTimeTagList.get(i).setChecked(true);
			} else {
				mTimeTagList.get(i).setChecked(false);
			}
		}
		for (int i = 0; i < mThemeTagList.size(); i++) {
			if (i == 0) {
				mThemeTagList.get(i).setChecked(true);
				mSelectThemeTags.add(mThemeTagList.get(i));
			} else {
				mThemeTagList.get(i).setChecked(false);
			}
		}
		for (int i = 0; i < mModeTagList.size(); i++) {
			if (i == 0) {
				mModeTagList.get(i).setChecked(true);
				mSelectModeTags.add(mModeTagList.get(i));
			} else {
				mModeTagList.get(i).setChecked(false);
			}
		}
		// Resets the displayed player tags, so after reset the selection holds the first displayed
		// tag.
		for (int i = 0; i < mPlayersMoreTagList.size(); i++) {
			if (i == 0) {
				mPlayersMoreTagList.get(i).setChecked(true);
				mSelectPlayersTags.add(mPlayersMoreTagList.get(i));
			} else {
				mPlayersMoreTagList.get(i).setChecked(false);
			}
		}

		// Each view is redrawn from its list, so the changed checked flags show up.
		mTimeTag.setTags(mTimeTagList, true);
		mThemeTag.setTags(mThemeTagList, true);
		mModeTag.setTags(mModeTagList, true);
		mPlayersTag.setTags(mPlayersMoreTagList, true);

	}

	/**
	 * 自选时间
	 */
	@SuppressWarnings("deprecation")
	private void selectOtherTime() {
		// Both date fields open this one dialog, which reports start and end through separate
		// callbacks and starts from the current startDate and endDate.
		new DateQuantumDialog(mContext, mContext.getResources().getString(R.string.chatrecord_date_dialog_title),
				startDate, endDate, new DateView.OnDateSelectListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onDateSelected(int i, int j, int k) {
						// Starts from the current moment and replaces only year, month and day, so
						// the time of day stays as now.
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, i);
						// Calendar.MONTH is zero-based, so j is used as given; j = 0 means
						// January.
						calendar.set(Calendar.MONTH, j);
						calendar.set(Calendar.DATE, k);
						mSelectStartDate = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
						startDate = calendar.getTime();
						// Weekday is taken from the formatted string, giving a one-based value as
						// in initView.
						startDayOfWeek = DateUtil.dayForWeek(mSelectStartDate);

						mStartTime.setText(weeks[startDayOfWeek - 1] + " " + DateUtil.date2Str(calendar,
								DateUtil.FORMAT_MD));

						// Both fields change to the active colour, even though only the start
						// changed, because the pair now forms an explicit range.
						mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
						mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));

					}
				}, new DateView.OnDateSelectListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onDateSelected(int i, int j, int k) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.YEAR, i);
						calendar.set(Calendar.MONTH, j);
						calendar.set(Calendar.DATE, k);
						// Mirrors the start callback for the end date; a start and end out of
						// order are not checked here.
						endDate = calendar.getTime();

						mSelectEndDate = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
						endDayOfWeek = DateUtil.dayForWeek(mSelectEndDate);
						mEndTime.setText(weeks[endDayOfWeek - 1] + " " + DateUtil.date2Str(calendar, DateUtil.FORMAT_MD));

						mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
						mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));

					}

				}).show();
	}

	/**
	 * 时间的监听
	 */
	private NDTagListView.OnTagClickListener onTimeTagClickListener = new NDTagListView.OnTagClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onTagClick(TagView view, Tag tag) {
			// Tag ids choose the range: 0 clears the range, 1 is today, 2 is yesterday, 3 is the
			// last 7 days, and 4 is the last 30 days; other ids do nothing.
			switch (tag.getId()) {
			case 0:
				// Clearing both strings sends no date filter; the shown text stays as it was and
				// only turns pale.
				mSelectStartDate = "";
				mSelectEndDate = "";
				startDate = new Date();
				endDate = new Date();

				mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_four_color));
				mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_four_color));

				break;
			case 1:
				startDate = new Date();
				endDate = new Date();
				mSelectStartDate = DateUtil.date2Str(new Date(), DateUtil.FORMAT_YMD);
				mSelectEndDate = DateUtil.date2Str(new Date(), DateUtil.FORMAT_YMD);
				startDayOfWeek = DateUtil.dayForWeek(mSelectStartDate);
				endDayOfWeek = DateUtil.dayForWeek(mSelectEndDate);
				mStartTime.setText(weeks[startDayOfWeek - 1] + " " + DateUtil.date2Str(new Date(), DateUtil.FORMAT_MD));
				mEndTime.setText(weeks[endDayOfWeek - 1] + " " + DateUtil.date2Str(new Date(), DateUtil.FORMAT_MD));

				mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				break;
			case 2:
				startDate = DateUtil.addDay(new Date(), -1);
				endDate = DateUtil.addDay(new Date(), -1);
				mSelectStartDate = DateUtil.date2Str(DateUtil.addDay(new Date(), -1), DateUtil.FORMAT_YMD);
				mSelectEndDate = DateUtil.date2Str(DateUtil.addDay(new Date(), -1), DateUtil.FORMAT_YMD);
				startDayOfWeek = DateUtil.dayForWeek(mSelectStartDate);
				endDayOfWeek = DateUtil.dayForWeek(mSelectEndDate);
				mStartTime.setText(weeks[startDayOfWeek - 1] + " "
						+ DateUtil.date2Str(DateUtil.addDay(new Date(), -1), DateUtil.FORMAT_MD));
				mEndTime.setText(weeks[endDayOfWeek - 1] + " "
						+ DateUtil.date2Str(DateUtil.addDay(new Date(), -1), DateUtil.FORMAT_MD));

				mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				break;
			case 3:
				// The start is now minus 7 days and the end is today, so on the 15th the range
				// runs from the 8th to the 15th, both days included.
				startDate = DateUtil.addDay(new Date(), -7);
				endDate = new Date();
				mSelectStartDate = DateUtil.date2Str(DateUtil.addDay(new Date(), -7), DateUtil.FORMAT_YMD);
				mSelectEndDate = DateUtil.date2Str(new Date(), DateUtil.FORMAT_YMD);
				startDayOfWeek = DateUtil.dayForWeek(mSelectStartDate);
				endDayOfWeek = DateUtil.dayForWeek(mSelectEndDate);
				mStartTime.setText(weeks[startDayOfWeek - 1] + " "
						+ DateUtil.date2Str(DateUtil.addDay(new Date(), -7), DateUtil.FORMAT_MD));
				mEndTime.setText(weeks[endDayOfWeek - 1] + " " + DateUtil.date2Str(new Date(), DateUtil.FORMAT_MD));

				mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				break;
			case 4:
				// Same pattern as case 3, with the start set 30 days back.
				startDate = DateUtil.addDay(new Date(), -30);
				endDate = new Date();
				mSelectStartDate = DateUtil.date2Str(DateUtil.addDay(new Date(), -30), DateUtil.FORMAT_YMD);
				mSelectEndDate = DateUtil.date2Str(new Date(), DateUtil.FORMAT_YMD);
				startDayOfWeek = DateUtil.dayForWeek(mSelectStartDate);
				endDayOfWeek = DateUtil.dayForWeek(mSelectEndDate);
				mStartTime.setText(weeks[startDayOfWeek - 1] + " "
						+ DateUtil.date2Str(DateUtil.addDay(new Date(), -30), DateUtil.FORMAT_MD));
				mEndTime.setText(weeks[endDayOfWeek - 1] + " " + DateUtil.date2Str(new Date(), DateUtil.FORMAT_MD));

				mStartTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				mEndTime.setTextColor(mContext.getResources().getColor(R.color.text_third_color));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 主题的监听
	 */
	private NDTagListView.OnTagClickListener onThemeTagClickListener = new NDTagListView.OnTagClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onTagClick(TagView view, Tag tag) {
			// Id -100 marks the catch-all tag, which the code treats as the tag at index 0.
			if (tag.getId() != -100) {
				// Picking a specific theme drops the catch-all first, so the two never sit in the
				// selection together.
				if (mThemeTagList.get(0).isChecked()) {
					mThemeTagList.get(0).setChecked(false);
					mSelectThemeTags.clear();
				}
				// isChecked() is read as the state after the click, which decides between add and
				// remove.
				if (tag.isChecked()) {
					mSelectThemeTags.add(tag);
				} else {
					// Unchecking the last specific theme brings back the catch-all. Example: the
					// selection is [B] and B is unchecked, so the size is 1 and the selection
					// becomes [index 0].
					if (mSelectThemeTags.size() == 1) {
						mThemeTagList.get(0).setChecked(true);
						mSelectThemeTags.clear();
						mSelectThemeTags.add(mThemeTagList.get(0));
					} else {
						mSelectThemeTags.remove(tag);
					}
				}
			} else {
				// Checking the catch-all unchecks every other theme and makes it the only
				// selection; unchecking it changes no list.
				if (tag.isChecked()) {
					for (int i = 1; i < mThemeTagList.size(); i++) {
						mThemeTagList.get(i).setChecked(false);
					}
					mSelectThemeTags.clear();
					mSelectThemeTags.add(mThemeTagList.get(0));
				}
			}
			// Redraws so that flags changed on other tags show up, not only the clicked one.
			mThemeTag.setTags(mThemeTagList, true);
		}
	};

	/**
	 * 模式的监听
	 */
	private NDTagListView.OnTagClickListener onModeTagClickListener = new NDTagListView.OnTagClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onTagClick(TagView view, Tag tag) {
			// Same rules as the theme group, applied to the mode lists: a specific tag replaces
			// the catch-all, and removing the last specific tag restores it.
			if (tag.getId() != -100) {
				if (mModeTagList.get(0).isChecked()) {
					mModeTagList.get(0).setChecked(false);
					mSelectModeTags.clear();
				}
				if (tag.isChecked()) {
					mSelectModeTags.add(tag);
				} else {
					if (mSelectModeTags.size() == 1) {
						mModeTagList.get(0).setChecked(true);
						mSelectModeTags.clear();
						mSelectModeTags.add(mModeTagList.get(0));
					} else {
						mSelectModeTags.remove(tag);
					}
				}

			} else {
				// Indices from 1 onward are unchecked, which leaves index 0 as the catch-all.
				if (tag.isChecked()) {
					for (int i = 1; i < mModeTagList.size(); i++) {
						mModeTagList.get(i).setChecked(false);
					}
					mSelectModeTags.clear();
					mSelectModeTags.add(mModeTagList.get(0));
				}
			}
			mModeTag.setTags(mModeTagList, true);
		}
	};

	/**
	 * 操作对象的监听
	 */
	private NDTagListView.OnTagClickListener onPlayersTagClickListener = new NDTagListView.OnTagClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onTagClick(TagView view, Tag tag) {
			// The player group adds a third case: id -1 opens the full player screen instead of
			// toggling a selection.
			int tagId = tag.getId();
			if (tagId == -1) {
				// The screen receives the full list and the current selection; the context must be
				// a ChatrecordMainActivity, or the cast below throws.
				Intent intent = new Intent(mContext, ChatrecordMorePlayerActivity.class);
				intent.putExtra("playerTags", mPlayersTagList);
				intent.putExtra("selectPlayerTags", (Serializable) mSelectPlayersTags); // 选择的机构成员
				((ChatrecordMainActivity) mContext).startActivityForResult(intent, 2);

			} else if (tagId != -100) {
				// Works on mPlayersMoreTagList, the displayed subset, not on the full list.
				if (mPlayersMoreTagList.get(0).isChecked()) {
					mPlayersMoreTagList.get(0).setChecked(false);
					mSelectPlayersTags.clear();
				}
				if (tag.isChecked()) {
					mSelectPlayersTags.add(tag);
				} else {
					if (mSelectPlayersTags.size() == 1) {
						mPlayersMoreTagList.get(0).setChecked(true);
						mSelectPlayersTags.clear();
						mSelectPlayersTags.add(mPlayersMoreTagList.get(0));
					} else {
						mSelectPlayersTags.remove(tag);
					}
				}
			} else {
				if (tag.isChecked()) {
					for (int i = 1; i < mPlayersMoreTagList.size(); i++) {
						mPlayersMoreTagList.get(i).setChecked(false);
					}
				}
				// Unlike the theme and mode groups, this resets the selection to index 0 whether
				// the catch-all click checked or unchecked it.
				mSelectPlayersTags.clear();
				mSelectPlayersTags.add(mPlayersMoreTagList.get(0));
			}
			mPlayersTag.setTags(mPlayersMoreTagList, true);
		}
	};

	@Override
	public void onClick(View v) {
		// Reset and confirm notify the listener only when one was given; cancel and confirm both
		// close the popup.
		int viewId = v.getId();
		if (viewId == R.id.tv_reset) {
			reset();
			if (mSelectStateChangeListener != null) {
				mSelectStateChangeListener.onResetSelected();
			}
		} else if (viewId == R.id.tv_cancel) {
			dismiss();
		} else if (viewId == R.id.tv_confirm) {
			if (mSelectStateChangeListener != null) {
				// Passes the fields themselves, so an empty start and end reach the receiver when
				// no range was chosen.
				mSelectStateChangeListener.onConfirm(mSelectStartDate, mSelectEndDate, mSelectThemeTags,
						mSelectModeTags, mSelectPlayersTags);
			}
			dismiss();
		} else if (viewId == R.id.start_time) {
			selectOtherTime();
		} else if (viewId == R.id.end_time) {
			selectOtherTime();
		}
	}

	/**
	 * 为模式赋值
	 * 
	 */
	public void setModeTags(List<Tag> mModeTags) {
		// Swaps in a new list and makes index 0 the selection without changing any checked flags;
		// an empty list makes get(0) throw.
		this.mModeTagList = mModeTags;
		mModeTag.setTags(mModeTagList, true);
		mSelectModeTags.clear();
		mSelectModeTags.add(mModeTagList.get(0));
	}

	/**
	 * 为操作对象赋值
	 * 
	 */
	public void setPlayersTags(List<Tag> mPlayersTags) {
		// The argument must be an ArrayList for this cast to succeed.
		this.mPlayersTagList = (ArrayList<Tag>) mPlayersTags;
		mPlayersMoreTagList.clear();
		// More than 8 players shows 7 plus the "more" tag, so 10 players give 8 chips; exactly 8
		// shows all 8 directly.
		if (mPlayersTagList.size() > 8) {
			// The first seven tags are the same objects as in the full list, so checking them here
			// also checks them there.
			for (int i = 0; i < 7; i++) {
				mPlayersMoreTagList.add(mPlayersTagList.get(i));
			}
			addOtherPlayersTag();
			mPlayersTag.setTags(mPlayersMoreTagList, true);
		} else {
			mPlayersMoreTagList.addAll(mPlayersTagList);
			mPlayersTag.setTags(mPlayersMoreTagList, true);
		}
		mSelectPlayersTags.clear();
		// Needs at least one tag, since get(0) throws on an empty list.
		mSelectPlayersTags.add(mPlayersMoreTagList.get(0));
	}

	/**
	 * 为主题赋值
	 * 
	 */
	public void setThemeTags(List<Tag> mThemeTags) {
		// Same contract as setModeTags: the selection becomes index 0 and the list must not be
		// empty.
		this.mThemeTagList = mThemeTags;
		mThemeTag.setTags(mThemeTagList, true);
		mSelectThemeTags.clear();
		mSelectThemeTags.add(mThemeTagList.get(0));

	}

	/**
	 * 为时间赋值
	 * 
	 */
	public void setTimeTags(List<Tag> mTimeTags) {
		// Only replaces and redraws the presets; the date fields keep their current values.
		this.mTimeTagList = mTimeTags;
		mTimeTag.setTags(mTimeTagList, true);
	}

	/**
	 * 设置高亮人员
	 * 
	 */
	public void setmSelectPlayersTags(ArrayList<Tag> selectTags) {
		// Copies the given tags into the selection, then rebuilds the checked flags from them.
		mSelectPlayersTags.clear();
		mSelectPlayersTags.addAll(selectTags);
		// Clears both lists first, so tags absent from selectTags end up unchecked.
		for (int j = 0; j < mPlayersMoreTagList.size(); j++) {
			mPlayersMoreTagList.get(j).setChecked(false);
		}
		for (int j = 0; j < mPlayersTagList.size(); j++) {
			mPlayersTagList.get(j).setChecked(false);
		}
		// Matches by id rather than by object, so a returned tag with the same id as a displayed
		// one still marks it checked.
		for (Tag select : selectTags) {
			int selectId = select.getId();
			for (int j = 0; j < mPlayersMoreTagList.size(); j++) {
				int moreId = mPlayersMoreTagList.get(j).getId();
				if (selectId == moreId) {
					mPlayersMoreTagList.get(j).setChecked(true);
				}
			}
		}
		// Also marks the full list, so it carries the same state the next time the player screen
		// opens.
		for (Tag select : selectTags) {
			int selectId = select.getId();
			for (int j = 0; j < mPlayersTagList.size(); j++) {
				int moreId = mPlayersTagList.get(j).getId();
				if (selectId == moreId) {
					mPlayersTagList.get(j).setChecked(true);
				}
			}
		}
		// Only the displayed subset is redrawn; a selected player past the seventh stays in the
		// selection without a visible chip.
		mPlayersTag.setTags(mPlayersMoreTagList, true);
	}
}
