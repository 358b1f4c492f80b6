/*
 * Drives a two-step QR-code login confirmation for a view. patchUserInfo loads the channel's app
 * info, clones the user's token and sends the user's name and id to the channel, then shows the
 * login view on an "OK" reply. login later sends the stored token-clone result to the same channel
 * to confirm. Each step runs its network calls on the RxJava io scheduler and delivers results to
 * the view on the Android main thread. The fields appInfo and tokenCloneParams are written on the
 * background thread and read afterwards, so login depends on a successful patchUserInfo first.
 */
package com.nd.module_im.qrcode.presenter.impl;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.module_im.qrcode.dao.QrcodeLoginDao;
import com.nd.module_im.qrcode.presenter.ILoginConfirmPresenter;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginConfirmPresenterImpl implements ILoginConfirmPresenter {

    protected final SuperView mView;
    private ResultGetApps appInfo;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private Map<String, Object> tokenCloneParams;

    public LoginConfirmPresenterImpl(SuperView v) {
        mView = v;
    }

    @Override
    public void patchUserInfo(String channelId) {
        // Marks the view busy. clearPending is called only on the "OK" path; failures go through
        // setLoginFail instead.
        mView.pending();
        CurrentUser mCurrentUser = UCManager.getInstance().getCurrentUser();
        String nickName = UserHelper.getUserDisplayName(mCurrentUser.getUser());
        Long uid = mCurrentUser.getUser().getUid();
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("nick_name", nickName);
        params.put("user_id", uid);
        // Copied into a final local so the anonymous OnSubscribe can capture it.
        final String finalChannelId = channelId;
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                callPatchUserInfo(subscriber);
            }

            public void callPatchUserInfo(Subscriber<? super String> subscriber) {
                //订阅不是失败的状态
                final boolean subscribed = !subscriber.isUnsubscribed();
                try {
                    if (subscribed) {
                        //调用qrcode接口获取app信息
                        appInfo = new QrcodeLoginDao().getAppInfo(finalChannelId);
                        String result = "";
                        // When the app lookup reports an error, its message is emitted as the
                        // result and the token clone and PATCH are skipped. handlePatchResult then
                        // treats anything but "OK" as a failure.
                        if (appInfo.isErrno()){
                            result = appInfo.getMessage();
                        }else {
                            //调用tokenclone接口获取参数值
                            tokenCloneParams = new QrcodeLoginDao().postTokenClone();
                            //调用qrcode接口提交用户信息
                            result = new QrcodeLoginDao().patchLogin(finalChannelId, params);
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (IOException | JSONException  | ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String errorMsg = ExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), e);
                mView.setLoginFail(errorMsg);
                mView.displayResult(errorMsg);
            }

            @Override
            public void onNext(String result) {
                handlePatchResult(result);
            }

            // "OK" is compared against the PATCH reply's reason phrase returned by patchLogin.
            public void handlePatchResult(String result) {
                //请求成功显示登录界面
                if (result.equals("OK")) {
                    mView.clearPending();
                    // appInfo was set by the background call before onNext, so it is non-null
                    // here.
                    mView.showLoginView(appInfo);
                }else {
                    mView.setLoginFail(null);
                }
            }

        });
    }

    @Override
    public void login(String channelId) {
        Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                callLogin(subscriber);
            }

            public void callLogin(Subscriber<? super String> subscriber) {
                //订阅不是失败的状态
                final boolean subscribed = !subscriber.isUnsubscribed();
                // Requires a non-empty tokenCloneParams from an earlier patchUserInfo. Without it,
                // the observable emits nothing and the view gets no callback.
                if (subscribed && tokenCloneParams != null && tokenCloneParams.size() > 0){
                    try {
                        //调用qrcode接口确认登录
                        String result = new QrcodeLoginDao().patchLogin(channelId, tokenCloneParams);
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } catch (IOException | JSONException  e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String errorMsg = ExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), e);
                mView.setLoginFail(errorMsg);
                mView.displayResult(errorMsg);
            }

            @Override
            public void onNext(String result) {
                handleLoginResult(result);
            }

            public void handleLoginResult(String result) {
                //请求成功则登录成功
                if (result.equals("OK")) {
                    mView.setLoginSuccess();
                }else {
                    mView.setLoginFail(null);
                }
            }

        });
    }

    @Override
    public void cancelLogin() {

    }
}
