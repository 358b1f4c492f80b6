/*
 * Loads the contacts that can be linked to a business opportunity and passes them, with the
 * business id, to ChooseLinkmanView. It also handles cancelling the screen and navigating to
 * contact creation. The business id and customer fields come from intent extras, each defaulting
 * to -1 when absent.
 */
package com.nd.cloudoffice.business.module.detail;

import android.net.Uri;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTargetAutoNew;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * 描述：选择联系人控制器
 *
 */
public class ChooseLinkmanController extends BaseController {

    @InjectTargetView
    ChooseLinkmanView chooseLinkmanView ;
    @InjectTargetAutoNew
    IBusinessService businessService ;
    @Override
    protected void onInitComplete() {
        super.onInitComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //数据获取
        final long bussId = getIntent().getLongExtra("bussId", -1) ;
        businessService.getPersonLinks(bussId,-1,-1,new Callback<List<VBusinessLinkman>>() {
            @Override
            public void onResult(List<VBusinessLinkman> result) {
                if(result != null){
                    chooseLinkmanView.setData(result,bussId);
                }else{
                    // On a null result only a failure toast is shown and the view keeps its
                    // previous data.
                    MToast.showMessageCenter(getResources().getString(R.string.busopt_business_detail_choose_linkman_fail));
                }
            }
        });
    }

    /**
     * 关闭方法
     */
    public void cancelClick(){
       // The name matches the clickEvent declared on the view's cancel button.
       finish();
    }

    /**
     * 新建联系人
     */
    public void gotoAddLinkman(){
        //模块间跳转协议
        long customerId  = getIntent().getLongExtra("customerId", -1);
        String customeName  = getIntent().getStringExtra("customName");
        // A missing customName is sent as an empty value; the name is encoded for the URL query.
        String url = "cmp://com.nd.cloudoffice.cloudcontacts/contactsCreate?customerId=" +
                        customerId +
                        "&customName=" +
                        Uri.encode(customeName == null ? "" : customeName) ;
        //模块间应用跳转
        AppFactory.instance().goPage(this, url);
    }
}
