/*
 * Loads every device contact on an IO thread, sorts it, and wraps it as a selectable StatusModel
 * list for a picker screen. There is no compare step. loadData shows the loading state on
 * subscribe, stores the wrapped list in mDatas, and then onLoadCompleted binds it and shows the
 * button, select control and alphabet bar; any error hides them all. The selection queries and
 * setSelectOrNot read and flip the status flags inside mDatas and only act after a load.
 * onDetachView cancels the tracked subscription.
 */
package com.nd.sdp.android.abi.ui.impl;

import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.store.AddressBookStore;
import com.nd.sdp.android.abi.ui.constract.BaseRxPresenter;
import com.nd.sdp.android.abi.ui.constract.IContactSelectorContract;
import com.nd.sdp.android.abi.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContactSelectorPresenterImpl extends BaseRxPresenter implements IContactSelectorContract.Presenter{

    private IContactSelectorContract.View mView;

    /**
     * Wrapped contact list; null until a load's onNext runs.
     */
    private List<StatusModel<Contact>> mDatas;

    public ContactSelectorPresenterImpl(IContactSelectorContract.View view){
        mView = view;
    }

    @Override
    public List<StatusModel<Contact>> getData() {
        return mDatas;
    }

    @Override
    public List<Contact> getSelectedData() {
        // Returns null when nothing is loaded, but an empty list when items exist and none is
        // selected.
        if(mDatas != null && !mDatas.isEmpty()){
            List<Contact> list = new ArrayList<>();
            for(StatusModel<Contact> data : mDatas){
                if(data.status.isSelect()) {
                    list.add(data.item);
                }
            }
            return list;
        }
        return null;
    }

    @Override
    public boolean hasItemSelected() {
        boolean hasItemSelected = false;
        if(mDatas != null && !mDatas.isEmpty()) {
            for(StatusModel<Contact> data : mDatas){
                if (data.status.isSelect()) {
                    hasItemSelected = true;
                    break;
                }

            }
        }
        return hasItemSelected;
    }

    @Override
    public boolean isSelectAll() {
        // Starts true for the loop, but a null or empty list counts as not all selected.
        boolean isSelectAll = true;
        if(mDatas != null && !mDatas.isEmpty()) {
            for(StatusModel<Contact> data : mDatas){
                if (!data.status.isSelect()) {
                    isSelectAll = false;
                    break;
                }

            }
        } else {
            isSelectAll = false;
        }
        return isSelectAll;
    }

    @Override
    public void loadData() {
        Observable<List<Contact>> observable = Observable.create(new Observable.OnSubscribe<List<Contact>>() {

            @Override
            public void call(Subscriber<? super List<Contact>> subscriber) {
                List<Contact> sources = AddressBookStore.getInstance().importContacts();

                // A null or empty import skips sorting and is passed on unchanged to the wrapping
                // step.
                if (sources != null && !sources.isEmpty()) {
                    // 对通讯录做排序
                    sources = ContactUtils.sortAllContacts(sources);
                }
                // Skips emitting once the subscriber has gone, for example after onDetachView.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(sources);
                    subscriber.onCompleted();
                }
            }
        });

        Subscription subscription = observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                ContactSelectorPresenterImpl.this.onLoadingData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<List<Contact>, List<StatusModel<Contact>>>() {
                    @Override
                    public List<StatusModel<Contact>> call(List<Contact> contacts) {
                        // This map sits after observeOn, so the wrapping runs on the main thread,
                        // not the IO thread.
                        return StatusModel.toStatusList(contacts);
                    }
                })
                .subscribe(new Subscriber<List<StatusModel<Contact>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Exceptions from the import, the sort or the wrapping step arrive here.
                        ContactSelectorPresenterImpl.this.onLoadError();
                    }

                    @Override
                    public void onNext(List<StatusModel<Contact>> data) {
                        mDatas = data;
                        ContactSelectorPresenterImpl.this.onLoadCompleted();
                    }

                });

        // Registers the subscription under "loadData" so that unSubscribeAll in onDetachView can
        // cancel it.
        newSubscription("loadData", subscription);
    }

    @Override
    public void onDetachView() {
        unSubscribeAll();
    }

    @Override
    public void onLoadCompleted() {
        if(mDatas == null || mDatas.isEmpty()){
            mView.showEmptyDataView();
        } else {
            mView.showContactsView();
            mView.bindData(mDatas);
            // The select-all control receives true while at least one item is unchecked.
            mView.showSelectAllOrNot(!isSelectAll());
            mView.setBtnEnabled(hasItemSelected());
            mView.setBtnVisible(true);
            mView.setSelectVisible(true);
            mView.setAlphabeticBarVisible(true);
        }

    }

    @Override
    public void onLoadError() {
        mView.showEmptyDataView();
        mView.setBtnVisible(false);
        mView.setSelectVisible(false);
        mView.setAlphabeticBarVisible(false);
    }

    @Override
    public void onLoadingData() {
        mView.showLoadingView();
        mView.setBtnVisible(false);
        mView.setSelectVisible(false);
        mView.setAlphabeticBarVisible(false);

    }

    @Override
    public void setSelectOrNot() {
        if (mDatas != null && !mDatas.isEmpty()) {
            boolean isSelectAll = isSelectAll();
            // Every item is set to the opposite of the old all-selected state: with 2 of 4
            // checked, all 4 become checked; with all 4 checked, all become unchecked.
            for (int i=mDatas.size()-1;i>=0;i--) {
                mDatas.get(i).status.setSelect(!isSelectAll);
            }
            mView.setBtnEnabled(isSelectAll?false:true);
            mView.bindData(mDatas);
            // The old value equals !isSelectAll() on the toggled list, matching what
            // onLoadCompleted passes.
            mView.showSelectAllOrNot(isSelectAll);
        }
    }

}
