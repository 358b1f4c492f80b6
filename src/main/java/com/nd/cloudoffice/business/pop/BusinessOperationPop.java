/*
 * Shows a full-screen menu of actions for one business list entry. show() stores the entry and
 * sets the follow label. It then fetches the entry's privilege string on NDApp.threadPool and,
 * back on the UI thread, decides whether the team-change row appears, sets the title and attaches
 * the popup. A tap on the follow, team-change or delete row passes that row's current label text
 * and the entry to OnBtnClickListener, then closes the popup. The create-communication row opens
 * its screen directly through IntentHelp, and the back button and backdrop only dismiss.
 */
package com.nd.cloudoffice.business.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.bz.BzBusiness;
import com.nd.cloudoffice.business.common.IntentHelp;
import com.nd.cloudoffice.business.entity.BusinessListEnt;

public class BusinessOperationPop extends PopupWindow implements View.OnClickListener{
    private Context mContext;

    private View rootView;

    private LinearLayout llytAttention;
    private LinearLayout llytCreateBusiness;
    private LinearLayout llytCreateCommu;
    private LinearLayout llytDel;
    private LinearLayout llytOpers;
    private LinearLayout llytTeamChange;

    private TextView tvAttention;
    private TextView tvDel;
    private TextView tvTeamChange;
    private TextView mTvTitle;

    /**
     * Holds the entry from the most recent show() and stays null until show() runs. The
     * team-change and create-communication branches cast it to BusinessListEnt.
     */
    private Object mObject;

    private OnBtnClickListener onBtnClickListener;

    /**
     * Written by the background task in show() and read on the UI thread once the lookup ends. It
     * is also copied onto the entry when the team-change row is tapped.
     */
    String privilege;

    /**
     * operTitle is the tapped row's displayed label, so listeners tell actions apart by text. For
     * the attention row that is whichever of the two labels show() last set.
     */
    public interface OnBtnClickListener {
        void onBtnClicked(String operTitle, Object object);
    }

    public BusinessOperationPop(Context context) {
        super(context);

        this.mContext = context;

        rootView = View.inflate(mContext, R.layout.layout_pop_business_operation, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        // A non-null background is what lets PopupWindow handle outside touches and the back key
        // as a dismiss on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // findComponent must run first, because initComponent registers listeners on the fields it
        // assigns.
        findComponent();
        initComponent();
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
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_bus_name);
    }

    private void initComponent() {
        llytAttention.setOnClickListener(this);
        llytCreateBusiness.setOnClickListener(this);
        llytCreateCommu.setOnClickListener(this);
        llytTeamChange.setOnClickListener(this);
        llytDel.setOnClickListener(this);

        rootView.findViewById(R.id.tv_back).setOnClickListener(this);
        // rlyt_all is the full-screen container, so a tap anywhere outside the rows lands here and
        // only dismisses.
        rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
    }

    public OnBtnClickListener getOnBtnClickListener() {
        return onBtnClickListener;
    }

    @Override
    public void onClick(View v) {
        // The ids compared are the row containers, while the text sent to the listener comes from
        // the TextView inside each row.
        if(v.getId() == R.id.llyt_operationAttention){
            if(null != onBtnClickListener){
                onBtnClickListener.onBtnClicked(tvAttention.getText().toString(), mObject);
            }

            // The popup closes whether or not a listener is registered.
            dismiss();
        } else if(v.getId() == R.id.llyt_team_change){
            if(null != onBtnClickListener){
                BusinessListEnt businessListEnt = (BusinessListEnt)mObject;
                // The privilege fetched in show() travels with the entry, so the listener receives
                // it without another lookup.
                businessListEnt.setPrivilege(privilege);
                onBtnClickListener.onBtnClicked(tvTeamChange.getText().toString(), businessListEnt);
            }

            dismiss();
        } else if(v.getId() == R.id.llyt_operationDel) {
            if(null != onBtnClickListener){
                onBtnClickListener.onBtnClicked(tvDel.getText().toString(), mObject);
            }

            dismiss();
        } else if(v.getId() == R.id.tv_back){
            dismiss();
        } else if(v.getId() == R.id.rlyt_all){
            dismiss();
        } else if(v.getId() == R.id.llyt_create_commu) {
            // This action skips the listener. The numeric id and owner id are turned into strings
            // by concatenating "", and the constant "3" is passed through as given.
            BusinessListEnt businessListEnt = (BusinessListEnt)mObject;
            IntentHelp.toCommunicationCreate(mContext, businessListEnt.getBussId() + "",
                    businessListEnt.getsBussName(),
                    businessListEnt.getlOwnerPesonId() + "",
                    "3");
            dismiss();
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void show(final View parentView, final BusinessListEnt businessListEnt, boolean showOper) {
        mObject = businessListEnt;

        // Any non-zero getlIsFollow counts as followed, so 1 or -1 both give "取消关注" and only 0
        // gives "关注".
        if (0 != businessListEnt.getlIsFollow()) {
            tvAttention.setText("取消关注");
        } else {
            tvAttention.setText("关注");
        }

        // The privilege lookup runs off the main thread, and the view work is handed back with
        // runOnUiThread. That call needs mContext to be an Activity, otherwise the cast throws
        // ClassCastException.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                privilege = BzBusiness.getBusPrivilege(businessListEnt.getBussId());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is a plain substring test, so the team-change row is visible only
                        // when the privilege string contains "3602" anywhere in it.
                        if(privilege.contains("3602")){
                            llytTeamChange.setVisibility(View.VISIBLE);
                        } else {
                            llytTeamChange.setVisibility(View.GONE);
                        }

                        mTvTitle.setText(businessListEnt.getsBussName());
                        // The activity may have finished, or the parent may have been detached,
                        // while the lookup ran. Attaching to a window with no token would raise a
                        // bad-token error, so the popup is simply not shown in that case.
                        if (!((Activity) mContext).isFinishing() && parentView.getWindowToken() != null) {
                            // NO_GRAVITY at offset 0,0 combined with MATCH_PARENT in both
                            // dimensions makes the popup cover the whole window.
                            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
                        }
                    }
                });
            }
        });
    }
}
