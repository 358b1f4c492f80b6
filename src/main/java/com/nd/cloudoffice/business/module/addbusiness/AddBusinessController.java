/*
 * Controls the screen for creating or editing a business opportunity. onInitComplete reads the
 * intent extras to choose one of three modes and hands the view a draft. The view owns the current
 * business info, and the controller reads it through getCurBusinessInfo. A bussId of -1 marks a
 * new business. Picking a customer opens a customer search page; the result fills in the customer
 * and re-checks the add privilege into isCustomAuth. That flag gates saving, which calls
 * addBusiness or editBusiness depending on the bussId and then finishes with a result intent.
 */
package com.nd.cloudoffice.business.module.addbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTargetAutoNew;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.pojo.VAddBusinessResult;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.widget.LoadingDialog;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

public class AddBusinessController extends BaseController {
    public static final int RESULT_CODE_CLINET = 1100;
    /**
     * 逻辑控制代码 新增商机 0 ；从外部新增商机 1；编辑商机 2
     */
    private int isEditBudiness;
    /**
     * 标志客户权限
     */
    private boolean isCustomAuth    = true;

    /**
     * Assigned only in edit mode; the other two modes build a local draft and pass it straight to
     * the view.
     */
    VBusinessDetailInfo           addBusiness;

    /**
     * Time of the last accepted save click, in milliseconds. It starts at 0, so the first click is
     * always far outside the one-second window.
     */
    private long        lastClickTime = 0;
    /**
     * 创建界面
     */
    @InjectTargetView
    AddBusinessView                 addBusinessView;
    @InjectTargetAutoNew
    IBusinessService                businessService;

    /**
     * Returning true consumes the back key, so the activity's default finish never runs for it;
     * all other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If any picker panel is open, back only closes the panels and leaves the screen open.
            if(addBusinessView.isPanelShow()){
                addBusinessView.hideMarketStagePanel();
                addBusinessView.hideBusinessTypePanel();
                addBusinessView.hideBusinessResourcePanel();
            }else if(addBusinessView.getCurBusinessInfo().getBussId() == -1){
                if(addBusinessView.isChangeData()){
                    addBusinessView.showGiveUpDialog();
                }else{
                    finish();
                }
            }else{
                if(addBusinessView.isEditChangeInfo()){
                    addBusinessView.showGiveUpDialog();
                }else{
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onInitComplete() {
        super.onInitComplete();
        // The edit extra is checked first, so it wins when both extras are present.
        if(getIntent() != null && getIntent().getExtras()!= null && getIntent().getExtras().getSerializable("edit_business_info")!= null){
            addBusiness = (VBusinessDetailInfo)getIntent().getExtras().getSerializable("edit_business_info");
            isEditBudiness = 2;
            addBusinessView.setData(isEditBudiness,addBusiness);
        }else if(getIntent() != null && getIntent().getExtras()!= null && getIntent().getExtras().getSerializable("params")!= null){
            // The map must hold a numeric "customId". Long.valueOf throws NumberFormatException if
            // the value is missing or not a number.
            Map<String,String> map = (Map<String,String>)getIntent().getExtras().getSerializable("params");
            VBusinessDetailInfo addBusiness = new VBusinessDetailInfo();
            addBusiness.setsCustomName(map.get("sCustomName"));
            addBusiness.setCustomId(Long.valueOf(map.get("customId")));
            // -1 tells createCompleteClick to call addBusiness and tells the back handling to use
            // isChangeData.
            addBusiness.setBussId(-1);
            isEditBudiness = 1;
            addBusinessView.setData(isEditBudiness,addBusiness);

        }else{
            VBusinessDetailInfo addBusiness = new VBusinessDetailInfo();
            addBusiness.setBussId(-1);
            isEditBudiness = 0;
            addBusinessView.setData(isEditBudiness,addBusiness);
        }
    }

    /**
     * 选择客户后返回 修改客户id
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 选中客户，返回客户数据(从客户信息模块返回)
        if (requestCode == 1 ) {
            // In debug builds the returned data is ignored and a fixed customer id of 139 is
            // applied instead.
            if(MEApplication.isDebug()){
                addBusinessView.setTvClientName("zxczxc");
                addBusinessView.getCurBusinessInfo().setCustomId(139);
                addBusinessView.getCurBusinessInfo().setsCustomName("zxczxc");
                businessService.getAddBusinessPrivilege(139, new Callback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        // Per the service contract, 0 means no privilege. Null or any other value
                        // counts as allowed. Until the callback arrives, isCustomAuth keeps its
                        // previous value, which starts as true.
                        if(result !=null && result == 0){
                            MToast.showMessage(getResources().getString(R.string.busopt_add_business_custom_authority));
                            isCustomAuth = false;
                        }else{
                            isCustomAuth = true;
                        }
                    }
                });


            }else if (data != null && data.getSerializableExtra("customer") instanceof Customer) {
                // Sets the name on the label and the id and name on the current info, so the saved
                // business points at the chosen customer.
                Customer cs = (Customer)data.getSerializableExtra("customer");
                addBusinessView.setTvClientName(cs.getsCustomName());
                addBusinessView.getCurBusinessInfo().setCustomId(cs.getCustomId());
                addBusinessView.getCurBusinessInfo().setsCustomName(cs.getsCustomName());
                businessService.getAddBusinessPrivilege(cs.getCustomId(), new Callback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        if(result !=null && result == 0){
                            MToast.showMessage(getResources().getString(R.string.busopt_add_business_custom_authority));
                            isCustomAuth = false;
                        }else{
                            isCustomAuth = true;
                        }
                    }
                });
            }
        }
        // super runs for every request code, after the customer result is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取消保存
     */
    public void cancelSaveClick() {
        if(addBusinessView !=null){
            if(addBusinessView.getCurBusinessInfo().getBussId() == -1){
                if(addBusinessView.isChangeData()){
                    addBusinessView.showGiveUpDialog();
                }else{
                    finish();
                }
            }else{
                if(addBusinessView.isEditChangeInfo()){
                    addBusinessView.showGiveUpDialog();
                }else{
                    finish();
                }
            }
        }

    }

