/*
 * Shows and edits one business opportunity. On init it reads the record id from the launching
 * intent, loads the detail through the injected service and hands it to the injected view. It then
 * handles the view's events: changing the stage, editing, adding a linkman, transferring,
 * deleting, following, deleting a document and paging the action list. Each event makes an
 * asynchronous service call and then updates the view, shows a toast or finishes the screen. Most
 * handlers read the VBusinessDetail held by the view, so they expect the initial load to have
 * filled it. Child screens are started for a result with the three codes below, and
 * onActivityResult routes what they return back into the view or into the transfer confirmation
 * dialog.
 */
package com.nd.cloudoffice.business.module.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTargetAutoNew;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.module.addbusiness.AddBusinessController;
import com.nd.cloudoffice.business.pojo.VAddBusinessResult;
import com.nd.cloudoffice.business.pojo.VBusinessAction;
import com.nd.cloudoffice.business.pojo.VBusinessDetail;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.pojo.VBusinessDoc;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.pojo.VBusinessOwner;
import com.nd.cloudoffice.business.pojo.VRequestMessage;
import com.nd.cloudoffice.business.widget.LoadingDialog;
import com.nd.cloudoffice.business.widget.MDialog;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;
import java.util.Map;

public class BusinessDetailController extends BaseController {

    /**
     * These codes are passed as request codes to startActivityForResult. In onActivityResult,
     * RESULT_CODE_EDIT_INFO is compared with the result code the child returns, while the other
     * two are compared with the request code.
     */
    public final static int RESULT_CODE_EDIT_INFO       = 1100 ;
    public final static int RESULT_CODE_SELECT_LINKMAN  = 1101 ;
    public final static int RESULT_CODE_SELECT_OWNER    = 1102 ;

    /**
     * Never assigned in this class; the annotation marks it for injection, and every handler below
     * reads the loaded detail and fragments through it.
     */
    @InjectTargetView
    BusinessDetailView businessDetailView ;

    /**
     * Also never assigned here; the annotation marks it for automatic creation. All network work
     * goes through this service with Callback results.
     */
    @InjectTargetAutoNew
    IBusinessService businessService ;

