/*
 * Drops a list of four sort options below targetView. The constructor highlights the option whose
 * label equals the sort string passed in. A tap recolors the options, closes the popup and sends
 * the chosen label's text to OnSortSelListener. The sort choice is identified by label text both
 * on the way in and on the way out, so a caller should pass back a string it received earlier.
 */
package com.nd.cloudoffice.business.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;

public class BusinessSortPop extends PopupWindow implements View.OnClickListener{
    private Context mContext;

    private View rootView;
    /**
     * This is the anchor used by show() through showAsDropDown.
     */
    private View targetView;

    private TextView mTvRecentUpdate;
    private TextView mTvRecentFollow;
    private TextView mTvBusinessQuota;
    private TextView mTvStatementDate;

    private OnSortSelListener onSortSelListener;

    public interface OnSortSelListener {
        void onSortBtnClicked(String title);
    }

    /**
     * sort must be non-null because equals is called on it. A string that matches no label leaves
     * selPos at 0, so all four options stay grey.
     */
    public BusinessSortPop(Context context, View targetView, String sort) {
        super(context);

        this.mContext = context;
        this.targetView = targetView;

        rootView = View.inflate(mContext, R.layout.layout_pop_bus_sort, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is WRAP_CONTENT, unlike the full-screen popups, so the list hangs under the
        // anchor instead of covering the screen.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();

        //1最近跟新时间 2最近跟进时间 3商机额度 4报表日期
        int selPos = 0;
        // The comparison uses the text from the inflated layout, so passing the exact text of
        // tv_business_quota gives selPos 3.
        if(sort.equals(mTvRecentUpdate.getText().toString())){
            selPos = 1;
        } else if(sort.equals(mTvRecentFollow.getText().toString())){
            selPos = 2;
        } else if(sort.equals(mTvBusinessQuota.getText().toString())){
            selPos = 3;
        } else if(sort.equals(mTvStatementDate.getText().toString())){
            selPos = 4;
        }

        setSortSel(selPos);
    }

    private void findComponent() {
        mTvRecentUpdate = (TextView) rootView.findViewById(R.id.tv_recent_update);
        mTvRecentFollow = (TextView) rootView.findViewById(R.id.tv_recent_follow);
        mTvBusinessQuota = (TextView) rootView.findViewById(R.id.tv_business_quota);
        mTvStatementDate = (TextView) rootView.findViewById(R.id.tv_statement_date);
    }

    private void initComponent() {
        mTvRecentUpdate.setOnClickListener(this);
        mTvRecentFollow.setOnClickListener(this);
        mTvBusinessQuota.setOnClickListener(this);
        mTvStatementDate.setOnClickListener(this);
    }

    /**
     * For selPos 1 to 4, exactly one option gets the blue highlight and the rest turn grey. Any
     * other value greys all four. The method always calls dismiss, which has no effect when it
     * runs from the constructor before the popup is shown.
     */
    private void setSortSel(int selPos) {
        mTvRecentUpdate.setTextColor(Color.parseColor(1 == selPos ? "#2d9ae5" : "#666666"));
        mTvRecentFollow.setTextColor(Color.parseColor(2 == selPos ? "#2d9ae5" : "#666666"));
        mTvBusinessQuota.setTextColor(Color.parseColor(3 == selPos ? "#2d9ae5" : "#666666"));
        mTvStatementDate.setTextColor(Color.parseColor(4 == selPos ? "#2d9ae5" : "#666666"));

        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each branch replaces this empty value before it is sent, and a click on any other view
        // sends nothing.
        String sel = "";

        if(v.getId() == R.id.tv_recent_update){
            setSortSel(1);
            sel = mTvRecentUpdate.getText().toString();
            // The listener is invoked with no null check, so setOnSortSelListener has to be called
            // before the popup can be tapped.
            onSortSelListener.onSortBtnClicked(sel);
        } else if(v.getId() == R.id.tv_recent_follow){
            setSortSel(2);
            sel = mTvRecentFollow.getText().toString();
            onSortSelListener.onSortBtnClicked(sel);
        } else if(v.getId() == R.id.tv_business_quota) {
            setSortSel(3);
            sel = mTvBusinessQuota.getText().toString();
            onSortSelListener.onSortBtnClicked(sel);
        } else if(v.getId() == R.id.tv_statement_date) {
            setSortSel(4);
            sel = mTvStatementDate.getText().toString();
            onSortSelListener.onSortBtnClicked(sel);
        }
    }

    public void setOnSortSelListener(OnSortSelListener onSortSelListener) {
        this.onSortSelListener = onSortSelListener;
    }

    public void show() {
        // The popup opens at the anchor's bottom-left corner.
        showAsDropDown(targetView);
    }
}
