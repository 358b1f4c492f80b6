/*
 * Loads the business list each time the screen resumes and passes it to ChooseBusinessView. Cancel
 * closes the screen, and confirm leaves the result handling to the view.
 */
package com.nd.cloudoffice.business.module.main;

import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTargetAutoNew;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;
import com.nd.cloudoffice.business.widget.LoadingDialog;

import java.util.List;

public class ChooseBusinessController extends BaseController {

    @InjectTargetView
    ChooseBusinessView chooseLinkmanView;

    @InjectTargetAutoNew
    IBusinessService businessService;

    @Override
    protected void onInitComplete() {
        super.onInitComplete();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again whenever the screen comes back to the
        // front.
        businessService.getBusinessList(5, 0, null, null, Integer.MAX_VALUE, new Callback<VBusinessWrap>() {
            @Override
            public void onResult(VBusinessWrap vBusinessWrap) {
                List<VBusiness> result = null;
                // A null wrapper passes null to the view; the loading dialog is dismissed in both
                // cases before the view is updated.
                if (vBusinessWrap != null) {
                    result = vBusinessWrap.getvBusinesses();
                }
                LoadingDialog.getInstance().disLoading();
                chooseLinkmanView.setData(result);
            }
        });
    }

    public void cancelClick() {
        finish();
    }

    /**
     * Only delegates; setting any result is left to ChooseBusinessView.setResult.
     */
    public void comfirmClick() {
        chooseLinkmanView.setResult();
    }
}