    @Override
    protected void onInitComplete() {
        super.onInitComplete();

        // The id comes from a long "bussId" extra; -1 means it was absent. In that case it is
        // parsed from the string map under "params", e.g. {"bussId": "42"} gives 42. If the map is
        // missing or the text is not a number, the exception is only printed and bussId stays -1.
        long bussId = getIntent().getLongExtra("bussId", -1);
        if(bussId == -1) {
            try {
                Map<String, String> params
                        = (Map<String, String>) getIntent().getSerializableExtra("params");

                bussId = Integer.parseInt(params.get("bussId"));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The id is stored before the request, so handlers that use getCurrentBussId (action
        // paging, linkman and transfer screens) have it even if loading the detail fails.
        businessDetailView.setCurrentBussId(bussId);



        // The loading dialog is dismissed in the callback on both outcomes; a null detail counts
        // as failure and leaves the view without data.
        LoadingDialog.getInstance().showLoading(this);
        businessService.getBusinessDetails(bussId, new Callback<VBusinessDetail>() {
            @Override
            public void onResult(VBusinessDetail detail) {
                LoadingDialog.getInstance().disLoading();
                if(detail != null) {
                    businessDetailView.setData(detail);
                }else {
                    MToast.showMessageCenter("获取商机详情失败", false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == RESULT_CODE_EDIT_INFO) {
            // The edited info comes back as a serializable extra from the edit screen that
            // editInfoClick starts.
            if(data != null && data.getExtras().getSerializable("update_details_info") != null) {
                // Result 102 is set after every successful change in this screen, so the opener
                // can tell the record changed.
                setResult(102) ;
                VBusinessDetailInfo addBusiness
                        = (VBusinessDetailInfo)data.getExtras().getSerializable("update_details_info");
                businessDetailView.updateDetailInfoData(addBusiness);
            }
        }else if(requestCode == RESULT_CODE_SELECT_LINKMAN) {
            // The linkman chooser returns the newly added linkman, which is merged into the view's
            // list rather than reloading the detail.
            if(data != null
                    && data.getExtras().getSerializable("new_add_linkman") != null) {
                VBusinessLinkman vlm
                        = (VBusinessLinkman)data.getExtras().getSerializable("new_add_linkman");
                  businessDetailView.updateLinkmanList(vlm);
            }
        }else if(requestCode == RESULT_CODE_SELECT_OWNER){
            if(data != null
                    && data.getExtras().getSerializable("new_move_ownerman") != null) {
                VBusinessOwner vo
                        = (VBusinessOwner)data.getExtras().getSerializable("new_move_ownerman");
                // Picking an owner does not transfer anything yet; it opens a confirmation dialog
                // with the current business name and the new owner's name and id.
                if(vo != null) {
                    String curBussName = businessDetailView.getBusinessDetail()
                            .getvBusinessDetailInfo().getsBussName() ;
                    showMoveBusinessDialog(curBussName, vo.getsPersonName(), vo.getPersonId());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * 处理删除资料事件
     */
    public void onDocDel() {
        // Fragment index 3 is the document list. The fragment's curentItemPosition selects the
        // document to delete, and the callback reads it again to remove that row.
        final BusinessDocFragment docFragment
                = (BusinessDocFragment)businessDetailView.getFragments().get(3);
        VBusinessDoc doc = (VBusinessDoc) docFragment.getAdapter().getData().get(docFragment.curentItemPosition);
        LoadingDialog.getInstance().showLoading(this);
        businessService.deleteDoc(doc.getDocId(), new Callback<Boolean>() {
            @Override
            public void onResult(Boolean obj) {
                LoadingDialog.getInstance().disLoading();
                // The Boolean may be null, so null and false are both treated as failure.
                if(obj != null && obj) {
                    docFragment.delItem(docFragment.curentItemPosition);
                    MToast.showMessageCenter("删除成功");
                }else {
                    MToast.showMessageCenter("删除失败，请稍后重试");
                }
            }
        });
    }

    public void onStageChange(final View view) {
        final VBusinessDetailInfo vb = businessDetailView.getBusinessDetail().getvBusinessDetailInfo();
        // The new stage is written into the shared detail info before sending, because
        // editBusiness takes the whole info object. A failure puts the old stage back.
        final int oldStage = vb.getlSalesStage();
        // getSaleStageClickItem maps the tapped stage view to the stage value written into the
        // info.
        vb.setlSalesStage(businessDetailView.getSaleStageClickItem(view));

        LoadingDialog.getInstance().showLoading(this);
        businessService.editBusiness(vb, new Callback<VAddBusinessResult>() {
            @Override
            public void onResult(VAddBusinessResult result) {
                LoadingDialog.getInstance().disLoading();
                // A non-null result means success: the tapped view is marked selected, the stage
                // is set from the same view again, and the detail info is re-rendered.
                if(result != null) {
                    setResult(102) ;
                    businessDetailView.stageSelect((ViewGroup) view);
                    businessDetailView.getBusinessDetail().getvBusinessDetailInfo()
                            .setlSalesStage(businessDetailView.getSaleStageClickItem(view));
                    businessDetailView.updateDetailInfoData(businessDetailView.getBusinessDetail().getvBusinessDetailInfo());
                    MToast.showMessageCenter("切换销售阶段成功", false);
                }else {
                    // Restores the stage captured before the request, so the shared info matches
                    // the server again.
                    vb.setlSalesStage(oldStage);
                    MToast.showMessageCenter("切换销售阶段失败", false);
                }
            }
        });
    }

    /**
     * "更多->编辑"点击事件处理
     */
    public void editInfoClick() {
        // Edit permission gates opening AddBusinessController. It gets the current detail info
        // under "edit_business_info", and onActivityResult reads the updated info back.
        if(businessDetailView.getBusinessDetail().getVPermission().isEditBusinessPermission()) {
            Intent intent = new Intent(this, AddBusinessController.class);
            Bundle b = new Bundle() ;
            b.putSerializable("edit_business_info", businessDetailView.getBusinessDetail().getvBusinessDetailInfo());
            intent.putExtras(b);
            startActivityForResult(intent, RESULT_CODE_EDIT_INFO);
        }else {
            MToast.showMessageCenter("您没有编辑权限!") ;
        }
    }


    /**
     * "更多->添加联系人"点击事件
     */
    public void addLinkmanClick() {
        // Checks the detail and its permission object for null before reading the flag, so a tap
        // before the detail has loaded shows the no-permission toast instead of opening the
        // chooser.
        if(businessDetailView.getBusinessDetail()!=null&&businessDetailView.getBusinessDetail().getVPermission()!=null&&
                businessDetailView.getBusinessDetail().getVPermission().isAddContactPermission()){
            Intent intent = new Intent(this, ChooseLinkmanController.class);

            // The chooser gets the business id, the customer id and name, and the flag for whether
            // it may create new linkmen.
            intent.putExtra("bussId", businessDetailView.getCurrentBussId());
            intent.putExtra("customerId",businessDetailView.getBusinessDetail().getvBusinessDetailInfo().getCustomId());
            intent.putExtra("customName",businessDetailView.getBusinessDetail().getvBusinessDetailInfo().getsCustomName());
            intent.putExtra("createLinkmanflag", businessDetailView.getBusinessDetail().getVPermission().isCreateLinkmanflag());
            startActivityForResult(intent, RESULT_CODE_SELECT_LINKMAN);
            // The more-panel is hidden only on the permitted path; the denied path leaves it open.
            businessDetailView.hideMorePanel();
        }else {
            MToast.showMessageCenter("您没有添加联系人权限!") ;
        }
    }

    /**
     * 转移商机点击事件
     */
    public void transferBusinessClick() {
        // No permission check is made here. The owner list's choice comes back through
        // onActivityResult and then showMoveBusinessDialog.
        Intent intent = new Intent(this, OwnerListController.class);
        intent.putExtra("bussId", businessDetailView.getCurrentBussId());
        startActivityForResult(intent, RESULT_CODE_SELECT_OWNER);
        businessDetailView.hideMorePanel();;
    }

    /**
     * 删除商机
     */
    public void deleteBusinessClick() {
        // The delete request is sent only from the positive button. The dialog is dismissed right
        // after the request starts, without waiting for the callback.
        MDialog.showAlertDialog(this, null, getResources().getString(R.string.busopt_delete_business),
                getResources().getString(R.string.busopt_delete_business_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.getInstance().showLoading(BusinessDetailController.this);
                        businessService.deleteBusiness(businessDetailView.getBusinessDetail()
                                .getvBusinessDetailInfo().getBussId(), new Callback<VRequestMessage>() {
                            @Override
                            public void onResult(VRequestMessage vRequestMessage) {
                                LoadingDialog.getInstance().disLoading();
                                // A non-null message counts as success: the server's text is
                                // shown, result 102 is set and the detail screen closes.
                                if(vRequestMessage != null) {
                                    MToast.showMessageCenter(vRequestMessage.getMessage(), false);
                                    setResult(102, null);
                                    finish();
                                }else {
                                    MToast.showMessageCenter("删除商机失败!");
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                },
                getResources().getString(R.string.busopt_common_dialog_cancel_btn_text),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * More--》Follow的点击事件
     */
    public void moreFlollowClick() {
        // The state is read once and captured. The request sends state + 1, and the local state is
        // toggled only on success. For example, 0 sends 1 and then sets 1; 1 sends 2 and then sets
        // 0. Any non-zero state is treated as followed.
        final int lAttentionState = businessDetailView.getBusinessDetail().getlAttentionState() ;
        LoadingDialog.getInstance().showLoading(this);
        businessService.attentionBusiness(businessDetailView.getBusinessDetail().getvBusinessDetailInfo().getBussId(),
                lAttentionState + 1, new Callback<VRequestMessage>() {
                    @Override
                    public void onResult(VRequestMessage vRequestMessage) {
                        LoadingDialog.getInstance().disLoading();
                        if(vRequestMessage != null) {
                            if(lAttentionState == 0) {
                                //关注
                                businessDetailView.getBusinessDetail().setlAttentionState(1);
                            }else {
                                //取消关注
                                businessDetailView.getBusinessDetail().setlAttentionState(0);
                            }
                            // Refreshes the follow indicator from the toggled state stored in the
                            // detail.
                            businessDetailView.updateAttention();

                            setResult(102);
                            MToast.showMessageCenter(vRequestMessage.getMessage());
                        }else {
                            if(lAttentionState == 0) {
                                MToast.showMessageCenter("关注失败!");
                            }else {
                                MToast.showMessageCenter("取消关注失败!");
                            }
                        }

                        // Runs after both outcomes, so the panel closes whether or not the request
                        // worked.
                        businessDetailView.hideMorePanel();
                    }
                });

    }


    public void gotoOwnerInfoPage() {
        // Opens the owner's profile page through AppFactory, passing the owner person id from the
        // detail info as a query parameter.
        AppFactory.instance().goPage(this,
                "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id="
                + businessDetailView.getBusinessDetail().getvBusinessDetailInfo().getlOwnerPesonId());

    }

    public void gotoClinetPage() {
        // The customer page opens only when the permission flag allows it; the customer id from
        // the detail info goes into the page's query.
        if(businessDetailView.getBusinessDetail().getVPermission().isVisitCustomerPageFlag()) {
            AppFactory.instance().goPage(this,
                    "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId="
                            + businessDetailView.getBusinessDetail().getvBusinessDetailInfo().getCustomId());
        }else{
            MToast.showMessageCenter("您没有查看该客户权限!");
        }

    }

    /**
     * A null last id asks for the first page, and the result replaces the contents of the action
     * list fragment at index 0.
     */
    public void onActionsRefresh() {
        businessService.getBusinessActions(businessDetailView.getCurrentBussId(), null,
                new Callback<List<VBusinessAction>>() {
                    @Override
                    public void onResult(List<VBusinessAction> vBusinessActions) {
                        BusinessActionFragment actionFragment
                                = (BusinessActionFragment)businessDetailView.getFragments().get(0);

                        actionFragment.setData(vBusinessActions);
                    }
                });
    }
    public void onActionsLoadMore() {
        final BusinessActionFragment actionFragment
                = (BusinessActionFragment)businessDetailView.getFragments().get(0);
        // More is requested only when the fragment reports a non-null, non-zero last id. That id
        // is the paging cursor, and the results are appended through onLoadMore. Otherwise nothing
        // is requested.
        if(actionFragment.getLastDataId() != null && actionFragment.getLastDataId() != 0) {
            businessService.getBusinessActions(businessDetailView.getCurrentBussId(),
                    actionFragment.getLastDataId(), new Callback<List<VBusinessAction>>() {
                        @Override
                        public void onResult(List<VBusinessAction> vBusinessActions) {
                            actionFragment.onLoadMore(vBusinessActions);
                        }
                    });
        }

    }

    /**
     * The confirmation message is built from a string resource with both names wrapped in font
     * tags. The chosen owner id is captured as final so the button listener can send it. Unlike
     * the other requests, this one shows no loading dialog.
     */
    public void showMoveBusinessDialog(String businessName, String moveName, final long lOwnerPesonId) {
        MDialog.showAlertDialog(this, null,
                getResources().getString(R.string.busopt_business_detail_move_owner_dialog,
                        "<font color='#6bb1ea'>"+businessName + "</font>" , "<font color='#6bb1ea'>"+moveName+"</font>"),
                getResources().getString(R.string.busopt_common_dialog_ok_btn_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        businessService.transferBusiness(businessDetailView.getBusinessDetail()
                                .getvBusinessDetailInfo().getBussId(), lOwnerPesonId, new Callback<VRequestMessage>() {
                            @Override
                            public void onResult(VRequestMessage vRequestMessage) {
                                // On success the server's message is shown, result 102 is set and
                                // the screen closes; on a null result it stays open with a failure
                                // toast.
                                if(vRequestMessage != null) {
                                    MToast.showMessageCenter(vRequestMessage.getMessage());
                                    setResult(102, null);
                                    finish();
                                }else {
                                    MToast.showMessageCenter("商机转移失败!");
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                },
                getResources().getString(R.string.busopt_common_dialog_cancel_btn_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
