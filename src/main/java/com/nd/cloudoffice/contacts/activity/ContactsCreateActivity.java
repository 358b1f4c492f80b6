/*
 * Runs a form screen that creates or edits a contact, a ContactsEntity sent to the server through
 * BzContacts. onCreate reads the intent's "type" extra to pick a mode: create, modify a serialized
 * contact, or create with a preset customer. Picker dialogs write their choices straight into the
 * shared contacts object, while typed text is read back only in submit. Picker screens for birth
 * date, customer, area and map address return through onActivityResult on request codes 0 to 3.
 * submit validates the form, fills contacts and runs createRunnable or updateRunnable on a thread
 * pool, and their results come back to the UI thread to show a toast, broadcast a refresh and
 * finish.
 */
package com.nd.cloudoffice.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.base.activity.CoChoiceDateActivity;
import com.nd.cloud.org.activity.CoChoiceAreaActivity;
import com.nd.cloud.org.entity.Area;
import com.nd.cloudoffice.contacts.BaseActivity;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.PhoneEntity;
import com.nd.cloudoffice.contacts.entity.ResultData;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @description 新建联系人
 */
public class ContactsCreateActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from the intent in onCreate and used again in handleExit and submit. submit sends an
	 * update only when it is 1 and creates for any other value.
	 */
	private int openType;//打开方式,0:创建  1:修改  2:带客户创建
	private TextView tvTitle,tvMore;
	private Button btnConfirm;
	private TextView btnAddPhone,btnAddMobile;
	private EditText etDepartment,etPost,etEmail,etRemark,etInterest,etQq,etPostcode,etAddress;
	private EditText etName,etPhone,etMobile;
	private LinearLayout layoutPhone,layoutMobile,layoutMore;
	private ImageView btnLocation;
	private TextView tvCustomerName;//客户名称
	private TextView tvStatus;//状态
	private TextView tvRole;//客户角色
	private TextView tvGender;//性别
	private TextView tvDistrict;//联系人区域
	/**
	 * Tracks whether layoutMore is showing, so btn_ct_more can flip between the two states and
	 * their labels.
	 */
	private boolean moreExpanded = false;
	private TextView tvBirth;
	/**
	 * Set only by a birth-date pick that is not in the future. submit copies it only when
	 * non-null, so an edited contact keeps its stored birthday unless a new date is picked.
	 */
	private Date birthDate;
	/**
	 * Holds the static etPhone first, then each added row in on-screen order. submit reads every
	 * entry, and the add button is hidden once the list holds more than four fields, which caps
	 * the fields at five.
	 */
	private List<EditText> phoneEdits = new ArrayList<EditText>();
	private List<EditText> mobileEdits = new ArrayList<EditText>();
	/**
	 * The entity that pickers and submit write into and that the network calls send. In modify
	 * mode onCreate replaces it with the contact passed in the intent.
	 */
	private ContactsEntity contacts = new ContactsEntity();
	/**
	 * In modify mode this is a deep copy taken before any edit, so handleExit can compare the form
	 * against the values as they were opened even though contacts changes while the user works.
	 */
	private ContactsEntity originalContacts = new ContactsEntity();//用于判断数据是否变动过
	/**
	 * Pieces of the chosen area name. cityName and provinceName are passed to the address search,
	 * and cityName is also recovered from the stored area text in fillFields.
	 */
	private String cityName = "",districtName = "",provinceName = "";
	/**
	 * The confirm button is enabled only while both flags are true: hasName tracks a non-empty
	 * name and canConfirm tracks that a customer is set.
	 */
	private boolean hasName = false;
	private boolean canConfirm = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudcontacts_create);
		initViews();
		// Without a connection the intent is not read, so openType stays 0 and the form opens
		// blank.
		if(BzContacts.hasInternet(this)){
			openType = this.getIntent().getIntExtra("type", 0);
			if(openType == 1){
				canConfirm = true;
				hasName = true;
				tvTitle.setText(getResources().getString(R.string.cloudcontacts_title_modify));
				contacts = (ContactsEntity)getIntent().getSerializableExtra("contacts");
				// The clone must be taken before fillFields and before any picker mutates
				// contacts, or the unsaved-change check would compare the contact with itself.
				originalContacts = (ContactsEntity)ProjectHelper.deepClone(contacts);
				fillFields();
			}else if(openType == 2){
				// New contacts start with status 1, the value the status picker assigns to its
				// first choice.
				contacts.setSatPost(1);
				long customId = this.getIntent().getLongExtra("customerId", 0);
				String customName = this.getIntent().getStringExtra("customName");
				// The customer is locked only when a name came with the intent. The view is
				// disabled and its drawable cleared so it cannot be re-picked; otherwise the user
				// must still choose a customer before confirm is enabled.
				if(Helper.isNotEmpty(customName)){
					canConfirm = true;
					contacts.setCustomId(customId);
					contacts.setScustName(customName);
					tvCustomerName.setText(customName);
					tvCustomerName.setEnabled(false);
					tvCustomerName.setCompoundDrawables(null, null, null, null);
				}
			}else{
				contacts.setSatPost(1);
			}
		}
	}

	private void initViews(){
		tvTitle = (TextView)findView(R.id.txv_actionbar_title);
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		etName = (EditText)findView(R.id.edt_ct_name);
		etPhone = (EditText)findView(R.id.edt_ct_phone);
		etMobile = (EditText)findView(R.id.edt_ct_mobile);
		etDepartment = (EditText)findView(R.id.edt_ct_department);
		etPost = (EditText)findView(R.id.edt_ct_post);
		etEmail = (EditText)findView(R.id.edt_ct_email);
		etRemark = (EditText)findView(R.id.edt_ct_remark);
		etQq = (EditText)findView(R.id.edt_ct_qq);
		etInterest = (EditText)findView(R.id.edt_ct_interest);
		etAddress = (EditText)findView(R.id.edt_ct_address);
		etPostcode = (EditText)findView(R.id.edt_ct_postcode);
		layoutPhone = (LinearLayout)findView(R.id.lin_ct_phone);
		layoutMobile = (LinearLayout)findView(R.id.lin_ct_mobile);
		layoutMore = (LinearLayout)findView(R.id.lin_ct_more);
		tvMore = (TextView)findView(R.id.btn_ct_more);
		btnLocation = (ImageView)findView(R.id.btn_ct_location);
		tvCustomerName = (TextView)findView(R.id.btn_select_cname);
		tvRole = (TextView)findView(R.id.btn_select_role);
		tvStatus = (TextView)findView(R.id.btn_select_state);
		tvGender = (TextView)findView(R.id.btn_select_gender);
		tvBirth = (TextView)findView(R.id.btn_select_birth);
		tvDistrict = (TextView)findView(R.id.btn_select_district);
		btnConfirm = (Button)findView(R.id.btn_comfirm);
		// The static first fields are seeded into the lists here so that submit and the five-field
		// cap count them together with added rows.
		phoneEdits.add(etPhone);
		mobileEdits.add(etMobile);
		btnAddPhone = (TextView)findView(R.id.btn_ct_phone);
		btnAddPhone.setOnClickListener(this);
		btnAddMobile = (TextView)findView(R.id.btn_ct_mobile);
		btnAddMobile.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		tvCustomerName.setOnClickListener(this);
		tvRole.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		btnLocation.setOnClickListener(this);
		tvStatus.setOnClickListener(this);
		tvGender.setOnClickListener(this);
		tvBirth.setOnClickListener(this);
		tvDistrict.setOnClickListener(this);
		
		// Keeps the confirm button in step with the name. Clearing the name disables it whatever
		// canConfirm is, while typing a name re-enables it only if a customer has already been
		// set.
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,  int count) {
				if(Helper.isNotEmpty(etName.getText().toString())){
					hasName = true;
					if(canConfirm){
						btnConfirm.setEnabled(true);
						btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_btn_confirm);
					}
				}else{
					hasName = false;
					btnConfirm.setEnabled(false);
					btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_confirm_no);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void fillFields(){
		if(!Helper.isEmpty(contacts)){
			etName.setText(contacts.getSlinkName());
			// Puts the cursor at the end of the prefilled name; this relies on the stored name
			// being non-null.
			etName.setSelection(contacts.getSlinkName().length());
			tvCustomerName.setText(contacts.getScustName());
			etDepartment.setText(contacts.getSdept());
			etPost.setText(contacts.getSpost());
			etEmail.setText(contacts.getSemail());
			etRemark.setText(contacts.getSremark());
			etQq.setText(contacts.getSqq());
			etInterest.setText(contacts.getSinterest());
			etAddress.setText(contacts.getShomeAddr());
			// The postal code is stored as a long, so 0 is shown as an empty field rather than
			// "0".
			etPostcode.setText(contacts.getLpostalCode() == 0 ? "" : contacts.getLpostalCode()+"");
			tvDistrict.setText(contacts.getSprovName());
			String role = ProjectHelper.getRoleName(contacts.getIroleId());
			// Each picker label falls back to the "select" prompt when ProjectHelper returns no
			// name for the stored id. handleExit and the location button compare against that same
			// prompt text.
			tvRole.setText(Helper.isEmpty(role) ? getResources().getString(R.string.cloudcontacts_text_select) : role);
			String sex = ProjectHelper.getGenderName(contacts.getIsex());
			tvGender.setText(Helper.isEmpty(sex) ? getResources().getString(R.string.cloudcontacts_text_select) : sex);
			String status = ProjectHelper.getStatusName(contacts.getSatPost());
			tvStatus.setText(Helper.isEmpty(status) ? getResources().getString(R.string.cloudcontacts_text_select) : status);
			tvBirth.setText(Helper.isEmpty(contacts.getDbirthday()) ? getResources().getString(R.string.cloudcontacts_text_select) : 
				Helper.date2String(contacts.getDbirthday(), "yyyy-MM-dd"));
			// The first number fills the static field and each further number goes through
			// addPhoneField. For example, three stored numbers give one static field plus two
			// rows.
			if(Helper.isNotEmpty(contacts.getSfixPhoneList())){
				for(int i = 0; i < contacts.getSfixPhoneList().size(); i ++){
					PhoneEntity phoneEntity = contacts.getSfixPhoneList().get(i);
					if(i == 0){
						etPhone.setText(phoneEntity.getPhone());
					}else{
						addPhoneField(phoneEntity.getPhone());
					}
				}
			}
			if(Helper.isNotEmpty(contacts.getSmobPhoneList())){
				for(int i = 0; i < contacts.getSmobPhoneList().size(); i ++){
					PhoneEntity phoneEntity = contacts.getSmobPhoneList().get(i);
					if(i == 0){
						etMobile.setText(phoneEntity.getPhone());
					}else{
						addMobileField(phoneEntity.getPhone());
					}
				}
			}
			// A prefilled contact already has a name and customer, so confirm starts enabled.
			canConfirm = true;
			hasName = true;
			btnConfirm.setEnabled(true);
			btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_btn_confirm);
			// The stored area text is space-joined as "district city province" by
			// onActivityResult, so the second token is the city. For example, "D C P" sets
			// cityName to "C".
			if(Helper.isNotEmpty(contacts.getSprovName()) && contacts.getSprovName().contains(" ")){
				String[] names = contacts.getSprovName().split(" ");
				if(names != null && names.length >= 2){
					cityName = names[1];
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Sends the hardware back key through the same unsaved-change check as the action-bar back
		// button.
		handleExit();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ationbar_back) {
			handleExit();
		} else if (id == R.id.btn_ct_phone) {
			// The add button is guarded against a quick double tap before a new phone row is
			// added.
			ProjectHelper.disableViewDoubleClick(v);
			addPhoneField("");
		} else if (id == R.id.btn_ct_mobile) {
			ProjectHelper.disableViewDoubleClick(v);
			addMobileField("");
		} else if (id == R.id.btn_ct_more) {
			// Toggles the extra fields and swaps the button text between "more info" and "less".
			if(moreExpanded){
				layoutMore.setVisibility(View.GONE);
				tvMore.setText(getResources().getString(R.string.cloudcontacts_text_more_info));
				moreExpanded = false;
			}else{
				layoutMore.setVisibility(View.VISIBLE);
				tvMore.setText(getResources().getString(R.string.cloudcontacts_text_less));
				moreExpanded = true;
			}
		} else if (id == R.id.btn_select_cname) {
			//选择客户
			PageUri page = new PageUri("cmp://com.nd.cloudoffice.customer/customerSearch");
			// Opens the customer search page with type "1". Its result comes back through
			// onActivityResult with request code 1, taken from getRequestCode below.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type","1");
		    page.setParam(params);
			AppFactory.instance().goPageForResult(page, new ICallBackListener() {
				@Override
				public int getRequestCode() {
					return 1;
				}
				@Override
				public Activity getActivityContext() {
					return ContactsCreateActivity.this;
				}
			});
		} else if (id == R.id.btn_select_role) {
			//选择角色
			new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setCancelColor(getResources().getColor(R.color.ct_text_light))
			.addSheetItem(getResources().getString(R.string.cloudcontacts_role_request), new ActionSheetDialog.OnSheetItemClickListener() {
						// The four role items store ids 1 to 4. Each pick re-enables confirm only
						// if a name and a customer are already present.
						@Override
						public void onClick(int which) {
							tvRole.setText(getResources().getString(R.string.cloudcontacts_role_request));
							contacts.setIroleId(1);
							if(hasName && canConfirm){
								btnConfirm.setEnabled(true);
								btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_btn_confirm);
							}
						}
					})
			.addSheetItem(getResources().getString(R.string.cloudcontacts_role_it), new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvRole.setText(getResources().getString(R.string.cloudcontacts_role_it));
							contacts.setIroleId(2);
							if(hasName && canConfirm){
								btnConfirm.setEnabled(true);
								btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_btn_confirm);
							}
						}
					})
			.addSheetItem(getResources().getString(R.string.cloudcontacts_role_operations), new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvRole.setText(getResources().getString(R.string.cloudcontacts_role_operations));
							contacts.setIroleId(3);
							if(hasName && canConfirm){
								btnConfirm.setEnabled(true);
								btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_btn_confirm);
							}
						}
					}).addSheetItem(getResources().getString(R.string.cloudcontacts_role_business), new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvRole.setText(getResources().getString(R.string.cloudcontacts_role_business));
							contacts.setIroleId(4);
							if(hasName && canConfirm){
								btnConfirm.setEnabled(true);
								btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_btn_confirm);
							}
						}
					}).show();
		} else if (id == R.id.btn_select_state) {
			//在职状态
			new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setCancelColor(getResources().getColor(R.color.ct_text_light))
			.addSheetItem(getResources().getString(R.string.cloudcontacts_status_on), new ActionSheetDialog.OnSheetItemClickListener() {
						// Status picker: the first item stores 1 and the second stores 2. These
						// are the only values the picker writes.
						@Override
						public void onClick(int which) {
							tvStatus.setText(getResources().getString(R.string.cloudcontacts_status_on));
							contacts.setSatPost(1);
						}
					})
			.addSheetItem(getResources().getString(R.string.cloudcontacts_status_out), new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvStatus.setText(getResources().getString(R.string.cloudcontacts_status_out));
							contacts.setSatPost(2);
						}
					}).show();
		} else if (id == R.id.btn_select_gender) {
			//性别
			new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).setCancelColor(getResources().getColor(R.color.ct_text_light))
			.addSheetItem(getResources().getString(R.string.cloudcontacts_sex_man), new ActionSheetDialog.OnSheetItemClickListener() {
						// Gender picker: the first item stores 1 and the second stores 2.
						@Override
						public void onClick(int which) {
							tvGender.setText(getResources().getString(R.string.cloudcontacts_sex_man));
							contacts.setIsex(1);
						}
					})
			.addSheetItem(getResources().getString(R.string.cloudcontacts_sex_woman), new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvGender.setText(getResources().getString(R.string.cloudcontacts_sex_woman));
							contacts.setIsex(2);
						}
					}).show();
		} else if (id == R.id.btn_comfirm) {
			//确定
			ProjectHelper.disableViewDoubleClick(v);
			// The confirm button is guarded against double taps so submit is not run twice for one
			// press.
			submit();
		} else if (id == R.id.btn_select_birth) {
			//出生日期
			Intent intent = new Intent(this, CoChoiceDateActivity.class);
			// Request code 0 routes the picked date to the birth-date branch of onActivityResult.
			startActivityForResult(intent, 0);
		} else if (id == R.id.btn_select_district) {
			Intent intent = new Intent(getApplication(), CoChoiceAreaActivity.class);
			// Asks the area picker for a three-level area; the result comes back on request code
			// 2.
			intent.putExtra("areaLevel", 3);
			startActivityForResult(intent, 2);
		} else if (id == R.id.btn_ct_location) {
			// The map search needs a chosen area because it passes cityName and provinceName.
			// While the district label still shows the prompt, the user only gets a hint.
			if(getResources().getString(R.string.cloudcontacts_text_select).equals(tvDistrict.getText().toString())){
				displayToast(getResources().getString(R.string.cloudcontacts_hint_select_district));
			}else{
				PageUri page = new PageUri("cmp://com.nd.cloudoffice.thirdlib/SearchAddress");
				HashMap<String, String> params = new HashMap<String, String>();
				// The search receives the city, the current address text and the province. Its
				// chosen location returns on request code 3.
				params.put("city",cityName);
				params.put("address",etAddress.getText().toString());
				params.put("darea",provinceName);
			    page.setParam(params);
				AppFactory.instance().goPageForResult(page, new ICallBackListener() {
					@Override
					public int getRequestCode() {
						return 3;
					}
					@Override
					public Activity getActivityContext() {
						return ContactsCreateActivity.this;
					}
				});
			}
		}
	}
	
	/**
	 * 添加电话输入框
	 */
	private void addPhoneField(String phone){
		// Inflates one removable phone row with no parent. The row is attached to layoutPhone
		// below and its EditText is tracked in phoneEdits.
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudcontacts_item_edt_phone, null);
		ImageView btn_phone_delete = (ImageView)view.findViewById(R.id.btn_phone_delete);
		final EditText edt_ct_phone = (EditText)view.findViewById(R.id.edt_ct_phone);
		if(Helper.isNotEmpty(phone)){
			edt_ct_phone.setText(phone);
		}
		// Deleting a row removes both the view and its EditText, so submit no longer reads it. The
		// add button comes back once four or fewer fields remain.
		btn_phone_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutPhone.removeView(view);
				phoneEdits.remove(edt_ct_phone);
				if(Helper.isEmpty(phoneEdits) || phoneEdits.size() <= 4){
					btnAddPhone.setVisibility(View.VISIBLE);
				}
			}
		});
		layoutPhone.addView(view);
		phoneEdits.add(edt_ct_phone);
		// For example, the static field plus four added rows makes five entries, so the add button
		// is hidden. INVISIBLE keeps its layout space.
		if(Helper.isNotEmpty(phoneEdits) && phoneEdits.size() > 4){
			btnAddPhone.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Works like addPhoneField for mobile numbers, using layoutMobile, mobileEdits and the same
	 * five-field cap.
	 */
	private void addMobileField(String mobile){
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudcontacts_item_edt_mobile, null);
		ImageView btn_mobile_delete = (ImageView)view.findViewById(R.id.btn_mobile_delete);
		final EditText edt_ct_mobile = (EditText)view.findViewById(R.id.edt_ct_mobile);
		if(Helper.isNotEmpty(mobile)){
			edt_ct_mobile.setText(mobile);
		}
		btn_mobile_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutMobile.removeView(view);
				mobileEdits.remove(edt_ct_mobile);
				if(Helper.isEmpty(mobileEdits) || mobileEdits.size() <= 4){
					btnAddMobile.setVisibility(View.VISIBLE);
				}
			}
		});
		layoutMobile.addView(view);
		mobileEdits.add(edt_ct_mobile);
		if(Helper.isNotEmpty(mobileEdits) && mobileEdits.size() > 4){
			btnAddMobile.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 退出页面处理，如联系人字段有改变未提交，则提醒用户
	 */
	private void handleExit(){
		// Offline, the screen closes at once without checking for changes.
		if(!BzContacts.hasInternet(ContactsCreateActivity.this)){
			finish();
		}else{
			String name = etName.getText().toString().trim();
			String cname = tvCustomerName.getText().toString().trim();
			String role = tvRole.getText().toString().trim();
			String phone = etPhone.getText().toString().trim();
			String mobile = etMobile.getText().toString().trim();
			String department = etDepartment.getText().toString().trim();
			String post = etPost.getText().toString().trim();
			String email = etEmail.getText().toString().trim();
			String remark = etRemark.getText().toString().trim();
			String qq = etQq.getText().toString().trim();
			String interest = etInterest.getText().toString().trim();
			String district = tvDistrict.getText().toString().trim();
			String address = etAddress.getText().toString().trim();
			String postcode = etPostcode.getText().toString().trim();
			String gender = tvGender.getText().toString().trim();
			String birth = tvBirth.getText().toString().trim();
			// In create mode any typed text or any picker label that differs from the "select"
			// prompt counts as unsaved input.
			if(openType == 0){
				boolean isEdit = false;
				if(Helper.isNotEmpty(name)
						|| !getResources().getString(R.string.cloudcontacts_text_select).equals(cname)
						|| !getResources().getString(R.string.cloudcontacts_text_select).equals(role)
						|| Helper.isNotEmpty(phone)
						|| Helper.isNotEmpty(mobile)
						|| Helper.isNotEmpty(department)
						|| Helper.isNotEmpty(post)
						|| Helper.isNotEmpty(email)
						|| Helper.isNotEmpty(remark)
						|| Helper.isNotEmpty(qq)
						|| Helper.isNotEmpty(interest)
						|| !getResources().getString(R.string.cloudcontacts_text_select).equals(district)
						|| Helper.isNotEmpty(address)
						|| Helper.isNotEmpty(postcode)
						|| !getResources().getString(R.string.cloudcontacts_text_select).equals(gender)
						|| !getResources().getString(R.string.cloudcontacts_text_select).equals(birth)){
					isEdit = true;
				}
				if(isEdit){
					// Confirm closes the screen and discards the input; cancel only dismisses the
					// dialog and the user stays on the form.
					AlertDialog dialog =  new AlertDialog(ContactsCreateActivity.this).builder().
							setMsg(getResources().getString(R.string.cloudcontacts_dlg_quit_create)).
							setPositiveButton(getResources().getString(R.string.cloudcontacts_dlg_confirm), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).setNegativeButton(getResources().getString(R.string.cloudcontacts_dlg_cancel), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					dialog.show();
				}else{
					finish();
				}
			}else{
				// In the other modes, trimmed text fields are compared with originalContacts, and
				// picker ids are compared between originalContacts and contacts. Phone lists,
				// district, postcode and birthday are not compared.
				boolean isEdit = false;
				if(!name.equals(originalContacts.getSlinkName())
						|| !cname.equals(originalContacts.getScustName())
						|| originalContacts.getIroleId() != contacts.getIroleId()
						|| !department.equals(originalContacts.getSdept())
						|| !post.equals(originalContacts.getSpost())
						|| !email.equals(originalContacts.getSemail())
						|| !remark.equals(originalContacts.getSremark())
						|| !qq.equals(originalContacts.getSqq())
						|| !interest.equals(originalContacts.getSinterest())
						|| !address.equals(originalContacts.getShomeAddr())
						|| !originalContacts.getScustName().equals(cname)
						|| originalContacts.getIsex() != contacts.getIsex()
						|| originalContacts.getSatPost() != contacts.getSatPost()){
					isEdit = true;
				}
				if(isEdit){
					AlertDialog dialog =  new AlertDialog(ContactsCreateActivity.this).builder().
							setMsg(getResources().getString(R.string.cloudcontacts_dlg_quit_modify)).
							setPositiveButton(getResources().getString(R.string.cloudcontacts_dlg_confirm), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).setNegativeButton(getResources().getString(R.string.cloudcontacts_dlg_cancel), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					dialog.show();
				}else{
					finish();
				}
			}
		}
	}
	
	/**
	 * 提交
	 */
	private void submit(){
		// Checks run in order: name, customer, mobile format, email, postcode, QQ. The first
		// failure shows a toast and returns without sending, but fields already written to
		// contacts stay written.
		String name = etName.getText().toString().trim();
		if(Helper.isEmpty(name)){
			displayToast(getResources().getString(R.string.cloudcontacts_hint_edit_name));
		}else{
			contacts.setSlinkName(name);
			String cname = tvCustomerName.getText().toString().trim();
			if(Helper.isEmpty(cname) || getResources().getString(R.string.cloudcontacts_text_select).equals(cname)){
				displayToast(getResources().getString(R.string.cloudcontacts_hint_select_company));
			}else{
				String role = tvRole.getText().toString().trim();
				if(Helper.isNotEmpty(role) && !getResources().getString(R.string.cloudcontacts_text_select).equals(role)){
					contacts.setIroleId(contacts.getIroleId());
				}
				// Fixed-line numbers are not format-checked; blank fields are skipped, and the
				// list replaces any list already on contacts.
				List<PhoneEntity> phones = new ArrayList<PhoneEntity>();
				if(Helper.isNotEmpty(phoneEdits)){
					for(int i = 0; i < phoneEdits.size(); i ++){
						String phone = phoneEdits.get(i).getText().toString().trim();
						if(Helper.isNotEmpty(phone)){
							PhoneEntity entity = new PhoneEntity();
							entity.setPhone(phone);
							phones.add(entity);
						}
					}
				}
				contacts.setSfixPhoneList(phones);
				List<PhoneEntity> mobiles = new ArrayList<PhoneEntity>();
				if(Helper.isNotEmpty(mobileEdits)){
					// Each non-blank mobile must pass checkMobile. The first one that fails aborts
					// submit, and the toast starts with that number.
					for(int i = 0; i < mobileEdits.size(); i ++){
						String mobile = mobileEdits.get(i).getText().toString().trim();
						if(Helper.isNotEmpty(mobile)){
							if(!ProjectHelper.checkMobile(mobile)){
								displayToast(mobile + getResources().getString(R.string.cloudcontacts_hint_error_phone));
								return;
							}
							PhoneEntity entity = new PhoneEntity();
							entity.setPhone(mobile);
							mobiles.add(entity);
						}
					}
				}
				contacts.setSmobPhoneList(mobiles);
				String email = etEmail.getText().toString().trim();
				// An empty email field leaves whatever email contacts already holds.
				if(Helper.isNotEmpty(email)){
					if(!ProjectHelper.checkEmail(email)){
						displayToast(getResources().getString(R.string.cloudcontacts_hint_error_email));
						return;
					}
					contacts.setSemail(email);
				}
				String code = etPostcode.getText().toString().trim();
				if(Helper.isNotEmpty(code)){
					if(!ProjectHelper.checkPostCode(code)){
						displayToast(getResources().getString(R.string.cloudcontacts_hint_error_pcode));
						return;
					}
					// Parsed only after checkPostCode accepts the text.
					contacts.setLpostalCode(Long.parseLong(code));
				}
				String qq = etQq.getText().toString().trim();
				if(Helper.isNotEmpty(qq)){
					if(!ProjectHelper.checkQQ(qq)){
						displayToast(getResources().getString(R.string.cloudcontacts_hint_error_qq));
						return;
					}
					contacts.setSqq(qq);
				}
				contacts.setSdept(etDepartment.getText().toString().trim());
				contacts.setSpost(etPost.getText().toString().trim());
				contacts.setSremark(etRemark.getText().toString().trim());
				contacts.setSinterest(etInterest.getText().toString().trim());
				contacts.setShomeAddr(etAddress.getText().toString().trim());
				if(Helper.isNotEmpty(birthDate)){
					contacts.setDbirthday(birthDate);
				}
				contacts.setSatPost(contacts.getSatPost());
				contacts.setIsex(contacts.getIsex());
				// Connectivity is checked again right before the network call. openType decides
				// between update and create.
				if(BzContacts.hasInternet(ContactsCreateActivity.this)){
					if(openType == 1){
						NDApp.threadPool.submit(updateRunnable);
					}else{
						NDApp.threadPool.submit(createRunnable);
					}
				}else{
					displayToast(getResources().getString(R.string.cloudcontacts_hint_no_internet));
				}
			}
		}
	}
	
	/**
	 * Runs on NDApp.threadPool so the save call stays off the UI thread; every toast, broadcast
	 * and finish goes back through runOnUiThread.
	 */
	private Runnable createRunnable = new Runnable() {
		@Override
		public void run() {
			ResultData en = BzContacts.saveContacts(contacts);
			if(en != null){
				// Code 1 means success. The home list is told to refresh with index 0, type 3 and
				// the saved contact. Any other code shows the server's message, and a null result
				// shows a generic failure toast.
				if(1 == en.getCode()){
					runOnUiThread(new Runnable() {
						public void run() {
							displayToast(getResources().getString(R.string.cloudcontacts_create_success));
							Intent intent = new Intent(SysContext.REFRESH_HOME_LIST);
							intent.putExtra("index", 0);
							intent.putExtra("type", 3);
							intent.putExtra("contacts", contacts);
							LocalBroadcastManager.getInstance(ContactsCreateActivity.this).sendBroadcast(intent);
							finish();
						}
					});
				}else{
					final String msg = en.getMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							displayToast(msg);
						}
					});
				}
			}else{
				runOnUiThread(new Runnable() {
					public void run() {
						displayToast(getResources().getString(R.string.cloudcontacts_create_fail));
					}
				});
			}
		}
	};
	/**
	 * Works like createRunnable but calls updateContacts. On success it broadcasts both a
	 * home-list refresh and a detail-info refresh, with no extras, before finishing.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			ResultData en = BzContacts.updateContacts(contacts);
			if(en != null){
				if(1 == en.getCode()){
					runOnUiThread(new Runnable() {
						public void run() {
							displayToast(getResources().getString(R.string.cloudcontacts_modify_success));
							Intent intent = new Intent(SysContext.REFRESH_HOME_LIST);
							LocalBroadcastManager.getInstance(ContactsCreateActivity.this).sendBroadcast(intent);
							Intent intent1 = new Intent(SysContext.REFRESH_DETAIL_INFO);
							LocalBroadcastManager.getInstance(ContactsCreateActivity.this).sendBroadcast(intent1);
							finish();
						}
					});
				}else{
					final String msg = en.getMessage();
					runOnUiThread(new Runnable() {
						public void run() {
							displayToast(msg);
						}
					});
				}
			}else{
				runOnUiThread(new Runnable() {
					public void run() {
						displayToast(getResources().getString(R.string.cloudcontacts_modify_fail));
					}
				});
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Cancelled pickers are ignored, so the form keeps its previous values.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				String dateStr = data.getStringExtra("time_str");
				Date pickedDate = Helper.string2Date(dateStr, "yyyy-MM-dd");
				// The picked day parses to midnight, so today compares as earlier than now and is
				// accepted. A future date only shows a toast and leaves birthDate unchanged.
				int result = pickedDate.compareTo(new Date());
				if(result > 0){
					displayToast(getResources().getString(R.string.cloudcontacts_hint_error_birth));
				}else{
					birthDate = pickedDate;
					tvBirth.setText(dateStr);
				}
			} else if (1 == requestCode) {
				Customer customer = (Customer) data.getSerializableExtra("customer");
                // A returned customer sets both the id and the name on contacts and enables
                // confirm if a name exists. A null customer turns confirm off.
                if(Helper.isNotEmpty(customer)){
                	tvCustomerName.setText(customer.getsCustomName());
					contacts.setCustomId(customer.getCustomId());
					contacts.setScustName(customer.getsCustomName());
					canConfirm = true;
					if(hasName){
						btnConfirm.setEnabled(true);
						btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_btn_confirm);
					}
                }else{
                	canConfirm = false;
					btnConfirm.setEnabled(false);
					btnConfirm.setBackgroundResource(R.drawable.cloudcontacts_confirm_no);
                }
			}else if(2 == requestCode){
				Area area = (Area)data.getSerializableExtra("result");
				if(Helper.isNotEmpty(area) && Helper.isNotEmpty(area.getsMergeName())){
					// The merged name is split on "、". For example, "P、C、D" gives province P, city
					// C and district D. Without the separator, all three names keep their earlier
					// values.
					if(area.getsMergeName().contains("、")){
						String[] s = area.getsMergeName().split("、");
						if(s.length == 1){
							provinceName = s[0];
						}else if(s.length == 2){
							provinceName = s[0];
							cityName = s[1];
						}else if(s.length == 3){
							provinceName = s[0];
							cityName = s[1];
							districtName = s[2];
						}
					}
					// The label is built in reverse order, "district city province", which is the
					// order fillFields relies on when it takes the second token as the city.
					StringBuffer sb = new StringBuffer();
					sb.append(districtName);
					sb.append(" ");
					sb.append(cityName);
					sb.append(" ");
					sb.append(provinceName);
					tvDistrict.setText(sb.toString());
					// The area's ID is stored as the code and the built label as the name, so a
					// later edit shows the same text.
					contacts.setLprovCode(area.getID());
					contacts.setSprovName(sb.toString());
				}
			}else if(3 == requestCode){
				// Coordinates default to 0.0 when the result lacks them. The returned address
				// replaces the typed address.
				double latitude = data.getExtras().getDouble("latitude", 0.0);
				double longitude = data.getExtras().getDouble("longitude", 0.0);
				String address = data.getExtras().getString("address");
				etAddress.setText(address);
				contacts.setHomeLat(latitude);//纬度
				contacts.setHomeLng(longitude);//经度
			}
		}
	}
}
