/*
 * Drives the form for creating or editing a business opportunity record: three text inputs with
 * length and number rules, three slide-up selection lists, a client label, and a date picker.
 * onInit loads the list data before anything else, and setData relies on it, because it turns
 * stored 1-based codes into list positions. Every edit calls isShowCompleteButton, which restyles
 * the complete button once all required values are present. setAddBusinessParams copies the form
 * back into the record that setData stored. isChangeData and isEditChangeInfo compare the form
 * against its empty state or against that record.
 */
package com.nd.cloudoffice.business.module.addbusiness;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusinessDetailInfo;
import com.nd.cloudoffice.business.utils.DateUtil;
import com.nd.cloudoffice.business.utils.MUtil;
import com.nd.cloudoffice.business.widget.MDialog;
import com.nd.cloudoffice.business.widget.MToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 新建商机页面
 * 
 */
public class AddBusinessView extends BaseView implements View.OnClickListener {
	
	/**
	 * The money watcher keeps at most this many digits after the decimal point.
	 */
	private static final int DECIMAL_DIGITS = 2; //最大位数（默认最多两位小数）

	// 完成按钮
    @InjectView(value = "btn_complete", clickEvent="createCompleteClick")
    private Button btnComplete;
	
	@InjectView(value = "tv_cancel",clickEvent="cancelSaveClick")
	private ImageView tvCancel; // 返回
	@InjectView(value = "tv_title")
	TextView tvTitle;

	@InjectView(value = "tv_today_show")
	TextView tvTodayShow;

	@InjectView(value = "image_kh_jt")
	private ImageView imageKhjt;

	@InjectView(value = "edit_business_name")
	private EditText editBusinessName; // 商机名称

	@InjectView(value = "edit_money")
	private EditText editMoney; // 成交金额

	@InjectView(value = "edit_remark")
	private EditText editRemark; // 备注

	@InjectView(value = "rt_client_name", clickEvent = "gotoClinetNameSelectClick")
	private RelativeLayout rtClientName; // 选择客户
	@InjectView(value = "rt_deal_time", clickEvent = "showDealTimeClick")
	private RelativeLayout rtDealTime; // 预计成交日期

	@InjectView(value = "tv_client_name")
	private TextView tvClientName; // 客户名称

	@InjectView(value = "tv_deal_time")
	private TextView tvDealTime; // 预计成交日期

	// 市场阶段
	@InjectView(value = "rt_market_stage")
	private RelativeLayout rtMarketStage;

	@InjectView(value = "tv_market_stage")
	private TextView tvMarketStage;

	@InjectView(value = "rt_market_stage_panel")
	private RelativeLayout rtMarketStagePanel;

	@InjectView(value = "tv_market_stage_cancel")
	private TextView tvMarketStageCancel;

	@InjectView(value = "rt_market_stage_menu")
	private RelativeLayout rtMarketStageMenu;

	/**
	 * 0-based position in marketListData; -1 means no stage chosen yet, and setAddBusinessParams
	 * writes it back as index + 1, so -1 becomes code 0.
	 */
	private int marketIndex = -1;

	// 商机类型
	@InjectView(value = "rt_business_type")
	private RelativeLayout rtBusinessType;

	@InjectView(value = "tv_business_type")
	private TextView tvBusinessType;

	@InjectView(value = "rt_business_type_panel")
	private RelativeLayout rtBusinessTypePanel;

	@InjectView(value = "tv_business_type_cancel")
	private TextView tvBusinessTypeCancel;

	@InjectView(value = "rt_business_type_menu")
	private RelativeLayout rtBusinessTypeMenu;

	/**
	 * 0-based position in businessTypeData, -1 when unset; stored in the record as index + 1, or 0
	 * when unset.
	 */
	private int businessTypeIndex = -1;

	// 商机来源
	@InjectView(value = "rt_business_resource")
	private RelativeLayout rtBusinessResource;// 点击区域

	@InjectView(value = "tv_business_source")
	private TextView tvBusinessSource;

	@InjectView(value = "rt_business_resource_panel")
	private RelativeLayout rtBusinessResourcePanel;

	@InjectView(value = "tv_business_resource_cancel")
	private TextView tvBusinessResourceCancel;

	@InjectView(value = "rt_business_resource_menu")
	private RelativeLayout rtBusinessResourceMenu;

