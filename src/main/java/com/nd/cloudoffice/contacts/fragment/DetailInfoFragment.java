/*
 * Shows one contact's details in a read-only form and lists the contacts related to it. The layout
 * is inflated in onCreateView and its views are looked up once in onViewCreated; refreshData must
 * come after that, because bindData writes straight into those views. Each refreshData call fills
 * every row from the contact, hiding rows whose value is empty or zero, then submits a background
 * task that fetches related contacts and posts back to the UI thread to build their rows or show
 * an error toast. initEdit shows or hides the edit button from a privilege list, and clicks open
 * the edit screen or the owner's people page.
 */
package com.nd.cloudoffice.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.activity.ContactsCreateActivity;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.PhoneEntity;
import com.nd.cloudoffice.contacts.entity.PrivilegeEntity;
import com.nd.cloudoffice.contacts.utils.PhoneDialogHelper;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName:DetailInfoFragment
 * @Description:联系人详情中的信息Fragment
 */
public class DetailInfoFragment extends Fragment implements View.OnClickListener{
	/**编辑按钮*/
	private LinearLayout editLayout;
	/**联系人信息*/
	private ContactsEntity contact;
	/**标题信息显示节点*/
	private TextView infoText;
	/**标题其他信息显示节点*/
	private TextView otherInfoText;
	
	/**管理人头像*/
	private ImageView avatarView;
	/**管理人姓名*/
	private EditText ownerNameEdit;
	/**
	 * Each row is a LinearLayout holding its EditText; bindData hides the whole row when the value
	 * is empty and shows it again when a later refresh has a value, so rows never keep stale
	 * visibility.
	 */
	private LinearLayout ownerLayout;
	/**名称*/
	private EditText nameEdit;
	private LinearLayout nameLayout;
	/**公司名称*/
	private EditText companyNameEdit;
	private LinearLayout companyLayout;
	/**角色*/
	private EditText roleEdit;
	private LinearLayout roleLayout;
	/**所在部门*/
	private EditText departmentEdit;
	private LinearLayout departmentLayout;
	/**岗位*/
	private EditText postEdit;
	private LinearLayout postLayout;
	/**在职状态*/
	private EditText statusEdit;
	private LinearLayout statusLayout;
	
	/**邮箱*/
	private EditText emailEdit;
	private LinearLayout emailLayout;
	/**区域（省市）*/
	private EditText districtEdit;
	private LinearLayout districtLayout;
	/**家庭地址*/
	private EditText addressEdit;
	private LinearLayout addressLayout;
	/**邮编*/
	private EditText postcodeEdit;
	private LinearLayout postcodeLayout;
	/**电话*/
	private LinearLayout phoneLayout;
	/**手机*/
	private LinearLayout mobileLayout;
	
	/**性别*/
	private EditText genderEdit;
	private LinearLayout genderLayout;
	/**生日*/
	private EditText birthEdit;
	private LinearLayout birthLayout;
	/**兴趣*/
	private EditText interestEdit;
	private LinearLayout interestLayout;
	/**备注*/
	private EditText remarkEdit;
	private LinearLayout remarkLayout;
	/**创建时间*/
	private EditText createTimeEdit;
	/**更新时间*/
	private EditText updateTimeEdit;
	
	/**关联联系人*/
	private LinearLayout usersLayout;
	
	/**关联联系人信息*/
	private List<ContactsEntity> relatedContacts = new ArrayList<ContactsEntity>();
	
	
	/**
	 * Inflated with attachToRoot false because the Fragment framework adds the returned view to
	 * the container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cloudcontacts_fragment_info, container, false);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// View lookups happen here, so refreshData and bindData must not run before this point or
		// the row fields are still null.
		bindViews(view);
	}
	
	/**
	 * A null contact is stored but nothing is redrawn or loaded, so the screen keeps showing the
	 * previous contact's values.
	 */
	public void refreshData(ContactsEntity contacts){
		this.contact = contacts;
		if(contact != null){
			bindData();
			// The runnable reads the contact field when it runs, not when submitted, so if
			// refreshData is called twice quickly both loads may fetch the latest contact.
			NDApp.threadPool.submit(loadRelatedRunnable);
		}
	}
	
