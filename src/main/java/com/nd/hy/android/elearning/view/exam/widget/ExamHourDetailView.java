/*
 * Renders an exam's study-hour requirements with an expand toggle. The first summary row holds
 * required or current-course hours, a second holds optional hours, and per-course item lists sit
 * under each. populateHoursView takes one of two paths. The course-exam path shows one
 * current-course row and opens it at once. The integrated path shows required and optional rows
 * only for non-zero totals and stays collapsed. expandHours and collapseHours share the same child
 * views and store the open state on the EleExamInfo, and ExpandClickListener reads that state to
 * pick which to call. The title view passed in is recolored to show whether targets are met.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo.HourType;
import com.nd.hy.android.elearning.data.model.exam.EleHours;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamHourDetailView extends LinearLayout {

	LinearLayout totalLayout;

	LinearLayout requiredDetailLayout;

	ImageView requiredStateIcon;

	TextView requiredTypeText;

	TextView requiredRequireText;

	LinearLayout requiredItemsLayout;

	View divider;

	LinearLayout optionalDetailLayout;

	ImageView optionalStateIcon;

	TextView optionalTypeText;

	TextView optionalRequireText;

	LinearLayout optionalItemsLayout;

	LinearLayout expandLayout;

	ImageView expandIcon;

	View contentView;
	
	private TextView titleView;

	/**
	 * Selects which toggle behaviour a click applies: the current-course row alone, or the
	 * required and optional rows together.
	 */
	public static enum ExpandType {
		INTIGRATED(1), 						// 综合考试
		CURRENTCOURSE(2); 					// 课堂测试

		ExpandType(int type) {
			this.type = type;
		}

		private int type;
	}

	/**
	 * Toggles on the model's expanded flag rather than on state of its own, so a click follows
	 * whatever expandHours or collapseHours last wrote to that EleExamInfo.
	 */
	private class ExpandClickListener implements View.OnClickListener {
		
		private ExpandType expandType;
		private EleExamInfo examInfo;
		
		public ExpandClickListener(ExpandType type, EleExamInfo examInfo) {
			this.expandType = type;
			this.examInfo = examInfo;
		}
		
		@Override
		public void onClick(View v) {
			switch (this.expandType) {
			case CURRENTCOURSE:
				if (examInfo.isExpanded()) {
					collapseHours(HourType.CURRENTCOURSE, examInfo);
				} else {
					expandHours(HourType.CURRENTCOURSE, examInfo);
				}
				break;
			// Both groups are switched together, and each call also rewrites the shared toggle
			// icon and divider, so the last call's setting is the one that remains.
			case INTIGRATED:
				if (examInfo.isExpanded()) {
					collapseHours(HourType.REQUIRED, examInfo);
					collapseHours(HourType.OPTIONAL, examInfo);
				} else {
					expandHours(HourType.REQUIRED, examInfo);
					expandHours(HourType.OPTIONAL, examInfo);
				}
				break;
			default:
				break;
			}
		}
	}

	private Context context;

	private List<TextView> textViews;

	private int itemIndex;

	private int itemTotal;

	private ViewGroup.LayoutParams defaultLayoutParams;

	public ExamHourDetailView(Context context) {
		super(context);
		init(context);
	}

	public ExamHourDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.ele_custom_exam_info_hours_detail, this);
		initViews();
		textViews = new ArrayList<TextView>();
		itemIndex = 0;
		itemTotal = 0;
		defaultLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void initViews() {
		totalLayout = (LinearLayout) contentView.findViewById(R.id.ll_hours_total);
		requiredDetailLayout = (LinearLayout) contentView.findViewById(R.id.ll_hours_detail_1);
		requiredStateIcon = (ImageView) contentView.findViewById(R.id.iv_hours_reach_or_not_1);
		requiredTypeText = (TextView) contentView.findViewById(R.id.tv_hours_type_1);
		requiredRequireText = (TextView) contentView.findViewById(R.id.tv_hours_require_1);
		requiredItemsLayout = (LinearLayout) contentView.findViewById(R.id.ll_hours_item_detail_1);
		divider = (View) contentView.findViewById(R.id.divider_between_1_2);

		optionalDetailLayout = (LinearLayout) contentView.findViewById(R.id.ll_hours_detail_2);
		optionalStateIcon = (ImageView) contentView.findViewById(R.id.iv_hours_reach_or_not_2);
		optionalTypeText = (TextView) contentView.findViewById(R.id.tv_hours_type_2);
		optionalRequireText = (TextView) contentView.findViewById(R.id.tv_hours_require_2);
		optionalItemsLayout = (LinearLayout) contentView.findViewById(R.id.ll_hours_item_detail_2);
		expandLayout = (LinearLayout) contentView.findViewById(R.id.ll_dragger);
		expandIcon = (ImageView) contentView.findViewById(R.id.iv_dragger);
	}

	/**
	 * Hides every section, including both item lists and the toggle. populateHoursView only ever
	 * sets the summary rows, total layout and toggle to visible, so anything it showed earlier
	 * stays shown unless this is called.
	 */
	public void hideAll() {
		totalLayout.setVisibility(View.GONE);
		requiredDetailLayout.setVisibility(View.GONE);
		optionalDetailLayout.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		requiredItemsLayout.setVisibility(View.GONE);
		optionalItemsLayout.setVisibility(View.GONE);
		expandLayout.setVisibility(View.GONE);
	}

	public void populateHoursView(EleExamInfo examInfo,TextView mTvTitle) {
		
		// Stored first because collapseHours for CURRENTCOURSE recolors this title.
		this.titleView = mTvTitle;
		
		// Without course hours nothing is shown here. The title gets gray_33, the same color used
		// when targets are met, and earlier visibility stays as it was.
		if (!examInfo.isHasCourseHours()) {
			mTvTitle.setTextColor(getResources().getColor(R.color.gray_33));
			return;
		}

		if (examInfo.isCourseExam()) {
			// A zero required total shows nothing and leaves the title color untouched.
			if (examInfo.getRequireTotal() == 0)
				return;
			// Collapse fills the summary row (state icon, type label, learned/total text and title
			// color), then expand adds the single item line. The course-exam view therefore starts
			// opened with both parts current.
			collapseHours(HourType.CURRENTCOURSE, examInfo);
			expandHours(HourType.CURRENTCOURSE, examInfo);
			totalLayout.setVisibility(VISIBLE);
			requiredDetailLayout.setVisibility(View.VISIBLE);
			requiredItemsLayout.setVisibility(View.VISIBLE);
			expandLayout.setVisibility(View.VISIBLE);
			expandLayout.setOnClickListener(new ExpandClickListener(ExpandType.CURRENTCOURSE,examInfo));
			
		} else {
			if (examInfo.getRequireTotal() == 0 && examInfo.getOptionalTotal() == 0)
				return;
			// Each group row appears only for a non-zero total. Collapse writes its summary text
			// and hides the item lists, so this path starts closed.
			if (examInfo.getRequireTotal() != 0) {
				collapseHours(HourType.REQUIRED, examInfo);
				requiredDetailLayout.setVisibility(View.VISIBLE);
			}
			if (examInfo.getOptionalTotal() != 0) {
				collapseHours(HourType.OPTIONAL, examInfo);
				optionalDetailLayout.setVisibility(View.VISIBLE);
			}

			if (!(examInfo.getRequireTotal() == 0 && examInfo.getOptionalTotal() == 0)) {
				// The toggle is offered only when there are per-course entries to reveal.
				if (examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
					expandLayout.setVisibility(View.VISIBLE);
					expandLayout.setOnClickListener(new ExpandClickListener(ExpandType.INTIGRATED,examInfo));
				}
			}
		
			totalLayout.setVisibility(VISIBLE);
			
			// Any group below its total greys the title. Required 3 of 4 with optional 2 of 2
			// gives gray_99, and both met gives gray_33.
			if((examInfo.getRequireLearn()<examInfo.getRequireTotal()) || (examInfo.getOptionalLearn() < examInfo.getOptionalTotal())){
				mTvTitle.setTextColor(getResources().getColor(R.color.gray_99));
			}else{
				mTvTitle.setTextColor(getResources().getColor(R.color.gray_33));	
			}
		}
	}

	/**
	 * Marks the model expanded, sets the toggle icon to level 1 and rebuilds the item list for the
	 * given group from the hours detail.
	 */
	private void expandHours(HourType hourType,EleExamInfo examInfo) {
		examInfo.setExpanded(true);
		expandIcon.setImageLevel(1);
		// The divider between the two groups appears only on the integrated path, when both totals
		// are non-zero and there is detail to list.
		if (!examInfo.isCourseExam() && examInfo.getRequireTotal() != 0 && examInfo.getOptionalTotal() != 0
				&& examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	
		switch (hourType) {
		case CURRENTCOURSE:
			// Uses only the first hours entry, so this case needs a non-empty hours detail list.
			// populateHoursView reaches it only for course exams with a non-zero required total.
			EleHours currentCourseHours = examInfo.getHoursDetail().get(0);
			float learnedHour = currentCourseHours.getLearnHours();
			float totalHour = currentCourseHours.getCourseHours();
			TextView item = createHourTextView();
			item.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_info_hours_item_deail), currentCourseHours.getUseTitle(),
					formatHours(learnedHour, totalHour))));
			requiredItemsLayout.removeAllViews();
			LinearLayout.LayoutParams lp = getDefaultLayoutParams();
			lp.bottomMargin = ResourceUtils.dpToPx(context, 20);
			requiredItemsLayout.addView(item, lp);
			requiredItemsLayout.setVisibility(View.VISIBLE);
			break;
		case OPTIONAL:
			if (examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
				optionalItemsLayout.removeAllViews();
				List<EleHours> optionalHours = new ArrayList<EleHours>();
				for (EleHours hours : examInfo.getHoursDetail()) {
					// Entries with course type 1 form the optional list and type 0 the required
					// list below. Other type values are listed in neither.
					if (hours.getCourseType() == 1) {
						optionalHours.add(hours);
						learnedHour = hours.getLearnHours();
						totalHour = hours.getCourseHours();
						item = createHourTextView();
						item.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_info_hours_item_deail), hours.getUseTitle(),
								formatHours(learnedHour, totalHour))));
						lp = getDefaultLayoutParams();
						lp.bottomMargin = ResourceUtils.dpToPx(context, 13);
						optionalItemsLayout.addView(item, lp);
					}
				}

				if (optionalHours.size() > 0) {
					// The list was cleared above, so child indexes match the order of the added
					// items and size-1 is the last row. That row gets a 20 dp bottom margin
					// instead of 13, the same gap the current-course item uses.
					item = (TextView) optionalItemsLayout.getChildAt(optionalHours.size() - 1);
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
					layoutParams.bottomMargin = ResourceUtils.dpToPx(context, 20);
					item.setLayoutParams(layoutParams);
				}
				optionalItemsLayout.setVisibility(View.VISIBLE);
			}
			break;
		case REQUIRED:
			if (examInfo.getHoursDetail() != null && examInfo.getHoursDetail().size() > 0) {
				requiredItemsLayout.removeAllViews();
				List<EleHours> requiredHours = new ArrayList<EleHours>();
				for (EleHours hours : examInfo.getHoursDetail()) {
					if (hours.getCourseType() == 0) {
						requiredHours.add(hours);
						learnedHour = hours.getLearnHours();
						totalHour = hours.getCourseHours();
						item = createHourTextView();
						item.setText(Html.fromHtml(String.format(getResources().getString(R.string.exam_info_hours_item_deail), hours.getUseTitle(),
								formatHours(learnedHour, totalHour))));
						lp = getDefaultLayoutParams();
						lp.bottomMargin = ResourceUtils.dpToPx(context, 13);
						requiredItemsLayout.addView(item, lp);
					}
				}

				if (requiredHours.size() > 0) {
					item = (TextView) requiredItemsLayout.getChildAt(requiredHours.size() - 1);
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
					layoutParams.bottomMargin = ResourceUtils.dpToPx(context, 20);
					item.setLayoutParams(layoutParams);
				}
				requiredItemsLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the model collapsed and sets the toggle icon to level 2. It hides both item lists and
	 * the divider whatever group is passed, then refreshes only that group's summary row.
	 */
	private void collapseHours(HourType hourType, EleExamInfo examInfo) {
		examInfo.setExpanded(false);
		expandIcon.setImageLevel(2);
		requiredItemsLayout.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		optionalItemsLayout.setVisibility(View.GONE);
		switch (hourType) {
		case CURRENTCOURSE:
			float learnedHour = examInfo.getRequireLearn();
			float totalHour = examInfo.getRequireTotal();
			// State icon level 1 means learned reached total and level 2 means it fell short: 4 of
			// 4 gives 1, 3.5 of 4 gives 2.
			requiredStateIcon.setImageLevel(learnedHour >= totalHour ? 1 : 2);
			requiredTypeText.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_course)));
			requiredRequireText.setText(formatHours(learnedHour, totalHour));
			// Only the current-course case recolors the title here. The integrated path sets the
			// title color in populateHoursView.
			titleView.setTextColor(learnedHour >= totalHour? getResources().getColor(R.color.gray_33): getResources().getColor(R.color.gray_99));
			break;
		case REQUIRED:
			learnedHour = examInfo.getRequireLearn();
			totalHour = examInfo.getRequireTotal();
			requiredStateIcon.setImageLevel(learnedHour >= totalHour ? 1 : 2);
			requiredTypeText.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_required)));
			requiredRequireText.setText(formatHours(learnedHour, totalHour));
			break;
		case OPTIONAL:
			learnedHour = examInfo.getOptionalLearn();
			totalHour = examInfo.getOptionalTotal();
			optionalStateIcon.setImageLevel(learnedHour >= totalHour ? 1 : 2);
			optionalTypeText.setText(String.format(getResources().getString(R.string.exam_info_hours_require_type_optional)));
			optionalRequireText.setText(formatHours(learnedHour, totalHour));
			break;
		default:
			break;
		}
	}

	/**
	 * Learned and total go through different ViewUtil helpers before being placed into the shared
	 * learned/total format string.
	 */
	private String formatHours(float learnedHour, float totalHour) {
		String string1 = ViewUtil.getFloatString(learnedHour);
		String string2 = ViewUtil.getFloatString2(totalHour);
		return String.format(getResources().getString(R.string.exam_info_hours_require_detail), string1, string2);
	}

	private TextView createHourTextView() {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.gray_99));
		return textView;
	}

	private LinearLayout.LayoutParams getDefaultLayoutParams() {
		// Each call makes new params, so one row's bottom margin change does not carry over to
		// other rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		return lp;
	}

}
