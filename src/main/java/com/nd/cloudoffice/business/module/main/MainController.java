/*
 * Drives the main business list screen. Each load shows the loading dialog, calls getBusinessList
 * with the view's category, sort field and filters, hides the dialog, and passes the rows to
 * MainView.setData. The long-press actions (add contact, transfer, delete, follow) all read
 * mainView.currentDataForLongPress, so that field must be set before they run. Screens opened for
 * a result come back through onActivityResult, which reloads the list or, once a new owner is
 * picked, asks the user to confirm the transfer.
 */
package com.nd.cloudoffice.business.module.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.nd.cloudoffice.business.MEApplication;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTargetAutoNew;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.module.addbusiness.AddBusinessController;
import com.nd.cloudoffice.business.module.detail.BusinessDetailController;
import com.nd.cloudoffice.business.module.detail.ChooseLinkmanController;
import com.nd.cloudoffice.business.module.detail.OwnerListController;
import com.nd.cloudoffice.business.pojo.VAddBusinessResult;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessOwner;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;
import com.nd.cloudoffice.business.pojo.VFilter;
import com.nd.cloudoffice.business.pojo.VRequestMessage;
import com.nd.cloudoffice.business.widget.LoadingDialog;
import com.nd.cloudoffice.business.widget.MDialog;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainController extends BaseController {

	/**
	 * RESULT_CODE_ADD_BUSINESS (101) is the request code for the add screen. RESULT_CODE_RELOAD
	 * (102) is matched against the result code a returning screen reports.
	 */
	public static final int BASE_CODE = 100;
	public static final int RESULT_CODE_ADD_BUSINESS = BASE_CODE + 1;
	public static final int RESULT_CODE_RELOAD = BASE_CODE + 2;

	@InjectTargetAutoNew
	IBusinessService businessService;

	@InjectTargetView
	MainView mainView;

	@Override   //界面初始化完成后加载全部商机并显示
	protected void onInitComplete() {
		super.onInitComplete();
             
		LoadingDialog.getInstance().showLoading(this);
		// The first load uses category 1, sort field 0, no filters and the same fixed last
		// argument as every other load.
		businessService.getBusinessList(1, 0, null, null, 9999999, new Callback<VBusinessWrap>() {
			@Override
			public void onResult(VBusinessWrap result) {
				List<VBusiness> result2 = null;
				if(result!=null){
					result2=result.getvBusinesses();
				}
				LoadingDialog.getInstance().disLoading();
				mainView.setData(result2);
			}
		});
	}

	@Override
	protected void onInit() {
		super.onInit();
		// resume runs on first init and again in onResume each time the screen comes back.
		resume();
	}

	/*
	 * 重新进入这个界面的时候会执行
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();

		resume();
	}
	

	
	

	public void gotoAddBusiness() {
		mainView.hideMenus();

		Class<AddBusinessController> c = AddBusinessController.class;
		Intent intent = new Intent();
		forward(c, intent, RESULT_CODE_ADD_BUSINESS);
	}

	
	public void forwardToSearch() {
		mainView.hideMenus();

		Intent intent = new Intent();
		intent.putExtra("currentCategory", mainView.currentCategory);
		forward(OpportunitySearchController.class, intent);
	}

	
	/**
	 * setCurrentCategory returns true when the same category is chosen again, and then only the
	 * menu is toggled. Otherwise the filters and the sort are reset to 0 and the list is reloaded.
	 */
	public void onChoose(View view) {

		boolean isOldSate = mainView.setCurrentCategory(view);
		mainView.categoryToggle();

		// 重新选择了同一个大类时，不用重新排序和加载数据
		if (isOldSate) {
			return;
		}
		
		mainView.resetFilters();
		mainView.setSortSelect(0);
		
		LoadingDialog.getInstance().showLoading(this);
		businessService.getBusinessList(mainView.currentCategory, 0, null, null, 9999999, new Callback<VBusinessWrap>() {
			@Override
			public void onResult(VBusinessWrap result) {
				List<VBusiness> result2 = null;
				if(result!=null){
					result2=result.getvBusinesses();
				}
				LoadingDialog.getInstance().disLoading();
				
				// Category 1 gets no owner list for filtering; other categories use the owners
				// returned with the response.
				if(mainView.currentCategory ==1){
					mainView.setOwnerDatas(null);
				}else{
					mainView.setOwnerDatas(result!=null?result.getOwners():null);	
				}
				mainView.initFilterData();
				mainView.setData(result2);
			}
		});
	}
    
	/**
	 * Reloads with a snapshot of the current category, sort field and filters. Refresh, sort, the
	 * return from the add screen, reload results, deletes and transfers all use it.
	 */
	public void onSubmit() {
		mainView.hideMenus();

		int currentCategory = mainView.currentCategory;
		int currentSortField = mainView.currentSortField;
		List<VFilter> filters = mainView.generateFiltersForSubmit();
		LoadingDialog.getInstance().showLoading(this);
		businessService.getBusinessList(currentCategory, currentSortField, filters, null, 9999999, new Callback<VBusinessWrap>() {
			@Override
			public void onResult(VBusinessWrap result) {
				List<VBusiness> result2 = null;
				if(result!=null){
					result2=result.getvBusinesses();
				}
				LoadingDialog.getInstance().disLoading();
				mainView.setData(result2);
			}
		});
	}

	
	public void onSort(View view) {
		// checkSort must record the chosen sort field before onSubmit reads currentSortField.
		mainView.checkSort(view);
		onSubmit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Non-null data from the add screen means a business was created. The list is reloaded,
		// and a VBusiness is built from the returned id (-1 when missing) and four permissions so
		// the success tip can act on it.
		if (requestCode==MainController.RESULT_CODE_ADD_BUSINESS)
		{
			if (data!=null) 
			{
				//重新下载一遍相关数据并显示.
				onSubmit();

				long curCreateBusinessId = data.getLongExtra("business_id", -1L);
				VAddBusinessResult br = (VAddBusinessResult)data.getSerializableExtra("business_result");
				VBusiness vb = new VBusiness();
				vb.setBusinessId(curCreateBusinessId);
				vb.setAddContactPermission(br.isAddContactPermission());
				vb.setEditBusinessPermission(br.isEditBusinessPermission());
		        vb.setDelBusinessPermission(br.isDelBusinessPermission());
		        vb.setTraBusinessPermission(br.isTraBusinessPermission());
		        
				//添加成功后弹出提示
				mainView.showTipSuc(vb);
			}
		}
		else if (resultCode == RESULT_CODE_RELOAD) 
		{
			onSubmit();
		} 
		else if (resultCode == 1102 && data != null && data.getExtras().getSerializable("new_move_ownerman") != null) 
		{
			VBusinessOwner vo = (VBusinessOwner)data.getExtras().getSerializable("new_move_ownerman");
			if (vo != null) {
				String curBussName = mainView.currentDataForLongPress.getBusinessName();
				showMoveBusinessDialog(curBussName, vo.getsPersonName(), vo.getPersonId());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * The detail screen is opened with RESULT_CODE_RELOAD as the request code; a reload happens
	 * only when it reports that same value as its result code.
	 */
	public void forwardToBusinessDetail(VBusiness vBusiness) {
		Intent intent = new Intent();
		intent.putExtra("vBusiness", vBusiness);
		intent.putExtra("bussId", vBusiness.getBusinessId());
		forward(BusinessDetailController.class, intent, RESULT_CODE_RELOAD);
	}

	public void onRefresh()
	{
		onSubmit();
	}

	/**
	 * Calls the view's onLoadMore with null and makes no service request.
	 */
	public void onLoadMore()
	{
		mainView.onLoadMore(null);
	}
	
	/**
	 * Passes the long-pressed row's ids, customer name and flag, with request code 1101, which
	 * onActivityResult does not check.
	 */
	public void addLinkmanClick() {
		Intent intent = new Intent(this,
				ChooseLinkmanController.class);
		
		intent.putExtra("bussId", mainView.currentDataForLongPress.getBusinessId());
		intent.putExtra("customerId", mainView.currentDataForLongPress.getCustomId());
		intent.putExtra("customName", mainView.currentDataForLongPress.getCustomerName());
		intent.putExtra("createLinkmanflag", mainView.currentDataForLongPress.isCreateLinkmanflag());
		startActivityForResult(intent,
				1101);
		mainView.hideMenus();
	}

	// 转移商机
	public void transferBusinessClick() {
		mainView.hideMenus();
		Intent intent = new Intent(this, OwnerListController.class);
		intent.putExtra("bussId", mainView.currentDataForLongPress.getBusinessId());
		startActivityForResult(intent, 1102);
	}

	// 删除商机
	public void deleteBusinessClick() {
		MDialog.showAlertDialog(this, null, getResources()
				.getString(R.string.busopt_delete_business), getResources()
				.getString(R.string.busopt_delete_business_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoadingDialog.getInstance().showLoading(MainController.this);
						// A non-null reply shows the server message and reloads the list; a null
						// reply counts as failure.
						businessService.deleteBusiness(mainView.currentDataForLongPress.getBusinessId(),new Callback<VRequestMessage>() {

									@Override
									public void onResult(VRequestMessage result) {
										LoadingDialog.getInstance().disLoading();
										if (result != null) {
											MToast.showMessageCenter(
													result.getMessage(), false);
											onSubmit();
										} else {
											MToast.showMessageCenter("删除商机失败!");
										}
										mainView.hideMenus();
									}
								});
						dialog.dismiss();
					}
				}, getResources().getString(
						R.string.busopt_common_dialog_cancel_btn_text),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	// 取消关注，或者是关注
	public void moreFlollowClick() {
		// The flag is 1 when the row is followed, and the service receives flag + 1: 2 to
		// unfollow, 1 to follow. The final copy chooses the failure message.
		int followFlag = mainView.currentDataForLongPress.isfollow() ?1:0;
		LoadingDialog.getInstance().showLoading(this);
		final int lAttentionState = followFlag;
		businessService.attentionBusiness(mainView.currentDataForLongPress.getBusinessId(),	followFlag + 1, 
				new Callback<VRequestMessage>() {

					@Override
					public void onResult(VRequestMessage result) {
						LoadingDialog.getInstance().disLoading();
						if (result != null) {
							// On success the local flag is flipped, the menu text is updated and
							// the adapter is redrawn without reloading the list.
							mainView.currentDataForLongPress.setIsfollow(!mainView.currentDataForLongPress.isfollow());
							mainView.followTv.setText(mainView.currentDataForLongPress.isfollow() ?
									getText(R.string.busopt_business_main_follow)
									:getText(R.string.busopt_business_main_unfollow));
							MToast.showMessageCenter(result.getMessage());
							mainView.adapter.notifyDataSetChanged();
						} else {
							if (lAttentionState == 0) {
								MToast.showMessageCenter("关注失败!");
							} else {
								MToast.showMessageCenter("取消关注失败!");
							}

						}
						mainView.hideMenus();
					}
					
				});
	}

	/**
	 * 显示转移弹出框
	 */
	public void showMoveBusinessDialog(String businessName, String moveName, final long lOwnerPesonId) {
		// The business and owner names are wrapped in colored font tags inside the string
		// resource's message.
		MDialog.showAlertDialog(this, null,
				this.getResources().getString(R.string.busopt_business_detail_move_owner_dialog, "<font color='#6bb1ea'>"+businessName+"</font>", 
				"<font color='#6bb1ea'>"+moveName+"</font>"),
				getResources().getString(R.string.busopt_common_dialog_ok_btn_text),
                 new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the long-pressed row at confirm time and the captured owner id; no
						// loading dialog is shown, and success reloads the list.
						businessService.transferBusiness(mainView.currentDataForLongPress.getBusinessId(), lOwnerPesonId,new Callback<VRequestMessage>() {

									@Override
									public void onResult(VRequestMessage result) {
										if (result != null) {
											MToast.showMessageCenter(
													result.getMessage());
											onSubmit();
										} else {
											MToast.showMessageCenter("商机转移失败!");
										}
									}
								});
						dialog.dismiss();
					}
				}, getResources().getString(
						R.string.busopt_common_dialog_cancel_btn_text),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
}
