/*
 * Full-screen action menu for a single contract list entry: it lets the user change the entry's
 * follow state or start a communication record for it. show stores the entry in mObject, fills the
 * title, picks the follow label from the entry's follow flag and then displays the window. onClick
 * later reads that stored entry and label, so show must run before any action is tapped. The
 * follow action does not change anything itself; it hands the current label text and the entry to
 * the registered listener.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.common.IntentHelp;
import com.nd.cloudoffice.contractmanagement.entity.ContractListEnt;

/**
 *@desp 泡泡公共界面
 */
public class ContractOperationPop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private View rootView;
    private LinearLayout llytOpers;
    private LinearLayout llytAttention;
    private LinearLayout llytCreateCommu;
    private OnBtnClickListener onBtnClickListener;
    private Object mObject;
    private TextView tvAttention;
    private TextView mTvTitle;
    String privilege;



    public ContractOperationPop(Context context){
        super(context);
        this.mContext=context;
        rootView= View.inflate(mContext, R.layout.layout_pop_contract_operation,null);
        setFocusable(true);
        setOutsideTouchable(true);
        // A width and height of -1 equal MATCH_PARENT, so the window covers the whole screen and
        // its rlyt_all background can catch taps around the menu.
        setWidth(-1);
        setHeight(-1);
        setContentView(rootView);
        // A non-null background drawable is what lets the PopupWindow close on outside touches and
        // the back key on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        findComponent();
        initComponent();
    }


    private void findComponent(){
        tvAttention=(TextView)rootView.findViewById(R.id.tv_attention);
        llytOpers=(LinearLayout)rootView.findViewById(R.id.llyt_opers);
        llytAttention=(LinearLayout)rootView.findViewById(R.id.llyt_operationAttention);
        llytCreateCommu=(LinearLayout)rootView.findViewById(R.id.llyt_create_commu);
        mTvTitle=(TextView)rootView.findViewById(R.id.tv_contract_name);
    }


    private void initComponent(){
        llytAttention.setOnClickListener(this);
        llytCreateCommu.setOnClickListener(this);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
        // Passing null still marks the title clickable, so taps on the title are consumed there
        // instead of reaching the full-screen background that dismisses the popup.
        mTvTitle.setOnClickListener(null);
    }


    public OnBtnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener gets the label text as shown, so it tells follow from unfollow by that
        // string; the popup dismisses whether or not a listener is set.
        if (id == R.id.llyt_operationAttention) {//关注/取消关注
            if(onBtnClickListener!=null){
                onBtnClickListener.onBtnClicked(tvAttention.getText().toString(),mObject);
            }
            dismiss();
        } else if (id == R.id.tv_back) {
            dismiss();
        } else if (id == R.id.rlyt_all) {
            dismiss();
        }else if(id== R.id.tv_contract_name){

        }else if(id==R.id.llyt_create_commu){
            // This relies on show having stored a ContractListEnt; the contract id is turned into
            // a string, and the two trailing literals are passed on unchanged.
            ContractListEnt ent=(ContractListEnt)mObject;
            IntentHelp.toCommunicationCreate(mContext,ent.getContractId()+"",ent.getScontrTitle(),"0","4");
            dismiss();
        }
    }




    public interface OnBtnClickListener{
        void onBtnClicked(String clickText, Object obj);
    }




    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void show(View parent, ContractListEnt ent){
        mObject=ent;
        // Any non-zero follow flag counts as followed: a flag of 1 shows the unfollow label, and 0
        // shows the follow label.
        if(ent.getIsFollow()!=0){
            tvAttention.setText("取消关注");
        }
        else{
            tvAttention.setText("关注");
        }
        mTvTitle.setText(ent.getScontrTitle());

        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

    }
}
