/*
 * Opens the owner filter screen with the choice list passed in under "list_data_owner". On back,
 * it returns that same list with result code 991.
 */
package com.nd.cloudoffice.business.module.main;

import android.content.Intent;

import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.widget.MToast;

import java.io.Serializable;
import java.util.List;

public class BusinessOwnerController extends BaseController {

    @InjectTargetView
    BusinessOwnerView businessOwnerView;

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        // Unchecked cast: the extra must be a serializable list of VChooseItemData; if it is
        // absent, a toast is shown and the grid stays empty.
        List<VChooseItemData> listData = (List<VChooseItemData>) getIntent().getExtras().getSerializable("list_data_owner");
        if (listData != null) {
            businessOwnerView.initData(listData);
        } else {
            MToast.showMessage("数据异常");
        }
    }

    public void backClick() {
        Intent intent = new Intent();
        // The view toggles selection flags on these same objects, so the returned list carries the
        // user's choices; the cast needs the list's concrete type to be Serializable.
        intent.putExtra("list_data_owner", (Serializable) businessOwnerView.listData);
        setResult(991, intent);
        close();
    }
}
