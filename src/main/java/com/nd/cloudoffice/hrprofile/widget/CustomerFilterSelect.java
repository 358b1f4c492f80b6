/*
 * Presents a full-screen popup where the user narrows an employee list by hire-date range, sex,
 * type, status and company, then passes the chosen values to a SelectStateChangeListener. Each of
 * the four tag groups is single-choice, and its click listener updates one or two filter fields as
 * tags are checked or unchecked. The company is filled in through setCompany after the company
 * field opens a department picker from the owning fragment. Confirm hands over the current fields
 * and dismisses the popup; reset clears the fields and tag checks and then notifies the listener;
 * cancel only dismisses, so unconfirmed choices remain the next time the popup is shown.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.fragment.EmployeeInfoFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerFilterSelect extends PopupWindow implements View.OnClickListener{
    /**
     * These lists start empty but the constructor replaces them with the caller's lists, so when
     * reset clears checks it changes the caller's own Tag objects.
     */
    private List<Tag> mHireDateTagList = new ArrayList<>();
    private List<Tag> mSexTagList = new ArrayList<>();
    private List<Tag> mTypeTagList = new ArrayList<>();
    private List<Tag> mStatusTagList = new ArrayList<>();
    private NDTagListView mHireDateTag;
    private NDTagListView mSexTag;
    private NDTagListView mTypeTag;
    private NDTagListView mStatusTag;
    private TextView mReset;
    private ImageView mCancle;
    private ImageView mConfirm;
    private TextView mCompanyValue;
    private SelectStateChangeListener mSelectStateChangeListener;
    private EmployeeInfoFragment employeeInfoFragment;

    /**
     * Filter state read by onConfirm. An empty string or a status of -1 means no filter on that
     * field, and a company of 0 means no company chosen.
     */
    private String startDate;
    private String endDate;
    private String sex;
    private int status;
    private String type;
    private long company;

    private Context mContext;
    private View rootView;

    public CustomerFilterSelect(EmployeeInfoFragment employeeInfoFragment, Context mContext, List<Tag>
            mHireDateTagList, List<Tag> mSexTagList, List<Tag> mTypeTagList, List<Tag>mStatusTagList,
                                SelectStateChangeListener SelectStateChangeListener) {
        this.mContext = mContext;
        this.employeeInfoFragment = employeeInfoFragment;
        this.mSelectStateChangeListener = SelectStateChangeListener;
        this.mHireDateTagList = mHireDateTagList;
        this.mSexTagList = mSexTagList;
        this.mTypeTagList = mTypeTagList;
        this.mStatusTagList = mStatusTagList;
        // Inflated without a parent because the popup, not a view tree, hosts this layout.
        rootView = View.inflate(mContext, R.layout.hrprofile_filter_select,null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        // An empty drawable gives the popup the non-null background that PopupWindow needs on
        // older platform versions before outside touches and the back key can dismiss it, together
        // with the focusable and outside-touchable settings above.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initView must run before initEven, because initEven attaches listeners to the views that
        // initView looks up.
        initView();
        initEven();
    }

    private void initEven() {
        mReset.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mHireDateTag.setOnTagClickListener(onHireDateTagClickListener);
        mSexTag.setOnTagClickListener(onSexTagClickListener);
        mTypeTag.setOnTagClickListener(onTypeTagClickListener);
        mStatusTag.setOnTagClickListener(onStatusTagClickListener);
        mCompanyValue.setOnClickListener(this);
    }

    private void initView() {
        mHireDateTag =(NDTagListView) rootView.findViewById(R.id.hiredate_tagview);
        mSexTag =(NDTagListView) rootView.findViewById(R.id.sex_tagview);
        mTypeTag =(NDTagListView) rootView.findViewById(R.id.type_tagview);
        mStatusTag =(NDTagListView) rootView.findViewById(R.id.status_tagview);
        mReset = (TextView) rootView.findViewById(R.id.tv_reset);
        mCancle = (ImageView) rootView.findViewById(R.id.tv_cancel);
        mConfirm = (ImageView) rootView.findViewById(R.id.tv_confirm);
        mCompanyValue = (TextView) rootView.findViewById(R.id.company_value);

        mHireDateTag.setTagViewTextColorRes(R.color.hrprofile_filter_tag_color);
        // Single-check mode allows only one checked tag per group, matching the single value each
        // filter field holds. Delete mode is off so tags cannot be removed.
        mHireDateTag.setSignleCheckMode(true);
        mHireDateTag.setDeleteMode(false);
        mHireDateTag.setTags(mHireDateTagList,true);
        mSexTag.setTagViewTextColorRes(R.color.hrprofile_filter_tag_color);
        mSexTag.setSignleCheckMode(true);
        mSexTag.setDeleteMode(false);
        mSexTag.setTags(mSexTagList,true);
        mTypeTag.setTagViewTextColorRes(R.color.hrprofile_filter_tag_color);
        mTypeTag.setSignleCheckMode(true);
        mTypeTag.setDeleteMode(false);
        mTypeTag.setTags(mTypeTagList,true);
        mStatusTag.setTagViewTextColorRes(R.color.hrprofile_filter_tag_color);
        mStatusTag.setSignleCheckMode(true);
        mStatusTag.setDeleteMode(false);
        mStatusTag.setTags(mStatusTagList,true);

        // The company is not set here, so it starts at the field default of 0.
        startDate = "";
        endDate = "";
        sex = "";
        status = -1;
        type = "";
    }
    /**
     * Clears the filter fields and the company label, unchecks every Tag object, and then hands
     * each list back to its view. The drawn tags lose their checks only through that redraw;
     * changing the Tag objects alone would leave the views showing the old state.
     */
    private void reset(){
        startDate = "";
        endDate = "";
        sex = "";
        status = -1;
        type = "";
        company = 0;
        mCompanyValue.setText("");
        for (int i=0; i<mHireDateTagList.size(); i++){
            mHireDateTagList.get(i).setChecked(false);
        }
        for (int i=0; i<mSexTagList.size(); i++){
            mSexTagList.get(i).setChecked(false);
        }
        for (int i=0; i<mTypeTagList.size(); i++){
            mTypeTagList.get(i).setChecked(false);
        }
        for (int i=0; i<mStatusTagList.size(); i++){
            mStatusTagList.get(i).setChecked(false);
        }

        mHireDateTag.setTags(mHireDateTagList,true);
        mSexTag.setTags(mSexTagList,true);
        mTypeTag.setTags(mTypeTagList,true);
        mStatusTag.setTags(mStatusTagList,true);

    }

    /**
     * The tag id selects a window that ends today: 0 covers the last 7 days, and ids 1 to 5 reach
     * back 1, 3, 6, 12 or 36 months. For example, id 2 sets startDate to three months before
     * today. Id 6 leaves the start open and ends 36 months ago, which covers everyone hired
     * earlier than that. A checked tag with any other id leaves the dates unchanged.
     */
    private NDTagListView.OnTagClickListener onHireDateTagClickListener = new NDTagListView.OnTagClickListener() {
        @Override
        public void onTagClick(TagView view, final Tag tag) {
            int id = tag.getId();
            if(tag.isChecked()){
                switch (id){
                    case 0:
                        startDate = DateUtil.date2Str(DateUtil.addDay(new Date(),-7), DateUtil.FORMAT_YMD);
                        endDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        break;
                    case 1:
                        startDate = DateUtil.date2Str(DateUtil.addMonth(new Date(),-1),DateUtil.FORMAT_YMD) ;
                        endDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        break;
                    case 2:
                        startDate = DateUtil.date2Str(DateUtil.addMonth(new Date(),-3),DateUtil.FORMAT_YMD) ;
                        endDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        break;
                    case 3:
                        startDate = DateUtil.date2Str(DateUtil.addMonth(new Date(),-6),DateUtil.FORMAT_YMD) ;
                        endDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        break;
                    case 4:
                        startDate = DateUtil.date2Str(DateUtil.addMonth(new Date(),-12),DateUtil.FORMAT_YMD) ;
                        endDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        break;
                    case 5:
                        startDate = DateUtil.date2Str(DateUtil.addMonth(new Date(),-36),DateUtil.FORMAT_YMD) ;
                        endDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        break;
                    case 6:
                        startDate = "";
                        endDate = DateUtil.date2Str(DateUtil.addMonth(new Date(),-36),DateUtil.FORMAT_YMD) ;
                        break;
                }

            } else {
                // Unchecking the selected tag removes the date filter entirely.
                startDate = "";
                endDate = "";
            }
        }
    };

    private NDTagListView.OnTagClickListener onSexTagClickListener = new NDTagListView.OnTagClickListener() {
        @Override
        public void onTagClick(TagView view, final Tag tag) {
            if(tag.isChecked()){

                // Sex and type use the tag's title as the value sent to the listener, so the
                // displayed text is what filters.
                sex = tag.getTitle();
            } else {
                sex = "";
            }
        }
    };

    private NDTagListView.OnTagClickListener onTypeTagClickListener = new NDTagListView.OnTagClickListener() {
        @Override
        public void onTagClick(TagView view, final Tag tag) {
            if(tag.isChecked()){
                type = tag.getTitle();
            } else {
                type = "";
            }
        }
    };

    private NDTagListView.OnTagClickListener onStatusTagClickListener = new NDTagListView.OnTagClickListener() {
        @Override
        public void onTagClick(TagView view, final Tag tag) {
            // Unlike sex and type, status is sent as the tag id, with -1 when the tag is
            // unchecked.
            int id = tag.getId();
            if(tag.isChecked()){
                status = id;
            } else {
                status = -1;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id across the four controls wired in initEven.
        int i= v.getId();
        if(i== R.id.tv_reset){
            // reset runs before the listener is notified, so the popup's state is already cleared
            // when the listener runs.
            reset();
            if(mSelectStateChangeListener != null){
                mSelectStateChangeListener.onResetSelected();
            }

        }else if(i== R.id.tv_cancel){
            this.dismiss();

        }else if(i== R.id.tv_confirm){
            if(mSelectStateChangeListener != null){
                // The listener is called before dismiss, with whatever each group last set; groups
                // never touched send their empty values.
                mSelectStateChangeListener.onConfirm(startDate,endDate,sex,status,type, company);
            }
            this.dismiss();
        }else if(i== R.id.company_value){
            Intent intent = new Intent(mContext, CoOrgDepartmentChoiceActivity.class);
            // The picker is started from the fragment rather than the popup's context, so its
            // result returns to that fragment under request code 10.
            employeeInfoFragment.startActivityForResult(intent, 10);

        }
    }

    /**
     * Stores the chosen company id for the next confirm and shows the company's name in the field.
     */
    public void setCompany(long company, String companyName) {
        this.company = company;
        mCompanyValue.setText(companyName);
    }

    public void setTypeTagList(List<Tag> typeTagList) {
        // A null or empty list is ignored and the current tags stay. A replacement list is
        // redrawn, but the type value picked earlier is kept, and later resets uncheck the new
        // list.
        if(typeTagList != null && typeTagList.size() > 0){
            mTypeTagList = typeTagList;
            mTypeTag.setTags(mTypeTagList,true);
        }
    }

    public interface SelectStateChangeListener{
        void onResetSelected();
        void onConfirm(String startDate, String endDate, String sex, int status, String type,
                       long company);
    }

}
