/*
 * Shows one contact's details, fetched by the id passed in the intent, with two fragment pages in
 * a ViewPager, buttons for phone, email and map location, and an action sheet for transfer, follow
 * or unfollow, and delete. Network calls run as Runnables on NDApp.threadPool, and each one posts
 * its UI changes back with runOnUiThread. The contact load and the privilege load run at the same
 * time in either order, and either one may call bindData, so binding can happen twice. A local
 * broadcast triggers a reload of the contact; a successful transfer, delete, follow or unfollow
 * sends a broadcast to refresh the home list. A vertical drag of 300 pixels or more animates the
 * content layout's top margin to collapse or restore the header.
 */
package com.nd.cloudoffice.contacts.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.common.util.MoveDistanceGetRunnable;
import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.android.cloudoffice.view.ActionSheetDialog.OnSheetItemClickListener;
import com.nd.android.cloudoffice.view.AlertDialog;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.common.SysContext;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.PhoneEntity;
import com.nd.cloudoffice.contacts.entity.PrivilegeEntity;
import com.nd.cloudoffice.contacts.entity.ResultData;
import com.nd.cloudoffice.contacts.fragment.DetailDtFragment;
import com.nd.cloudoffice.contacts.fragment.DetailInfoFragment;
import com.nd.cloudoffice.contacts.utils.PhoneDialogHelper;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.cloudoffice.crm.widget.PagerSlidingTabStrip;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every button itself, and onClick tells the buttons apart by
 * view id.
 */
public class ContactsDetailActivity extends FragmentActivity implements OnClickListener {

	private LinearLayout contentLayout;// 滚动布局
	private TextView nameText;// 联系人姓名
	private TextView companyText;// 联系人单位名称
	private TextView roleText;// 联系人角色
	private ImageView followIcon;// 是否关注
	private ImageView phoneButton;// 拨打电话按钮
	private ImageView emailButton;// 发送电子邮件按钮
	private ImageView locationButton;// 显示位置按钮

	private List<Fragment> fragments = new ArrayList<Fragment>();// Fragment列表
	private DetailDtFragment dtFragment;// 动态Fragment
	private DetailInfoFragment infoFragment;// 详细信息Fagment

	private ViewPager viewPager;// 页签ViewPager
	private PagerSlidingTabStrip pagerTabStrip;// 滑动页签

	private LocalBroadcastManager localBroadcastManager;// 局部广播管理器
	private ContactsEntity contacts;// 联系人实体

	/**
	 * Stays 0 when the intent carries no "contactsId" extra; every BzContacts call receives it as
	 * a decimal string.
	 */
	private long contactsId = 0;

	// 滑动收起/展开内容区域
	private float touchStartY;
	/**
	 * Target top margin for the collapsed state, set by the layout listeners in initViews and
	 * bindData; until the first layout pass it is 0, so a collapse before then animates from 0 to
	 * 0.
	 */
	private int collapseOffset;
	/**
	 * Minimum vertical drag in pixels, measured from the ACTION_DOWN position, before a collapse
	 * or expand starts.
	 */
	private final int scrollThreshold = 300;
	/**
	 * Set before an animation starts and cleared in onMoveFinished, so moves during an animation
	 * cannot start a second one.
	 */
	private boolean isAnimating = false;
	/**
	 * Becomes true when collapseContent finishes and false when expandContent finishes;
	 * dispatchTouchEvent reads it to choose which direction a drag may go.
	 */
	private boolean isExpanded = false;

