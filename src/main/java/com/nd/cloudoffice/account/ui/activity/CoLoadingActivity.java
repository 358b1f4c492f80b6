/*
 * Loading screen that reloads the signed-in user's info, then fetches the user's company
 * invitations and routes to the main tab, a company check page or the enterprise picker.
 * reInitUserInfo answers through onUidAndOidGetted and onUserExternalInfoGetted. QueryInvite runs
 * on a background thread as soon as the uid/org lookup succeeds; if that lookup failed, it runs
 * once external info loads. A relogin broadcast repeats the reload. finish() is overridden to do
 * nothing, so the screen closes only through selfFinish, which QueryInvite calls when it ends.
 */
package com.nd.cloudoffice.account.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.activity.AbstractActivity;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.CompanyInvite;
import com.nd.cloudoffice.COAccountComponent;
import com.nd.cloudoffice.account.R;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.List;

public class CoLoadingActivity extends AbstractActivity implements CloudPersonInfoBz.OnUserExternalInfoGetListener {

    /**
     * Set only when the uid/org lookup fails, so a successful first lookup does not also start the
     * query from the external-info callback.
     */
    private boolean mReCheck;
    private ReLoginReceiver receiver;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_account_activity_loading);
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_loading)).getDrawable();
        anim.setVisible(true, true);
        anim.start();
        CloudPersonInfoBz.reInitUserInfo(getApplication(), CoLoadingActivity.this, true);
        receiver = new ReLoginReceiver();
        registerReceiver(receiver, new IntentFilter("com.nd.cloudoffice.relogin"));
    }

    /**
     * 账号信息加载完毕之后系统系统回调。参数，是否加载成功。
     */
    @Override
    public void onUserExternalInfoGetted(boolean success){
        // While mReCheck is false this callback does nothing; the invite query was either started
        // already or the uid lookup has not answered yet.
        if(mReCheck){
            if(success) {
                ThreadUtil.runBackground(new QueryInvite());
            } else {
                log("fail to get pId and comId, finish self");
                GlobalToast.showToast(this.getApplication(), R.string.co_account_loading_fail_get_user_info, 0);
                logout(0);
            }
        }
    }

    // 判断当前登录人员组织与邀请返回的响应结果
    boolean isCurrentCom(List<CompanyInvite> entity){
        // True when any invitation has LCurrCom equal to 1. For example, values [2, 1] give true,
        // while a null or empty list gives false.
        boolean isCurrentCom = false;
        if(entity!=null){
            for(CompanyInvite companyInvite:entity){
                if(companyInvite.getLCurrCom() == 1){
                    isCurrentCom = true;
                }
            }
        }
        return isCurrentCom;
    }

    /**
     * True only for exactly one invitation whose LCurrCom is 2. For example, [2] gives true, while
     * [2, 2] or [1] give false.
     */
    boolean isCheckCom(List<CompanyInvite> entity){
        boolean isCheckCom = false;
        if(entity!=null){
            isCheckCom = entity.size() == 1 && entity.get(0).getLCurrCom() == 2;
        }
        return isCheckCom ;
    }

    /**
     * Removing pending callbacks first keeps at most one logout queued on the main thread, using
     * the delay from the latest call.
     */
    void logout(long delayMilliss) {
        mMainHandler.removeCallbacks(mLogout);
        mMainHandler.postDelayed(mLogout, delayMilliss);
    }

    private Runnable mLogout = new Runnable() {
        @Override
        public void run() {
            AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/logout");
        }
    };

    /**
     * Has an empty body, so every log call has no effect.
     */
    void log(String text) {

    }

    void selfFinish() {
        super.finish();
    }

    /**
     * Calls to finish() on this activity do nothing; selfFinish is the path that actually closes
     * it.
     */
    @Override
    public void finish() {
        log("filter finish");
    }

    void goPage(Context context, String url) {
        log("page = " + url);
        AppFactory.instance().goPage(CoLoadingActivity.this, url);
        log("end goPage = " + url);
    }


    class QueryInvite implements Runnable {
        @Override
        public void run() {
            try {
                // Allows up to three attempts. The headers are re-added before each attempt, so
                // the request carries the CloudPersonInfoBz values current at that moment.
                int count = 3;
                while (count-- > 0) {
                    try {
                        addHttpHeader("Nd-UcUid", CloudPersonInfoBz.getUcUid());
                        addHttpHeader("Nd-CompanyOrgId", CloudPersonInfoBz.getUcOid());
                        addHttpHeader("PersonId", CloudPersonInfoBz.getPersonId());
                        addHttpHeader("Nd-CompanyId", CloudPersonInfoBz.getComId());
                        doRequest();
                        break;
                    } catch (Exception ex) {
                        // After the third failure, the exception message is toasted and a logout
                        // is scheduled. A 300 ms pause follows every failure, including the last
                        // one.
                        if (count == 0) {
                            GlobalToast.showToast(CoLoadingActivity.this.getApplication(), ex.getMessage(), 0);
                            logout(0);
                        }
                        BaseUtil.sleepSilently(300);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs whether the query succeeded or used up its retries, so the loading screen
                // closes once QueryInvite ends.
                selfFinish();
            }
        }

        void addHttpHeader(String name, String value) {
            // Null or empty values are not passed to addDefaultHeader.
            if(!TextUtils.isEmpty(value)){
                JsonHttpClient.getInstance().addDefaultHeader(name, value);
            }
        }

        void doRequest() throws IOException, AccountException, DaoException {
            List<CompanyInvite> ret = CompanyBiz.GetItationList(null);
            // Any entry marked 1 opens the main tab. A single entry marked 2 opens the check page
            // for that company. Anything else, including an empty or null list, opens the
            // enterprise picker.
            if(null != ret && ret.size() > 0){
                log("null != ret && ret.size() > 0");
                if(isCurrentCom(ret)){
                    log("isCurrentCom");
                    String url = COAccountComponent.getInstance().getProperty("main_tab_page", "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
                    // Falls back to the default main tab route when the configured property is
                    // empty.
                    if(TextUtils.isEmpty(url)) {
                        url = "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab";
                    }
                    goPage(CoLoadingActivity.this, url);
                }else if (isCheckCom(ret)) {
                	goPage(CoLoadingActivity.this, "cmp://com.nd.cloudoffice.invite/checkCompany?companyId=" + ret.get(0).getComId());
                }else{
                    log("selectCom");
                    goPage(CoLoadingActivity.this, "cmp://com.nd.cloudoffice.invite/selectEnterprise");
                }
            }else{
                log("else");
                goPage(CoLoadingActivity.this, "cmp://com.nd.cloudoffice.invite/selectEnterprise");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private class ReLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action string used in the IntentFilter registered in onCreate.
            if (intent.getAction().equals("com.nd.cloudoffice.relogin")) {
                CloudPersonInfoBz.reInitUserInfo(getApplication(), CoLoadingActivity.this, true);
            }
        }
    }

    @Override
    public void onUidAndOidGetted(boolean success) {
        // On success, mReCheck is cleared and the query starts right away. On failure, mReCheck is
        // set, so the later external-info callback either starts the query or logs out.
        if (success) {
            mReCheck = false;
            ThreadUtil.runBackground(new QueryInvite());
        } else {
            log(String.format("%s%s",success?"":"fail to get ucId and orgId,    ", "mReCheck eq " + mReCheck + " and success eq " + success));
            mReCheck = true;
        }
    }
}
