/*
 * Shows a list of per-course hour rows for an exam, one row for each non-null entry of the exam's
 * hours detail. After inflation, populateHoursView checks the list. If it is null or empty, it
 * hides both the total header and the row container. Otherwise it shows them and rebuilds the rows
 * from scratch through createItemView. Each row's icon level and text depend on whether learned
 * hours have reached that course's hours.
 */
package com.nd.hy.android.elearning.view.exam.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleHours;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.util.List;

public class EleExamHourDetailView extends LinearLayout {

	private Context context;
	
	LinearLayout totalLayout;

	LinearLayout detailLayout;

	LayoutInflater layoutInflater;

	View contentView;
	
	public EleExamHourDetailView(Context context) {
		super(context);
		init(context);
	}

	public EleExamHourDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		contentView = layoutInflater.inflate(R.layout.ele_custom_exam_info_hours_detail_new, this);
		initViews();
	}

	private void initViews() {
		totalLayout = (LinearLayout) contentView.findViewById(R.id.ll_hours_total);
		detailLayout = (LinearLayout) contentView.findViewById(R.id.ll_hours_item_detail_1);
	
	}

	public void hideAll() {
		totalLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.GONE);
		
	}
	
	public void showAll() {
		totalLayout.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.VISIBLE);
	}

	public void populateHoursView(EleExamInfo examInfo) {
		List<EleHours> hourses = examInfo.getHoursDetail();
		if (hourses == null || hourses.size() == 0) {
			hideAll();
		} else {
			showAll();
			// Clearing first keeps repeated calls from stacking new rows on top of rows from an
			// earlier population.
			detailLayout.removeAllViews();
			for (EleHours hour : hourses) {
				// Null entries are skipped, so a list holding only nulls leaves the container
				// visible but empty.
				if (hour != null) {
				    View itemView = createItemView(hour);
				    detailLayout.addView(itemView);
				}
			}
		}
	}

	private View createItemView(EleHours hours) {
		View view = layoutInflater.inflate(R.layout.ele_custom_exam_info_hours_detail_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_exam_list_course_item);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_exam_list_course_item_title);
		float courseHours = hours.getCourseHours();
		float learnHours = hours.getLearnHours();
		// Reaching or passing the target counts as finished, with icon level 1 and only the title
		// in the text. Learn 2.0 against course 2.0 takes this branch, while 1.5 against 2.0 shows
		// level 0 with both amounts.
		if (learnHours >= courseHours) {
			imageView.setImageLevel(1);
			tvTitle.setText(Html.fromHtml(
					String.format(context.getString(R.string.ele_exam_list_item_course_item_finished), hours.getUseTitle())));
		} else {
			imageView.setImageLevel(0);
			tvTitle.setText(
					Html.fromHtml(String.format(context.getString(R.string.ele_exam_list_item_course_item), hours.getUseTitle(), ViewUtil.getFloatString2(learnHours),
							ViewUtil.getFloatString2(courseHours))));
		}
		return view;
	}
}