	private void bindViews(View view){
		infoText = (TextView)view.findViewById(R.id.txv_contactInfo);
		otherInfoText = (TextView)view.findViewById(R.id.txv_contactOtherInfo);
		
		avatarView = (ImageView)view.findViewById(R.id.imv_user_avater);
		ownerLayout = (LinearLayout)view.findViewById(R.id.lin_ct_owner);
		nameLayout = (LinearLayout)view.findViewById(R.id.lin_ct_name);
		companyLayout = (LinearLayout)view.findViewById(R.id.lin_ct_cname);
		roleLayout = (LinearLayout)view.findViewById(R.id.lin_ct_role);
		departmentLayout = (LinearLayout)view.findViewById(R.id.lin_ct_department);
		postLayout = (LinearLayout)view.findViewById(R.id.lin_ct_post);
		statusLayout = (LinearLayout)view.findViewById(R.id.lin_ct_status);
		
		emailLayout = (LinearLayout)view.findViewById(R.id.lin_ct_email);
		districtLayout = (LinearLayout)view.findViewById(R.id.lin_ct_district);
		addressLayout = (LinearLayout)view.findViewById(R.id.lin_ct_address);
		postcodeLayout = (LinearLayout)view.findViewById(R.id.lin_ct_postcode);
		genderLayout = (LinearLayout)view.findViewById(R.id.lin_ct_gender);
		birthLayout = (LinearLayout)view.findViewById(R.id.lin_ct_birth);
		interestLayout = (LinearLayout)view.findViewById(R.id.lin_ct_interest);
		remarkLayout = (LinearLayout)view.findViewById(R.id.lin_ct_remark);
		phoneLayout = (LinearLayout)view.findViewById(R.id.lin_ct_phone);
		mobileLayout = (LinearLayout)view.findViewById(R.id.lin_ct_mobile);
		usersLayout=(LinearLayout)view.findViewById(R.id.users);
		
		ownerNameEdit = (EditText)view.findViewById(R.id.edt_ct_oname);
		nameEdit = (EditText)view.findViewById(R.id.edt_ct_name);
		companyNameEdit = (EditText)view.findViewById(R.id.edt_ct_cname);
		roleEdit = (EditText)view.findViewById(R.id.edt_ct_role);
		departmentEdit = (EditText)view.findViewById(R.id.edt_ct_department);
		postEdit = (EditText)view.findViewById(R.id.edt_ct_post);
		statusEdit = (EditText)view.findViewById(R.id.edt_ct_status);
		
		emailEdit = (EditText)view.findViewById(R.id.edt_ct_email);
		districtEdit = (EditText)view.findViewById(R.id.edt_ct_district);
		addressEdit = (EditText)view.findViewById(R.id.edt_ct_address);
		postcodeEdit = (EditText)view.findViewById(R.id.edt_ct_postcode);
		genderEdit = (EditText)view.findViewById(R.id.edt_ct_gender);
		birthEdit = (EditText)view.findViewById(R.id.edt_ct_birth);
		interestEdit = (EditText)view.findViewById(R.id.edt_ct_interest);
		remarkEdit = (EditText)view.findViewById(R.id.edt_ct_remark);
		createTimeEdit = (EditText)view.findViewById(R.id.edt_ct_ctime);
		updateTimeEdit = (EditText)view.findViewById(R.id.edt_ct_utime);
		
		editLayout=(LinearLayout)view.findViewById(R.id.lin_edit);
		// The fragment is the single click listener for the edit button, avatar and owner name;
		// onClick tells them apart by view id.
		editLayout.setOnClickListener(this);
		
		avatarView.setOnClickListener(this);
		ownerNameEdit.setOnClickListener(this);
	}
	
