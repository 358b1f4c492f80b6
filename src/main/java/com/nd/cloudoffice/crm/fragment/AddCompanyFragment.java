/*
 * Drives a form for entering a company customer: onViewCreated loads the tag catalogue, binds the
 * views, wires the listeners and then fills the form from the host activity's AddCusRequest.
 * Typing a name starts a paged yellow-page search of 5 entries per page on the shared thread pool,
 * and a result is applied on the UI thread only if the page and keyword still match. Moving focus
 * off the name starts a duplicate-name check. Picker activities answer through onActivityResult
 * with request codes 6, 7 and 8, which update the industry, area and parent-customer fields.
 * Contact rows are added to telLins, and the public fields hold the form's current values.
 */
package com.nd.cloudoffice.crm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloud.org.activity.CoChoiceAreaActivity;
import com.nd.cloud.org.entity.Area;
import com.nd.cloudoffice.crm.adapter.CompanyAdapter;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CompanyInfoDetail;
import com.nd.cloudoffice.crm.entity.CompanyListResp;
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.nd.cloudoffice.crm.entity.request.CusContactParams;
import com.nd.cloudoffice.crm.entity.response.CheckCustomerResponse;
import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.pop.SelectCusContactPop;
import com.nd.cloudoffice.crm.pop.SelectCusTagPop;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.CusAddActivity;
import com.nd.cloudoffice.crm.view.CusSelIndActivity;
import com.nd.cloudoffice.crm.view.CusSelectActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.contractmanagement.widget.ClearableEditText.OnCutomerFocusChangeListener;
import com.nd.cloudoffice.crm.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagSelCusAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import http.HTTPException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCompanyFragment extends Fragment implements OnClickListener {

	public TextView btnAddTel;
	public TextView btnSelInd;
	public TextView btnSelCus;
	public TextView btnSelArea;
	public TextView tvCheckBtn;
	public ImageView btnSelAddress;
	public ImageView btnSelTag;

	public ContainsEmojiEditText etCusName;
	public ContainsEmojiEditText etCusSimpleName;
	public ContainsEmojiEditText etAddress;
	public ContainsEmojiEditText etProduct;

	public RelativeLayout checkCusView;

	public TextView tvCheckHint;
	public LinearLayout telLins;
	public TagSelCusAdapter sysSelAdapter;
	public TagCloudLayout sysSelTag;

	/**
	 * Request taken from the host activity in initData; it fills the form, and its stored name is
	 * compared with the typed name in edit mode (type 2).
	 */
	public AddCusRequest cusRequest;

	/**
	 * Tags currently chosen and shown in sysSelTag; the tag pop replaces this list with a new one.
	 */
	public List<CusAddTag> selTagList = new ArrayList<CusAddTag>();

	/**
	 * Area parts come from the request or the area picker and are joined as "province city
	 * district" for the area label.
	 */
	public String cityName = "";
	public String provName = "";
	public String distrName = "";

	public long industryId = 0;
	/**
	 * Parent customer id, set from the request or from picker code 8; stays unchanged when a
	 * picked customer has an empty name.
	 */
	public long higherId = 0;
	/**
	 * Set when a search result is picked or from the request; the logo click opens it, and an
	 * empty value makes that click do nothing.
	 */
	public String yellowId = "";
	public String higherName = "";
	/**
	 * Holds "lat,lon" as written by setAddress, or the request's point.
	 */
	public String position = "";

	/**
	 * Full tag catalogue, loaded in onViewCreated before initData so that initData can mark the
	 * request's tags as selected in it.
	 */
	public List<CusAddTag> tagList = new ArrayList<CusAddTag>();

	private TextView btnMore;
	/**
	 * When true, a change to the name starts a search; it is cleared before a programmatic setText
	 * so the watcher skips one search and sets it back to true.
	 */
	public boolean isYellow = true;

	private ListView listView;
	private List<CompanyInfoDetail> companyInfoList = new ArrayList<CompanyInfoDetail>();
	private CompanyAdapter searchAdapter;
	/**
	 * Zero-based page index: reset to 0 for each new keyword and advanced by the more button.
	 */
	private int currPage = 0;
	private ImageView imv_yellow_logo;
	private LinearLayout lin_cusName;

	public AddCompanyFragment() {
		super();
	}

	/**
	 * 添加新电话
	 */
	private void addPhoneView(long dimId, long relaId, String dimName,
			String dimValue, boolean bCanFocus) {
		// The row is inflated without a parent and only appended to telLins at the end, so it
		// shows up as the last contact row.
		final View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_crm_add_tel, null);
		ImageView deleteView = (ImageView) view.findViewById(R.id.deleteTel);
		final ContainsEmojiEditText contactValue = (ContainsEmojiEditText) view
				.findViewById(R.id.contactValue);
		final TextView selectContact = (TextView) view
				.findViewById(R.id.selectContact);
		final TextView tvDelete = (TextView) view.findViewById(R.id.tvDelete);
		// Only the add button passes true, so a new empty row takes focus; rows restored by
		// initData pass false.
		if (bCanFocus) {
			contactValue.requestFocus();
		}
		deleteView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contactValue.clearFocus();
				// The delete icon only toggles a confirm label, and focus moving in the value
				// field hides it again, so a row is removed only by a click on the visible label.
				tvDelete.setVisibility(tvDelete.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
			}
		});
		contactValue
				.setCustomerFocusChangeListener(new OnCutomerFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						tvDelete.setVisibility(View.GONE);
					}
				});
		tvDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				telLins.removeView(view);
			}
		});

		// 联系方式类型: 类型ID (83886080) 与关联ID (100663296) 作为标签键
		selectContact.setText(dimName == null ? "" : dimName);
		selectContact.setTag(83886080, Long.valueOf(dimId));
		selectContact.setTag(100663296, Long.valueOf(relaId));
		// 联系方式的值
		contactValue.setText(dimValue == null ? "" : dimValue);
		// The three type names compared here get a numeric keypad; every other type gets text
		// input with the email variation.
		if ("公司电话".equals(dimName) || "传真".equals(dimName)
				|| "QQ".equals(dimName)) {
			contactValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			contactValue.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}

		selectContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
				SelectCusContactPop selectPop = new SelectCusContactPop(
						getActivity(), ProjectHelper
								.getCusContact(getActivity()),
						new com.nd.cloudoffice.crm.pop.SelectCusContactPop.SelectListener() {

							@Override
							public void onSelectDate(CusAddTag tag) {
								// Picking a new type updates the type-id tag but leaves the
								// relation-id tag as it was, so an existing row keeps its
								// relation.
								selectContact.setText(tag.getsDimName());
								selectContact.setTag(83886080,
										Long.valueOf(tag.getDimid()));
								if ("公司电话".equals(tag.getsDimName())
										|| "传真".equals(tag.getsDimName())
										|| "QQ".equals(tag.getsDimName())) {
									contactValue
											.setInputType(InputType.TYPE_CLASS_NUMBER);
								} else {
									contactValue
											.setInputType(InputType.TYPE_CLASS_TEXT
													| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
								}
							}
						});
				// The current label is passed so the pop knows which type is in use now.
				selectPop.setTypeStr(selectContact.getText().toString());
				selectPop.show(v);
			}
		});
		telLins.addView(view);
	}

	/**
	 * Applies one page of search results: page 0 replaces the rows, later pages append, and the
	 * more button is shown only while rows remain on the server.
	 */
	private void dealResult(CompanyListResp resp) {
		if (resp == null || resp.getItems() == null) {
			return;
		}
		List<CompanyInfoDetail> list = resp.getItems();
		if (list != null && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			// Only the first page clears old rows, so pressing more keeps earlier pages in the
			// list.
			if (currPage == 0) {
				searchAdapter.clear();
			}
			searchAdapter.setKeyWord(etCusName.getText().toString());
			searchAdapter.addmCustomerList(list);
			listView.setSelection(listView.getBottom());
			// With a total of 12, page 0 returns 5 rows: 5+0*5=5<12, so more stays visible; page 2
			// returns 2 rows: 2+2*5=12>=12, so it hides.
			if (list.size() + currPage * 5 >= resp.getTtl()) {
				btnMore.setVisibility(View.GONE);
			} else {
				btnMore.setVisibility(View.VISIBLE);
			}
		} else {
			// An empty first page hides the list; an empty later page only hides the button and
			// keeps the rows already shown.
			if (currPage == 0) {
				listView.setVisibility(View.GONE);
			} else {
				btnMore.setVisibility(View.GONE);
			}
		}
	}

	private void findViews(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		imv_yellow_logo = (ImageView) view.findViewById(R.id.imv_yellow_logo);
		lin_cusName = (LinearLayout) view.findViewById(R.id.lin_cusName);

		sysSelTag = (TagCloudLayout) view.findViewById(R.id.sysSelTag);

		etCusName = (ContainsEmojiEditText) view.findViewById(R.id.etCusName);
		etCusSimpleName = (ContainsEmojiEditText) view
				.findViewById(R.id.etCusSimpleName);
		checkCusView = (RelativeLayout) view.findViewById(R.id.checkCusView);
		tvCheckBtn = (TextView) view.findViewById(R.id.tvCheckBtn);
		tvCheckHint = (TextView) view.findViewById(R.id.tvCheckHint);
		telLins = (LinearLayout) view.findViewById(R.id.telLins);
		btnAddTel = (TextView) view.findViewById(R.id.btnAddTel);
		btnSelInd = (TextView) view.findViewById(R.id.btnSelInd);
		btnSelCus = (TextView) view.findViewById(R.id.btnSelCus);
		btnSelArea = (TextView) view.findViewById(R.id.btnSelArea);
		btnSelAddress = (ImageView) view.findViewById(R.id.btnSelAddress);
		btnSelTag = (ImageView) view.findViewById(R.id.btnSelTag);
		etAddress = (ContainsEmojiEditText) view.findViewById(R.id.etAddress);
		etProduct = (ContainsEmojiEditText) view.findViewById(R.id.etProduct);

		// Every click goes through onClick, which hides the search list first; a click on outView
		// does nothing else.
		btnAddTel.setOnClickListener(AddCompanyFragment.this);
		btnSelInd.setOnClickListener(AddCompanyFragment.this);
		btnSelCus.setOnClickListener(AddCompanyFragment.this);
		btnSelArea.setOnClickListener(AddCompanyFragment.this);
		btnSelAddress.setOnClickListener(AddCompanyFragment.this);
		btnSelTag.setOnClickListener(AddCompanyFragment.this);
		tvCheckBtn.setOnClickListener(AddCompanyFragment.this);
		etCusName.setOnClickListener(AddCompanyFragment.this);
		imv_yellow_logo.setOnClickListener(AddCompanyFragment.this);
		view.findViewById(R.id.outView).setOnClickListener(AddCompanyFragment.this);
	}

	private View getFooterView() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.footer_company, null);
		btnMore = (TextView) view.findViewById(R.id.btnMore);
		btnMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is advanced before the request so that getYellowList captures the new
				// index.
				currPage++;
				getYellowList();
			}
		});
		return view;
	}

	private void getYellowList() {
		if (!BaseHelper.hasInternet(getActivity())) {
			ToastHelper.displayToastShort(getActivity(), "无网络");
			return;
		}

		// Keyword and page are read on the UI thread before the background task starts.
		final String keyword = etCusName.getText().toString();
		final int page = currPage;
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("keyword", keyword);
				map.put("pageIndex", page);
				map.put("pageSize", 5);
				final CompanyListResp resp = CustomerBz.getYellowList(map);
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Stale answers are dropped: if the request was for "ab" on page 0 and the
						// field now reads "abc", dealResult is not called.
						if (page == currPage
								&& keyword.equals(etCusName.getText().toString())) {
							dealResult(resp);
						}
					}
				});
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initComponent() {
		searchAdapter = new CompanyAdapter(getActivity());
		// The footer is added before the adapter is set, which ListView on older platform versions
		// requires.
		listView.addFooterView(getFooterView());
		listView.setAdapter(searchAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header views shift list positions, so their count is subtracted to get the
				// adapter index.
				position -= listView.getHeaderViewsCount();
				CompanyInfoDetail detail = searchAdapter.getItem(position);
				if (detail != null) {
					// Entries without a corp id or corp name are ignored, so yellowId is only ever
					// set together with a name.
					if (detail.getCrmCorp() == null
							|| TextUtils.isEmpty(detail.getCrmCorp()
									.getCorpId())
							|| TextUtils.isEmpty(detail.getCrmCorp()
									.getSCorpName())) {
						return;
					}
					yellowId = detail.getCrmCorp().getCorpId();
					// Clearing the flag stops the setText below from starting a new search; the
					// watcher sets it back to true.
					isYellow = false;
					etCusName.setText(detail.getCrmCorp().getSCorpName());
					etCusName
							.setSelection(detail.getCrmCorp().getSCorpName().length());
					listView.setVisibility(View.GONE);
					// Must come after setText, because the watcher hides the logo on every text
					// change.
					imv_yellow_logo.setVisibility(View.VISIBLE);
				}
			}
		});

		sysSelAdapter = new TagSelCusAdapter(getActivity(), selTagList);
		sysSelTag.setAdapter(sysSelAdapter);

		etCusName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit hides the logo, so it shows only right after a pick or after initData
				// sets it.
				imv_yellow_logo.setVisibility(View.GONE);
				if (TextUtils.isEmpty(etCusName.getText().toString())) {
					checkCusView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				} else if (isYellow) {
					// Searches only when the yellow-pages component is present; otherwise typing
					// starts no request.
					if (AppFactory.instance().getComponent(
							"nd.sdp.cloudoffice.yellowpages") != null) {
						currPage = 0;
						getYellowList();
					}
				} else {
					isYellow = true;
				}
			}
		});

		etCusName
				.setCustomerFocusChangeListener(new OnCutomerFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {// 客户名失去焦点后，开始查重
							// In edit mode (type 2) the check is skipped while the name still
							// equals the request's stored name; other modes always check.
							if (((CusAddActivity) getActivity()).type == 2) {
								if (!etCusName.getText().toString()
										.equals(cusRequest.getsCustomName())) {
									reCheckCusName();
								}
							} else {
								reCheckCusName();
							}
						} else {
							// Gaining focus hides both the result list and the check panel.
							listView.setVisibility(View.GONE);
							checkCusView.setVisibility(View.GONE);
						}
					}
				});

	}

	/**
	 * 重新查询是否有重名的客户
	 */
	private void reCheckCusName() {
		// The panel is shown at once with an in-progress label, and the button text it sets also
		// acts as the panel's state for onClick.
		checkCusView.setVisibility(View.VISIBLE);
		tvCheckHint.setVisibility(View.GONE);
		tvCheckBtn.setText("正在查重...");
		final String name = etCusName.getText().toString();
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				CheckCustomerResponse customerResponse = null;
				boolean isError = false;
				try {
					customerResponse = CustomerPostBz
							.checkCustomerName(name);
				} catch (HTTPException exception) {
					isError = true;
					exception.printStackTrace();
				} finally {
					final CheckCustomerResponse finalCustomerResponse = customerResponse;
					final boolean finalIsError = isError;
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A response with code 0 means a customer with that name exists, and
							// the button text becomes the label that onClick treats as "go to
							// view".
							if (finalCustomerResponse != null
									&& finalCustomerResponse.getCode() == 0) {
								tvCheckHint.setVisibility(View.VISIBLE);
								tvCheckHint.setText("该客户已存在！");
								tvCheckBtn.setText("去查看");
							} else if (finalIsError) {
								tvCheckHint.setVisibility(View.VISIBLE);
								tvCheckHint.setText("查重失败！");
								tvCheckBtn.setText("再次查重");
							} else {
								// Any other non-error outcome hides the panel.
								checkCusView.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 给界面控件赋值
	 */
	public void initData() {
		// Any exception while filling the form is printed and swallowed, so a bad request leaves
		// the form partly filled.
		try {
			// The form is filled only when the host is CusAddActivity and it supplies a request;
			// otherwise the fields keep their defaults.
			if (getActivity() instanceof CusAddActivity) {
				cusRequest = ((CusAddActivity) getActivity()).getCusRequest();

				if (cusRequest != null) {
					listView.setVisibility(View.GONE);
					cityName = cusRequest.getsCity() == null ? "" : cusRequest
							.getsCity();
					provName = cusRequest.getsProvince() == null ? ""
							: cusRequest.getsProvince();
					distrName = cusRequest.getsCounty() == null ? ""
							: cusRequest.getsCounty();
					// A stored name is written with isYellow false so that filling the form does
					// not start a yellow-page search. A null or empty name gives empty text, which
					// takes the watcher's empty branch instead.
					isYellow = TextUtils.isEmpty(cusRequest.getsCustomName());
					etCusName
							.setText(cusRequest.getsCustomName() == null ? ""
									: cusRequest.getsCustomName());
					etCusName
							.setSelection(cusRequest.getsCustomName() == null ? 0
									: cusRequest.getsCustomName().length());
					etCusSimpleName
							.setText(cusRequest.getsAbbName() == null ? ""
									: cusRequest.getsAbbName());
					etAddress.setText(cusRequest.getsAddress() == null ? ""
							: cusRequest.getsAddress());
					etProduct
							.setText(cusRequest.getsCustomerProduct() == null ? ""
									: cusRequest.getsCustomerProduct());
					// Set after the name, because the watcher fired by setText hides the logo.
					imv_yellow_logo
							.setVisibility(TextUtils.isEmpty(cusRequest
									.getYellowPageId()) ? View.GONE
									: View.VISIBLE);

					industryId = cusRequest.getIndId();
					btnSelInd.setText(ProjectHelper.getIndustryById(
							getActivity(), industryId));
					higherId = cusRequest.getlCustomHigherId();
					higherName = cusRequest.getsCustomHigherName();
					// A null parent name shows the placeholder label that is also used for an
					// empty selection.
					btnSelCus.setText(higherName == null ? "请选择" : higherName);

					// With all three parts empty the string is two spaces, which trims to empty
					// and shows the placeholder; with only a province "P" the label is "P  ".
					String area = provName + " " + cityName + " " + distrName;
					btnSelArea.setText(TextUtils.isEmpty(area.trim()) ? "请选择"
							: area);

					position = cusRequest.getsPoint();
					yellowId = cusRequest.getYellowPageId();

					// Existing rows are removed first so that the request's contacts are not added
					// after rows already on screen.
					telLins.removeAllViews();
					List<CusContactParams> contactInfoList = cusRequest
							.getContactInfoList();
					if (contactInfoList != null && contactInfoList.size() > 0) {
						for (int i = 0; i < contactInfoList.size(); i++) {
							CusContactParams contactParams = contactInfoList
									.get(i);
							addPhoneView(contactParams.getDimid(),
									contactParams.getRelaId(),
									contactParams.getSDimName(),
									contactParams.getSDimValue(), false);
						}
					}

					// The tag string is comma-separated; each name is matched against the
					// catalogue, and each match is added to selTagList and marked selected.
					if (!TextUtils.isEmpty(cusRequest.getsTag())) {
						if (cusRequest.getsTag().contains(",")) {
							// For "A,B", a catalogue entry named "A" and one named "B" are both
							// selected; names missing from the catalogue are skipped.
							String[] tags = cusRequest.getsTag().split(",");
							for (int i = 0; i < tags.length; i++) {
								if (tagList != null && tagList.size() > 0) {
									for (int j = 0; j < tagList.size(); j++) {
										CusAddTag tag = tagList.get(j);
										if (tag.getsDimName().equals(tags[i])) {
											selTagList.add(tag);
											tag.setSelected(true);
											tagList.set(j, tag);
										}
									}
								}
							}
						} else {
							// Without a comma the whole string is treated as one tag name.
							String tagStr = cusRequest.getsTag();
							for (int i = 0; i < tagList.size(); i++) {
								CusAddTag tag = tagList.get(i);
								if (tag.getsDimName().equals(tagStr)) {
									selTagList.add(tag);
									tag.setSelected(true);
									tagList.set(i, tag);
								}
							}

						}
						// With no match the tag cloud is made invisible, which keeps its space in
						// the layout.
						if (selTagList != null && selTagList.size() > 0) {
							sysSelTag.setVisibility(View.VISIBLE);
							sysSelAdapter.updateList(selTagList);
						} else {
							sysSelTag.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; cancelled pickers change nothing.
		if (resultCode == -1) {
			if (requestCode == 7) {// 地区
				Area area = (Area) data.getSerializableExtra("result");
				if (area != null
						&& !TextUtils.isEmpty(area.getsMergeName())) {
					// The merged name is split on the enumeration comma with the district first:
					// "X、Y、Z" gives district X, city Y, province Z.
					if (area.getsMergeName().contains("、")) {
						String[] areas = area.getsMergeName().split("、");
						// With fewer parts only the leading fields change; for two parts the
						// province keeps its earlier value.
						if (areas.length == 1) {
							distrName = areas[0];
						} else if (areas.length == 2) {
							distrName = areas[0];
							cityName = areas[1];
						} else if (areas.length == 3) {
							distrName = areas[0];
							cityName = areas[1];
							provName = areas[2];
						}
						btnSelArea.setText(provName + " " + cityName + " "
								+ distrName);
					} else {
						// A name without the separator is only shown on the label; the three area
						// fields keep their earlier values.
						btnSelArea.setText(area.getsMergeName());
					}
				}
			} else if (requestCode == 8) {// 上级客户
				Customer customer = (Customer) data
						.getSerializableExtra("customer");
				// An empty name only resets the label, so higherId and higherName keep their
				// earlier values.
				if (TextUtils.isEmpty(customer.getsCustomName())) {
					btnSelCus.setText("请选择");
				} else {
					higherId = customer.getCustomId();
					higherName = customer.getsCustomName();
					btnSelCus.setText(customer.getsCustomName());
				}
			} else if (requestCode == 6) {// 行业分类
				CusAddTag industry = (CusAddTag) data
						.getSerializableExtra("industry");
				if (industry != null) {
					industryId = industry.getDimid();
					btnSelInd.setText(industry.getsDimName());
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		listView.setVisibility(View.GONE);
		int id = view.getId();
		if (id == R.id.btnAddTel) {// 添加电话
			// A new row takes the first contact type, relation id 0, an empty value and focus;
			// with no types available nothing is added.
			List<CusAddTag> tels = ProjectHelper.getCusContact(getActivity());
			if (tels != null && tels.size() > 0) {
				CusAddTag tag = tels.get(0);
				addPhoneView(tag.getDimid(), 0, tag.getsDimName(), "", true);
			}
		} else if (id == R.id.btnSelInd) {// 行业分类
			Intent intent = new Intent(getActivity(), CusSelIndActivity.class);
			// The industry picker gets the catalogue and the current id; its answer comes back as
			// request code 6.
			intent.putExtra("tagList", (Serializable) ProjectHelper
					.getCusInd(getActivity()));
			intent.putExtra("industryId", industryId);
			startActivityForResult(intent, 6);
		} else if (id == R.id.btnSelCus) {// 上级客户
			Intent intent = new Intent(getActivity(), CusSelectActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 8);
		} else if (id == R.id.btnSelArea) {// 地区
			Intent intent = new Intent(getActivity(),
					CoChoiceAreaActivity.class);
			// Area level 3 asks for province, city and district, which request code 7 then splits
			// into the three fields.
			intent.putExtra("areaLevel", 3);
			startActivityForResult(intent, 7);
		} else if (id == R.id.btnSelAddress) {// 地址标注
			// The check is made on the label text, so marking an address needs an area that is not
			// the placeholder.
			if (btnSelArea.getText().toString().equals("请选择")) {
				ToastHelper
						.displayToastShort(getActivity(), "请先选择所在地区");
				return;
			}
			IntentHelp.toAddressMarkActivity(getActivity(), etAddress.getText()
					.toString(), cityName, distrName);
		} else if (id == R.id.tvCheckBtn) {
			// The button text holds the panel state: the in-progress label matches neither branch,
			// so clicks do nothing during a check.
			if (TextUtils.isEmpty(tvCheckBtn.getText().toString())) {
				return;
			}
			if ("再次查重".equals(tvCheckBtn.getText().toString())) {
				reCheckCusName();
			} else if ("去查看".equals(tvCheckBtn.getText().toString())) {
				IntentHelp.toRecoverCusName(getActivity(), etCusName.getText()
						.toString());
			}
		} else if (id == R.id.btnSelTag) {
			ProjectHelper.hideSoftInputFromWindow(getActivity(), view);
			SelectCusTagPop selectPop = new SelectCusTagPop(getActivity(),
					tagList,
					new com.nd.cloudoffice.crm.pop.SelectCusTagPop.SelectListener() {

						@Override
						public void onSelectTag(List<CusAddTag> tags) {
							// The pop returns the whole list with flags; only the selected tags
							// are kept, and selTagList becomes this new list.
							List<CusAddTag> list = new ArrayList<CusAddTag>();
							for (CusAddTag tag : tags) {
								if (tag.isSelected()) {
									list.add(tag);
								}
							}
							selTagList = list;
							if (selTagList != null && selTagList.size() > 0) {
								sysSelTag.setVisibility(View.VISIBLE);
								sysSelAdapter.updateList(selTagList);
							} else {
								sysSelTag.setVisibility(View.INVISIBLE);
							}
						}
					});
			selectPop.show(view);
		} else if (id == R.id.outView) {
			listView.setVisibility(View.GONE);
		} else if (id == R.id.imv_yellow_logo) {
			// With no yellow-page id the logo click is ignored.
			if (TextUtils.isEmpty(yellowId)) {
				return;
			}
			IntentHelp.toYellowDetailActivity(getActivity(), yellowId, 2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cus_add_company, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: the catalogue must load before initData matches tags, and findViews must
		// run before initComponent and initData, which use those views.
		tagList = ProjectHelper.getCusTag(getActivity());
		findViews(view);
		initComponent();
		initData();
		HideIMEUtil.wrap(this);
	}

	/**
	 * Calls made before the views exist are ignored, so position is not updated either.
	 */
	public void setAddress(double lat, double lon, String address) {
		if (etAddress != null) {
			// Stores "lat,lon"; 30.5 and 114.2 give "30.5,114.2". The cursor is then moved to the
			// end of the address.
			position = lat + "," + lon;
			etAddress.setText(address == null ? "" : address);
			etAddress.setSelection(etAddress.getText().toString().length());
		}
	}
}
