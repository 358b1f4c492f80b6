/*
 * Hosts a three-page contract form (base, products, business) used to create a new contract, edit
 * an existing one, or resume a locally stored draft, and sends it to the server. A left menu list
 * and a ViewPager stay in step: menu taps move the pager, and the confirm button advances one page
 * at a time until the last page, where it saves. The shared ContractDetailInfoContent in addReq is
 * filled from the three fragments' public fields and widgets. saveLocal fills it for drafts;
 * doSaveContract validates it, posts it on NDApp.threadPool and handles the reply on the UI
 * thread. Drafts are kept as JSON under the preference key KEY_ADD_ENTITY; they are written on
 * back in non-edit modes and cleared after a successful save.
 */
package com.nd.cloudoffice.contractmanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.entity.ContractAddResp;
import com.nd.cloudoffice.contractmanagement.entity.ContractBaseResp;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.fragment.AddBaseFragment;
import com.nd.cloudoffice.contractmanagement.fragment.AddBusinessFragment;
import com.nd.cloudoffice.contractmanagement.fragment.AddProductFragment;
import com.nd.cloudoffice.contractmanagement.menu.FragmentAdapter;
import com.nd.cloudoffice.contractmanagement.menu.MenuAdapter;
import com.nd.cloudoffice.contractmanagement.menu.MenuEntity;
import com.nd.cloudoffice.contractmanagement.pop.WarnTipPop;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;
import com.nd.cloudoffice.contractmanagement.widget.Tag.TagEntity;

import http.HTTPException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 创建合同
 * 
 */