    /**
     * 客户名称点击
     */
    public void gotoClinetNameSelectClick() {
        // A customer can only be picked in new mode (0). Modes 1 and 2 keep the customer they were
        // opened with. Request code 1 matches the check in onActivityResult.
        if(isEditBudiness == 0){
            addBusinessView.hiddenKeyboard(this);
            AppFactory.instance()
                    .goPageForResult(new PageUri("cmp://com.nd.cloudoffice.customer/customerSearch"), new ICallBackListener() {
                        @Override
                        public int getRequestCode() {
                            return 1;
                        }
                        @Override
                        public Activity getActivityContext() {
                            return AddBusinessController.this;
                        }
                });
        }

    }

    /**
     * 创建或编辑商机
     */
    public void createCompleteClick() {
        // The privilege check comes before the double-click filter, so a denied click does not
        // update lastClickTime.
        if(!isCustomAuth){
            MToast.showMessage(getResources().getString(R.string.busopt_add_business_custom_authority));
        }else if(isFastDoubleClick() == false){
            if(addBusinessView.isShowCompleteButton()){
                // Runs before getCurBusinessInfo is read and sent, so any fields it sets are part
                // of the request.
                addBusinessView.setAddBusinessParams();
                if(addBusinessView.getCurBusinessInfo().getBussId() == -1){
                    // The loading dialog is dismissed first thing in the callback, whether or not
                    // the request succeeded.
                    LoadingDialog.getInstance().showLoading(AddBusinessController.this);
                    businessService.addBusiness(addBusinessView.getCurBusinessInfo(),new Callback<VAddBusinessResult>() {
                        @Override
                        public void onResult(VAddBusinessResult result) {
                            LoadingDialog.getInstance().disLoading();
                            // On a new business, result code 101 returns the new id and the full
                            // result. A null result shows a failure toast and keeps the screen
                            // open so the user can retry.
                            if(result != null){
                                Intent intent = new Intent();
                                intent.putExtra("business_id", result.getBussId());
                                intent.putExtra("business_result", result);
                                setResult(101, intent);
                                finish();
                            }else{
                                MToast.showMessageCenter(getResources().getString(R.string.busopt_add_business_fail),false);
                            }

                        }
                    });
                }else{
                    LoadingDialog.getInstance().showLoading(AddBusinessController.this);
                    businessService.editBusiness(addBusinessView.getCurBusinessInfo(),new Callback<VAddBusinessResult>() {
                        @Override
                        public void onResult(VAddBusinessResult result) {
                            LoadingDialog.getInstance().disLoading();
                            if(result != null){
                                MToast.showMessageCenter(result.getMessage(),false);
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                // On an edit, the edited info itself goes back under
                                // "update_details_info" with RESULT_CODE_CLINET (1100), after the
                                // server message is shown.
                                b.putSerializable("update_details_info",addBusinessView.getCurBusinessInfo());
                                intent.putExtras(b);
                                setResult(RESULT_CODE_CLINET, intent);
                                finish();
                            }else{
                                MToast.showMessageCenter(getResources().getString(R.string.busopt_add_business_fail),false);
                            }
                        }
                    });
                }
            }else{
                // Shown when isShowCompleteButton reports the form is not ready; nothing is sent.
                MToast.showMessageCenter(getApplication().getResources().getString(R.string.busopt_add_business_baseinfo_tip));
            }
        }

    }

    /**
     * Returns true for a click within one second of the last accepted click. Rejected clicks do
     * not move lastClickTime. Example: accepted at 5000, click at 5600 gives 600 and returns true;
     * a click at 6100 gives 1100, returns false and becomes the new base. A zero or negative gap
     * also counts as accepted.
     */
    private boolean isFastDoubleClick() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