    private void bindData(){
		// The avatar is only loaded when an owner is set; otherwise avatarView keeps whatever
		// image it already showed.
		if(Helper.isNotEmpty(contact.getLowner())){
			// The avatar loader takes the id returned by PeopleDao for this company id and owner
			// id, not the owner id itself.
			long id = PeopleDao.getUcIdByPId(contact.getComId(),contact.getLowner());
	    	ImagesLoader.getInstance(DetailInfoFragment.this.getActivity()).displayAvatar(id, avatarView);
		}
    	
    	
    	if(Helper.isEmpty(contact.getSownerName())){
    		ownerLayout.setVisibility(View.GONE);
    	}else{
    		ownerLayout.setVisibility(View.VISIBLE);
    		ownerNameEdit.setText(contact.getSownerName());
    	}
    	
    	if(Helper.isEmpty(contact.getSlinkName())){
    		nameLayout.setVisibility(View.GONE);
    	}else{
    		nameLayout.setVisibility(View.VISIBLE);
    		nameEdit.setText(contact.getSlinkName());
    	}
    	
    	if(Helper.isEmpty(contact.getScustName())){
    		companyLayout.setVisibility(View.GONE);
    	}else{
    		companyLayout.setVisibility(View.VISIBLE);
    		companyNameEdit.setText(contact.getScustName());
    	}
    	
    	// A role id of 0 counts as no role; any other id is turned into display text by
    	// ProjectHelper.
    	if(contact.getIroleId() == 0){
    		roleLayout.setVisibility(View.GONE);
    	}else{
    		roleLayout.setVisibility(View.VISIBLE);
    		roleEdit.setText(ProjectHelper.getRoleName(contact.getIroleId()));
    	}
    	
    	if(Helper.isEmpty(contact.getSdept())){
    		departmentLayout.setVisibility(View.GONE);
    	}else{
    		departmentLayout.setVisibility(View.VISIBLE);
    		departmentEdit.setText(contact.getSdept());
    	}
    	
    	if(Helper.isEmpty(contact.getSpost())){
    		postLayout.setVisibility(View.GONE);
    	}else{
    		postLayout.setVisibility(View.VISIBLE);
    		postEdit.setText(contact.getSpost());
    	}
    	
    	// Same rule as the role: status 0 hides the row, other values are mapped to a name by
    	// ProjectHelper.
    	if(contact.getSatPost() == 0){
    		statusLayout.setVisibility(View.GONE);
    	}else{
    		statusLayout.setVisibility(View.VISIBLE);
    		statusEdit.setText(ProjectHelper.getStatusName(contact.getSatPost()));
    	}
    	
    	// The contact-info header is hidden only when all six of its fields are absent: both phone
    	// lists, email, province, address, and a postal code of 0. One non-empty field, such as a
    	// single mobile number, keeps the header visible.
    	if(Helper.isEmpty(contact.getSmobPhoneList()) && Helper.isEmpty(contact.getSfixPhoneList())
    			&& Helper.isEmpty(contact.getSemail()) && Helper.isEmpty(contact.getSprovName())
    			&& Helper.isEmpty(contact.getShomeAddr()) && contact.getLpostalCode() == 0){
    		infoText.setVisibility(View.GONE);
    	}else{
    		infoText.setVisibility(View.VISIBLE);
    	}
    	
    	if(Helper.isEmpty(contact.getSemail())){
    		emailLayout.setVisibility(View.GONE);
    	}else{
    		emailLayout.setVisibility(View.VISIBLE);
    		emailEdit.setText(contact.getSemail());
    	}
    	
    	if(Helper.isEmpty(contact.getSprovName())){
    		districtLayout.setVisibility(View.GONE);
    	}else{
    		districtLayout.setVisibility(View.VISIBLE);
    		districtEdit.setText(contact.getSprovName());
    	}
    	
    	if(Helper.isEmpty(contact.getShomeAddr())){
    		addressLayout.setVisibility(View.GONE);
    	}else{
    		addressLayout.setVisibility(View.VISIBLE);
    		addressEdit.setText(contact.getShomeAddr());
    	}
    	
    	// The postal code is numeric, so 0 stands for "not set"; a value such as 100000 is shown
    	// as the text "100000" by concatenating it with an empty string.
    	if(contact.getLpostalCode() == 0){
    		postcodeLayout.setVisibility(View.GONE);
    	}else{
    		postcodeLayout.setVisibility(View.VISIBLE);
    		postcodeEdit.setText(contact.getLpostalCode() + "");
    	}
    	
    	// Both phone helpers clear their container first, so calling refreshData again replaces
    	// the phone rows instead of appending to them.
    	showMobilePhones();
    	showFixPhones();
    	
    	// The other-info header follows the same rule as the contact-info header, over birthday,
    	// interest, remark and a sex code of 0.
    	if(Helper.isEmpty(contact.getDbirthday()) && Helper.isEmpty(contact.getSinterest()) 
    			&& Helper.isEmpty(contact.getSremark()) && contact.getIsex() == 0){
    		otherInfoText.setVisibility(View.GONE);
    	}else{
    		otherInfoText.setVisibility(View.VISIBLE);
    	}
    	
    	if(contact.getIsex() == 0){
    		genderLayout.setVisibility(View.GONE);
    	}else{
    		genderLayout.setVisibility(View.VISIBLE);
    		genderEdit.setText(ProjectHelper.getGenderName(contact.getIsex()));
    	}
    	
    	if(Helper.isEmpty(contact.getDbirthday())){
    		birthLayout.setVisibility(View.GONE);
    	}else{
    		birthLayout.setVisibility(View.VISIBLE);
    		birthEdit.setText(Helper.date2String(contact.getDbirthday(), "yyyy-MM-dd"));
    	}
    	
    	if(Helper.isEmpty(contact.getSinterest())){
    		interestLayout.setVisibility(View.GONE);
    	}else{
    		interestLayout.setVisibility(View.VISIBLE);
    		interestEdit.setText(contact.getSinterest());
    	}
    	
    	if(Helper.isEmpty(contact.getSremark())){
    		remarkLayout.setVisibility(View.GONE);
    	}else{
    		remarkLayout.setVisibility(View.VISIBLE);
    		remarkEdit.setText(contact.getSremark());
    	}
    	
    	// Unlike the other rows, the create and update times have no emptiness check and are
    	// always written.
    	createTimeEdit.setText(Helper.date2String(contact.getDcreateTime(), "yyyy-MM-dd"));
    	updateTimeEdit.setText(Helper.date2String(contact.getDupdateTime(), "yyyy-MM-dd"));
	}
	
