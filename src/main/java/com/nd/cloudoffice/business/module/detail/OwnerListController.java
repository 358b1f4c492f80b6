/*
 * Shows a loading dialog while it fetches owner data for the business id given in the intent, then
 * passes that data and the id to OwnerListView. cancelClick closes the screen.
 */
package com.nd.cloudoffice.business.module.detail;

import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTargetAutoNew;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.widget.LoadingDialog;

/**
 * 描述：归属人选择列表
 *
 */
public class OwnerListController extends BaseController {

    //归属人列表View
    @InjectTargetView
    OwnerListView ownerListView ;

    //网络服务类
    @InjectTargetAutoNew
    IBusinessService businessService ;

    @Override
    protected void onInitComplete() {
        // A missing "bussId" extra becomes -1 and is sent to the service unchanged.
        final  long bussId = getIntent().getLongExtra("bussId", -1);
        super.onInitComplete();
        //等待环
        LoadingDialog.getInstance().showLoading(this);
        //调用接口获取数据
        businessService.getOwnerLinks(bussId,new Callback<VBusinessOwnerData>() {
                    @Override
                    public void onResult(VBusinessOwnerData result) {
                        // A null result leaves the view empty, but the loading dialog is still
                        // dismissed afterwards.
                        if(result!=null){
                            ownerListView.setData(result,bussId);
                        }

                        //取消等待环
                        LoadingDialog.getInstance().disLoading();
                    }
                }
        );
    }

    /**
     * 返回方法
     */
    public void cancelClick(){
        finish();
    }
}
