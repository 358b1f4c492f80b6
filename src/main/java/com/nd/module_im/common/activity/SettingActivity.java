/*
 * Shows the signed-in user's id, user name and display name, and routes taps on the setting rows.
 * onCreate binds the views first, then LoadUserTask fetches the current user off the main thread
 * and fills the three labels, or shows a login-failure toast when no user came back. Of the rows
 * given a click listener, only logout, which opens the logout page through AppFactory, and common
 * config, which starts ComCfgActivity, have an action in onClick.
 */
package com.nd.module_im.common.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.util.UserHelper;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.module_im.R;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView userIdView;
    private TextView userNameView;
    private TextView nicknameView;
    private RelativeLayout resetPwdLayout;
    private RelativeLayout updatePwdLayout;
    private RelativeLayout versionLayout;
    private TextView logoutView;
    private RelativeLayout commonConfigLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_setting);
        initViews();
        loadUserInfo();
    }

    /**
     * 定义控件
     */
    private void initViews() {
        userIdView = (TextView) findViewById(R.id.tv_user_id);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        nicknameView = (TextView) findViewById(R.id.tv_user_nickname);
        resetPwdLayout = (RelativeLayout) findViewById(R.id.btn_reset_pwd_g);
        updatePwdLayout = (RelativeLayout) findViewById(R.id.btn_update_pwd_g);
        logoutView = (TextView) findViewById(R.id.logout);
        commonConfigLayout = (RelativeLayout) findViewById(R.id.rl_common_config);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_version_resume);
        // Every clickable row routes to onClick, which dispatches on the view id.
        logoutView.setOnClickListener(this);
        resetPwdLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        commonConfigLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);

        //设置页面stitle
        TextView tvTitle = (TextView) findViewById(R.id.header_text_title);
        tvTitle.setText(R.string.im_chat_tab_setting);
        //隐藏左右按钮
        View btnRight = findViewById(R.id.btn_right);
        btnRight.setVisibility(View.GONE);
        View btnLeft = findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.GONE);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        LoadUserTask task = new LoadUserTask();
        // Runs asynchronously; the labels keep their layout defaults until onPostExecute delivers
        // the user.
        task.execute();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.logout) {  //退出登录
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/logout");

        } else if (i == R.id.rl_common_config) {  //通用设置
            Intent comContIt = new Intent(this, ComCfgActivity.class);
            startActivity(comContIt);

        } else if (i == R.id.rl_version_resume) {  //当前版本
        }

    }

    /**
     * 送入要显示的用户信息
     * @param user
     */
    private void showUserInfo(User user) {
        // Each label is the resource prefix joined directly to the value, with no separator added.
        userIdView.setText(getString(R.string.im_chat_user_id) + user.getUid());
        userNameView.setText(getString(R.string.im_chat_user_name) + user.getUserName());
        nicknameView.setText(getString(R.string.im_chat_user_nickname) + UserHelper.getDisplayName(user));
    }

    /**
     * 获取用户信息进程
     *
     */
    private class LoadUserTask extends AsyncTask<Void, Void, User> {

        @Override
        protected User doInBackground(Void... args) {
            // Runs on a worker thread so the account lookup does not block the UI.
            return fetchCurrentUser(args);
        }

        @Override
        protected void onPostExecute(User user) {
            // onPostExecute runs on the main thread, which is why views are touched only from
            // here.
            onUserFetched(user);
        }

        protected User fetchCurrentUser(Void... args) {
            User user = null;
            try {
                // Any exception, including one from a null current user, is printed and turns into
                // a null result.
                user = UCManager.getInstance().getCurrentUser().getUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return user;
        }

        /**
         * 获取到用户信息
         * @param user
         */
        protected void onUserFetched(User user) {
            if (user == null) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(SettingActivity.this, getString(R.string.im_chat_login_fail), 0).show();
            } else {
                showUserInfo(user);
            }
        }
    }
}