public class ContractAddActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * A third value, 3, is set by initParams when a stored draft is found; every check here
	 * compares only against 2, so 3 behaves like a new contract for the title, draft saving and
	 * the saveContract call.
	 */
	public int type = 1; // 1 新增合同 2编辑合同
	private TextView tvTitle; // 标题
	public Button btnComfirm; // 确认按钮
	private ListView menuList; // 左侧菜单
	private FragmentAdapter fragmentAdapter; // 右侧适配器
	private ViewPager viewPager; // 右侧切换区域
	private List<Fragment> fragmentList; // 整个左右列表项
	private MenuAdapter menuAdapter; // 左侧菜单列表
	/**
	 * Only read from the intent in edit mode; it stays 0 otherwise, so the form opens on the base
	 * page.
	 */
	private int tab = 0; // 编辑时打开的位置
	public FragmentManager fm; // fragment管理器
	/**
	 * Public fields read directly by saveLocal and doSaveContract, whose calls to getText() on
	 * their widgets need those views to exist when either method runs.
	 */
	public AddBaseFragment baseFragment;
	public AddProductFragment productFragment;
	public AddBusinessFragment businessFragment;

	/**
	 * Created or loaded in initParams, then overwritten field by field in saveLocal and
	 * doSaveContract before it is stored as a draft or sent; the background save tasks read it as
	 * well.
	 */
	private ContractDetailInfoContent addReq; // 封装基本整个合同模板

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_add);
		// Order matters: initParams sets type and tab, which findViews uses for the title and
		// initComponent uses for the opening page.
		initParams();
		findViews();
		initComponent();
	}

	/**
	 * Chooses the mode from KEY_ADD_TYPE, defaulting to 1. Edit mode takes the opening tab and the
	 * contract from the intent. New mode looks for draft JSON in preferences; if found, it
	 * switches type to 3 and restores the draft, otherwise it starts with an empty contract. Any
	 * other type value leaves addReq null, which saveLocal and doSaveContract later replace with
	 * an empty object.
	 */
	private void initParams() {
		if (this.getIntent() != null) {
			this.type = this.getIntent().getIntExtra("KEY_ADD_TYPE", 1);
			if (this.type == 2) {
				this.tab = this.getIntent().getIntExtra("KEY_ADD_TAB", 0);
				addReq = (ContractDetailInfoContent) this.getIntent().getSerializableExtra("KEY_ADD_ENTITY");
			} else if (this.type == 1) {
				String enJson = PreferencesUtil.getString(this, "KEY_ADD_ENTITY");
				if (Helper.isNotEmpty(enJson)) {
					type = 3;
					addReq = JSONHelper.getEn(enJson, ContractDetailInfoContent.class);
				} else {
					addReq = new ContractDetailInfoContent();
				}
			}
		}

	}

	private void findViews() {
		fm = this.getSupportFragmentManager();
		tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		// Any type other than 2, including a restored draft (3), shows the new-contract title.
		tvTitle.setText(this.type == 2 ? "编辑合同" : "新建合同");
		btnComfirm = (Button) this.findViewById(R.id.btnComfirm);
		menuList = (ListView) findViewById(R.id.menuList);
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
	}

	private void initComponent() {
		menuAdapter = new MenuAdapter(this); // 左侧菜单适配器
		menuList.setAdapter(menuAdapter);
		baseFragment = new AddBaseFragment();
		productFragment = new AddProductFragment();
		businessFragment = new AddBusinessFragment();
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(baseFragment);
		fragmentList.add(productFragment);
		fragmentList.add(businessFragment);
		fragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(fragmentAdapter);
		// With a limit equal to the page count, the pager keeps all three fragments alive beside
		// the current one, so the save methods can read every page's widgets whichever page is
		// showing.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		// A tapped menu row selects the pager page with the same index, so the menu entries and
		// fragmentList must stay in the same order.
		menuAdapter.setItemHandler(new MenuAdapter.ItemHandler() {

			@Override
			public void onSelect(int position) {
				viewPager.setCurrentItem(position);
			}
		});

		btnComfirm.setOnClickListener(this);
		this.findViewById(R.id.ivBack).setOnClickListener(this);
		this.findViewById(R.id.tvSave).setOnClickListener(this);
		// Menu entries are added in the same order as fragmentList: base, product, business.
		List<MenuEntity> enList = new ArrayList<MenuEntity>();
		MenuEntity en1 = new MenuEntity();
		en1.setName("基本");
		en1.setIconNormal(R.drawable.contract_tab_base_normal);
		en1.setIconPress(R.drawable.contract_tab_base_press);
		enList.add(en1);
		MenuEntity en2 = new MenuEntity();
		en2.setName("产品");
		en2.setIconNormal(R.drawable.contract_tab_product_normal);
		en2.setIconPress(R.drawable.contract_tab_product_press);
		enList.add(en2);
		MenuEntity en3 = new MenuEntity();
		en3.setName("业务");
		en3.setIconNormal(R.drawable.contract_tab_business_normal);
		en3.setIconPress(R.drawable.contract_tab_business_press);
		enList.add(en3);

		menuAdapter.addDataList(enList);
		// The guard ignores an out-of-range edit tab. For example, tab 2 opens the business page,
		// highlights its menu row and shows the finish label, while tab 3 leaves page 0 and the
		// default label.
		if (tab < fragmentList.size()) {
			viewPager.setCurrentItem(tab);
			menuAdapter.setTempIndex(tab);
			if (tab == fragmentList.size() - 1) {
				btnComfirm.setText("完成");
			}
		}
		// Registered after the opening setCurrentItem, so the opening page does not fire it; the
		// button text for the opening page is set above.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// With three pages, positions 0 and 1 show the next-step label and position 2
				// shows the finish label.
				if (arg0 < fragmentList.size() - 1) {
					btnComfirm.setText("下一步");
				} else {
					btnComfirm.setText("完成");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen is left; tvTitle only serves as a view attached
		// to the window.
		ProjectHelper.hideSoftInputFromWindow(ContractAddActivity.this, tvTitle);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivBack) {
			doBack();
		} else if (id == R.id.btnComfirm) {
			doComfirm(v);
		} else if (id == R.id.tvSave) {
			// Blocks repeated taps on the save text before running the full, validated save.
			ProjectHelper.disableViewDoubleClick(v);
			doSaveContract();
		}
	}

	/**
	 * 返回
	 */
	private void doBack() {
		// Collects the form into addReq first, so the draft written below reflects what is on
		// screen.
		saveLocal();
		// Edit mode never writes a draft. New and restored-draft modes store addReq as JSON, which
		// initParams reloads the next time a new contract is opened.
		if (type != 2) {
			if (Helper.isNotEmpty(addReq)) {
				PreferencesUtil.setString(ContractAddActivity.this, "KEY_ADD_ENTITY",
						JSONHelper.Object2Json(addReq));
			}
		}
		finish();
	}

	/**
	 * 下一步(完成)
	 */
	private void doComfirm(View v) {
		// On page 0 or 1 it advances one page and moves the menu highlight index with it; the page
		// listener then updates the button label. Only on the last page does it save.
		if (viewPager.getCurrentItem() < fragmentList.size() - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			menuAdapter.setTempIndex(menuAdapter.getTempIndex() + 1);
		} else {
			// Blocks repeated taps on the finish button before the save starts.
			ProjectHelper.disableViewDoubleClick(v);
			doSaveContract();
		}
	}

	/**
	 * 整合信息
	 */
	private void saveLocal() {
		// Copies the current inputs of all three pages into addReq without validation, for use as
		// a draft.
		if (addReq == null) {
			addReq = new ContractDetailInfoContent();
		}
		if (baseFragment != null) { // 基础信息
			// Customer and business are copied only as id-name pairs with both parts non-empty, so
			// a pair restored from a draft or edit entity survives when the page holds none.
			if (Helper.isNotEmpty(baseFragment.customId) && Helper.isNotEmpty(baseFragment.customName)) {
				addReq.setCustomerId(baseFragment.customId);
				addReq.setScustomerName(baseFragment.customName);
			}
			if (Helper.isNotEmpty(baseFragment.businessId) && Helper.isNotEmpty(baseFragment.businessName)) {
				addReq.setBussId(baseFragment.businessId);
				addReq.setSbussName(baseFragment.businessName);
			}
			addReq.setScontrTitle(baseFragment.etContractName.getText().toString());
			addReq.setScontrNo(baseFragment.etContractNumber.getText().toString());
			addReq.setDcontrSum(baseFragment.etContractMoney.getText().toString());
			addReq.setSotherParty(baseFragment.etOtherParty.getText().toString());
			addReq.setSparty(baseFragment.etMyParty.getText().toString());
			addReq.setScontrNo(baseFragment.etContractNumber.getText().toString());
			addReq.setDstartDate(baseFragment.beginDate);
			addReq.setDendDate(baseFragment.endDate);
			// The selected tag index is checked against the list size before the lookup, so an
			// index beyond the list leaves the contract type unchanged.
			if (Helper.isNotEmpty(baseFragment.tagList)
					&& baseFragment.tagList.size() > baseFragment.tagAdapter.getSelectIndex()) {
				TagEntity tag = baseFragment.tagList.get(baseFragment.tagAdapter.getSelectIndex());
				if (Helper.isNotEmpty(tag)) {
					addReq.setLcontrTypeId(tag.getDimId());
					addReq.setScontrType(tag.getSdimName());
				}
			}
			if (Helper.isNotEmpty(baseFragment.contractDate)) {
				addReq.setDcontrDate(baseFragment.contractDate);
			}
		}
		if (productFragment != null) {// 产品信息
			addReq.setProList(productFragment.productList);
			addReq.setSproRemark(productFragment.etRemark.getText().toString());
		}
		if (businessFragment != null) { // 业务信息
			addReq.setSremark(businessFragment.etRemark.getText().toString());
			addReq.setIendTip(businessFragment.isEndRemind);
			addReq.setIalertTip(businessFragment.isCustomRemind);
			if (businessFragment.isCustomRemind == 1) {
				addReq.setStipContent(businessFragment.etRemindContent.getText().toString());
				if (Helper.isNotEmpty(businessFragment.remindDate)) {
					// The picked reminder time, in yyyy-MM-dd HH:mm form, is reparsed and
					// rewritten in the ISO-style pattern with the device's default zone offset, so
					// a picked minute value gains ':00.000' seconds and a '+hhmm'-style suffix.
					Date date = Helper.string2Date(businessFragment.remindDate, "yyyy-MM-dd HH:mm");
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
					addReq.setDtipDate(sdf1.format(date));
				}
			}
		}
	}

	/**
	 * 保存合同
	 */
	private void doSaveContract() {
		// Builds addReq from all pages with validation, then submits it, or stops early when the
		// customer is missing or the device is offline.
		if (addReq == null) {
			addReq = new ContractDetailInfoContent();
		}
		// The owner defaults to the signed-in person; further down, the owner chosen on the
		// business page replaces it whenever that page exists.
		addReq.setLcontrOwner(Long.parseLong(CloudPersonInfoBz.getPersonId())); // 合同拥有人id
		addReq.setSownerPerson(CloudPersonInfoBz.getPersonName()); // 合同拥有人名称
		if (baseFragment != null) { // 基础信息
			// A customer is required: without both id and name, the pager returns to page 0, the
			// base page plays its reminder animation and nothing is saved. A business pair is only
			// taken together with a customer.
			if (Helper.isNotEmpty(baseFragment.customId) && Helper.isNotEmpty(baseFragment.customName)) {
				addReq.setCustomerId(baseFragment.customId);
				addReq.setScustomerName(baseFragment.customName);
				if (Helper.isNotEmpty(baseFragment.businessId) && Helper.isNotEmpty(baseFragment.businessName)) {
					addReq.setBussId(baseFragment.businessId);
					addReq.setSbussName(baseFragment.businessName);
				}
			} else {
				viewPager.setCurrentItem(0);
				menuAdapter.setTempIndex(0);
				baseFragment.showRemindViewAnimation();
				return;
			}
			String name = baseFragment.etContractName.getText().toString();
			// An empty contract name is replaced by the customer name, the word 合同 and the start
			// date as yyyyMMdd. For example, customer 'A' with a yyyy-MM-dd begin date becomes
			// 'A合同' followed by the eight date digits.
			if (Helper.isNotEmpty(name)) {
				addReq.setScontrTitle(name);
			} else {
				if (Helper.isNotEmpty(baseFragment.customName)) {
					Date date = Helper.string2Date(baseFragment.beginDate, "yyyy-MM-dd");
					String title = baseFragment.customName + "合同" + Helper.date2String(date, "yyyyMMdd");
					addReq.setScontrTitle(title);
				}
			}
			// Thousand separators are stripped before formatting, so '1,200.5' is passed on as
			// '1200.5'; an empty amount is sent as '0.00'.
			if (Helper.isNotEmpty(baseFragment.etContractMoney.getText().toString())) {
				String moneyStr = baseFragment.etContractMoney.getText().toString().replace(",", "");
				addReq.setDcontrSum(ProjectHelper.formatDecimal(moneyStr));
			} else {
				addReq.setDcontrSum("0.00");
			}
			addReq.setSotherParty(baseFragment.etOtherParty.getText().toString());
			addReq.setSparty(baseFragment.etMyParty.getText().toString());
			addReq.setScontrNo(baseFragment.etContractNumber.getText().toString());
			addReq.setDstartDate(baseFragment.beginDate);
			addReq.setDendDate(baseFragment.endDate);
			if (Helper.isNotEmpty(baseFragment.tagList)
					&& baseFragment.tagList.size() > baseFragment.tagAdapter.getSelectIndex()) {
				TagEntity tag = baseFragment.tagList.get(baseFragment.tagAdapter.getSelectIndex());
				if (Helper.isNotEmpty(tag)) {
					addReq.setLcontrTypeId(tag.getDimId());
					addReq.setScontrType(tag.getSdimName());
				}
			}
			if (Helper.isNotEmpty(baseFragment.contractDate)) {
				addReq.setDcontrDate(baseFragment.contractDate);
			}
		}
		if (productFragment != null) {// 产品信息
			addReq.setProList(productFragment.productList);
			addReq.setSproRemark(productFragment.etRemark.getText().toString());
		}
		if (businessFragment != null) { // 业务信息
			addReq.setSremark(businessFragment.etRemark.getText().toString());
			addReq.setIendTip(businessFragment.isEndRemind);
			addReq.setIalertTip(businessFragment.isCustomRemind);
			// Replaces the signed-in owner set above with the owner and department chosen on the
			// business page.
			addReq.setLcontrOwner(businessFragment.lcontrOwner);
			addReq.setSownerPerson(businessFragment.sownerPerson);
			addReq.setLcontrDepId(businessFragment.lcontrDepId);
			addReq.setSdepName(businessFragment.sdepName);
			if (businessFragment.isCustomRemind == 1) {
				addReq.setStipContent(businessFragment.etRemindContent.getText().toString());
				if (Helper.isNotEmpty(businessFragment.remindDate)) {
					Date date = Helper.string2Date(businessFragment.remindDate, "yyyy-MM-dd HH:mm");
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
					addReq.setDtipDate(sdf1.format(date));
				}
			}
		}
		// When offline, it shows a warning popup and returns without a request. In non-edit modes
		// it also refills addReq through saveLocal, which writes back the raw form inputs.
		if (!BaseHelper.hasInternet(ContractAddActivity.this)) {
			WarnTipPop warnTipPop = new WarnTipPop(ContractAddActivity.this);
			warnTipPop.show(tvTitle, "合同信息保存失败，网络恢复正常时上传！", R.drawable.ic_contract_warn);
			if (type != 2) {
				saveLocal();
			}
			return;
		}
		// 编辑合同
		if (type == 2) {
			// Edit mode posts an update on the shared thread pool; the reply is handled on the UI
			// thread.
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					ContractAddResp response = null;
					try {
						response = ContractPostBz.updateContract(addReq);
					} catch (final HTTPException e) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastHelper.displayToastShort(ContractAddActivity.this, e.getMessage());
							}
						});
						return;
					} finally {
						final ContractAddResp finalResponse = response;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (finalResponse!= null) {
									// Code 1 is success. If the contract is linked to a business
									// and the returned business stage is not 5, the stage the
									// dialog offers to set, the user is asked about it. Otherwise
									// the draft key is cleared, the list is notified with type
									// 10004 and the screen closes.
									if (finalResponse.getCode() == 1) {
										if (Helper.isNotEmpty(addReq.getBussId())
												&& Helper.isNotEmpty(addReq.getSbussName())
												&& Helper.isNotEmpty(finalResponse.getData())
												&& finalResponse.getData().getLbussSaleStage() != 5) {
											showUpdateDialog(addReq.getBussId(), finalResponse.getData().getContractId());
										} else {
											PreferencesUtil.setString(ContractAddActivity.this, "KEY_ADD_ENTITY", "");
											Intent intent = new Intent("com.contract.contractListChangeAction");
											intent.putExtra("type", 10004);
											LocalBroadcastManager.getInstance(ContractAddActivity.this)
													.sendBroadcast(intent);
											ToastHelper.displayToastShort(ContractAddActivity.this, "修改合同成功！");
											finish();
										}
									} else {
										// Any other code shows the server's error message and
										// keeps the screen open for another try.
										ToastHelper.displayToastShort(ContractAddActivity.this,
												"" + finalResponse.getErrorMessage());
									}
								}
								
							}
						});
					}
				}
			});
		} else {
			// New and restored-draft modes create the contract; the reply is handled the same way
			// as in the edit branch.
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					ContractAddResp response = null;
					try {
						response = ContractPostBz.saveContract(addReq);
					} catch (final HTTPException e) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastHelper.displayToastShort(ContractAddActivity.this, e.getMessage());
							}
						});
						return;
					} finally {
						final ContractAddResp finalResponse = response;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (finalResponse != null) {
									if (finalResponse.getCode() == 1) {
										if (Helper.isNotEmpty(addReq.getBussId())
												&& Helper.isNotEmpty(addReq.getSbussName())
												&& Helper.isNotEmpty(finalResponse.getData())
												&& finalResponse.getData().getLbussSaleStage() != 5) {
											// The new contract id from the reply is passed to the
											// dialog, so its closing broadcast can carry it.
											showUpdateDialog(addReq.getBussId(), finalResponse.getData().getContractId());
										} else {
											PreferencesUtil.setString(ContractAddActivity.this, "KEY_ADD_ENTITY", "");
											Intent intent = new Intent("com.contract.contractListChangeAction");
											// 10001 marks a new contract and carries its server
											// id when the response has one.
											intent.putExtra("type", 10001);
											if (Helper.isNotEmpty(finalResponse.getData())) {
												intent.putExtra("contractId", finalResponse.getData().getContractId());
											}
											LocalBroadcastManager.getInstance(ContractAddActivity.this)
													.sendBroadcast(intent);
											finish();
										}
									} else {
										ToastHelper.displayToastShort(ContractAddActivity.this,
												"" + finalResponse.getErrorMessage());
									}
								}
								
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 商机阶段修改为赢单
	 */
	@SuppressWarnings("deprecation")
	private void showUpdateDialog(final long bussId, final long contractId) {
		// The title follows the mode: 2 is edit, and any other value counts as a new contract.
		String title = type == 2 ? "修改合同成功！" : "新建合同成功！";
		new AlertDialog(ContractAddActivity.this).builder().setTitle(title).setMsg("是否设置商机阶段为赢单?")
				.setPositiveButton(this.getResources().getString(R.string.contract_confirm), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming sends stage 5 with the name 赢单 for the linked business on the
						// thread pool.
						NDApp.threadPool.submit(new Runnable() {

							@Override
							public void run() {
								ContractBaseResp response = null;
								try {
									HashMap<String, Object> map = new HashMap<String, Object>();
									map.put("bussId", bussId);
									map.put("lSalesStage", 5);
									map.put("sSalesStageName", "赢单");
									response = ContractPostBz.updateBusiness(map);
								} catch (final HTTPException e) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastHelper.displayToastShort(ContractAddActivity.this, e.getMessage());
										}
									});
									return;
								} finally {
									// This UI task also runs after an HTTP error, with a null
									// response: the result toast is skipped, but the draft is
									// still cleared, the list notified and the screen closed.
									final ContractBaseResp finalResponse = response;
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (finalResponse != null) {
												if (finalResponse.getCode() == 1) {
													ToastHelper
															.displayToastShort(ContractAddActivity.this, "设置成功！");
												} else {
													ToastHelper.displayToastShort(ContractAddActivity.this, ""
															+ finalResponse.getErrorMessage());
												}
											} 

											// The closing steps match the save branches: edit
											// sends 10004 with a success toast, other modes send
											// 10001 with the contract id.
											if (type == 2) {
												PreferencesUtil.setString(ContractAddActivity.this, "KEY_ADD_ENTITY",
														"");
												Intent intent = new Intent("com.contract.contractListChangeAction");
												intent.putExtra("type", 10004);
												LocalBroadcastManager.getInstance(ContractAddActivity.this)
														.sendBroadcast(intent);
												ToastHelper.displayToastShort(ContractAddActivity.this, "修改合同成功！");
												finish();
											} else {
												PreferencesUtil.setString(ContractAddActivity.this, "KEY_ADD_ENTITY",
														"");
												Intent intent = new Intent("com.contract.contractListChangeAction");
												intent.putExtra("type", 10001);
												intent.putExtra("contractId", contractId);
												LocalBroadcastManager.getInstance(ContractAddActivity.this)
														.sendBroadcast(intent);
												finish();
											}
										}
									});
								}
							}
						});
					}
				}).setNegativeButton(this.getResources().getString(R.string.contract_cancel), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Declining skips the business update and runs the same closing steps as
						// confirming.
						if (type == 2) {
							PreferencesUtil.setString(ContractAddActivity.this, "KEY_ADD_ENTITY", "");
							Intent intent = new Intent("com.contract.contractListChangeAction");
							intent.putExtra("type", 10004);
							LocalBroadcastManager.getInstance(ContractAddActivity.this).sendBroadcast(intent);
							ToastHelper.displayToastShort(ContractAddActivity.this, "修改合同成功！");
							finish();
						} else {
							PreferencesUtil.setString(ContractAddActivity.this, "KEY_ADD_ENTITY", "");
							Intent intent = new Intent("com.contract.contractListChangeAction");
							intent.putExtra("type", 10001);
							intent.putExtra("contractId", contractId);
							LocalBroadcastManager.getInstance(ContractAddActivity.this).sendBroadcast(intent);
							finish();
						}
					}
				}).show();
	}

	/**
	 * 获取整个合同实体模板
	 */
	public ContractDetailInfoContent getAddReq() {
		// Returns the live contract object held by this activity, so changes made through it are
		// seen by later saves.
		return addReq;
	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling first, then collects and stores the draft the same way
		// the back icon does.
		super.onBackPressed();
		doBack();
	}

}