	/**
	 * 0-based position in businessResourceData, -1 when unset; stored in the record as index + 1,
	 * or 0 when unset.
	 */
	private int businessResourceIndex = -1;

	// 市场阶段选择列表区域
	@InjectView(value = "lv_market_stage")
	private ListView lvMarketStage;

	// 商机类型
	@InjectView(value = "lv_business_type")
	private ListView lvBusinessType;

	// 商机来源
	@InjectView(value = "lv_business_resource")
	private ListView lvBusinessResource;

	/**
	 * Filled by initMenuData from string-array resources; setData indexes into these, so they must
	 * be loaded first.
	 */
	List<String> marketListData;
	List<String> businessTypeData;
	List<String> businessResourceData;

	/**
	 * Each adapter gets its list plus the current selected index, and is told of new picks via
	 * setSelectIndex.
	 */
	AddCommonMenuAdapter adapterMarket;
	AddCommonMenuAdapter adapterBusinessType;
	AddCommonMenuAdapter adapterResource;

	/**
	 * Calendar handed to the date picker and formatted into tvDealTime when the picker reports a
	 * result.
	 */
	Calendar dealTime = Calendar.getInstance(Locale.CHINA);

	/**
	 * Layout resource id given to BaseView for this screen.
	 */
	@Override
	public int getLayoutId() {
		return R.layout.controller_add_business;
	}

