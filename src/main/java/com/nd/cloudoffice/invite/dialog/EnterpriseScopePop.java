/*
 * Full-screen popup that lists company-scale options from PublicDataStore and closes when its
 * cancel view is tapped. The ListView gets its adapter only in setOnScopeSelListener, which passes
 * the listener and this popup to an EnterpriseGMAdapter, so that call must come before show or the
 * list is empty.
 */
package com.nd.cloudoffice.invite.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloud.org.PublicDataStore;
import com.nd.cloudoffice.invite.R;
import com.nd.cloudoffice.invite.adapter.EnterpriseGMAdapter;

/**
 * 企业规模
 */
public class EnterpriseScopePop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View rootView;

    private TextView mTvCancel;
    private ListView mLvGM;
    private int unSelColor;
    private int selColor;
    private EnterpriseGMAdapter.OnEnterpriseGMSelListener mOnScopeSelListener;

    public EnterpriseScopePop(Context context) {
        super(context);
        this.mContext = context;
        unSelColor = mContext.getResources().getColor(R.color.erp_white);
        // Opaque RGB 243, 244, 248; unSelColor is the white taken from resources.
        selColor = Color.argb(0xFF, 0 + 243, 0 + 244, 0 + 248);
        rootView = View.inflate(mContext, R.layout.cloudinvite_enterprise_scope, null);

        // Focusable and outside-touchable together with the non-null background set below let the
        // window take the back key and close on an outside touch.
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        // Runs after rootView is inflated, because both lookups search inside it.
        findComponent();
        initComponent();
    }

    /**
     * 获取布局中的控件对象
     */
    private void findComponent() {
        mLvGM = (ListView) rootView.findViewById(R.id.lv_gm);
    }

    /**
     * 初始化控件参数
     */
    private void initComponent() {
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * 设置企业规模选择监听
     *
     * @param mOnGenreSelListnener
     */
    public void setOnScopeSelListener(EnterpriseGMAdapter.OnEnterpriseGMSelListener mOnGenreSelListnener) {
        this.mOnScopeSelListener = mOnGenreSelListnener;
        // Each call builds a new adapter over the current scale data and replaces any earlier one.
        EnterpriseGMAdapter mEnterpriseGMAdapter = new EnterpriseGMAdapter(PublicDataStore.getInstance().getCompanyScale(), mContext, mOnScopeSelListener, this);
        mLvGM.setAdapter(mEnterpriseGMAdapter);
    }

    /**
     * 展示弹出菜单
     *
     * @param anchor;
     */
    public void show(View anchor, int lGT) {
        // NO_GRAVITY with offsets 0,0 puts the full-size window at the top-left corner; the anchor
        // only supplies the window to attach to.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }
}
