/*
 * Screen that confirms a QR code login for another device. It builds its views in code, gets its
 * presenter through a members injector, and asks the presenter to check the channel from the
 * intent; the presenter then shows the app to confirm, and a confirm tap shows progress and sends
 * the login. Success toasts and closes the screen, failure shows a message and lets the user try
 * again, and cancel tells the presenter and closes.
 */
package com.nd.module_im.qrcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.module_im.qrcode.presenter.ILoginConfirmPresenter;
import com.nd.module_im.qrcode.presenter.impl.LoginConfirmPresenterImpl;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Confirms logging in another device that shows a QR code: the code's channel is checked, then
 * the user confirms (the device gets the login) or cancels. Extra: {@link #KEY_CHANNEL_ID}.
 */
public class LoginConfirmActivity extends BaseIMCompatActivity implements ILoginConfirmPresenter.SuperView {

    public static final String KEY_CHANNEL_ID = "channel_id";

    /**
     * Set by the injector in onCreate before any listener can use it.
     */
    ILoginConfirmPresenter mPresenter;

    private String channelId;
    private ProgressBar progress;
    private TextView message;
    private Button confirm;
    private Button cancel;

    public static void start(Context context, String channelId) {
        Intent intent = new Intent(context, LoginConfirmActivity.class).putExtra(KEY_CHANNEL_ID, channelId);
        // Outside an Activity there is no task to join, so the screen needs a new one.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MembersInjector<BaseIMCompatActivity> none = MembersInjectors.noOp();
        // The injector fills mPresenter from this provider, a presenter bound to this screen; the
        // base class gets a no-op injector.
        LoginConfirmActivity_MembersInjector.create(none, new Provider<ILoginConfirmPresenter>() {
            @Override
            public ILoginConfirmPresenter get() {
                return new LoginConfirmPresenterImpl(LoginConfirmActivity.this);
            }
        }).injectMembers(this);
        setTitle(R.string.im_chat_qrcode_login_title);
        channelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(this);
        message = new TextView(this);
        confirm = new Button(this);
        confirm.setText(R.string.im_chat_qrcode_login_confirm);
        cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        root.addView(progress);
        root.addView(message);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
        // Hidden until showLoginView reveals it after the channel check.
        confirm.setVisibility(View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot send another login; setLoginFail turns it back
                // on.
                confirm.setEnabled(false);
                pending();
                mPresenter.login(channelId);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.cancelLogin();
                finish();
            }
        });
        // Without a channel id the screen closes before the presenter is asked anything.
        if (TextUtils.isEmpty(channelId)) {
            finish();
            return;
        }
        mPresenter.patchUserInfo(channelId);
    }

    @Override
    public void pending() {
        // A new ProgressBar is visible already, so it spins from creation until clearPending.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearPending() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showLoginView(ResultGetApps appInfo) {
        // A missing result or app name puts an empty name into the question.
        String app = appInfo == null || appInfo.getAppName() == null ? "" : appInfo.getAppName();
        message.setText(getString(R.string.im_chat_qrcode_login_ask, app));
        confirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginSuccess() {
        clearPending();
        Toast.makeText(this, R.string.im_chat_qrcode_login_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void setLoginFail(String msg) {
        clearPending();
        confirm.setEnabled(true);
        // An empty failure message falls back to the im_chat_qrcode_login_fail text.
        message.setText(TextUtils.isEmpty(msg) ? getString(R.string.im_chat_qrcode_login_fail) : msg);
    }

    @Override
    public void displayResult(String msg) {
        // Empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
