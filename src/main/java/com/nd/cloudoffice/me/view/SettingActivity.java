/*
 * Settings screen with links to the account security, message settings and font size pages. It
 * shows the current font size label, opens a tip popup for clearing the cache and asks for
 * confirmation before logout. onCreate loads the clear-cache text before findViews and
 * initComponent run; initComponent creates both popups and registers this activity as their
 * listener. After the user confirms, ExitEnsurePop dismisses itself and calls onEnsureClicked,
 * which opens the logout component page.
 */
package com.nd.cloudoffice.me.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.me.R;
import com.nd.cloudoffice.me.pop.ExitEnsurePop;
import com.nd.cloudoffice.me.pop.TipPop;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.smartcan.appfactory.AppFactory;

import util.IntentHelp;

public class SettingActivity extends UmengBaseSkinActivity implements View.OnClickListener, ExitEnsurePop.OnEnsureClickListener {

    private ExitEnsurePop exitEnsurePop;
    private TipPop tipPop;
    private String clearCache;

    private TextView mTvWordSize;
    private ImageView mIvClear;

    private void findViews() {
        mTvWordSize = (TextView) findViewById(R.id.tv_wordSize);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
    }

    private void initComponent() {
        // 实例化退出确认弹窗
        exitEnsurePop = new ExitEnsurePop(this);
        // Registers this activity so that the confirm button leads back to onEnsureClicked.
        exitEnsurePop.setmOnEnsureClickListener(this);
        // 实例化提示弹窗
        tipPop = new TipPop(this);
        tipPop.setIcon(R.anim.rotate_anim);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.llyt_accountAndSafe).setOnClickListener(this);
        findViewById(R.id.llyt_newMessage).setOnClickListener(this);
        findViewById(R.id.llyt_WordSize).setOnClickListener(this);
        findViewById(R.id.llyt_clear).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        // Maps the stored font style resource to its label; for example, FontStyle_Large shows
        // CloudMe_Big. A style outside these five leaves the layout's default text.
        int fontStyle = FontPref.getFontStyle();
        if (fontStyle == R.style.FontStyle_Small) {
            mTvWordSize.setText(getResources().getString(R.string.CloudMe_Small));

        } else if (fontStyle == R.style.FontStyle_Medium) {
            mTvWordSize.setText(getResources().getString(R.string.CloudMe_Standard));

        } else if (fontStyle == R.style.FontStyle_Large) {
            mTvWordSize.setText(getResources().getString(R.string.CloudMe_Big));

        } else if (fontStyle == R.style.FontStyle_XLarge) {
            mTvWordSize.setText(getResources().getString(R.string.CloudMe_Oversized));

        } else if (fontStyle == R.style.FontStyle_XXLarge) {
            mTvWordSize.setText(getResources().getString(R.string.CloudMe_King));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llyt_accountAndSafe) {
            IntentHelp.toNewAccountSafeActivity(this);

        } else if (id == R.id.llyt_newMessage) {
            AppFactory.instance().goPage(this, "cmp://com.nd.social.im/setting");

        } else if (id == R.id.llyt_WordSize) {
            AppFactory.instance().goPage(this, "cmp://com.nd.social.im/fontsize_setting");

        } else if (id == R.id.llyt_clear) {
            // A time of 0 means the tip is not dismissed automatically, so it stays until an
            // outside touch or the back key closes it. The clicked row serves only as the anchor
            // for the popup window.
            tipPop.show(v, clearCache, 0);

        } else if (id == R.id.btn_logout) {
            // NO_GRAVITY at offset 0, 0, combined with the popup's match-parent size, makes it
            // cover the whole window.
            exitEnsurePop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        clearCache = getResources().getString(R.string.CloudMe_ClearCache);
        findViews();
        initComponent();
    }

    @Override
    public void onEnsureClicked() {
        AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/logout");
    }
}
