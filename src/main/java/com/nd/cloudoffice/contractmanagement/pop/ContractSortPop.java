/*
 * Drop-down of four sort options shown under a target view, where each option's visible label also
 * serves as its sort key. The constructor compares the incoming sortType with each label to pick
 * which option to highlight. A click re-highlights the chosen option, closes the window and
 * reports the clicked label's text to the listener. onClick calls the listener directly, so
 * setOnSortSelListener has to run before show.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;

/**
 *@desp 泡泡公共界面
 */
public class ContractSortPop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private View targetView;
    private View rootView;
    private TextView mTvRecentUpdate;
    private TextView mTvRecentFollow;
    private TextView mTvBusinessQuota;
    private TextView mTvStatementDate;
    private OnSortSelListener onSortSelListener;


    /**
     * sortType must be non-null, because equals is called on it.
     */
    public ContractSortPop(Context context, View targetView, String sortType){
        super(context);

        this.mContext=context;
        this.targetView=targetView;

        rootView= View.inflate(mContext, R.layout.layout_pop_contract_sort,null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(-1);//屏幕宽度
        // -2 is WRAP_CONTENT, so the height follows the content while the width spans the screen.
        setHeight(-2);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();

        //默认选择
        int sortSel=0;
        if(!sortType.equals(mTvRecentUpdate.getText().toString()))
        {
            if(sortType.equals(mTvRecentFollow.getText().toString()))
            {
                sortSel=2;
            }
            else if(sortType.equals(mTvBusinessQuota.getText().toString()))
            {
                sortSel=3;
            }
            else if(sortType.equals(mTvStatementDate.getText().toString()))
            {
                sortSel=4;
            }
        }
        else
        {
            sortSel=1;
        }
        setSortSel(sortSel);
    }


    private void findComponent(){
        mTvRecentUpdate=(TextView) rootView.findViewById(R.id.tv_recent_update);
        mTvRecentFollow=(TextView)rootView.findViewById(R.id.tv_newest_register);
        mTvBusinessQuota=(TextView)rootView.findViewById(R.id.tv_contract_quota);
        mTvStatementDate=(TextView)rootView.findViewById(R.id.tv_finish_date);
    }


    private void initComponent(){
        mTvRecentUpdate.setOnClickListener(this);
        mTvRecentFollow.setOnClickListener(this);
        mTvBusinessQuota.setOnClickListener(this);
        mTvStatementDate.setOnClickListener(this);
    }

    /**
     * Each option gets the highlight colour only when its index equals sortSel; 0 or any value
     * outside 1 to 4 highlights none. The window is then dismissed.
     */
    private void setSortSel(int sortSel)
    {
        mTvRecentUpdate.setTextColor(Color.parseColor(1==sortSel?"#2d9ae5":"#666666"));
        mTvRecentFollow.setTextColor(Color.parseColor(2==sortSel?"#2d9ae5":"#666666"));
        mTvBusinessQuota.setTextColor(Color.parseColor(3==sortSel?"#2d9ae5":"#666666"));
        mTvStatementDate.setTextColor(Color.parseColor(4==sortSel?"#2d9ae5":"#666666"));

        dismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_recent_update) {
            setSortSel(1);
            // The label text is reported rather than the index, so the receiver matches on text
            // and can pass the same string back as sortType next time.
            onSortSelListener.onSortBtnClicked(mTvRecentUpdate.getText().toString());
        }
        else if (id == R.id.tv_newest_register) {
            setSortSel(2);
            onSortSelListener.onSortBtnClicked(mTvRecentFollow.getText().toString());
        }
        else if (id == R.id.tv_contract_quota) {
            setSortSel(3);
            onSortSelListener.onSortBtnClicked(mTvBusinessQuota.getText().toString());
        }
        else if (id == R.id.tv_finish_date) {
            setSortSel(4);
            onSortSelListener.onSortBtnClicked(mTvStatementDate.getText().toString());
        }
    }


    public interface OnSortSelListener{
        void onSortBtnClicked(String sortName);
    }


    public void setOnSortSelListener(OnSortSelListener onSortSelListener) {
        this.onSortSelListener = onSortSelListener;
    }

    public void show(){
        // The drop-down is anchored below the target view given to the constructor.
        showAsDropDown(targetView);
    }
}
