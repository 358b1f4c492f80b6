package com.nd.sdp.android.abi.ui.constract;

import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;

import java.util.List;

/**
 * The pick-contacts screen and its presenter; the compare screen is the same less the letter bar.
 */
public interface IContactSelectorContract {

    interface View extends IContactCompareContract.View {
        void setAlphabeticBarVisible(boolean visible);
    }

    interface Presenter {
        List<StatusModel<Contact>> getData();

        List<Contact> getSelectedData();

        boolean hasItemSelected();

        boolean isSelectAll();

        void loadData();

        void onDetachView();

        void onLoadCompleted();

        void onLoadError();

        void onLoadingData();

        void setSelectOrNot();
    }
}
