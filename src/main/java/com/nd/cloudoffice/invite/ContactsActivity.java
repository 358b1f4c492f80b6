/*
 * Lists the device's phone contacts with an invitation status, grouped by pinyin initial for the
 * side bar and filterable from a search box. onCreate builds the UI and the adapter over
 * mSortList, loads organization people from the local dao, then requests contact permissions. When
 * they are granted, one pool task fetches the invitation list from BzInvite and then submits a
 * second that reads the contacts. Each contact row is marked invited with status 0 if its number
 * is in that list, or invited with status 1 if it matches an org member's mobile. The rows are
 * then appended to mSortList on the UI thread, and filterData shows subsets of it.
 */
package com.nd.cloudoffice.invite;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.invite.adapter.SortAdapter;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.Enterprise;
import com.nd.cloudoffice.crm.widget.sortview.CharacterParser;
import com.nd.cloudoffice.invite.view.sortview.PinyinComparator;
import com.nd.cloudoffice.crm.widget.sortview.SideBar;
import com.nd.cloudoffice.invite.view.sortview.SortModel;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class ContactsActivity extends UmengBaseSkinActivity implements View.OnClickListener{

	private CharacterParser characterParser;
	/**
	 * Full contact list backing the adapter; rows are only appended to it in updateView, and
	 * filtering never removes any.
	 */
	private List<SortModel> mSortList = new ArrayList<SortModel>();
	
	private SortAdapter adapter;
	private ListView sortListView;
	private SideBar sideBar;
	// 搜索输入框
	private EditText searchContact;
	private PinyinComparator pinyinComparator;
	
	/**
	 * Projection for the phone-data query; each row is one phone number, so a contact with several
	 * numbers yields several rows.
	 */
	private static final String[] CONTACTOR_ION = new String[] { 
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.Contacts.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER };
	
	/**
	 * Invitation records set on a pool thread by mGetMyItationList and read by getContacts, which
	 * is submitted only after that.
	 */
	private List<Enterprise> lst = new ArrayList<>();
	/**
	 * Mobile numbers copied from lst, compared for exact equality with each normalized contact
	 * number.
	 */
	private List<String> phoneList = new ArrayList<>();
	private List<OrgPeople> peopleList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cloudinvite_invitphone);
		initUI();
		
		// initUI runs first so the adapter exists before any search text or side-bar touch;
		// initData fills peopleList before the permission grant starts the background load that
		// reads it.
		initData();
		requestPermissions();
	}
	
	/** 过滤输入框文字
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		
		// An empty query shows the full list; filterDateList then is mSortList itself, so the sort
		// below reorders the source list in place.
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = mSortList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : mSortList){
				String name = sortModel.getName();
				String phone = sortModel.getPhone();
				// A row matches if the query occurs anywhere in the name or the normalized number,
				// or if the name's pinyin starts with it; e.g. "138" matches the number
				// 13800000000.
				if(name.indexOf(filterStr.toString()) != -1 || phone.indexOf(filterStr.toString()) != -1
						 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	private void initData() {
		try {
			// The single field requested from the people query; getContacts reads it back through
			// getSYgMobile.
			String[] projects = new String[]{"SYgMobile"};
			peopleList= PeopleDao.queryAll(Long.parseLong(CloudPersonInfoBz.getComId()),
					"1", projects);
		} catch (Exception e) {
			peopleList = new ArrayList<OrgPeople>();
			e.printStackTrace();
		}
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// 根据a-z进行排序源数据
		Collections.sort(mSortList, pinyinComparator);
	}
	
	private void initUI() {
		this.findViewById(R.id.back).setOnClickListener(this);
		
		sortListView = (ListView) findViewById(R.id.sortListView);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		searchContact = (EditText)findViewById(R.id.searchContact);
		searchContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so the whole list is rescanned each time.
				filterData(s.toString()); //过滤数据
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// The adapter starts on the same list object that updateView later appends to.
		adapter = new SortAdapter(this, mSortList);
		sortListView.setAdapter(adapter);
	}
	
    private void requestPermissions() {
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions
			.request(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS)
			.subscribe(new Action1<Boolean>() {
				@Override
				public void call(Boolean granted) {
					// RxPermissions emits one combined result here, true only when both
					// permissions are granted.
					if (granted) {
						// The contact read starts only after the invitation list has loaded, so
						// getContacts can use lst.
						NDApp.threadPool.submit(mGetMyItationList);
					} else {
						Toast.makeText(ContactsActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
					}
				}
			});
    }
	 Runnable mGetMyItationList=new Runnable() {
			
			@Override
			public void run() {
				try {
					lst = BzInvite.mGetMyItationList();
					// If the fetch throws or returns null, getContacts never runs and the list
					// stays empty.
					if(lst!=null){
						NDApp.threadPool.submit(mGetContacts);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		Runnable mGetContacts=new Runnable() {
			
			@Override
			public void run() {
				getContacts();
			}
		};
		
	/**
	 * getContacts runs on a pool thread, so the rows it read join the adapter's list, are sorted
	 * and refreshed on the UI thread.
	 */
	private void updateView(final List<SortModel> found) {
		// Rows are appended, so each completed load adds to whatever is already listed.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mSortList.addAll(found);
				Collections.sort(mSortList, pinyinComparator);
				adapter.updateListView(mSortList);
			}
		});
	}

	public void getContacts() {
		// Ordered by the provider's primary sort key, though updateView re-sorts the rows by
		// pinyin.
		Cursor phones = getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							CONTACTOR_ION, null, null, 
							ContactsContract.Contacts.SORT_KEY_PRIMARY); 
		long start = System.currentTimeMillis();
		List<SortModel> found = new ArrayList<SortModel>();
		
		// phoneList is a field and is only appended to, never cleared, on each call.
		for(int i=0;i<lst.size();i++){
			phoneList.add(lst.get(i).getSMobile());
		}
		try {
			final int contactNameColumn = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			final int phoneNumberColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			SortModel sortModel;
			while (phones.moveToNext()) {
				String PhoneNumber = phones.getString(phoneNumberColumn);
				if (PhoneNumber == null) {
					continue;
				}
				String contactName = phones.getString(contactNameColumn);
				sortModel=new SortModel();

				//手机号不包含空格
				String phone=PhoneNumber.replace(" ", "").replace("+86", "").replace("-","");
				sortModel.setPhone(phone);
				sortModel.setName(contactName == null ? "" : contactName);

				//汉字转换成拼音
				String pinyin = characterParser.getSelling(contactName);
				// Rows without a number are skipped above, and an empty pinyin is filed under "#".
				String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if(sortString.matches("[A-Z]")){
					sortModel.setSortLetters(sortString.toUpperCase());
				}else{
					// Digits, symbols and the "#" placeholder all land here, gathering them under
					// one side-bar section.
					sortModel.setSortLetters("#");
				}
				// Exact match against the invitation mobiles; status 0 marks a contact found
				// there.
				if(phoneList.contains(phone)){
					sortModel.setIsInvited(true);
					sortModel.setStatus(0);
				}else{
					sortModel.setIsInvited(false);
				}
				// With no org people, the result from the invitation list stands as it is.
				if(peopleList==null){
					found.add(sortModel);
					continue;
				}
				if(peopleList.size()==0){	
					found.add(sortModel);
					continue;
				}
				// Rebuilt from peopleList for every contact row.
				List<String> listPhone=new ArrayList<String>();
				for(int i=0;i<peopleList.size();i++){
					listPhone.add(peopleList.get(i).getSYgMobile());
				}
				if(listPhone==null||listPhone.size()==0){
					found.add(sortModel);
					continue;
				}
				// A match with an org member's mobile sets status 1, replacing status 0 if the
				// number was also in the invitation list.
				if(listPhone.contains(phone)){
					sortModel.setIsInvited(true);
					sortModel.setStatus(1);
				}
				found.add(sortModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (phones != null) {
				phones.close();
			}
		}
		updateView(found);
		long end = System.currentTimeMillis();
	    
	}
	
	@Override
	public void onClick(View v) {
		// Only the back view registers this listener.
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