	/**
	 * Rebuilt on every bindData, with mobile numbers first and fixed-line numbers after them; the
	 * phone button and its dialog read this list.
	 */
	private List<String> phoneNumbers = new ArrayList<String>();// 联系人手机号列表
	/**
	 * Filled with the new owner and the link id just before transRunnable is submitted; each
	 * transfer overwrites the same two keys.
	 */
	private HashMap<String, Object> transParams = new HashMap<String, Object>();
	/**
	 * Replaced as a whole by privilegeRunnable; bindData and the action sheet search it for codes
	 * 1009, 1011 and 1013.
	 */
	private List<PrivilegeEntity> privileges = new ArrayList<PrivilegeEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudcontacts_detail);

		// Without this extra the id is 0, and every request below is sent with "0".
		contactsId = getIntent().getLongExtra("contactsId", 0);

		initViews();

		// When there is no connection nothing is loaded, contacts stays null, and onClick then
		// ignores every button except back.
		if (!BzContacts.hasInternet(this)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.cloudcontacts_hint_no_internet));
		} else {
			// The two tasks run concurrently with no fixed order; each callback checks what the
			// other has already set before binding.
			NDApp.threadPool.submit(loadRunnable);
			NDApp.threadPool.submit(privilegeRunnable);
		}

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Registered here and removed in onDestroy, so reloads only happen while the activity
		// exists.
		localBroadcastManager.registerReceiver(refreshReceiver, new IntentFilter(SysContext.REFRESH_DETAIL_INFO));// 注册局部广播接收器
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(refreshReceiver);// 注销局部广播接收器
	}

	/** 获取联系人id */
	public String getContactsId() {
		// Converts the long to a decimal string, so an id of 42 gives "42" and a missing id gives
		// "0".
		return contactsId + "";
	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);

		nameText = (TextView) findViewById(R.id.txv_ct_name);
		companyText = (TextView) findViewById(R.id.txv_ct_cname);
		roleText = (TextView) findViewById(R.id.txv_ct_role);
		followIcon = (ImageView) findViewById(R.id.imv_ct_follow);

		// 添加监听
		findViewById(R.id.lin_ct_customer).setOnClickListener(this);
		findViewById(R.id.btn_ationbar_back).setOnClickListener(this);
		findViewById(R.id.btn_ationbar_action).setOnClickListener(this);

		phoneButton = (ImageView) findViewById(R.id.btn_ct_phone);
		phoneButton.setOnClickListener(this);
		emailButton = (ImageView) findViewById(R.id.btn_ct_email);
		emailButton.setOnClickListener(this);
		locationButton = (ImageView) findViewById(R.id.btn_ct_location);
		locationButton.setOnClickListener(this);

		dtFragment = new DetailDtFragment();// 动态Fragment
		infoFragment = new DetailInfoFragment();// 详细信息Fagment

		fragments.add(dtFragment);
		fragments.add(infoFragment);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragments));
		// A limit of 3 is more than the two pages, so both fragments stay created while the user
		// switches tabs.
		viewPager.setOffscreenPageLimit(3);// 预先加载页面数量,即从当前页算起,前后都加载limit个页面
		viewPager.setCurrentItem(0);

		pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
		pagerTabStrip.setViewPager(viewPager);// 设置ViewPager
		pagerTabStrip.setIndicatorHeight(10);
		pagerTabStrip.setShouldExpand(true);
		pagerTabStrip.setDividerColor(Color.TRANSPARENT);
		pagerTabStrip.setUnderlineColor(getResources().getColor(android.R.color.white));
		pagerTabStrip.setTextColor(getResources().getColor(android.R.color.white));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Derives the tab text size from the screen width in pixels; a 1080-pixel-wide display
		// gives 45.
		pagerTabStrip.setTextSize(width / 24);
		pagerTabStrip.setIndicatorColor(getResources().getColor(R.color.ct_text_blue));
		pagerTabStrip.setSelectedTextColor(getResources().getColor(R.color.ct_text_blue));

		ViewTreeObserver vto = pagerTabStrip.getViewTreeObserver();
		// Runs once after the first layout, because it removes itself. It sets collapseOffset to
		// the status bar height minus the strip's screen Y. With the strip at y=600 and a 60-pixel
		// status bar, the offset is -540, so a top margin of -540 moves the strip up to sit just
		// under the status bar.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ContactsDetailActivity.this.pagerTabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int vLoc[] = new int[2];
				pagerTabStrip.getLocationOnScreen(vLoc);
				collapseOffset = -vLoc[1] + getStatusBarHeight();
			}

		});
	}

	/** UI数据绑定 */
	private void bindData() {
		// Reads contacts before any check, so callers invoke bindData only after contacts is
		// non-null; loadRunnable and privilegeRunnable both guard this.
		nameText.setText(contacts.getSlinkName());
		companyText.setText(contacts.getScustName());
		roleText.setText(ProjectHelper.getRoleName(contacts.getIroleId()) + ">");

		if (Helper.isNotEmpty(contacts)) {
			// 客户已删除
			if (contacts.getCustDel() == 1) {
				companyText.setTextColor(getResources().getColor(R.color.gray));
				roleText.setTextColor(getResources().getColor(R.color.gray));
				findViewById(R.id.lin_ct_customer).setEnabled(false);
			}
		}

		// 客户访问权限控制
		if (Helper.isNotEmpty(privileges)) {
			boolean isPrivilege = false;
			for (PrivilegeEntity pe : privileges) {
				if (pe.getLpriCode() == 1009) {
					isPrivilege = true;
				}
			}

			if (!isPrivilege) {
				companyText.setTextColor(getResources().getColor(R.color.gray));
				roleText.setTextColor(getResources().getColor(R.color.gray));
				findViewById(R.id.lin_ct_customer).setEnabled(false);
			}
		}

		// Shows the follow icon only when atteId is non-empty and equal to 1; any other value
		// hides the icon but keeps its space.
		if (Helper.isNotEmpty(contacts.getAtteId()) && contacts.getAtteId() == 1) {
			followIcon.setVisibility(View.VISIBLE);
		} else {
			followIcon.setVisibility(View.INVISIBLE);
		}

		// 分开获取手机与固话号码
		if (Helper.isNotEmpty(phoneNumbers)) {
			phoneNumbers.clear();
		}

		if (Helper.isNotEmpty(contacts.getSmobPhoneList())) {
			for (int i = 0; i < contacts.getSmobPhoneList().size(); i++) {
				phoneNumbers.add(((PhoneEntity) contacts.getSmobPhoneList().get(i)).getPhone());
			}
		}

		if (Helper.isNotEmpty(contacts.getSfixPhoneList())) {
			for (int i = 0; i < contacts.getSfixPhoneList().size(); i++) {
				phoneNumbers.add(((PhoneEntity) contacts.getSfixPhoneList().get(i)).getPhone());
			}
		}

		// Each contact button below follows the same rule: with no data it shows the plain icon
		// and is disabled, otherwise it shows the selected icon and is enabled.
		if (Helper.isEmpty(phoneNumbers)) {
			phoneButton.setImageResource(R.drawable.cloudcontacts_detail_call);
			phoneButton.setEnabled(false);
		} else {
			phoneButton.setImageResource(R.drawable.cloudcontacts_call_selected);
			phoneButton.setEnabled(true);
		}

		if (Helper.isEmpty(contacts.getSemail())) {
			emailButton.setImageResource(R.drawable.cloudcontacts_detail_msg);
			emailButton.setEnabled(false);
		} else {
			emailButton.setImageResource(R.drawable.cloudcontacts_msg_selected);
			emailButton.setEnabled(true);
		}

		if (Helper.isEmpty(contacts.getShomeAddr())) {
			locationButton.setImageResource(R.drawable.cloudcontacts_detail_location);
			locationButton.setEnabled(false);
		} else {
			locationButton.setImageResource(R.drawable.cloudcontacts_detail_location_selected);
			locationButton.setEnabled(true);
		}

		// Recomputes the offset after the new data has laid out and adds the current top margin,
		// so the result is right even when the content is already collapsed. Collapsed at margin
		// -540, with the strip at y=60 and a 60-pixel status bar, it gives -540 - 60 + 60 = -540.
		// Expanded at margin 0 with the strip at y=600, it gives -540 as well.
		ViewTreeObserver vto = pagerTabStrip.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ContactsDetailActivity.this.pagerTabStrip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int vLoc[] = new int[2];
				pagerTabStrip.getLocationOnScreen(vLoc);
				int topMargin = ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin;
				collapseOffset = topMargin - vLoc[1] + getStatusBarHeight();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Back is handled before the null check, so it works even when the contact never loaded.
		if (id == R.id.btn_ationbar_back) {// 返回
			onBackPressed();
		}
		if (!Helper.isEmpty(contacts)) {
			if (id == R.id.lin_ct_customer) {// 跳转客户详情
				// Opens the customer detail page through AppFactory and passes the customer id and
				// name as query parameters.
				PageUri uri = new PageUri("cmp://com.nd.cloudoffice.customer/cusDetailPage?customerId=" + contacts.getCustomId() + "&customerName=" + contacts.getScustName());
				AppFactory.instance().goPage(ContactsDetailActivity.this, uri.getPageUrl());
			} else if (id == R.id.btn_ationbar_action) {// 更多
				// Builds a sheet with three items: transfer, follow or unfollow, and delete in
				// red. The follow label is chosen from atteId when the sheet opens.
				new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.cloudcontacts_text_trans), new OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// Transfer needs privilege code 1013. If the list is empty or lacks that
						// code, only a no-privilege toast is shown.
						if (Helper.isNotEmpty(privileges)) {
							boolean isPrivilege = false;
							for (PrivilegeEntity entity : privileges) {
								if (entity.getLpriCode() == 1013) {
									isPrivilege = true;
								}
							}
							if (isPrivilege) {
								Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
								intent.putExtra("state", "1");
								intent.putExtra("org_people_columns", new String[] { "SPersonName", "LUcPeocode", "PersonId", "SFirstSpell", "LState", "LUserRight", "LDepCode" });// 设置查询出的列
								// Opens the people chooser with request code 2; onActivityResult
								// handles the selection and asks for confirmation.
								ContactsDetailActivity.this.startActivityForResult(intent, 2);
							} else {
								ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_hint_no_privilege));
							}
						} else {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_hint_no_privilege));
						}

					}
				}).addSheetItem(contacts.getAtteId() == 1 ? getResources().getString(R.string.cloudcontacts_attention_cancel) : getResources().getString(R.string.cloudcontacts_attention), new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Decides from atteId at the moment of the tap; the success path of each
						// runnable updates atteId, so the next sheet shows the opposite label.
						if (contacts.getAtteId() == 1) {
							NDApp.threadPool.submit(unfollowRunnable);
						} else {
							NDApp.threadPool.submit(followRunnable);
						}
					}
				}).addSheetItem(getResources().getString(R.string.cloudcontacts_text_delete), ActionSheetDialog.DefaultRed, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Delete needs privilege code 1011, checked the same way as transfer.
						if (Helper.isNotEmpty(privileges)) {
							boolean isPrivilege = false;
							for (PrivilegeEntity entity : privileges) {
								if (entity.getLpriCode() == 1011) {
									isPrivilege = true;
								}
							}
							if (isPrivilege) {
								SpannableString spanString = new SpannableString(ContactsDetailActivity.this.getResources().getString(R.string.cloudcontacts_dlg_delete) + contacts.getSlinkName() + "?");
								// Colors the characters from index 8 to 8 plus the name length,
								// which covers the name when the resource prefix is eight
								// characters long. A three-letter name is colored from 8 to 11.
								spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), 8, 8 + contacts.getSlinkName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								new AlertDialog(ContactsDetailActivity.this).builder().setMsgSpannable(spanString).setPositiveButton(getResources().getString(R.string.cloudcontacts_dlg_confirm_delete), new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Deletion runs off the main thread only after this
										// confirm; the negative button does nothing.
										NDApp.threadPool.submit(deleteRunnable);
									}
								}).setPosTextColor(getResources().getColor(R.color.ct_red)).setNegativeButton(getResources().getString(R.string.cloudcontacts_dlg_cancel), new OnClickListener() {

									@Override
									public void onClick(View v) {
									}
								}).show();
							} else {
								ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_hint_no_privilege));
							}
						} else {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_hint_no_privilege));
						}
					}
				}).show();
			} else if (id == R.id.btn_ct_phone) {// 电话
				if (Helper.isNotEmpty(phoneNumbers)) {
					// Offers every collected mobile and fixed number in a list dialog; the button
					// is already disabled when the list is empty.
					PhoneDialogHelper.showListDialog(this, phoneNumbers);
				}
			} else if (id == R.id.btn_ct_email) {// 邮件
				if (Helper.isNotEmpty(contacts.getSemail())) {
					try {
						// ACTION_SENDTO with a mailto URI goes only to email apps. If none is
						// installed, startActivity throws and the catch shows the no-email toast.
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse("mailto:" + contacts.getSemail()));
						startActivity(intent);
					} catch (Exception e) {
						ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_hint_no_email));
						e.printStackTrace();
					}
				}
			} else if (id == R.id.btn_ct_location) {// 位置
				// The customer name and address are URI-encoded, while latitude and longitude are
				// appended as their plain string forms.
				AppFactory.instance().goPage(this, "cmp://com.nd.cloudoffice.thirdlib/ShowPoint?latitude=" + contacts.getHomeLat() + "&longitude=" + contacts.getHomeLng() + "&cusName=" + Uri.encode(contacts.getScustName()) + "&address=" + Uri.encode(contacts.getShomeAddr()));

			}
		}
	}

	/** Fragment适配器 */
	public class MyAdapter extends FragmentStatePagerAdapter {

		/**
		 * The two titles fix the page count at two, so the fragment list must hold at least two
		 * entries or getItem fails.
		 */
		private final String[] titles = { getResources().getString(R.string.cloudcontacts_text_dynamic), getResources().getString(R.string.cloudcontacts_text_detail_info) };
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			// Keeps the activity's own list object, so the pages are dtFragment and infoFragment
			// in insertion order.
			this.fragments = fragmentList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	/**
	 * Takes only the first entity from the result. If the result is empty, contacts keeps its
	 * earlier value, so a reload that returns nothing rebinds the old data. Exceptions are printed
	 * and the screen stays as it was.
	 */
	private Runnable loadRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				List<ContactsEntity> data = BzContacts.getContactsById(contactsId + "");

				if (Helper.isNotEmpty(data)) {
					contacts = data.get(0);
				}

				if (contacts != null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Binds the header first and then passes the same entity to the detail
							// page.
							bindData();
							infoFragment.refreshData(contacts);// 刷新数据
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Runnable privilegeRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Replaces the list off the main thread. The UI callback always passes it to the
				// detail page, and it rebinds only if the contact arrived first; if the contact
				// arrives later, loadRunnable's bind applies these privileges.
				privileges = BzContacts.getPrivilegeList(contactsId + "");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						infoFragment.initEdit(privileges);
						if (contacts != null) {
							bindData();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Runnable transRunnable = new Runnable() {
		public void run() {
			// A result code of 1 means success, any other code shows the server's message, and a
			// null result shows the generic failure text.
			final ResultData resultData = BzContacts.transContacts(transParams);

			if (null != resultData) {
				if (1 == resultData.getCode()) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_trans_success));// 转交成功
							dtFragment.refreshList();// 刷新动态
							Intent intent_main = new Intent(SysContext.REFRESH_HOME_LIST);
							LocalBroadcastManager.getInstance(ContactsDetailActivity.this).sendBroadcast(intent_main);// 发送局部广播
							// Closes the screen after a successful transfer, once the home list
							// has been told to refresh.
							finish();
						}
					});
				} else {
					final String msg = resultData.getMessage();// 获取错误信息
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, msg);// 转交失败
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_trans_fail));// 转交失败
					}
				});
			}
		}
	};

	// 局部广播接收器,接收联系人信息修改通知.当接收到广播后,重新加载联系人信息
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any REFRESH_DETAIL_INFO broadcast reloads the contact in the background and rebinds
			// through loadRunnable.
			NDApp.threadPool.submit(loadRunnable);
		}

	};

	private Runnable deleteRunnable = new Runnable() {
		public void run() {
			// Uses the same result handling as transfer: code 1 toasts, refreshes, broadcasts and
			// finishes, and other outcomes only toast.
			final ResultData resultData = BzContacts.deleteContacts(contactsId + "");

			if (null != resultData) {
				if (1 == resultData.getCode()) {
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_delete_success));// 删除联系人成功
							dtFragment.refreshList();// 刷新动态
							Intent intent_main = new Intent(SysContext.REFRESH_HOME_LIST);
							LocalBroadcastManager.getInstance(ContactsDetailActivity.this).sendBroadcast(intent_main);// 发送局部广播
							finish();
						}
					});
				} else {
					final String msg = resultData.getMessage();// 获取错误信息
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, msg);// 删除联系人失败
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_delete_fail));// 删除联系人失败
					}
				});
			}
		}
	};

	private Runnable followRunnable = new Runnable() {
		public void run() {
			final ResultData resultData = BzContacts.followContacts(contactsId + "");

			if (null != resultData) {
				if (1 == resultData.getCode()) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Updates atteId and the icon locally instead of reloading, which
							// keeps the next action sheet label in step.
							contacts.setAtteId(1L);
							followIcon.setVisibility(View.VISIBLE);
							ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_attention_success));// 关注联系人成功
							dtFragment.refreshList();// 刷新动态
							Intent intent_main = new Intent(SysContext.REFRESH_HOME_LIST);
							LocalBroadcastManager.getInstance(ContactsDetailActivity.this).sendBroadcast(intent_main);// 发送局部广播
						}
					});
				} else {
					final String msg = resultData.getMessage();// 获取错误信息
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, msg);// 关注联系人失败
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_attention_fail));// 关注联系人失败
					}
				});
			}
		}
	};

	private Runnable unfollowRunnable = new Runnable() {
		public void run() {
			final ResultData resultData = BzContacts.unFollowContacts(contactsId + "");

			if (null != resultData) {
				if (1 == resultData.getCode()) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Mirrors the follow success path, clearing atteId to 0 and hiding the
							// icon.
							contacts.setAtteId(0L);
							followIcon.setVisibility(View.INVISIBLE);
							ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_attention_cancel_success));// 取消关注联系人成功
							dtFragment.refreshList();// 刷新动态
							Intent intent_main = new Intent(SysContext.REFRESH_HOME_LIST);
							LocalBroadcastManager.getInstance(ContactsDetailActivity.this).sendBroadcast(intent_main);// 发送局部广播
						}
					});
				} else {
					final String msg = resultData.getMessage();// 获取错误信息
					runOnUiThread(new Runnable() {
						public void run() {
							ToastHelper.displayToastShort(ContactsDetailActivity.this, msg);// 取消关注联系人失败
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_attention_cancel_fail));// 取消关注联系人失败
					}
				});
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 comes only from the transfer chooser. The chosen people are read from the
		// "result" extra and, when that is absent, from OrgTempCache.
		if ((resultCode == RESULT_OK) && (2 == requestCode)) {
			ArrayList<OrgPeople> peoples = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
			if (peoples == null) {
				peoples = (ArrayList<OrgPeople>) OrgTempCache.getInstance().getPeoplesAndSet(null);
			}
			if (Helper.isNotEmpty(peoples)) {
				// Only the first selected person is used as the new owner.
				final OrgPeople people = peoples.get(0);
				// Choosing the current owner shows a toast and no dialog, so nothing is sent.
				if (contacts.getLowner() == people.getPersonId()) {
					ToastHelper.displayToastShort(ContactsDetailActivity.this, getResources().getString(R.string.cloudcontacts_hint_trans_myself));// 转交对象不可为自己
				} else {

					SpannableString spanString = new SpannableString(getResources().getString(R.string.cloudcontacts_text_confirm_trans) + contacts.getSlinkName() + getResources().getString(R.string.cloudcontacts_text_trans_to) + people.getSPersonName() + "?");
					// The spans assume a six-character prefix and a three-character separator.
					// With a three-letter contact name, the name is colored from 6 to 9 and the
					// person's name from 12 to 12 plus its length.
					spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), 6, 6 + contacts.getSlinkName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), contacts.getSlinkName().length() + 9, contacts.getSlinkName().length() + 9 + people.getSPersonName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					new AlertDialog(ContactsDetailActivity.this).builder().setMsgSpannable(spanString).setPositiveButton(getResources().getString(R.string.cloudcontacts_dlg_confirm), new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The new owner's person id and the contact's link id become the
							// transfer request parameters read by transRunnable.
							transParams.put("lownerNew", people.getPersonId());
							transParams.put("linkIdStr", contacts.getLinkId());
							NDApp.threadPool.submit(transRunnable);
						}
					}).setNegativeButton(getResources().getString(R.string.cloudcontacts_dlg_cancel), new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is still passed to super, so child views keep receiving the drag while this
		// code watches its distance.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Compares each move against the down position. A press at y=900 that moves to y=590
			// is an upward drag of 310 pixels, which is at least 300, so it collapses when not
			// animating and isExpanded is false. A downward drag of the same size expands when
			// isExpanded is true.
			if (touchStartY - ev.getY() >= scrollThreshold && !isAnimating && !isExpanded) {
				isAnimating = true;
				collapseContent();
			} else if (ev.getY() - touchStartY >= scrollThreshold && !isAnimating && isExpanded) {
				isAnimating = true;
				expandContent();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	private void collapseContent() {
		// Animates the top margin from 0 to collapseOffset with a duration argument of 350 and an
		// accelerating curve, and is posted so it runs on the content layout's thread.
		MoveDistanceGetRunnable runnable = new MoveDistanceGetRunnable(0, collapseOffset, 350, new AccelerateInterpolator(), contentLayout, new MoveDistanceGetRunnable.OnMoveListener() {

			@Override
			public void getCurLoc(float cur) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				// Each step writes the current value, truncated to int, as the top margin and
				// reapplies the params so the layout moves.
				layoutParams.topMargin = (int) cur;
				contentLayout.setLayoutParams(layoutParams);

			}

			@Override
			public void onMoveFinished(int endLoc) {
				ContactsDetailActivity.this.isAnimating = false;
				ContactsDetailActivity.this.isExpanded = true;
			}
		}, 0);

		contentLayout.post(runnable);
	}

	private void expandContent() {
		// Runs the reverse animation, from collapseOffset back to a top margin of 0.
		MoveDistanceGetRunnable runnable = new MoveDistanceGetRunnable(collapseOffset, 0, 350, new AccelerateInterpolator(), contentLayout, new MoveDistanceGetRunnable.OnMoveListener() {

			@Override
			public void getCurLoc(float cur) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				layoutParams.topMargin = (int) cur;
				contentLayout.setLayoutParams(layoutParams);

			}

			@Override
			public void onMoveFinished(int endLoc) {
				ContactsDetailActivity.this.isAnimating = false;
				ContactsDetailActivity.this.isExpanded = false;
			}
		}, 0);

		contentLayout.post(runnable);
	}

	/** 通过反射读取系统状态栏高度,失败时返回0 */
	private int getStatusBarHeight() {
		int result = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

}
