/*
 * Loads the device address book on an IO thread and sorts it together with the contacts passed to
 * setInputData. It compares the two lists into a selectable StatusModel list for the compare
 * screen. loadData shows the loading state on subscribe, stores the result in mDatas on the main
 * thread, and then onLoadCompleted binds the list and sets the button and select-all controls; any
 * error goes to onLoadError instead. The selection queries and setSelectOrNot read and flip the
 * status flags inside mDatas, so they do nothing useful until a load has finished. Input must be
 * set before the load runs, or the compare step is skipped and the empty view appears.
 */
package com.nd.sdp.android.abi.ui.impl;

import android.util.Log;

import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.store.AddressBookStore;
import com.nd.sdp.android.abi.ui.constract.BaseRxPresenter;
import com.nd.sdp.android.abi.ui.constract.IContactCompareContract;
import com.nd.sdp.android.abi.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ContactComparePresenterImpl extends BaseRxPresenter implements IContactCompareContract.Presenter {

    private IContactCompareContract.View mView;

    /**
     * Compare result; null before the first load finishes, and null again whenever the device
     * contacts or the input list are empty.
     */
    private List<StatusModel<Contact>> mDatas;

    /**
     * Contacts to compare against; a load replaces it with the list returned by sortAllContacts,
     * so later loads work on that sorted list.
     */
    private List<Contact> mInputDatas;

    public ContactComparePresenterImpl(IContactCompareContract.View view){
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
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<StatusModel<Contact>>>() {

            @Override
            public void call(Subscriber<? super List<StatusModel<Contact>>> subscriber) {

                List<Contact> sources = AddressBookStore.getInstance().importContacts();
                // Stays null unless both lists have entries; onLoadCompleted then shows the empty
                // view.
                List<StatusModel<Contact>> data = null;
                if (sources != null && !sources.isEmpty()) {
                    Log.d("ContentValues", "contacts imported: " + sources.size());

                    // 对通讯录做排序
                    if (mInputDatas != null && !mInputDatas.isEmpty()) {
                        // 比较本地通讯录联系人与指定的联系人

                        sources = ContactUtils.sortAllContacts(sources);

                        // Both lists are sorted the same way before compareContacts receives them.
                        mInputDatas = ContactUtils.sortAllContacts(mInputDatas);

                        data = ContactUtils.compareContacts(mInputDatas, sources);
                    }
                }
                // Skips emitting once the subscriber has gone, for example after onDetachView has
                // unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                }
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                ContactComparePresenterImpl.this.onLoadingData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<StatusModel<Contact>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Exceptions thrown while importing, sorting or comparing arrive here and
                        // leave the screen empty with the button and select control hidden.
                        ContactComparePresenterImpl.this.onLoadError();
                    }

                    @Override
                    public void onNext(List<StatusModel<Contact>> data) {
                        // The only place mDatas is assigned; observeOn puts this on the main
                        // thread.
                        mDatas = data;
                        ContactComparePresenterImpl.this.onLoadCompleted();
                    }

                });

        // Registers the subscription under "loadData" with the base presenter so that
        // unSubscribeAll in onDetachView can cancel it.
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
            // The select-all control receives true while at least one item is unchecked, the same
            // meaning setSelectOrNot passes after toggling.
            mView.showSelectAllOrNot(!isSelectAll());
            mView.setBtnEnabled(hasItemSelected());
            mView.setBtnVisible(true);
            mView.setSelectVisible(true);
        }

    }

    @Override
    public void onLoadError() {
        mView.showEmptyDataView();
        mView.setBtnVisible(false);
        mView.setSelectVisible(false);
    }

    @Override
    public void onLoadingData() {
        mView.showLoadingView();
        mView.setBtnVisible(false);
        mView.setSelectVisible(false);
    }

    @Override
    public void setInputData(List<Contact> inputDatas) {
        mInputDatas = inputDatas ;
    }

    @Override
    public void setSelectOrNot() {
        if (mDatas != null && !mDatas.isEmpty()) {
            boolean isSelectAll = isSelectAll();
            // Every item is set to the opposite of the old all-selected state: with 3 of 5
            // checked, all 5 become checked; with all 5 checked, all become unchecked.
            for (int i=mDatas.size()-1;i>=0;i--) {
                mDatas.get(i).status.setSelect(!isSelectAll);
            }
            // The button is enabled exactly when the items have just become selected.
            mView.setBtnEnabled(isSelectAll?false:true);
            mView.bindData(mDatas);
            // The old isSelectAll value equals !isSelectAll() on the toggled list, so the control
            // stays consistent with onLoadCompleted.
            mView.showSelectAllOrNot(isSelectAll);
        }
    }

}