	/**
	 * Menu data is built first so the list views have adapters before any panel can be opened.
	 */
	@Override
	protected void onInit() {
		super.onInit();
		initMenuData();
		rtMarketStage.setOnClickListener(this); // 市场阶段
		rtBusinessType.setOnClickListener(this); // 商机类型
		rtBusinessResource.setOnClickListener(this); // 商机来源

		rtMarketStagePanel.setOnClickListener(this);
		tvMarketStageCancel.setOnClickListener(this);

		rtBusinessTypePanel.setOnClickListener(this);
		tvBusinessTypeCancel.setOnClickListener(this);

		rtBusinessResourcePanel.setOnClickListener(this);
		tvBusinessResourceCancel.setOnClickListener(this);

		rtDealTime.setOnClickListener(this); // 预计成交时间

		// On the keyboard's Next action the soft keyboard is hidden; returning false leaves the
		// action unconsumed, so default handling still runs.
		editBusinessName
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							InputMethodManager imm = (InputMethodManager) getActionController()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									editBusinessName.getWindowToken(), 0);
						}
						return false;
					}
				});

		// Name watcher: rejects text that MUtil.isMessyCode flags, caps the length at 20
		// characters, then re-evaluates the complete button.
		editBusinessName.addTextChangedListener(new TextWatcher() {
			// Start offset of the pending edit, recorded in beforeTextChanged and used to roll
			// back to the text before the rejected insertion.
			int strBeforeIndex;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				strBeforeIndex = start;

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入的内容
				Editable editable = editBusinessName.getText();
				// 限制的字数
				int maxLen = 20;
				int length = editable.length();
				// 获取输入的字符串
				String strs = editBusinessName.getText().toString();

				// Flagged text is cut back to everything before the edit point, or cleared when
				// the edit began at offset 0. The setText call fires this watcher again, and that
				// second pass sees the shortened text.
				if (strs != null && strs.length() > 0
						&& MUtil.isMessyCode(strs)) {
					MToast.showMessage(getActionController().getResources()
							.getString(R.string.busopt_add_business_name_tip));

					// 这里开始屏蔽输入的表情符号
					if (strBeforeIndex == 0) {
						editBusinessName.setText("");
					} else {
						CharSequence str = editable.subSequence(0,
								strBeforeIndex);
						editBusinessName.setText(str);
						editBusinessName.setSelection(str.length());
					}
				} else {
					// Over-long names are cut to the first 20 characters, with the cursor moved to
					// the end; for example, 23 characters become 20.
					if (length > maxLen) {
						MToast.showMessage(getActionController().getResources()
								.getString(
										R.string.busopt_add_business_remark_tip));
						/** 光标始终跟随在最后 */
						CharSequence str = editable.subSequence(0, maxLen);
						editBusinessName.setText(str);
						editBusinessName.setSelection(str.length());
					}
					// Runs only on the non-flagged branch; after a rollback, the re-entrant pass
					// triggered by setText reaches this call.
					isShowCompleteButton();
				}
			}
		});

		// Money watcher: onTextChanged normalises the decimal format and afterTextChanged limits
		// the integer part to 12 digits.
		editMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 删除“.”后面超过2位后的数据  
				if (s.toString().contains(".")) {
					// Digits after the point are counted as length - 1 - indexOf("."): "12.345"
					// gives 6 - 1 - 2 = 3 > 2, so the text is cut to indexOf + 3 = 5 chars,
					// "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
						editMoney.setText(s);
						editMoney.setSelection(s.length());
					}
				}

				// A lone "." becomes "0.", and the cursor goes after the point at offset 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editMoney.setText(s);
					editMoney.setSelection(2);
				}

				// A leading zero followed by anything but a point is collapsed to "0", so "05"
				// becomes "0", while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						editMoney.setText(s.subSequence(0, 1));
						editMoney.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			// The integer part is measured up to the last "."; it and the text without a point are
			// each capped at 12 characters.
			@Override
			public void afterTextChanged(Editable editable) {
				String strs = editable.toString();
				// 输入的最大字数 小数点前12位，小数点后2位
				int maxLen = 12;
				// With a point, e.g. "1234567890123.5": the integer part has 13 digits, so the
				// first 12 chars plus ".5" are kept, giving "123456789012.5"; returning skips the
				// button check, which the re-entrant pass performs.
				if (strs.contains(".")) {
					String strInt = strs.substring(0, strs.lastIndexOf("."));
					if (strInt.length() > maxLen) {
						MToast.showMessage(getActionController().getResources()
								.getString(R.string.busopt_add_business_money_tip));
						strInt = strs.substring(0, maxLen);
						String strDe = strs.substring(strs.lastIndexOf("."));
						String end = strInt + strDe;
						editMoney.setText(end);
						/* 控制光标始终在最后 */
						editMoney.setSelection(end.length());
						return;
					}
				} else {
					// Without a point, more than 12 digits are cut to the first 12.
					if (editable.length() > maxLen) {
						MToast.showMessage(getActionController().getResources()
								.getString(R.string.busopt_add_business_money_tip));
						/* 控制光标始终在最后 */
						CharSequence str = editable.subSequence(0, maxLen);
						editMoney.setText(str);
						editMoney.setSelection(str.length());
					}
				}
				// Money is a required field, so every accepted change re-checks the complete
				// button.
				isShowCompleteButton();
			}
		});

		// The remark is only capped at 200 characters; it is optional and not part of the
		// complete-button check.
		editRemark.addTextChangedListener(new TextWatcher() {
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
				/** 输入的内容 */
				Editable editable = editRemark.getText();
				/** 限制的字数 */
				int maxLen = 200;
				int length = editable.length();
				/** 获取输入的字符串 */
				String strs = editRemark.getText().toString();

				// Text beyond 200 characters is dropped, and the cursor is moved to the end of
				// what remains.
				if (length > maxLen) {
					MToast.showMessage(getActionController().getResources()
							.getString(R.string.busopt_add_business_remark_tip));
					/* 光标始终跟随在最后 */
					CharSequence str = editable.subSequence(0, maxLen);
					editRemark.setText(str);
					editRemark.setSelection(str.length());
				}
			}
		});
	}
	
	/**
	 * Stores the record as curBusinessInfo and fills the form; a null record leaves the form
	 * untouched. Mode 2 fills every field from the record, mode 1 fills only the client name, and
	 * any other value only sets the title.
	 */
	public void setData(int isEditBudiness,VBusinessDetailInfo addBusiness){
		if (addBusiness != null) {
			this.curBusinessInfo = addBusiness;
			// In modes 1 and 2 the client label is grey and its arrow hidden; otherwise it uses
			// the main colour with the arrow shown.
			if (isEditBudiness == 1 || isEditBudiness == 2) {
				tvClientName
						.setTextColor(getActionController().getResources().getColor(
								R.color.busopt_add_color_585858));
				imageKhjt.setVisibility(View.INVISIBLE);
			}else{
				tvClientName
				.setTextColor(getActionController().getResources().getColor(
						R.color.busopt_main_color_2d9ae5));
				imageKhjt.setVisibility(View.VISIBLE);
			}
			
			// Edit mode: the title switches to the second title string, and each stored value is
			// copied into its widget.
			if(isEditBudiness==2){
				tvTitle.setText(getActionController().getResources().getString(
						R.string.busopt_add_business_title2));
				if(!TextUtils.isEmpty(addBusiness.getsBussName())){// 商机名称
					editBusinessName.setText(addBusiness.getsBussName());
				}
				if(!TextUtils.isEmpty(addBusiness.getsCustomName())){// 客户名称
					tvClientName.setText(addBusiness.getsCustomName());
				}
				editMoney.setText(String.valueOf(addBusiness.getlSalesAmount()));// 成交金额
				// Stored codes are 1-based: stage 3 with a five-entry list gives marketIndex 2.
				// Codes of 0 or above the list size leave the index at -1 and the label unchanged;
				// the same holds for type and source below.
				if(addBusiness.getlSalesStage()>0&&addBusiness.getlSalesStage()<=marketListData.size()){// 市场阶段
					marketIndex = addBusiness.getlSalesStage()-1;
					tvMarketStage.setText(marketListData.get(marketIndex));
					
				}
				tvDealTime.setText(String.valueOf(DateUtil.formatDate(addBusiness.getdFinishDate())));// 成交时间
				if(addBusiness.getlChanceType()>0&&addBusiness.getlChanceType()<=businessTypeData.size()){// 商机类型
					businessTypeIndex = addBusiness.getlChanceType()-1;
					tvBusinessType.setText(businessTypeData.get(businessTypeIndex));
				}
				if(addBusiness.getlBussSource()>0&&addBusiness.getlBussSource()<=businessResourceData.size()){// 商机来源
					businessResourceIndex = addBusiness.getlBussSource()-1;
					tvBusinessSource.setText(businessResourceData.get(businessResourceIndex));
				}
				if(!TextUtils.isEmpty(addBusiness.getsRemark())){// 备注
					editRemark.setText(addBusiness.getsRemark());
				}
				// The fields here are set programmatically, so the button state is refreshed once
				// everything is filled.
				isShowCompleteButton();
			}else if(isEditBudiness==1){
				if (!TextUtils.isEmpty(addBusiness.getsCustomName())) {// 客户名称
					tvClientName.setText(addBusiness.getsCustomName());
				} else {
					tvClientName.setText("");
				}
				
				tvTitle.setText(getActionController().getResources().getString(
						R.string.busopt_add_business_title));
			}else{
				tvTitle.setText(getActionController().getResources().getString(
						R.string.busopt_add_business_title));
			}
			
			
			// Every mode that reaches here puts focus on the name field.
			editBusinessName.setFocusable(true);
			editBusinessName.setFocusableInTouchMode(true);
			editBusinessName.requestFocus();
			editBusinessName.findFocus();
		}
	}


	/**
	 * 初始化“市场阶段”、“商机类型”、“商机来源”的数据
	 */
	private void initMenuData() {
		// 初始化“市场阶段”
		String[] marketList = getActionController().getResources()
				.getStringArray(R.array.busopt_market_stage_list);
		if (marketList != null) {
			// The resource array is copied into an ArrayList so the adapter and the click handler
			// share one list.
			marketListData = new ArrayList<String>(Arrays.asList(marketList));
			if (marketListData != null && marketListData.size() > 0) {// “市场阶段”
				adapterMarket = new AddCommonMenuAdapter(
						getActionController(), marketListData, marketIndex);
				lvMarketStage.setAdapter(adapterMarket);

				lvMarketStage
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// A pick stores the position, marks it in the adapter, shows its
								// text, redraws the list and slides the panel out.
								marketIndex = position;
								adapterMarket.setSelectIndex(marketIndex);

								tvMarketStage.setText(marketListData
										.get(position));

								adapterMarket.notifyDataSetChanged();
								hideMarketStagePanel();

								// Market stage is required, so a pick re-checks the complete
								// button; the type and source handlers below do not, as those
								// fields are optional.
								isShowCompleteButton();
							}
						});
			}

		}

		// 初始化“商机类型”
		String[] businessType = getActionController().getResources()
				.getStringArray(R.array.busopt_clinet_type_list);
		if (marketList != null) {
			businessTypeData = new ArrayList<String>(
					Arrays.asList(businessType));
			if (businessTypeData != null && businessTypeData.size() > 0) {// “商机类型”
				adapterBusinessType = new AddCommonMenuAdapter(
						getActionController(), businessTypeData,
						businessTypeIndex);
				lvBusinessType.setAdapter(adapterBusinessType);

				lvBusinessType
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// Same pick sequence as the stage list, without a button check.
								businessTypeIndex = position;
								adapterBusinessType
										.setSelectIndex(businessTypeIndex);

								tvBusinessType
										.setText(businessTypeData.get(position));

								hideBusinessTypePanel();
								adapterBusinessType.notifyDataSetChanged();
							}
						});
			}

		}

		// 初始化“商机来源”
		String[] businessResource = getActionController().getResources()
				.getStringArray(R.array.busopt_business_source_list);
		if (marketList != null) {
			businessResourceData = new ArrayList<String>(
					Arrays.asList(businessResource));
			if (businessResourceData != null && businessResourceData.size() > 0) {// “商机来源”
				adapterResource = new AddCommonMenuAdapter(
						getActionController(), businessResourceData,
						businessResourceIndex);
				lvBusinessResource.setAdapter(adapterResource);

				lvBusinessResource
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								// Same pick sequence for the source list, without a button check.
								businessResourceIndex = position;
								adapterResource
										.setSelectIndex(businessResourceIndex);
								tvBusinessSource
										.setText(businessResourceData
												.get(position));
								adapterResource.notifyDataSetChanged();
								hideBusinessResourcePanel();
							}
						});
			}

		}

	}

	/**
	 * Record passed to setData; setAddBusinessParams writes into it, and isEditChangeInfo compares
	 * against it.
	 */
	private VBusinessDetailInfo curBusinessInfo;
	
	/**
	 * True while any of the three selection panels is on screen.
	 */
	public boolean isPanelShow() {
		return rtMarketStagePanel.getVisibility() == View.VISIBLE
				|| rtBusinessTypePanel.getVisibility() == View.VISIBLE
				|| rtBusinessResourcePanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Acts only when the panel is GONE: it becomes visible, and the inner menu plays the 300 ms
	 * show animation.
	 */
	public void showMarketStagePanel() {
		Animation bottomInAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.busopt_show_bottom_anim);
		bottomInAnim.setDuration(300);
		if (rtMarketStagePanel != null
				&& rtMarketStagePanel.getVisibility() == View.GONE) {
			rtMarketStagePanel.setVisibility(View.VISIBLE);
			rtMarketStageMenu.startAnimation(bottomInAnim);
		}
	}

	/**
	 * Acts only when the panel is VISIBLE. The panel is set GONE in onAnimationEnd, not at once,
	 * so the menu stays drawn while the 200 ms hide animation plays.
	 */
	public void hideMarketStagePanel() {
		Animation outAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.busopt_hide_bottom_anim);
		outAnim.setDuration(200);
		if (rtMarketStagePanel != null
				&& rtMarketStagePanel.getVisibility() == View.VISIBLE) {
			outAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rtMarketStagePanel.setVisibility(View.GONE);
				}
			});
			rtMarketStageMenu.startAnimation(outAnim);
		}
	}

	/**
	 * Same show sequence as the stage panel, for the type panel.
	 */
	public void showBusinessTypePanel() {
		Animation bottomInAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.busopt_show_bottom_anim);
		bottomInAnim.setDuration(300);
		if (rtBusinessTypePanel != null
				&& rtBusinessTypePanel.getVisibility() == View.GONE) {
			rtBusinessTypePanel.setVisibility(View.VISIBLE);
			rtBusinessTypeMenu.startAnimation(bottomInAnim);
		}
	}

	/**
	 * Same hide sequence as the stage panel, but the animation lasts 300 ms.
	 */
	public void hideBusinessTypePanel() {
		Animation outAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.busopt_hide_bottom_anim);
		outAnim.setDuration(300);
		if (rtBusinessTypePanel != null
				&& rtBusinessTypePanel.getVisibility() == View.VISIBLE) {
			outAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rtBusinessTypePanel.setVisibility(View.GONE);
				}
			});
			rtBusinessTypeMenu.startAnimation(outAnim);
		}
	}

	/**
	 * Same show sequence, for the source panel.
	 */
	public void showBusinessResourcePanel() {
		Animation bottomInAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.busopt_show_bottom_anim);
		bottomInAnim.setDuration(300);
		if (rtBusinessResourcePanel != null
				&& rtBusinessResourcePanel.getVisibility() == View.GONE) {
			rtBusinessResourcePanel.setVisibility(View.VISIBLE);
			rtBusinessResourceMenu.startAnimation(bottomInAnim);
		}
	}

	/**
	 * Same hide sequence, with a 200 ms animation.
	 */
	public void hideBusinessResourcePanel() {
		Animation outAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.busopt_hide_bottom_anim);
		outAnim.setDuration(200);
		if (rtBusinessResourcePanel != null
				&& rtBusinessResourcePanel.getVisibility() == View.VISIBLE) {
			outAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rtBusinessResourcePanel.setVisibility(View.GONE);
				}
			});
			rtBusinessResourceMenu.startAnimation(outAnim);
		}
	}

	/**
	 * 弹框提示是否放弃保存
	 */
	public void showGiveUpDialog() {
		// Two-button alert: the confirm button dismisses the dialog and finishes the activity,
		// discarding the form; the cancel button only dismisses it.
		MDialog.showAlertDialog(getActionController(), null, getActionController()
				.getResources()
				.getString(R.string.busopt_add_business_giveup_save),
				getActionController().getResources().getString(
						R.string.busopt_common_dialog_ok_btn_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						getActionController().finish();
					}
				},
				getActionController().getResources().getString(
						R.string.busopt_common_dialog_cancel_btn_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * 检测用户是否编辑数据
	 * 
	 * @return
	 */
	public boolean isChangeData() {
		// True if any of name, money or date has text, or any selector label differs from the
		// "choice" placeholder string; the remark is not checked.
		if (!TextUtils.isEmpty(editBusinessName.getText().toString())
				|| !TextUtils.isEmpty(editMoney.getText().toString())
				|| !TextUtils.isEmpty(tvDealTime.getText().toString())
				|| !getActionController().getResources().getString(
						R.string.busopt_add_business_choice).equals(
						tvClientName.getText().toString())
				|| !getActionController().getResources().getString(
						R.string.busopt_add_business_choice).equals(
						tvMarketStage.getText().toString())
				|| !getActionController().getResources().getString(
						R.string.busopt_add_business_choice).equals(
						tvBusinessType.getText().toString())
				|| !getActionController().getResources().getString(
						R.string.busopt_add_business_choice).equals(
						tvBusinessSource.getText().toString())) {
			return true;
		}

		return false;
	}

	/**
	 * 是否显示完成按钮
	 */
	public boolean isShowCompleteButton() {
		// 都有值的情况才能点完成
		boolean isComplete = false;
		// Required values are name, money, date, a client other than the placeholder and a market
		// stage other than the placeholder; type, source and remark are optional.
		if (!TextUtils.isEmpty(editBusinessName.getText().toString())
				&& !TextUtils.isEmpty(editMoney.getText().toString())
				&& !TextUtils.isEmpty(tvDealTime.getText().toString())
				&& !getActionController().getResources().getString(
				R.string.busopt_add_business_choice).equals(
				tvClientName.getText().toString())
				&& !getActionController().getResources().getString(
				R.string.busopt_add_business_choice).equals(
				tvMarketStage.getText().toString())) {
			// Only the background drawable changes; the button is not disabled here, and callers
			// read the returned flag.
			btnComplete
			.setBackgroundResource(R.drawable.busopt_add_business_complete_select);
			isComplete = true;
		} else {
			btnComplete
			.setBackgroundResource(R.drawable.busopt_add_business_complete_nor);
			isComplete = false;
		}

		return isComplete;
	}

	/**
	 * Does nothing if the label is not bound; otherwise it shows the chosen client and re-checks
	 * the button, since the client is required.
	 */
	public void setTvClientName(String clientNameSelect) {
		if (tvClientName != null) {
			tvClientName.setText(clientNameSelect);
			isShowCompleteButton();
		}
	}

	public void showDatePicker() {
		// The picker is given dealTime and a tip string; the callback formats dealTime as
		// yyyy-MM-dd into tvDealTime.
		MDialog.showDatePicker(getActivity(), dealTime, getActionController()
				.getResources()
				.getString(R.string.busopt_add_business_date_tip),
				new Callback<Calendar>() {
					@Override
					public void onResult(Calendar result) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String today = sdf.format(new Date());
						String theDate = sdf.format(dealTime.getTime());
						tvDealTime.setText(theDate);
						// Both dates are formatted with the same yyyy-MM-dd pattern, so the
						// "today" tag shows only when the chosen day matches today.
						if (today.equals(theDate)) {
							tvTodayShow.setVisibility(View.VISIBLE);
						} else {
							tvTodayShow.setVisibility(View.GONE);
						}
						isShowCompleteButton();
					}
				});
	}

	public VBusinessDetailInfo getCurBusinessInfo() {
		return curBusinessInfo;
	}

	/**
	 * Expects a non-null curBusinessInfo from setData and a parseable money text, which
	 * isShowCompleteButton's non-empty rule backs.
	 */
	public void setAddBusinessParams() {
		// 设置新建商机的其他参数

		curBusinessInfo.setsBussName(editBusinessName.getText().toString());// 商机名称
		curBusinessInfo.setlSalesAmount(Double.valueOf(editMoney.getText()
				.toString()));// 成交金额
		// List positions map back to 1-based codes: marketIndex 2 is stored as 3, and -1 as 0.
		curBusinessInfo.setlSalesStage(marketIndex + 1);// 市场阶段
		curBusinessInfo.setdFinishDate(DateUtil.parseDate(tvDealTime.getText()
				.toString()));// 预期成交时间

		// Unset type and source are stored explicitly as 0.
		if (businessTypeIndex != -1) {// 商机类型
			curBusinessInfo.setlChanceType(businessTypeIndex + 1);// 商机类型
		} else {
			curBusinessInfo.setlChanceType(0);// 商机类型
		}

		if (businessResourceIndex != -1) {// 商机来源
			curBusinessInfo.setlBussSource(businessResourceIndex + 1);// 商机来源
		} else {
			curBusinessInfo.setlBussSource(0);// 商机来源
		}

		if (!TextUtils.isEmpty(editRemark.getText().toString())) {// 备注
			curBusinessInfo.setsRemark(editRemark.getText().toString());
		} else {
			curBusinessInfo.setsRemark("");
		}

	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any panel or the date picker opens, so it does not cover
		// them.
		hiddenKeyboard(getActionController());
		if (v == rtMarketStage) {// 选择市场阶段
			showMarketStagePanel();
		} else if (v == rtBusinessType) {// 商机类型
			showBusinessTypePanel();
		} else if (v == rtBusinessResource) {// 商机来源
			showBusinessResourcePanel();
		} else if (v == rtMarketStagePanel || v==tvMarketStageCancel) {
			hideMarketStagePanel();
		} else if (v == rtBusinessTypePanel|| v==tvBusinessTypeCancel) {
			hideBusinessTypePanel();
		} else if (v == rtBusinessResourcePanel|| v==tvBusinessResourceCancel) {
			hideBusinessResourcePanel();
		} else if (v == rtDealTime){
			showDatePicker();
		}
	}
	
	/**
	 * Reports whether the form differs from the stored record, comparing each field as
	 * setAddBusinessParams would write it; returns false when there is no record.
	 */
	public boolean isEditChangeInfo(){// 新增和编辑商机界面 编辑存在的商机信息

		if(curBusinessInfo!=null){
			// Selections are compared as index + 1, matching the 1-based codes setData read; the
			// date is compared as the formatted string shown in tvDealTime.
			if(!curBusinessInfo.getsBussName().equals(editBusinessName.getText().toString())||// 商机名称
			  !curBusinessInfo.getsCustomName().equals(tvClientName.getText().toString())||// 客户名称
			  curBusinessInfo.getlSalesStage()!=(marketIndex+1)||// 市场阶段
			  curBusinessInfo.getlSalesAmount()!=(Double.valueOf(editMoney.getText().toString()))||// 成交金额
			  !String.valueOf(DateUtil.formatDate(curBusinessInfo.getdFinishDate())).equals(tvDealTime.getText().toString())||// 预计成交时间
			  curBusinessInfo.getlChanceType()!=(businessTypeIndex+1) || // 商机类型
			  curBusinessInfo.getlBussSource()!=(businessResourceIndex+1) || // 商机来源
			  !curBusinessInfo.getsRemark().equals(editRemark.getText().toString())){// 备注
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏软键盘
	 */
	public  void hiddenKeyboard(Activity activity){
		hiddenKeyboard(activity, editBusinessName);
	}

	/**
	 * 隐藏软键盘
	 */
	public  void hiddenKeyboard(Activity activity,View view){
		// Any view in the window supplies the window token that hideSoftInputFromWindow needs; a
		// null view does nothing.
		if(view!=null){
			InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
