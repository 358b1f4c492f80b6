/*
 * Shows one company customer's detail screen and lets the user expand sections, open editors or
 * delete the customer. onCreate binds the views and listeners, then, if there is network, starts
 * getCusCompanyInfo and registers a receiver for customer-change broadcasts. getCusCompanyInfo
 * fetches the record on NDApp.threadPool and fills the screen back on the UI thread: tags, a
 * capped grid of company rows, address, business fields and audit info. The loaded companyInfo is
 * shared by the permission checks, the click handlers and the editors, so those paths assume a
 * load has finished. Deleting asks for confirmation through a popup, calls the server off the UI
 * thread, broadcasts the change and closes the screen.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.NoScrollGridView;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.R;
import com.nd.cloudoffice.crm.adapter.CrmCompanyInfoAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusCompanyInfo;
import com.nd.cloudoffice.crm.entity.response.CusCommonResponse;
import com.nd.cloudoffice.crm.pop.CustomerDelEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.util.ViewOpHelper;
import com.nd.cloudoffice.crm.widget.AutoChangeLinearlayout;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the click listener for every tappable view here and as the callback of the delete
 * confirmation popup.
 */
public class CrmCusDetailCompanyInfoActivity extends Activity implements View.OnClickListener,
		CustomerOperationPop.OnBtnClickListener {
	private LinearLayout llytLoading;
	private LinearLayout llytTags;
	private LinearLayout llytCompanyInfoOper;
	private LinearLayout llytFail;
	private LinearLayout llytAddress;
	// 标签容器
	private AutoChangeLinearlayout tagContainer;
	private ImageView imvLogo;
	private ImageView ivBack;
	private TextView mTvCusName;
	private TextView mTvCusEdit;
	private TextView mTvDelete;
	private TextView mTvRemark;
	private TextView mTvFrom;
	private TextView mTvState;
	private TextView mTvOwner;
	private TextView mTvDepartment;
	private TextView mTvAddress;
	private TextView mTvTagsOper;
	private TextView mTvBusinessInfoOper;
	private TextView mTvCompanyInfoOper;
	private TextView mTvImportantLevel;
	private TextView mTvLastModifiedTime;
	private TextView mTvLastModifiedPerson;
	private TextView mTvCreateTime;
	private TextView mTvCreatePerson;
	// 编辑企业资料
	private TextView mTvCompanyInfoEmpty;
	// 编辑商业信息
	private TextView mTvBusinessInfoEmpty;
	private TextView mTvFailMsg;
	private ImageView ivEditCompanyInfo;
	private ImageView ivEditBusinessInfo;
	private NoScrollGridView gvCompanyInfo;
	
	/**
	 * Recreated on each successful load; the expand toggle swaps its mData between the full and
	 * truncated lists.
	 */
	private CrmCompanyInfoAdapter adapter;
	/**
	 * Written on the pool thread in getCusCompanyInfo and read on the UI thread by the render
	 * runnable, the role checks and the edit clicks.
	 */
	private CusCompanyInfo companyInfo;
	/**
	 * Each row is an Object[] whose first element is a drawable id and second the display text;
	 * the superior row adds the superior id and the look flag as third and fourth.
	 */
	private List<Object[]> fullCompanyInfos;
	/**
	 * Stays empty unless the row count exceeds the cap, in which case it holds a subList view of
	 * the first 6 or 8 rows of fullCompanyInfos.
	 */
	private List<Object[]> filterCompanyInfos;
	/**
	 * Read from the launching intent, defaulting to 0 when the extra is absent.
	 */
	private long customerId;
	private String customerName;
	/**
	 * Stays null when onCreate found no network, which is why onDestroy checks it before
	 * unregistering.
	 */
	private CustomerListChangeReceiver mCustomerListChangeReceiver;

	/**
	 * Formats the last-modified and created timestamps to minute precision, with no seconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * Set after layout from the remark's full line count; it decides whether the remark is clamped
	 * to two lines.
	 */
	private int remarkLines;

	public CrmCusDetailCompanyInfoActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Deletes the customer on NDApp.threadPool and reports the outcome on the UI thread. A null
	 * response or any exception shows a generic failure toast.
	 */
	private void deleteCusOper(final long customerId) {
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					// Runs on the pool thread, so every view change below goes through
					// runOnUiThread.
					final CusCommonResponse response = CustomerBz.deleteCusCompany(customerId);
					if (response != null) {
						runOnUiThread(new Runnable() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void run() {
								// Only a data value of 1 counts as a successful delete; anything
								// else shows the server's error message.
								if (response.getData() != null && (Integer) response.getData() == 1) {
									// Tells other screens that this company customer is gone (type
									// 2, pType company). This activity's own receiver ignores type
									// 2, and finish closes it straight after.
									Intent intent = new Intent("com.crm.customerChangeAction");
									intent.putExtra("type", 2);
									intent.putExtra("pType", "company");
									intent.putExtra("customerId", customerId);
									sendBroadcast(intent);
									finish();
								} else {
									// A non-null response whose data is not 1 shows the server's
									// error text rather than the generic message.
									ToastHelper.displayToastShort(CrmCusDetailCompanyInfoActivity.this, response.getErrorMessage());
								}
							}
						});
					} else {
						// A null response is treated as a failed delete.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastHelper.displayToastShort(CrmCusDetailCompanyInfoActivity.this, "删除失败");
							}
						});
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastHelper.displayToastShort(CrmCusDetailCompanyInfoActivity.this, "删除失败");
						}
					});
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取客户企业资料
	 */
	private void getCusCompanyInfo() {
		// Loads the company record on the pool thread, then renders it on the UI thread. It runs
		// from onCreate and again on every type-4 change broadcast, so each step below resets what
		// an earlier load set.
		NDApp.threadPool.submit(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				try {
					// Any exception here, including one thrown while posting, falls through to the
					// failure panel in the catch block.
					companyInfo = CustomerBz.getCusCompanyInfo(customerId);
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							llytLoading.setVisibility(View.GONE);
							// Resets all three toggles to "展开", so a reload starts with every
							// section collapsed.
							initOperText();
							if (companyInfo != null) {
								// 客户名称处理，显示少一点
								String sCustomName = companyInfo.getSCustomName();
								// Names longer than five characters are cut to the first five plus
								// "...", e.g. "ABCDEFG" becomes "ABCDE...".
								if (Utils.notEmpty(sCustomName) && sCustomName.length() > 5) {
									sCustomName = sCustomName.substring(0, 5) + "...";
								}
								mTvCusName.setText(sCustomName);
								mTvCusEdit.setOnClickListener(CrmCusDetailCompanyInfoActivity.this);
								// Both checks read companyInfo.getSRolePri(), so they are only
								// meaningful once companyInfo is non-null, as it is in this
								// branch.
								boolean hasDeleteRole = hasDeleteRole();
								boolean hasEditRole = hasEditRole();
								// 是否有删除权限
								mTvDelete.setVisibility(hasDeleteRole ? View.VISIBLE : View.GONE);
								mTvCusEdit.setVisibility(hasEditRole ? View.VISIBLE : View.GONE);
								ivEditCompanyInfo.setVisibility(hasEditRole ? View.VISIBLE : View.GONE);
								ivEditBusinessInfo.setVisibility(hasEditRole ? View.VISIBLE : View.GONE);
								mTvCompanyInfoEmpty.setEnabled(hasEditRole);
								mTvBusinessInfoEmpty.setEnabled(hasEditRole);
								// 标签
								String sTag = companyInfo.getSTag();
								// Clears the tags from an earlier load and resets lineIndex before
								// re-adding, so reloads do not stack tags.
								tagContainer.removeAllViews();
								tagContainer.lineIndex = 0;
								if (Utils.notEmpty(sTag)) {
									llytTags.setVisibility(View.VISIBLE);
									// Tags are comma-separated, e.g. "a,b,c" gives three tags.
									// lineIndex is read after setContentList, and the expand
									// toggle appears only when it is above 2.
									String[] tags = sTag.split(",");
									tagContainer.setContentList(Arrays.asList(tags),
											null, 2);
									if (tagContainer.lineIndex <= 2) {
										mTvTagsOper.setVisibility(View.GONE);
									} else {
										mTvTagsOper.setVisibility(View.VISIBLE);
									}
								} else {
									llytTags.setVisibility(View.GONE);
								}
								// 企业资料
								fullCompanyInfos = new ArrayList<Object[]>();
								filterCompanyInfos = new ArrayList<Object[]>();
								// The logo shows a different image depending on whether a yellow
								// page id is present, and becomes clickable only in that case.
								imvLogo.setImageResource(Utils.notEmpty(companyInfo.getYellowPageId()) ? R.drawable.crm_yellow_logo : R.drawable.crm_company_info);
								if (Utils.notEmpty(companyInfo.getYellowPageId())) {
									imvLogo.setOnClickListener(new View.OnClickListener() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public void onClick(View v) {
											IntentHelp.toYellowDetailActivity(CrmCusDetailCompanyInfoActivity.this, companyInfo.getYellowPageId(), 3);
										}
									});
								}
								// 公司名称
								if (Utils.notEmpty(companyInfo.getSCustomName())) {
									// Each field adds a row only when non-empty, so the grid order
									// follows this code: name, short name, phone, fax, email, web,
									// superior, products, weibo, industry.
									fullCompanyInfos.add(new Object[] { R.drawable.crm_company_name, companyInfo.getSCustomName() });
								}
								// 公司简称
								if (Utils.notEmpty(companyInfo.getSAbbName())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_company_single_name, companyInfo.getSAbbName() });
								}
								// 电话
								if (Utils.notEmpty(companyInfo.getLatestPhone())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_phone, companyInfo.getLatestPhone() });
								}
								// 传真
								if (Utils.notEmpty(companyInfo.getFax())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_fax, companyInfo.getFax() });
								}
								// 邮箱
								if (Utils.notEmpty(companyInfo.getEmail())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_email, companyInfo.getEmail() });
								}
								// 公司主页
								if (Utils.notEmpty(companyInfo.getWebUrl())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_web, companyInfo.getWebUrl() });
								}
								// 上级
								if (Utils.notEmpty(companyInfo.getSCustomHigherName())) {
									// The superior row carries the superior's id and look flag as
									// extra elements after the label.
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_leader,
											"上级：" + companyInfo.getSCustomHigherName(), companyInfo.getLCustomHigherId(), companyInfo.getIfLookHigher() });
								}
								// 主营
								if (Utils.notEmpty(companyInfo.getSCustomerProduct())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_project,
											"主营：" + companyInfo.getSCustomerProduct() });
								}
								// 微博
								if (Utils.notEmpty(companyInfo.getWeibo())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_weibo,
											"微博：" + companyInfo.getWeibo(), });
								}
								// 行业
								if (Utils.notEmpty(companyInfo.getsIndName())) {
									fullCompanyInfos.add(new Object[] { R.drawable.crm_detail_industry,
											"行业：" + companyInfo.getsIndName(), });
								}
								// 地址有的话，要独立显示，不占一行，和其他规则不同
								if (Utils.notEmpty(companyInfo.getSAddress())) {
									llytAddress.setVisibility(View.VISIBLE);
									mTvAddress.setText(companyInfo.getSAddress());
									// 显示全值处理
									ViewOpHelper.showFullVaule(mTvAddress,
											companyInfo.getSAddress(),
											CrmCusDetailCompanyInfoActivity.this);
									// With an address shown separately the grid is capped at 6
									// rows, otherwise at 8. E.g. 7 rows with an address show 6
									// plus the toggle; 7 rows without one show all 7 and hide the
									// toggle.
									if (fullCompanyInfos.size() > 6) {
										llytCompanyInfoOper.setVisibility(View.VISIBLE);
										// subList returns a view backed by fullCompanyInfos, not a
										// copy.
										filterCompanyInfos = fullCompanyInfos.subList(0, 6);
									} else {
										llytCompanyInfoOper.setVisibility(View.GONE);
									}
								} else {
									if (fullCompanyInfos.size() > 8) {
										llytCompanyInfoOper.setVisibility(View.VISIBLE);
										filterCompanyInfos = fullCompanyInfos.subList(0, 8);
									} else {
										llytCompanyInfoOper.setVisibility(View.GONE);
									}
									llytAddress.setVisibility(View.GONE);
								}
								// When no cap applied, filterCompanyInfos is still empty, so the
								// adapter gets the full list instead.
								adapter = new CrmCompanyInfoAdapter(
										CrmCusDetailCompanyInfoActivity.this,
										filterCompanyInfos.size() == 0 ? fullCompanyInfos : filterCompanyInfos);
								gvCompanyInfo.setAdapter(adapter);
								// 企业资料为空
								if (fullCompanyInfos.size() == 1 && Utils.isEmpty(companyInfo.getSAddress())) {
									mTvCompanyInfoEmpty.setVisibility(View.VISIBLE);
								} else {
									mTvCompanyInfoEmpty.setVisibility(View.GONE);
								}
								// 商务信息
								boolean businessEmpty = true;
								// 客户重要度
								if (Utils.notEmpty(companyInfo.getSImportantLevel())) {
									businessEmpty = false;
									mTvImportantLevel.setVisibility(View.VISIBLE);
									mTvImportantLevel.setText("客户重要度：" + companyInfo.getSImportantLevel());
								} else {
									mTvImportantLevel.setVisibility(View.GONE);
								}
								// 客户状态
								if (Utils.notEmpty(companyInfo.getSState())) {
									businessEmpty = false;
									mTvState.setVisibility(View.VISIBLE);
									mTvState.setText("客户状态：" + companyInfo.getSState());
								} else {
									mTvState.setVisibility(View.GONE);
								}
								// 客户来源
								if (Utils.notEmpty(companyInfo.getSFromName())) {
									businessEmpty = false;
									mTvFrom.setVisibility(View.VISIBLE);
									mTvFrom.setText("客户来源：" + companyInfo.getSFromName());
								} else {
									mTvFrom.setVisibility(View.GONE);
								}
								// Department and owner are always written, even when the record
								// leaves them empty.
								mTvDepartment.setText("所属部门：" + companyInfo.getSDeptName());
								mTvOwner.setText("所有人：" + companyInfo.getSOwnerPesonName());
								// 备注
								if (Utils.notEmpty(companyInfo.getSRemark())) {
									businessEmpty = false;
									mTvRemark.setVisibility(View.VISIBLE);
									mTvBusinessInfoOper.setVisibility(View.VISIBLE);
									// Lifts any earlier two-line clamp so the line count measured
									// after layout reflects the whole remark.
									mTvRemark.setMaxLines(Integer.MAX_VALUE);
									mTvRemark.setText("备注：" + companyInfo.getSRemark());
									// Posting delays the measurement until the TextView has been
									// laid out, because getLineCount is only valid then. Up to two
									// lines hides the toggle; more clamps the remark to two lines
									// with an end ellipsis and keeps the toggle.
									mTvRemark.post(new Runnable() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public void run() {
											remarkLines = mTvRemark.getLineCount();
											if (remarkLines <= 2) {
												mTvBusinessInfoOper.setVisibility(View.GONE);
											} else {
												mTvRemark.setMaxLines(2);
												mTvRemark.setEllipsize(TextUtils.TruncateAt.END);
											}
										}
									});
								} else {
									mTvRemark.setVisibility(View.GONE);
									mTvBusinessInfoOper.setVisibility(View.GONE);
								}
								// The business-info empty prompt appears only when none of the
								// four counted fields had a value.
								mTvBusinessInfoEmpty.setVisibility(businessEmpty ? View.VISIBLE : View.GONE);
								// Null timestamps are skipped, leaving whatever text the view
								// already held.
								if (companyInfo.getDLastTime() != null) {
									mTvLastModifiedTime.setText(sdf.format(companyInfo.getDLastTime()));
								}
								mTvLastModifiedPerson.setText(companyInfo.getSEditPesonName());
								if (companyInfo.getDAddTime() != null) {
									mTvCreateTime.setText(sdf.format(companyInfo.getDAddTime()));
								}
								mTvCreatePerson.setText(companyInfo.getSAddPesonName());
							} else {
								// A null record shows the failure panel, and the loading panel is
								// already hidden.
								llytFail.setVisibility(View.VISIBLE);
								mTvFailMsg.setText("获取详细资料失败");
							}
						}
					});
				} catch (Exception e) {
					// 视图只能在主线程中更新
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The failure panel is shown from the UI thread, but the loading panel
							// is not hidden on this path.
							llytFail.setVisibility(View.VISIBLE);
							mTvFailMsg.setText("获取详细资料失败");
						}
					});
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 是否有删除权限
	 */
	private boolean hasDeleteRole() {
		// Returns true when the privilege string contains the substring "2401" anywhere; a null or
		// empty string means no delete right.
		String sRolePri = companyInfo.getSRolePri();
		return (Utils.notEmpty(sRolePri) && sRolePri.contains("2401"));
	}
	
	/**
	 * 是否有编辑权限
	 */
	private boolean hasEditRole() {
		// Same substring test as hasDeleteRole, using "2301" for the edit right.
		String sRolePri = companyInfo.getSRolePri();
		return (Utils.notEmpty(sRolePri) && sRolePri.contains("2301"));
	}

	/**
	 * The header edit button is not wired here; getCusCompanyInfo attaches its listener once the
	 * record has loaded.
	 */
	private void initEvent() {
		ivBack.setOnClickListener(this);
		// 编辑企业资料
		ivEditCompanyInfo.setOnClickListener(this);
		// 编辑商务信息
		ivEditBusinessInfo.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		mTvTagsOper.setOnClickListener(this);
		mTvBusinessInfoOper.setOnClickListener(this);
		mTvCompanyInfoOper.setOnClickListener(this);
		mTvCompanyInfoEmpty.setOnClickListener(this);
		mTvBusinessInfoEmpty.setOnClickListener(this);
	}
	
	/**
	 * onClick reads these texts back as the expand/collapse state, so they must stay exactly "展开"
	 * or "收起".
	 */
	private void initOperText() {
		mTvTagsOper.setText("展开");
		mTvBusinessInfoOper.setText("展开");
		mTvCompanyInfoOper.setText("展开");
	}

	/**
	 * Reads customerName, so onCreate must extract the intent extras before calling it. The header
	 * shows the truncated passed-in name until the loaded record replaces it.
	 */
	private void initViews() {
		imvLogo = (ImageView) findViewById(R.id.imvLogo);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// 编辑企业资料
		ivEditCompanyInfo = (ImageView) findViewById(R.id.iv_edit_company_info);
		// 编辑商务信息
		ivEditBusinessInfo = (ImageView) findViewById(R.id.iv_edit_business_info);
		mTvCusName = (TextView) findViewById(R.id.tv_cus_name);
		mTvCusEdit = (TextView) findViewById(R.id.tv_cus_edit);
		mTvDelete = (TextView) findViewById(R.id.tv_delete);
		mTvFrom = (TextView) findViewById(R.id.tv_from);
		mTvState = (TextView) findViewById(R.id.tv_state);
		mTvOwner = (TextView) findViewById(R.id.tv_owner);
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvDepartment = (TextView) findViewById(R.id.tv_department);
		mTvTagsOper = (TextView) findViewById(R.id.tv_tags_oper);
		mTvBusinessInfoOper = (TextView) findViewById(R.id.tv_business_info_oper);
		mTvCompanyInfoOper = (TextView) findViewById(R.id.tv_company_info_oper);
		mTvImportantLevel = (TextView) findViewById(R.id.tv_important_level);
		mTvLastModifiedTime = (TextView) findViewById(R.id.tv_last_modified_time);
		mTvLastModifiedPerson = (TextView) findViewById(R.id.tv_last_modified_person);
		mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
		mTvCreatePerson = (TextView) findViewById(R.id.tv_create_person);
		// 编辑企业资料
		mTvCompanyInfoEmpty = (TextView) findViewById(R.id.tv_company_info_empty);
		// 编辑商业信息
		mTvBusinessInfoEmpty = (TextView) findViewById(R.id.tv_business_info_empty);
		mTvFailMsg = (TextView) findViewById(R.id.tv_fail_message);
		llytTags = (LinearLayout) findViewById(R.id.llyt_tags);
		llytLoading = (LinearLayout) findViewById(R.id.llyt_loading);
		llytCompanyInfoOper = (LinearLayout) findViewById(R.id.llyt_company_info_oper);
		llytFail = (LinearLayout) findViewById(R.id.llyt_fail);
		llytAddress = (LinearLayout) findViewById(R.id.llyt_address);
		tagContainer = (AutoChangeLinearlayout) findViewById(R.id.tag_container);
		// 企业资料
		gvCompanyInfo = (NoScrollGridView) findViewById(R.id.gv_company_info);
		// 客户名称处理，显示少一点
		if (Utils.notEmpty(customerName) && customerName.length() > 5) {
			customerName = customerName.substring(0, 5) + "...";
		}
		mTvCusName.setText(customerName);
		// Hidden until a load decides visibility from the edit privilege.
		mTvCusEdit.setVisibility(View.GONE);
	}

	/**
	 * 删除确认
	 */
	@Override
	public void onBtnClicked(String btn, Object param) {
		// Only the confirm button starts the delete; any other button text does nothing.
		if (btn.equals("确认")) {
			deleteCusOper(customerId);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) { // 返回
			this.finish();
		} else if (id == R.id.tv_tags_oper) { // 标签展开或收起
			// The current label is the state: "展开" means collapsed, so the tap expands and the
			// label flips to "收起".
			boolean fold = "展开".equals(mTvTagsOper.getText().toString());
			mTvTagsOper.setText(fold ? "收起" : "展开");
			tagContainer.setLinesOpenOrHide(fold);
		} else if (id == R.id.tv_business_info_oper) { // 商务信息展开或收起
			boolean fold = "展开".equals(mTvBusinessInfoOper.getText().toString());
			mTvBusinessInfoOper.setText(fold ? "收起" : "展开");
			// Expanding lifts the line limit; collapsing clamps the remark back to two lines with
			// an end ellipsis.
			if (fold) {
				mTvRemark.setMaxLines(Integer.MAX_VALUE);
			} else {
				mTvRemark.setMaxLines(2);
				mTvRemark.setEllipsize(TextUtils.TruncateAt.END);
			}
		} else if (id == R.id.tv_company_info_oper) { // 企业资料展开或收起
			boolean fold = "展开".equals(mTvCompanyInfoOper.getText().toString());
			mTvCompanyInfoOper.setText(fold ? "收起" : "展开");
			if (fold) {
				// The toggle is only visible when the cap trimmed the rows, so the filter list is
				// non-empty whenever this swap runs.
				adapter.mData = fullCompanyInfos;
				adapter.notifyDataSetChanged();
			} else {
				adapter.mData = filterCompanyInfos;
				adapter.notifyDataSetChanged();
			}
		} else if (id == R.id.tv_delete) { // 删除
			// Checked again here on top of hiding the button, using the loaded companyInfo.
			if (!hasDeleteRole()) {
				ToastHelper.displayToastShort(this, "您没有权限删除客户");
			} else {
				// The popup reports the chosen button through onBtnClicked, which starts the
				// delete on confirm.
				new CustomerDelEnsurePop(this, this).show(v, "是否删除该客户！", null);
			}
		} else if (id == R.id.tv_cus_edit) { // 编辑
			// The header edit needs both network and the edit right; the section edit buttons
			// below only check the edit right.
			if (!BaseHelper.hasInternet(this)) {
				ToastHelper.displayToastShort(this, "当前网络有问题");
				return;
			} else if (!hasEditRole()) {
				ToastHelper.displayToastShort(this, "您没有权限编辑资料");
				return;
			}
			// Opens the editor with the same arguments as the company-info edit, while the
			// business-info edit passes 1 as the second int.
			IntentHelp.toCusAddActivity(this, 2, 0, ProjectHelper.convertCompanyParam(companyInfo));
		} else if (id == R.id.iv_edit_business_info || id == R.id.tv_business_info_empty) { // 编辑商务信息
			if (!hasEditRole()) {
				ToastHelper.displayToastShort(this, "您没有权限编辑资料");
				return;
			}
			IntentHelp.toCusAddActivity(this, 2, 1, ProjectHelper.convertCompanyParam(companyInfo));
		} else if (id == R.id.iv_edit_company_info || id == R.id.tv_company_info_empty) { // 编辑企业资料
			if (!hasEditRole()) {
				ToastHelper.displayToastShort(this, "您没有权限编辑资料");
				return;
			}
			IntentHelp.toCusAddActivity(this, 2, 0, ProjectHelper.convertCompanyParam(companyInfo));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_cus_detail_company_info);
		Intent intent = getIntent();
		// A missing extra yields 0, which is still sent to the server on load.
		customerId = intent.getLongExtra("customerId", 0);
		customerName = intent.getStringExtra("customerName");
		initViews();
		initEvent();
		// Without network nothing loads and no receiver is registered, so the failure panel
		// remains until the screen is closed.
		if (!BaseHelper.hasInternet(this)) {
			llytFail.setVisibility(View.VISIBLE);
			mTvFailMsg.setText("当前网络有问题");
		} else {
			// 获取企业资料
			getCusCompanyInfo();

			mCustomerListChangeReceiver = new CustomerListChangeReceiver();
			registerReceiver(mCustomerListChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if onCreate registered, since unregistering a receiver that was never
		// registered throws.
		if (null != mCustomerListChangeReceiver) {
			unregisterReceiver(mCustomerListChangeReceiver);
		}
	}
	
	/**
	 * Reloads the screen when another screen announces a change to the customer.
	 */
	class CustomerListChangeReceiver extends BroadcastReceiver {

		CustomerListChangeReceiver() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.crm.customerChangeAction")) {
				if (intent.getAction().equals("com.crm.customerChangeAction")) {
					// Only type 4 triggers a reload; a missing type defaults to 1 and, like the
					// type 2 sent by a delete, is ignored.
					switch (intent.getIntExtra("type", 1)) {
						case 4:
							getCusCompanyInfo();
							break;
						default:
							break;
					}
				}
			}
		}

	}
}
