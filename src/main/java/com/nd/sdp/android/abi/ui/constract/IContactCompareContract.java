/*
 * Declares the compare screen's view callbacks and its presenter. The selector contract's View
 * extends this View with a letter-bar switch, while this Presenter extends the selector's
 * Presenter, so both screens share one set of list and selection calls.
 */
package com.nd.sdp.android.abi.ui.constract;

import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;

import java.util.List;

/**
 * The compare-contacts screen and its presenter, which also takes the list to compare with.
 */
public interface IContactCompareContract {

    interface View {
        void bindData(List<StatusModel<Contact>> data);

        void showTitle(String title);

        void showContactsView();

        void showEmptyDataView();

        void showLoadingView();

        void setBtnEnabled(boolean enable);

        void setBtnVisible(boolean visible);

        void setSelectVisible(boolean visible);

        void showSelectAllOrNot(boolean isSelectAll);
    }

    interface Presenter extends IContactSelectorContract.Presenter {
        void setInputData(List<Contact> inputDatas);
    }
}
