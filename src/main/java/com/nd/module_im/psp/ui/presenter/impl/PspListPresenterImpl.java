/*
 * Loads the user's subscribed accounts from the local store, fills each one's sort key from its
 * name, and passes the page to the view. The constructor registers a status observer and a loading
 * observer. Both re-run a full reload of the first 1000 entries that replaces the view's list.
 * release unregisters both observers and cancels the current load.
 */
package com.nd.module_im.psp.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.psp.ui.presenter.IPspListPresenter;
import com.nd.module_im.psp.ui.presenterView.IPspListPresenterView;

import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.exception.PspInitUnFinishException;
import nd.sdp.android.im.contact.psp.observer.IOALoadingStatusObserver;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 关注的公众号列表Presenter实现类
 */
public class PspListPresenterImpl implements IPspListPresenter {

    private Context context;
    private IPspListPresenterView view;
    private Observable<List<OfficialAccountDetail>> listObservable;
    private Subscription subscription;
    /**
     * Reacts only to the two listed status codes; every other loading status is ignored.
     */
    private IOALoadingStatusObserver loadingObserver = new IOALoadingStatusObserver() {
        @Override
        public void onLoadingStatusChange(int status) {
            if (status == 10021 || status == 10022) {
                // Start 0, size 1000 and append false reload the first page and replace whatever
                // the view shows.
                initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
            }
        }
    };

    /**
     * Every account event except a menu change triggers the same full reload.
     */
    private IOAStatusObserver statusObserver =
            new IOAStatusObserver() {
                @Override
                public void onOfficialAccountChanged(OfficialAccountDetail arg1) {
                    initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
                }

                @Override
                public void onOfficialAccountLogoChanged(OfficialAccountDetail arg1) {
                    initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
                }

                @Override
                public void onOfficialAccountMenuChanged(OfficialAccountDetail arg1) {
                }

                @Override
                public void onOfficialAccountCanceled(long pspid) {
                    initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);

                }

                @Override
                public void onOfficialAccountSubed(OfficialAccountDetail arg0) {
                    initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
                }

                @Override
                public void onOfficialAccountUnsubed(OfficialAccountDetail pspid) {
                    initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
                }

                @Override
                public void onOfficialAccountUnCollect(OfficialAccountDetail uri) {
                    initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
                }
            };

    public PspListPresenterImpl(IPspListPresenterView pPresenterView, Context context) {
        this.context = context;
        this.view = pPresenterView;
        // Registration happens at construction, so release must be called to remove both observers
        // from the shared manager.
        OAObserverManager.getInstance().addOAStatusObserver(statusObserver);
        OAObserverManager.getInstance().addOALoadingStatusObserver(loadingObserver);
    }

    @Override
    public void initPspListData(final OfficialAccountType type, final int start, final int size, final boolean append) {
        listObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> t1) {
                List<OfficialAccountDetail> list = MyOfficialAccounts.INSTANCE.getSubscribeListByPage(type, start, size);
                t1.onNext(list);
                t1.onCompleted();
            }
        }).map(new Func1<List<OfficialAccountDetail>, List<OfficialAccountDetail>>() {
            @Override
            public List<OfficialAccountDetail> call(List<OfficialAccountDetail> officialAccountDetails) {
                for (int i = 0; i < officialAccountDetails.size(); i++) {
                    OfficialAccountDetail detail = officialAccountDetails.get(i);
                    setSortName(detail, detail.getPsp_name());
                }
                return officialAccountDetails;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = listObservable.subscribe(new Subscriber<List<OfficialAccountDetail>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // PspInitUnFinishException gets its own view callback; any other error is shown as
                // a toast of its message.
                if (e instanceof PspInitUnFinishException) {
                    view.onInitUnFinish();
                } else {
                    ToastUtils.display(context, e.getMessage());
                }
            }

            @Override
            public void onNext(List<OfficialAccountDetail> pspInfoList) {
                view.setPspListData(pspInfoList, append);
            }
        });
    }

    /**
     * Stores the trimmed name as the sort key, converted to toneless pinyin when its first
     * character is Chinese. Example: " Abc " stores "Abc", and "张三" stores "zhangsan" because the
     * separator is empty. If conversion fails, the trimmed name is used.
     */
    private void setSortName(OfficialAccountDetail friend, String name) {
        String temp = name.trim();
        if (TextUtils.isEmpty(temp) || !ChineseHelper.isChinese(temp.charAt(0))) {
            friend.setNameFullSequencer(temp);
            return;
        }

        String pinyin;
        try {
            pinyin = PinyinHelper.convertToPinyinString(temp, "", PinyinFormat.WITHOUT_TONE);
        } catch (com.github.stuxuhai.jpinyin.PinyinException e) {
            pinyin = temp;
        }
        friend.setNameFullSequencer(pinyin);
    }

    @Override
    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        OAObserverManager.getInstance().removeOALoadingStatusObserver(loadingObserver);
        OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
        statusObserver = null;
        loadingObserver = null;
    }

}
