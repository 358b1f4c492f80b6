/*
 * Offers a full-screen menu of actions on one customer list entry: follow or unfollow, team
 * change, delete and creating a communication record. show() stores the entry and sets the follow
 * label. It then fetches the customer's privilege string on NDApp's thread pool and, back on the
 * UI thread, shows or hides the communication and team-change rows before opening the window, so
 * the menu appears only after that fetch returns. Follow, team change and delete go to the
 * listener with the row's label text as the action name. Creating a communication record is
 * launched here through IntentHelp.
 */
package com.nd.cloudoffice.crm.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.view.R;

/**
 * Description : 客户操作pop 关注/取消关注, 客户团队变更, 删除操作pop对象
 */
public class CustomerOperationPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    /**
     * Listeners tell actions apart by the action string, which is the visible label text of the
     * tapped row.
     */
    public interface OnBtnClickListener {
        /**
         * callback 操作按钮
         * @param action 操作动作
         * @param object 操作数据 CusListEnt ...
         */
        void onBtnClicked(String action, Object object);
    }

    private OnBtnClickListener onBtnClickListener;
    private TextView tvAttention;
    private TextView tvTeamChange;
    private TextView tvDel;

    private LinearLayout llytOpers;
    private LinearLayout llytCreateBusiness;
    private LinearLayout llytDel;
    private LinearLayout llytTeamChange, llytAttention, llytCreateCommu;
    private TextView mTvTitle;

    /**
     * Set by show() and read by onClick, so row taps depend on a prior show() call.
     */
    private Object mObject;
    /**
     * Written on the pool thread in show() and read on the UI thread by the visibility checks and
     * the team-change tap.
     */
    String privilege;

    public CustomerOperationPop(Context context) {
        super(context);
        this.mContext = context;
        rootView = View.inflate(this.mContext, R.layout.layout_pop_custom_operation, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        findComponent();
        initComponent();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.llyt_operationAttention) {
            if (onBtnClickListener != null) {
                // The label text depends on the follow flag set in show(), so the listener
                // receives whichever of the two texts is showing.
                onBtnClickListener.onBtnClicked(tvAttention.getText().toString(), mObject);
            }
            dismiss();

        } else if (i == R.id.llyt_team_change) {
            if (onBtnClickListener != null) {
                // The privilege string fetched in show() is attached to the entry before it is
                // passed on, so the receiver gets both the customer and its privileges.
                CusListEnt cus = (CusListEnt) mObject;
                cus.setPrivilege(privilege);
                onBtnClickListener.onBtnClicked(tvTeamChange.getText().toString(), cus);
            }
            dismiss();

        } else if (i == R.id.llyt_operationDel) {
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClicked(tvDel.getText().toString(), mObject);
            }
            dismiss();

        } else if (i == R.id.tv_back) {
            dismiss();

        } else if (i == R.id.rlyt_all) {
            dismiss();

        } else if (i == R.id.llyt_create_commu) {
            // mObject is cast to CusListEnt, the type show() stores.
            CusListEnt cus = (CusListEnt) mObject;

            // The last argument depends on customer type: "2" when getCustomerType() is 1, and "1"
            // for any other type, including 0. The id and owner id become strings by concatenation
            // with "".
            if (1 == cus.getCustomerType()) {
                IntentHelp.toCommunicationCreate(mContext, cus.getCustomerId() + "",
                        cus.getCustomerName(), cus.getLOwnerPesonId() + "",
                        "2");
            } else  {
                IntentHelp.toCommunicationCreate(mContext, cus.getCustomerId() + "",
                        cus.getCustomerName(), cus.getLOwnerPesonId() + "",
                        "1");
            }
            dismiss();
        }
    }

    private void findComponent() {
        tvTeamChange = (TextView) rootView.findViewById(R.id.tv_team_change);
        tvAttention = (TextView) rootView.findViewById(R.id.tv_attention);
        tvDel = (TextView) rootView.findViewById(R.id.tv_operationDel);

        llytOpers = (LinearLayout) rootView.findViewById(R.id.llyt_opers);
        llytCreateBusiness = (LinearLayout) rootView.findViewById(R.id.llyt_CreateBusiness);
        llytDel = (LinearLayout) rootView.findViewById(R.id.llyt_operationDel);
        llytTeamChange = (LinearLayout) rootView.findViewById(R.id.llyt_team_change);
        llytAttention = (LinearLayout) rootView.findViewById(R.id.llyt_operationAttention);
        llytCreateCommu = (LinearLayout) rootView.findViewById(R.id.llyt_create_commu);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_cus_name);
    }

    private void initComponent() {
        llytAttention.setOnClickListener(this);
        llytCreateBusiness.setOnClickListener(this);
        llytCreateCommu.setOnClickListener(this);
        llytTeamChange.setOnClickListener(this);
        llytDel.setOnClickListener(this);
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    public OnBtnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * mContext is cast to Activity below to post back through runOnUiThread, so this pop has to be
     * built with an Activity context.
     */
    public void show(final View anchor, final CusListEnt item, boolean btnVisibility) {
        mObject = item;
        final int cusType = item.getCustomerType();
        int isFollow = item.getlIsFollow();
        // Any non-zero follow flag counts as followed and shows the unfollow label; 0 shows the
        // follow label.
        if (isFollow != 0) {
            tvAttention.setText("取消关注");
        } else {
            tvAttention.setText("关注");
        }

        // privileges are loaded off the UI thread, then the menu entries are shown or hidden
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. item and cusType are final so the inner runnables can
                // capture them.
                privilege = CustomerBz.getCusPrivilege(item.getCustomerId(), cusType);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are toggled by substring checks on the privilege string, with one
                        // set of codes for non-zero customer types and another for type 0.
                        if (cusType != 0) {
                            if (!privilege.contains("1002")) {
                                llytCreateCommu.setVisibility(View.GONE);
                            }else {
                                llytCreateCommu.setVisibility(View.VISIBLE);
                            }
                            if (!privilege.contains("1021")) {
                                llytTeamChange.setVisibility(View.GONE);
                            } else {
                                llytTeamChange.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!privilege.contains("2101")) {
                                llytCreateCommu.setVisibility(View.GONE);
                            }else {
                                llytCreateCommu.setVisibility(View.VISIBLE);
                            }
                            // For type 0 the team-change row stays visible if either code is
                            // present and is hidden only when both are absent.
                            if (!privilege.contains("2104") && !privilege.contains("2405")) {
                                llytTeamChange.setVisibility(View.GONE);
                            } else {
                                llytTeamChange.setVisibility(View.VISIBLE);
                            }
                        }

                        // The title is set and the window opened only after the visibility pass,
                        // so the menu first appears with rows matching this entry's privileges.
                        mTvTitle.setText(item.getCustomerName());
                        showAtLocation(anchor, Gravity.NO_GRAVITY, 0,0);
                    }
                });
            }
        });

    }
}
