/*
 * Loads one account's details for a detail screen, tracks whether it is subscribed, and runs the
 * screen's subscribe, unsubscribe, clear-history and follow-count requests. init picks the data
 * source from the Bundle, and every successful path ends in observeStatus, which registers a
 * change observer that reloads the details through getPspInfoBean. Background work runs on the io
 * scheduler, and results reach the view on the Android main thread. Request subscriptions are
 * collected in one CompositeSubscription that release cancels. The presenter and its observer
 * share the uri, updatedFromNet and isSubscribing fields.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;
import com.nd.module_im.psp.ui.presenter.IPspInfoPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspInfoView;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 公众号详情Presenter实现类
 */
public class PspInfoPresenterImpl implements IPspInfoPresenter {

    private IPspInfoView view;
    /**
     * Each per-request subscription is kept so that issuing the same request again cancels the
     * earlier one before starting a new one.
     */
    private Subscription subscribeSubscription;
    private Subscription unSubscribeSubscription;
    private Subscription clearRecordSubscription;
    private Subscription infoSubscription;
    private Subscription initSubscription;
    private IOAStatusObserver statusObserver;
    private CompositeSubscription subscriptions;
    /**
     * URI of the account on screen; observeStatus binds it into the observer at registration time,
     * so changing this field alone does not retarget an existing observer.
     */
    private String uri = "";
    /**
     * Set on the io thread just before a network refresh and read by the observer's
     * onOfficialAccountChanged, which swallows exactly one notification while it is true and then
     * clears it.
     */
    private boolean updatedFromNet = false;
    /**
     * True while subscribePsp is in flight, so the observer does not reload for a subscription
     * this presenter started itself. It is cleared when that request completes or fails.
     */
    private boolean isSubscribing = false;

    /**
     * Raised by both fetch paths when no local record exists, and the subscribers translate it
     * into view.onPspNotExistInDbException; other errors are not forwarded to the view.
     */
    private static class PspNotExistInDbException extends Exception { }
    /**
     * Carries the detail together with its subscribed flag, so fetchPspInfoById can decide
     * subscription state on the io thread and deliver both in one emission.
     */
    private static class SubscribedAccount {
        public boolean subscribed;
        public OfficialAccountDetail detail;

        public SubscribedAccount(boolean hasSubed, OfficialAccountDetail oaInfo) {
            this.subscribed = hasSubed;
            this.detail = oaInfo;
        }
    }

