/*
 * Runs the enterprise library home screen, with one entry to the front-side category list and one
 * to the back-office file list. When it starts, it asks its presenter whether the user holds a
 * single permission code. The presenter replies through hasPremission, which shows the back-office
 * entry only if that code is granted. Taps on the two entries and the back arrow are handled in
 * onClick.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.PermissionModel;
import com.nd.cloudoffice.enterprise.file.entity.PermissionPostModel;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseMainPresenter;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseMainView;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *@function 企业文库首页
 */
public class EnterPriseMainActivity extends BaseMvpActivity<EnterPriseMainPresenter, IEnterPriseMainView> implements View.OnClickListener, IEnterPriseMainView {
    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mEceptionLayout;
    private LinearLayout mBackstageLayout;
    /**
     * Starts false and is set only from an entry in the presenter's reply whose code matches
     * mPriCode.
     */
    private boolean mHasBackPre;
    /**
     * This code is sent in the permission request and also matched against the reply, so both uses
     * must stay the same.
     */
    private String mPriCode = "LIB_QYWK001";
    private int mModId = 8;

    @Override
    protected void loadIntent() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_enetrprise_file_main);
        // The presenter is given the context here, before processLogic sends the permission query.
        mPresenter.init(mContext);
    }

    @Override
    protected void setListener() {
        // The fields set in bindViews must already be non-null when these listeners are attached.
        mBack.setOnClickListener(this);
        mEceptionLayout.setOnClickListener(this);
        mBackstageLayout.setOnClickListener(this);
    }

    @Override
    protected EnterPriseMainPresenter createPresenter() {
        return new EnterPriseMainPresenter();
    }

    @Override
    protected void bindViews() {
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.text_enetrprise_file_title));
        mEceptionLayout = (LinearLayout) findViewById(R.id.enetrprise_eception_layout);
        mBackstageLayout = (LinearLayout) findViewById(R.id.enetrprise_backstage_layout);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The request is a one-element list pairing mModId with mPriCode.
        List<PermissionPostModel> list = new ArrayList<>();
        PermissionPostModel model = new PermissionPostModel();
        model.setModId(mModId);
        model.setSpriCode(mPriCode);
        list.add(model);
        // The answer comes back asynchronously through hasPremission.
        mPresenter.hasPermission(list);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enetrprise_eception_layout) {
            //企业文库:前台操作列表
            Intent intent = new Intent(EnterPriseMainActivity.this, EnterPriseFrontMainActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.enetrprise_backstage_layout) {
            //企业文库:后台文件列表
            Intent intent = new Intent(EnterPriseMainActivity.this, EnterPriseFileListActivity.class);
            // The back-office list receives its title as an extra, while the front screen sets its
            // own title.
            intent.putExtra("title", getResources().getString(R.string.text_enetrprise_backstage));
            startActivity(intent);
        } else if (v.getId() == R.id.title_bar_iv_back) {
            finish();
        }
    }

    /**
     * 　　判断是否有后台权限
     * @param list
     */
    @Override
    public void hasPremission(List<PermissionModel> list) {
        // A null or empty reply is handled like a denial, and the back-office entry is hidden.
        if (list != null && list.size() > 0) {
            for (PermissionModel model : list) {
                // If several entries carry the same code, the last one wins. If none matches,
                // mHasBackPre keeps its earlier value, which is false on first use.
                if (model.getSpriCode().equals(mPriCode)) {
                    mHasBackPre = model.isHave();
                }
            }
            if (!mHasBackPre) {
                mBackstageLayout.setVisibility(View.GONE);
            } else {
                mBackstageLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mBackstageLayout.setVisibility(View.GONE);
        }
    }
}
