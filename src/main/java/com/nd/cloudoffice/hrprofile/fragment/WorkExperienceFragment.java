/*
 * Builds an editable list of work-experience cards for an HR profile form, one card per entry in
 * the host activity's shared profile data. onCreateView takes that data, builds the first card in
 * initView, fills it and adds any further cards in initUpdateData, and then wires the add button.
 * The cards in mContainer, the holders in lsvh and the views in ls_childView are kept in the same
 * order and changed together. Listeners find their card by matching the parent view's id with a
 * holder's id. saveResult writes the cards back into the shared data, and getVerify reports
 * whether every superior-phone field passed its mobile check.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.Experence;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.widget.CustomDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;
import com.nd.smartcan.commons.util.helper.RegexUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The host must be a HrProFileCreateMoreActivity, because onCreateView casts getActivity() to read
 * its data field.
 */
public class WorkExperienceFragment extends Fragment implements View.OnClickListener {
	/**
	 * Holds the card views in the same index order as lsvh and ls_childView, which lets the
	 * listener loops use one index for all three.
	 */
	private LinearLayout mContainer;
	private TextView mAddEdication;
	private LayoutInflater inflater;
	private List<View> ls_childView;
	/**
	 * Id for the next card built; a card gets its delete button only when mark is nonzero at the
	 * time getViewInstance runs.
	 */
	private int mark = 0;
	private List<ViewHolder> lsvh;
	private View childView;
	private View fragmentView;
	private List<Experence> expes;
	/**
	 * Shared with the activity rather than copied here, so saveResult changes what the activity
	 * sees.
	 */
	private PersonListItem result;
	/**
	 * Keeps the last result of getVerify, which it returns again when there are no cards.
	 */
	private boolean verify = true;

	/**
	 * tagId is the saved experience id, or 0 for a card added in this screen; flag is false while
	 * the superior phone text fails the mobile check.
	 */
	class ViewHolder {
		int id = -1;
		CustomerTextView start_date,end_date;
		CustomerEditText company,department,position,superior,superior_phone,reason_to_leave;
		Button deleteMark;
		TextView text_space;
		long tagId;
		boolean flag = true;
	}