	/**
	 * 根据权限设置编辑图标隐藏或显示
	 * @param privilegeList
	 */
	public void initEdit(List<PrivilegeEntity> privilegeList){
		// A null or empty list, or a call before bindViews has set editLayout, leaves the edit
		// button's visibility untouched.
		if(Helper.isNotEmpty(privilegeList) && Helper.isNotNull(editLayout)){
    		boolean isPrivilege = false;
    		// The loop does not stop early; the button becomes visible if any entry carries
    		// privilege code 1010, and hidden otherwise.
    		for(PrivilegeEntity entity : privilegeList){
    			if(entity.getLpriCode() == 1010){
    				isPrivilege = true;
    			}
    		}
    		if(isPrivilege){
    			editLayout.setVisibility(View.VISIBLE);
    		}else{
    			editLayout.setVisibility(View.GONE);
    		}
    	}
	}
	
	
	/**加载关联联系人信息*/
	private Runnable loadRelatedRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// If the call throws, relatedContacts keeps its previous value (initially an empty
				// list, not null), so the old rows are redrawn and no toast appears; only a null
				// result leads to the error toast.
				relatedContacts = BzContacts.getRelContactsList("" + contact.getLinkId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null once the user has left the screen; the rows are then not shown.
			final Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			if(relatedContacts != null){
				// View changes must run on the main thread, so both outcomes are posted through
				// runOnUiThread rather than run here.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showRelatedUsers();
					}
				});
				
			}else{
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastHelper.displayToastShort(activity, activity.getResources().getString(R.string.cloudcontacts_hint_server_error));
					}
				});
			}
		}
	};
	/**
	 * 用户列表
	 */
	private void showRelatedUsers() {
		// The container is cleared first so each load replaces the related-contact rows from the
		// previous load.
		usersLayout.removeAllViews();
		for (int i = 0; i < this.relatedContacts.size(); i++) {
			final ContactsEntity entity = relatedContacts.get(i);
			
			View vw = LayoutInflater.from(getActivity()).inflate(R.layout.cloudcontacts_item_user, null);
			
			ImageView imv_user_avater = (ImageView) vw.findViewById(R.id.imv_user_avater);
			TextView txv_user_name = (TextView) vw.findViewById(R.id.txv_user_name);
			// The row avatar is chosen by ProjectHelper from the related contact's customer name,
			// not from an id.
			ProjectHelper.displayUserAvater(getActivity(), entity.getScustName(), imv_user_avater);
			txv_user_name.setText(entity.getSlinkName());
			
			vw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each row captures its own entity, so tapping a row opens the customer detail
					// page for that row's linkId.
					AppFactory.instance().goPage(getActivity(),"cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId=" + entity.getLinkId());
				}
			});
			
			usersLayout.addView(vw);
		}
	}
	
	/**固话 */
	private void showFixPhones(){
		// The fixed-phone rows are rebuilt from scratch on every bindData call.
		phoneLayout.removeAllViews();
		
		if(Helper.isNotEmpty(contact.getSfixPhoneList())){
			for (int i = 0; i < contact.getSfixPhoneList().size(); i++) {
				// Elements of the phone list are cast to PhoneEntity, so the list must hold only
				// PhoneEntity objects or this cast throws.
				final String phone = ((PhoneEntity) contact.getSfixPhoneList().get(i)).getPhone();
				
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudcontacts_item_phone, null);
				TextView item_phone_key = (TextView)view.findViewById(R.id.item_phone_key);
				TextView item_phone_value = (TextView)view.findViewById(R.id.item_phone_value);
				
				// Labels are numbered from 1: the second fixed phone gets the phone label string
				// followed by "2".
				item_phone_key.setText(getActivity().getResources().getString(R.string.cloudcontacts_create_phone) + (i+1));
				item_phone_value.setText(phone);
				
				phoneLayout.addView(view);
				
				// Tapping a number opens PhoneDialogHelper's list dialog with a one-element list
				// holding just that number.
				item_phone_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<String> phoneList = new ArrayList<String>();
						phoneList.add(phone);
						PhoneDialogHelper.showListDialog(getActivity(), phoneList);
					}
				});
			}
		}
	}
	
	/**手机号*/
	private void showMobilePhones(){
		// Mirrors showFixPhones for mobile numbers, using the mobile item layout and label string.
		mobileLayout.removeAllViews();
		
		if(Helper.isNotEmpty(contact.getSmobPhoneList())){
			for (int i = 0; i < contact.getSmobPhoneList().size(); i++) {
				final String mobile = ((PhoneEntity) contact.getSmobPhoneList().get(i)).getPhone();
				
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudcontacts_item_mobile, null);
				TextView item_mobile_key = (TextView)view.findViewById(R.id.item_mobile_key);
				TextView item_mobile_value = (TextView)view.findViewById(R.id.item_mobile_value);
				
				// As with fixed phones, the index i is shifted by one, so the first mobile label
				// ends in "1".
				item_mobile_key.setText(getActivity().getResources().getString(R.string.cloudcontacts_create_mobile) + (i+1));
				item_mobile_value.setText(mobile);
				
				mobileLayout.addView(view);
				
				item_mobile_value.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						List<String> mobileList = new ArrayList<String>();
						mobileList.add(mobile);
						PhoneDialogHelper.showListDialog(getActivity(), mobileList);
					}
				});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lin_edit) {
			//编辑联系人
			Intent intent = new Intent(getActivity(),ContactsCreateActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("contacts", contact);
			// The request is started on the host activity with request code 3, so the result goes
			// to that activity's onActivityResult, not to this fragment. The extras carry type 1
			// and the current contact.
			getActivity().startActivityForResult(intent, 3);
			
		} else if (id == R.id.imv_user_avater) {
			//管理人头像
			if(Helper.isNotEmpty(contact)){
				// The avatar and the owner name open the same people page, keyed by the contact's
				// owner id.
				AppFactory.instance().goPage(getActivity(), "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + contact.getLowner());
			}
			
		} else if (id == R.id.edt_ct_oname) {
			//联系人管理人姓名
			if(Helper.isNotEmpty(contact)){
				// Same target as the avatar click, so both owner views behave alike.
				AppFactory.instance().goPage(getActivity(), "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + contact.getLowner());
			}
		}
	}
}