    public PspInfoPresenterImpl(IPspInfoView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void init(Bundle pBundle) {
        // Precedence is a non-empty PSP_URI, then a non-zero PSP_ID, then a psp_info_data entry;
        // with none of them the screen is finished. Example: a Bundle holding only PSP_ID 42 goes
        // to initWithPspId(42, true).
        uri = pBundle.getString("PSP_URI", "");
        if (!TextUtils.isEmpty(uri)) {
            getPspInfoBean(uri, false);
        } else if (pBundle.getLong("PSP_ID") != 0L) {
            // updateFromNet is true here so an id missing from the local list still falls back to
            // a network lookup.
            initWithPspId(pBundle.getLong("PSP_ID"), true);
        } else if (pBundle.containsKey("psp_info_data")) {
            OfficialAccountDetail mInfo = (OfficialAccountDetail) pBundle.getSerializable
                    ("psp_info_data");
            if (mInfo == null) {
                view.finishActivity();
                return;
            }
            // Concatenating with an empty string gives the URI's String form for the observer.
            uri = mInfo.getUri() + "";
            // An explicit followed flag from the caller is used as is and skips the local lookup.
            if (pBundle.containsKey("PSP_HAS_FOLLOWED")) {
                boolean hasfollowed = pBundle.getBoolean("PSP_HAS_FOLLOWED");
                view.setSubscribed(hasfollowed);
            } else {
                // If the account is in the local list, that stored copy replaces the passed-in
                // detail and decides the subscribed state.
                OfficialAccountDetail detail = MyOfficialAccounts.INSTANCE
                        .getOfficialAccount(mInfo.getPsp_id());
                if (detail != null) {
                    mInfo = detail;
                    view.setSubscribed(isAccountSubscribed(detail));
                } else {
                    uri = mInfo.getUri() + "";
                    view.setSubscribed(false);
                }
            }
            view.setPspInfoData(mInfo);
        } else {
            view.finishActivity();
            return;
        }
        // On the PSP_ID path uri is still empty here; initWithPspId's onNext re-registers the
        // observer with the real URI once it is known.
        observeStatus(uri);
    }

    @Override
    public void getPspInfoBean(String uri) {
        getPspInfoBean(uri, false);
    }

    @Override
    public void getPspInfoBean(String uri, boolean updateFromNet) {
        Observable<OfficialAccountDetail> observable = fetchPspInfo(uri, updateFromNet);
        if (infoSubscription != null) {
            infoSubscription.unsubscribe();
        }
        infoSubscription = observable.subscribe(new Subscriber<OfficialAccountDetail>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                if (e instanceof PspNotExistInDbException) {
                    view.onPspNotExistInDbException();
                }
            }

            @Override
            public void onNext(OfficialAccountDetail account) {
                view.setSubscribed(isAccountSubscribed(account));
                view.setPspInfoData(account);
            }
        });
        subscriptions.add(infoSubscription);
    }

    /**
     * Resolves the account by id; on success it also records the URI and swaps the observer
     * registered in init for one bound to that URI.
     */
    public void initWithPspId(final long pspId, boolean updateFromNet) {
        Observable<SubscribedAccount> observable = fetchPspInfoById(pspId, updateFromNet);
        if (initSubscription != null) {
            initSubscription.unsubscribe();
        }
        initSubscription = observable.subscribe(new Subscriber<SubscribedAccount>() {

            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                if (e instanceof PspNotExistInDbException) {
                    view.onPspNotExistInDbException();
                }
            }

            @Override
            public void onNext(SubscribedAccount res) {
                if (res != null && res.detail != null) {
                    view.setSubscribed(res.subscribed);
                    view.setPspInfoData(res.detail);
                    uri = res.detail.getUri() + "";
                    // Must run before observeStatus, because observeStatus overwrites
                    // statusObserver and the old observer could no longer be removed.
                    OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
                    observeStatus(uri);
                }
            }
        });
        subscriptions.add(initSubscription);
    }

    /**
     * Looks the account up locally by URI. Without updateFromNet a missing record becomes
     * PspNotExistInDbException. With it, the local result is emitted first and, when present,
     * refreshed from the network and emitted again. A ResourceException is printed and swallowed,
     * and the finally block completes the stream in every case.
     */
    private Observable<OfficialAccountDetail> fetchPspInfo(final String uri, final boolean updateFromNet) {
        return Observable.create(new Observable.OnSubscribe<OfficialAccountDetail>() {
            @Override
            public void call(Subscriber<? super OfficialAccountDetail> t1) {
                try {
                    OfficialAccountDetail info = OfficialAccountWrapper.getOfficialAccountByUri(uri);
                    if (updateFromNet) {
                        t1.onNext(info);
                        if (info != null) {
                            // Raised before the refresh so the change notification the refresh
                            // itself triggers is ignored by the observer instead of causing
                            // another reload.
                            updatedFromNet = true;
                            info = OfficialAccountWrapper.updatePspInfoFromNet(info.getPsp_id());
                        }
                        if (info != null) {
                            t1.onNext(info);
                        }
                    } else if (info == null) {
                        t1.onError(new PspNotExistInDbException());
                    } else {
                        t1.onNext(info);
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    // Cleared on failure, since no refresh notification will come and a later real
                    // change must not be swallowed.
                    updatedFromNet = false;
                } finally {
                    t1.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A locally stored account is emitted with its subscribed state from isAccountSubscribed.
     * Otherwise, if updateFromNet is set, it is fetched from the network, and a missing result
     * becomes PspNotExistInDbException.
     */
    private Observable<SubscribedAccount> fetchPspInfoById(final long pspId, final boolean updateFromNet) {
        return Observable.create(new Observable.OnSubscribe<SubscribedAccount>() {
            @Override
            public void call(Subscriber<? super SubscribedAccount> t1) {
                try {
                    OfficialAccountDetail info = MyOfficialAccounts.INSTANCE.getOfficialAccount(pspId);
                    if (info != null) {
                        t1.onNext(new SubscribedAccount(isAccountSubscribed(info), info));
                    } else if (updateFromNet) {
                        info = OfficialAccountWrapper.getPspInfoFromNet(pspId);
                        if (info != null) {
                            // Reported as not subscribed because the account was absent from the
                            // local list.
                            t1.onNext(new SubscribedAccount(false, info));
                        } else {
                            t1.onError(new PspNotExistInDbException());
                        }
                    } else {
                        t1.onError(new PspNotExistInDbException());
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                } finally {
                    t1.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void subscribePsp(long pspID, final String type) {
        if (subscribeSubscription != null) {
            subscribeSubscription.unsubscribe();
        }
        // Raised before the request starts so the onOfficialAccountSubed notification caused by
        // this request does not trigger a reload; both terminal callbacks clear it.
        isSubscribing = true;
        subscribeSubscription = PspUtils.getSubObservable(pspID, type).subscribe(new Subscriber<OfficialAccountDetail>() {
            @Override
            public void onCompleted() {
                view.onRequestComplete();
                isSubscribing = false;
            }

            @Override
            public void onError(Throwable e) {
                // The error's message is shown directly as the toast text.
                ToastUtils.display(view.getContext(), e.getMessage());
                view.onRequestComplete();
                isSubscribing = false;
            }

            @Override
            public void onNext(OfficialAccountDetail pspInfo) {
                ToastUtils.display(view.getContext(), PspUtils.getSubToast(true, type, true));
                view.onSubscribe(pspInfo);
            }
        });
        subscriptions.add(subscribeSubscription);
    }

    @Override
    public void unSubscribePsp(long pspId, String pConversationID, final String type) {
        if (unSubscribeSubscription != null) {
            unSubscribeSubscription.unsubscribe();
        }

        unSubscribeSubscription = PspUtils.getUnSubObservable(pspId, type).subscribe(new Subscriber<OfficialAccountDetail>() {
            @Override
            public void onCompleted() {
                view.onRequestComplete();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.display(view.getContext(), e.getMessage());
                view.onRequestComplete();
            }

            @Override
            public void onNext(OfficialAccountDetail pspInfo) {
                ToastUtils.display(view.getContext(), PspUtils.getSubToast(false, type, true));
                view.onUnSubscribe(pspInfo);
            }
        });
        subscriptions.add(unSubscribeSubscription);
    }

    @Override
    public void clearMsgRecord(final Context context, final String mPspId, final String mConvId) {
        Observable<Boolean> booleanObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> t1) {
                boolean result = false;
                IConversation conversation = _IMManager.instance.getConversation(mConvId);
                if (conversation == null) {
                    conversation = MessageEntity.PUBLIC_NUMBER.getConversation(mPspId);
                }
                if (conversation != null) {
                    result = conversation.deleteAllMessages();
                    t1.onNext(result);
                } else {
                    t1.onError(new Throwable());
                }
                t1.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        clearRecordSubscription = booleanObservable.subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                clearRecordSubscription.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastUtils.display(context, context.getString(R.string.im_psp_op_failed));
            }

            @Override
            public void onNext(Boolean result) {
                // deleteAllMessages returning false gets the same failure toast as a missing
                // conversation.
                if (!result) {
                    ToastUtils.display(context, context.getString(R.string.im_psp_op_failed));
                } else {
                    ToastUtils.display(context, context.getString(R.string.im_chat_clear_chat_recorder_sucs));
                }
            }
        });
    }

    @Override
    public void getFollowCountInfo(final OfficialAccountDetail detail) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<OfficialAccountFollowInfo>() {
            @Override
            public void call(Subscriber<? super OfficialAccountFollowInfo> t1) {
                OfficialAccountFollowInfo followInfo = detail.getFollowInfo();
                t1.onNext(followInfo);
                t1.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OfficialAccountFollowInfo>() {
                    @Override
                    public void call(OfficialAccountFollowInfo result) {
                        view.onGetCountInfoResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void release() {
        OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
        statusObserver = null;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Most events reload the details from the local store through getPspInfoBean(uri). A change
     * event is skipped once after this presenter's own network refresh. A subscribe event is
     * ignored while this presenter's own subscribe request is running, and an unsubscribe event
     * goes straight to the view.
     */
    private void observeStatus(final String uri) {
        statusObserver = new IOAStatusObserver() {
            @Override
            public void onOfficialAccountChanged(OfficialAccountDetail arg1) {
                // 如果变更通知是由向服务器请求更新引起的，则忽略这一次通知
                if (updatedFromNet) {
                    updatedFromNet = false;
                } else {
                    getPspInfoBean(uri);
                }
            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail arg1) {
                getPspInfoBean(uri);
            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail arg1) {
                getPspInfoBean(uri);
            }

            @Override
            public void onOfficialAccountCanceled(long pspid) {
                getPspInfoBean(uri);

            }

            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail arg0) {
                // Only a subscription started elsewhere causes a reload here.
                if (!isSubscribing) {
                    isSubscribing = false;
                    getPspInfoBean(uri);
                }
            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail pspid) {
                if (view != null) {
                    view.onUnSubscribe(pspid);
                }
            }

            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail account) {
                getPspInfoBean(uri);
            }

        };
        OAObserverManager.getInstance().addOAStatusObserver(statusObserver);
    }

    /**
     * "SUB" accounts count as subscribed, "ENT" accounts only when getIs_visible() is 1, and any
     * other type or a null account as not subscribed. Example: type "ent" with is_visible 0 gives
     * false, since the comparison ignores case.
     */
    private boolean isAccountSubscribed(OfficialAccountDetail account) {
        boolean subscribed = false;
        if (account != null) {
            if ("SUB"
                    .equalsIgnoreCase(account.getType())) {
                subscribed = true;
            } else if ("ENT"
                    .equalsIgnoreCase(account.getType())) {
                subscribed = account.getIs_visible() == 1;
            }
        }
        return subscribed;
    }
}