	/**
	 * Finds the card by the parent view's id. This assumes the edited field sits directly under
	 * the card root. Empty text sets flag to true, since the field is optional.
	 */
	private CustomerEditText.OnTextChangeListener textChangeListener = new CustomerEditText.OnTextChangeListener() {
		@Override
		public void onChange(View view, String text) {
			View parent = (View) view.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (parent.getId() == lsvh.get(i).id) {
					ViewHolder vh = lsvh.get(i);
					if (!TextUtils.isEmpty(text)) {
						if (!RegexUtil.isMobile(text)) {
							vh.flag = false;
						} else {
							vh.flag = true;
						}
					} else {
						vh.flag = true;
					}
				}
			}
		}
	};
	private CustomerTextView.OnRightClickListener startDateClickListener = new CustomerTextView.OnRightClickListener() {
		@Override
		public void onClick(final View view) {
			// This uses the same parent-id lookup as the phone listener, so the date field must be
			// a direct child of the card root.
			View parent = (View) view.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (parent.getId() == lsvh.get(i).id) {
					ViewHolder vh = lsvh.get(i);
					startDateSelect(vh);
				}
			}
		}
	};
	
	private CustomerTextView.OnRightClickListener endDateClickListener = new CustomerTextView.OnRightClickListener() {
		@Override
		public void onClick(final View view) {
			View parent = (View) view.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (parent.getId() == lsvh.get(i).id) {
					ViewHolder vh = lsvh.get(i);
					endDateSelect(vh);
				}
			}
		}
	};
	
	private View.OnClickListener deleteMarkClick = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			cancleDialog(view);
		}
	};

	/**
	 * The tag must be a Long set before this call, because a null tag fails when it is unboxed
	 * into tagId. Adding to lsvh and ls_childView after the container keeps all three lists in
	 * step.
	 */
	private void getViewInstance(View view){
		ViewHolder vh = new ViewHolder();
		vh.id = view.getId();
		vh.tagId = (Long) view.getTag();
		vh.text_space = (TextView) view.findViewById(R.id.text_space);
		vh.company = (CustomerEditText) view.findViewById(R.id.company);
		vh.start_date = (CustomerTextView) view.findViewById(R.id.start_date);
		vh.end_date = (CustomerTextView) view.findViewById(R.id.end_date);
		vh.department = (CustomerEditText) view.findViewById(R.id.department);
		vh.position = (CustomerEditText) view.findViewById(R.id.position);
		vh.superior = (CustomerEditText) view.findViewById(R.id.superior);
		vh.superior_phone = (CustomerEditText) view.findViewById(R.id.superior_phone);
		vh.reason_to_leave = (CustomerEditText) view.findViewById(R.id.reason_to_leave);
		vh.deleteMark = (Button) view.findViewById(R.id.delete);
		vh.start_date.setOnRightClickListener(startDateClickListener);
		vh.end_date.setOnRightClickListener(endDateClickListener);
		vh.deleteMark.setOnClickListener(deleteMarkClick);
		vh.superior_phone.setOnTextChangeListener(textChangeListener);
		// The first card, built with mark 0, keeps its delete button and spacer hidden, so it
		// can't be removed.
		if(mark != 0){		
			vh.deleteMark.setVisibility(View.VISIBLE);
			vh.text_space.setVisibility(View.VISIBLE);
		}
		lsvh.add(vh);
		ls_childView.add(view);
	}
	
	/**
	 * The start date is written with no check against the end date; only endDateSelect compares
	 * the two.
	 */
	private void startDateSelect(final ViewHolder vh){
		DateDialog dialog = new DateDialog(getActivity(), getResources().getString(R.string.hrprofile_date_dialog_title),
				new DateView.OnDateSelectListener() {
			@Override
			public void onDateSelected(int y, int m, int d) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DAY_OF_MONTH, d);
				calendar.set(Calendar.MONTH, m);
				calendar.set(Calendar.YEAR, y);
				String dateStr = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
				vh.start_date.setContent(dateStr);
			}
		});
		dialog.show();
	}

	private void endDateSelect(final ViewHolder vh){
		DateDialog endDialog = new DateDialog(getActivity(), getResources().getString(R.string.hrprofile_date_dialog_title),
				new DateView.OnDateSelectListener() {
			@Override
			public void onDateSelected(int y, int m, int d) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DAY_OF_MONTH, d);
				calendar.set(Calendar.MONTH, m);
				calendar.set(Calendar.YEAR, y);
				String dateStr = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
				// An end date earlier than the start shows a toast and is replaced by the start
				// text. For example, picking an end one day before the start makes compare_date
				// return -1, so both fields show the same date.
				String start_date_resultContent = vh.start_date.getResultContent();
				if(!TextUtils.isEmpty(start_date_resultContent)){
					int res = compare_date(dateStr, start_date_resultContent);
					if(res < 0){
						ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.hrprofile_toast_start_date_less_end));
						dateStr = start_date_resultContent;
					}
				}
				
				vh.end_date.setContent(dateStr);
			}
		});
		endDialog.show();
	}
	
	/**
	 * The confirm button removes the container child, the holder and the view at the same index,
	 * so the lists stay aligned and later listener lookups still find the right card.
	 */
	private void cancleDialog(final View view){
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.hrprofile_dialog_delete));
		builder.setPositiveButton(getResources().getString(R.string.hrprofile_dialog_confirm),
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				View parent = (View) view.getParent();
				for (int i = 0; i < mContainer.getChildCount(); i++) {
					if (parent.getId() == lsvh.get(i).id) {
						mContainer.removeViewAt(i);
						lsvh.remove(i);
						ls_childView.remove(i);
					}
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.hrprofile_dialog_cancle),
				new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * yyyy-MM-dd格式的时间比较大小
	 * @param firstTime
	 * @param lastTime
	 * @return  当firstTime在lastTime之后 返回1，相等返回0，之前返回-1
	 */
	private int compare_date(String firstTime,String lastTime) { 
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
        int res = 0;
        try {  
            Date d1 = df.parse(firstTime);  
            Date d2 = df.parse(lastTime);  
            if (d1.getTime() > d2.getTime()) {  
               res = 1;  
            } else if (d1.getTime() < d2.getTime()) {    
                res = -1;  
            }else{
            	res = 0;
            } 
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return res;  
    } 
	
	private void initEven() {
		mAddEdication.setOnClickListener(this);
	}

	/**
	 * This always builds one card, even with no saved data, and gives it tag 0 when expes is
	 * empty. It must run before initUpdateData, which reads lsvh.get(0).
	 */
	private void initView() {
		mContainer = (LinearLayout) fragmentView.findViewById(R.id.container);
		mAddEdication = (TextView) fragmentView.findViewById(R.id.add_work_experience);
		inflater = LayoutInflater.from(getActivity());
		ls_childView = new ArrayList<View>();
		lsvh = new ArrayList<WorkExperienceFragment.ViewHolder>();
		childView = inflater.inflate(
				R.layout.hrprofile_fragemnt_work_experience_template, null);
		// Card ids come from mark, which restarts at 0 for each new view and only grows after that,
		// so ids stay unique after deletions. The first card gets id 0.
		mark = 0;
		childView.setId(mark);
		// The first card carries the first saved entry's id so that saveResult writes the same id
		// back.
		if(expes != null && expes.size() > 0){
			Experence ex = expes.get(0);
			childView.setTag(Long.valueOf(ex.getId()));
		}else{
			childView.setTag(0L);
		}
		mContainer.addView(childView, mark);
		getViewInstance(childView);
	}

	/**
	 * The first entry fills the card from initView. Each later entry i gets a new card with the
	 * next mark, and that card's holder ends up at lsvh index i. For example, three entries give
	 * cards with ids 0, 1 and 2, and mark ends at 2.
	 */
	private void initUpdateData(){
		if(expes != null && expes.size() >0){
			Experence ex = expes.get(0);
			ViewHolder vh = lsvh.get(0);
			vh.company.setContent(ex.getScompanyName());
			// Saved begin and end times arrive in DateUtil.FORMAT_FULL_T form and are reformatted
			// for display; empty values leave the field unset.
			if(!TextUtils.isEmpty(ex.getDbeginTime())){
				vh.start_date.setContent(DateUtil.getFormatDateString(ex.getDbeginTime(), DateUtil.FORMAT_FULL_T));
			}
			if(!TextUtils.isEmpty(ex.getDendTime())){
				vh.end_date.setContent(DateUtil.getFormatDateString(ex.getDendTime(), DateUtil.FORMAT_FULL_T));
			}
			vh.department.setContent(ex.getSdepartName());
			vh.position.setContent(ex.getSposition());
			vh.superior.setContent(ex.getStopName());
			vh.superior_phone.setContent(ex.getStopPhone());
			vh.reason_to_leave.setContent(ex.getSleaveReason());
			for (int i = 1; i < expes.size(); i++) {
				Experence ex2 = expes.get(i);
				mark++;
				childView = inflater.inflate(
						R.layout.hrprofile_fragemnt_work_experience_template, null);
				childView.setId(mark);
				childView.setTag(Long.valueOf(ex2.getId()));
				mContainer.addView(childView);
				getViewInstance(childView);
				ViewHolder vh2 = lsvh.get(i);
				vh2.company.setContent(ex2.getScompanyName());
				if(!TextUtils.isEmpty(ex2.getDbeginTime())){
					vh2.start_date.setContent(DateUtil.getFormatDateString(ex2.getDbeginTime(), DateUtil.FORMAT_FULL_T));
				}
				if(!TextUtils.isEmpty(ex2.getDendTime())){
					vh2.end_date.setContent(DateUtil.getFormatDateString(ex2.getDendTime(), DateUtil.FORMAT_FULL_T));
				}
				vh2.department.setContent(ex2.getSdepartName());
				vh2.position.setContent(ex2.getSposition());
				vh2.superior.setContent(ex2.getStopName());
				vh2.superior_phone.setContent(ex2.getStopPhone());
				vh2.reason_to_leave.setContent(ex2.getSleaveReason());
			}
		}
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		// An added card takes the next mark and tag 0, so it is saved as a new entry, and its
		// delete button shows because mark is now at least 1.
		if (v.getId() == R.id.add_work_experience) {
			mark++;
			childView = inflater.inflate(
					R.layout.hrprofile_fragemnt_work_experience_template, null);
			childView.setId(mark);
			childView.setTag(0l);
			mContainer.addView(childView);
			getViewInstance(childView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(
				R.layout.hrprofile_fragemnt_work_experience, container, false);
		// The list is read by reference from the activity, and a null data object leaves expes
		// null, so only a blank first card is built.
		result = ((HrProFileCreateMoreActivity)this.getActivity()).data;
		if(result != null){
			expes = result.getExpes();
		}
		// initView must come before initUpdateData, because it creates lsvh, the inflater and the
		// first card that initUpdateData fills.
		initView();
		initData();
		initUpdateData();
		initEven();
		return fragmentView;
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
	 * Rebuilds the experience list from every card in display order and replaces result's list.
	 * With no cards, or no result to write to, nothing is written.
	 */
	public void saveResult() {
		if(result != null && lsvh != null && lsvh.size()> 0){
			List<Experence> list = new ArrayList<Experence>();
			for(int i = 0; i < lsvh.size(); i ++ ){
				ViewHolder vh = lsvh.get(i);
				Experence ex = new Experence();
				// Cards are rebuilt in display order, so deleted cards drop out of the list, and
				// tag 0 marks the entries added here.
				ex.setId(vh.tagId);
				// The field content is stored as is; it is not turned back into the FORMAT_FULL_T
				// form that initUpdateData read.
				ex.setDbeginTime(vh.start_date.getResultContent());
				ex.setDendTime(vh.end_date.getResultContent());
				ex.setScompanyName(vh.company.getResultContent());
				ex.setSposition(vh.position.getResultContent());
				ex.setStopName(vh.superior.getResultContent());
				ex.setSdepartName(vh.department.getResultContent());
				ex.setStopPhone(vh.superior_phone.getResultContent());
				ex.setSleaveReason(vh.reason_to_leave.getResultContent());
				list.add(ex);
			}
			result.setExpes(list);
		}
	}

	/**
	 * This returns false as soon as any card's phone failed the check, and true when all cards
	 * passed. lsvh is null until onCreateView has run initView, so the call needs the view to have
	 * been built.
	 */
	public boolean getVerify() {
		for(ViewHolder vh : lsvh){
			if(!vh.flag){
				verify = false;
				break;
			}else{
				verify = true;
			}
		}
		return verify;
	}

}
