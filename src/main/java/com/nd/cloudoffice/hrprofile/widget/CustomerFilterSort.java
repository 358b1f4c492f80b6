/*
 * Shows a full-screen popup for choosing how an employee list is sorted: first a field, either
 * name or time, then a direction. Picking a field resets all selection state and marks only that
 * field. Picking ascending or descending sets the direction, reports both values to the
 * SortChangeListener and closes the popup. The popup opens with name selected and no direction,
 * and nothing is reported until a direction is tapped.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;

public class CustomerFilterSort extends PopupWindow implements View.OnClickListener{
    /**
     * Sort field codes passed to the listener; only SORT_NAME and SORT_TIME have views here.
     */
    private static int SORT_NUM = 1;
    private static int SORT_NAME = 2;
    private static int SORT_TIME = 3;
    private static int SORT_ID_CARD = 4;

    private Context mContext;
    private TextView mFillView;
    private TextView mName;
    private TextView mTime;
    private LinearLayout mTextAsc;
    private LinearLayout mTextDesc;
    private CheckBox mAscCb;
    private CheckBox mDescCb;
    private int sortType=-1;
    /**
     * Direction sent to the listener: 1 is ascending, 0 is descending, and -1 means no choice has
     * been made yet.
     */
    private int sort=-1;
    private SortChangeListener sortChangeListener;
    private View rootView;

    public CustomerFilterSort(Context context, SortChangeListener SortChangeListener) {
        this.mContext = context;
        this.sortChangeListener = SortChangeListener;
        rootView = View.inflate(context, R.layout.hrprofile_filter_sort,null);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView();
        initEven();

        // Set after initEven so the stored field matches the name view that initEven marked as
        // selected.
        sortType = SORT_NAME;
    }

    private void initEven() {


        mName.setOnClickListener(this);
        mTime.setOnClickListener(this);
        mTextAsc.setOnClickListener(this);
        mTextDesc.setOnClickListener(this);
        mName.setSelected(true);
    }

    private void initView() {
        mFillView = (TextView) rootView.findViewById(R.id.fill_view);
        mName =(TextView) rootView.findViewById(R.id.text_name);
        mTime =(TextView) rootView.findViewById(R.id.text_time);
        mTextAsc = (LinearLayout) rootView.findViewById(R.id.text_asc);
        mTextDesc = (LinearLayout) rootView.findViewById(R.id.text_desc);
        mAscCb = (CheckBox) rootView.findViewById(R.id.select_asc_cb);
        mDescCb = (CheckBox) rootView.findViewById(R.id.select_desc_cb);

        // An alpha of 185 out of 255 makes the backdrop view partly see-through.
        mFillView.getBackground().setAlpha(185);
    }

    /**
     * Clears the field and the direction together, so each new field choice starts with no
     * direction checked.
     */
    private void reSetStatus(){
        sortType = -1;
        sort = -1;
        mName.setSelected(false);
        mTime.setSelected(false);
        mAscCb.setChecked(false);
        mDescCb.setChecked(false);
    }
    @Override
    public void onClick(View v) {

        if(v.getId()== R.id.text_name){
            // reset briefly leaves sortType at -1 until the chosen code replaces it on the next
            // line.
            reSetStatus();
            sortType = SORT_NAME;
            mName.setSelected(true);
        }else if(v.getId()== R.id.text_time){
            reSetStatus();
            sortType = SORT_TIME;
            mTime.setSelected(true);
        }else if(v.getId()== R.id.text_asc){
            // The two checkboxes act as a pair: checking one clears the other before the listener
            // runs.
            sort = 1;
            mDescCb.setChecked(false);
            mAscCb.setChecked(true);
            if(sortChangeListener != null){
                sortChangeListener.onChange(sortType, sort);
            }
            this.dismiss();
        }else if(v.getId()== R.id.text_desc){
            sort = 0;
            mAscCb.setChecked(false);
            mDescCb.setChecked(true);
            if(sortChangeListener != null){
                sortChangeListener.onChange(sortType, sort);
            }
            this.dismiss();
        }

    }

    public interface SortChangeListener{
        void onChange(int sortType, int sort);
    }

}
