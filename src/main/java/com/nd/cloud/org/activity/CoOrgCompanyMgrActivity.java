/*
 * Shows a company's management screen: its logo, name and tip line, a grid for the department
 * leader (principal) and a grid of administrators. Adding and deleting admins, changing the
 * principal and transferring admin rights each start a background task that calls the business
 * layer. Admin grid changes are posted back to the main thread. Choices made in other screens come
 * back through onActivityResult, dispatched by request code. Each change sets mCompanyEdit and
 * often mNeedReload, and finish() hands the company and the reload flag back to the caller only
 * when mCompanyEdit is set.
 */
package com.nd.cloud.org.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.dlg.ConfirmDialog;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.R;
import com.nd.cloud.org.adapter.AdminWithAddDeleteAdapter;
import com.nd.cloud.org.adapter.MembersWithAddOrChangeAdapter;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.AbstractReq;
import com.nd.cloud.org.entity.CompanyAdmin;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqPeople;
import com.nd.cloud.org.runnable.CheckPwd;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.org.runnable.QueryOrg;
import com.nd.cloud.org.runnable.ReplaceAdmin;
import com.nd.cloud.org.runnable.SaveCompanyPrincipal;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects "org_company" and "org_department" extras in the starting intent; without a company the
 * screen finishes at once.
 */
public class CoOrgCompanyMgrActivity extends AbstractAppCompatActivity {
	/**
	 * 替换管理员功能
	 *
	 * 增加企业管理员
	 */
	private static final int REQ_CODE_ADD_ADMIN = 1;
	/**
	 * Request codes passed to startActivityForResult or goPageForResult. onActivityResult
	 * dispatches on them, so they must stay distinct.
	 */
	private static final int REQ_CODE_COMPANY_EDIT = 2;
	private static final int REQ_CODE_CHECK_PWD = 3;
	private static final int REQ_CODE_CREATE_DEPARTMENT = 4;// 创建子部门
	private static final int REQ_CODE_CHOICE_ADMIN = 5;
	private static final int REQ_CODE_CHOICE_PRINCIPAL = 6;

	private Button mBtnTransferAdmin;
	private Button mBtnCreateDepartment;

	private TextView mTvComponentName;
	private ImageView mIvCompanyAvatar;
	private ImageView mIvLeftBtn;
	private Button mBtnRight;
	private TextView mTvComponentTip;
	private TextView mTvAdminLabel;
	private GridView mGvAdmins;
	private GridView mGvPrincipal;
	private LinearLayout mLlCompanyLayout;

	/**
	 * Admin grid adapter, replaced by displayAdmins. It is null until QueryAdmins has returned,
	 * which is why getAdminIds, existsAdmin and displayDeleteBtn check for null.
	 */
	private AdminWithAddDeleteAdapter mAdapter;

	/**
	 * 添加或者修改负责人beginArea
	 */
	private MembersWithAddOrChangeAdapter mPrincipalAdapter;

	/**
	 * Department read from the "org_department" extra. Its leader id and name are kept in step
	 * with principal edits, and a leader id of 0 means no leader.
	 */
	private OrgDepartment mCurrentOrgDepartment;
	/**
	 * 添加或者修改负责人endArea
	 */

	private OrgCompany mOrgCompany;
	/**
	 * Set by any change made here; finish() returns a result only when this is true.
	 */
	private boolean mCompanyEdit;
	/**
	 * Sent back as the "result" extra so the caller can tell whether to reload.
	 */
	private boolean mNeedReload;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mIvLeftBtn) {
				finish();
			} else if (v == mBtnRight) {
				// Hides the delete marks before leaving. Each edit has already been sent to the
				// server when it was made, so leaving is all that saving needs.
				displayDeleteBtn(false);
				save();
			} else if (v == mLlCompanyLayout) {
				Intent intent = new Intent(getApplication(), CoOrgCompanyEditActivity.class);
				intent.putExtra("org_company", mOrgCompany);
				startActivityForResult(intent, REQ_CODE_COMPANY_EDIT);
			} else if (v == mBtnTransferAdmin) {
				// First step of an admin transfer: a password check page from another component,
				// whose answer returns under REQ_CODE_CHECK_PWD.
				AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.cloudoffice.account/checkPassword?key_tip=" + getString(R.string.co_org_tip_enter_pwd)), new ICallBackListener() {
					@Override
					public Activity getActivityContext() {
						return CoOrgCompanyMgrActivity.this;
					}

					@Override
					public int getRequestCode() {
						return REQ_CODE_CHECK_PWD;
					}
				});
			} else if (v == mBtnCreateDepartment) {
				// Passes on the department this screen was opened with, so the new department is
				// created under it.
				OrgDepartment orgDepartment = (OrgDepartment) getIntent().getSerializableExtra("org_department");
				Intent intent = new Intent(getApplication(), CoOrgDepartmentCreateActivity.class);
				intent.putExtra("org_department", orgDepartment);
				startActivityForResult(intent, REQ_CODE_CREATE_DEPARTMENT);
			}
		}
	};

	private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The admin label shows the adapter count minus two, so a count of 3 means one admin
			// is left; removing that last one is refused with a toast.
			if (mAdapter.getCount() == 3) {
				GlobalToast.showToast(getApplicationContext(), getString(R.string.co_org_company_delete_admin_all), Toast.LENGTH_SHORT);
			} else {
				// The right button starts disabled and is enabled here; the removal itself runs in
				// DeleteAdmins on a background thread.
				mBtnRight.setEnabled(true);
				CompanyAdmin companyAdmin = (CompanyAdmin) (v.getTag(R.id.data));
				ThreadUtil.runBackground(new DeleteAdmins(companyAdmin));
			}
		}
	};

	/**
	 * 更改负责人的事件监听
	 */
	private AdapterView.OnItemClickListener mPrincipalClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OrgPeople orgPeople = (OrgPeople) view.getTag(R.id.data);
			// Only the virtual cell opens the people chooser; taps on a real leader cell do
			// nothing here.
			if (mPrincipalAdapter.isVirtualItem(orgPeople)) {
				Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
				intent.putExtra("state", String.valueOf(1));
				startActivityForResult(intent, REQ_CODE_CHOICE_PRINCIPAL);
			}
		}
	};

	/**
	 * 删除负责人 执行清空负责人的操作
	 */
	private View.OnClickListener mPrincipalDeleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mBtnRight.setEnabled(true);
			// Clears the cached leader, shows an empty principal grid, saves 0 as the principal id
			// in the background, and flags the caller to reload.
			mCurrentOrgDepartment.setLDepLeader(0L);
			mCurrentOrgDepartment.setLDepLeaderName(null);
			mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), null);
			mPrincipalAdapter.editAble(CurrentPeopleInfo.getInstance(getApplication()).isAdmin());
			mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
			mGvPrincipal.setAdapter(mPrincipalAdapter);
			ThreadUtil.runBackground(new SaveCompanyPrincipal(CoOrgCompanyMgrActivity.this, 0L));
			mCompanyEdit = true;
			mNeedReload = true;
		}
	};

	private OnRequestFinishListener<AbstractReq> mReplaceAdminRequestFinishListener = new OnRequestFinishListener<AbstractReq>() {
		@Override
		public void onRequestFinish(AbstractReq rsp) {
			// After a transfer this user is no longer an admin, so the local flag is dropped and
			// the org data is re-queried and synced before closing. mCompanyEdit makes finish()
			// return the result.
			CloudPersonInfoBz.setIsAdmin(false);
			new QueryOrg(getApplication(), true).execute();
			mCompanyEdit = true;
			mNeedReload = true;
			SyncOrg.getInstance().execute();
			GlobalToast.showToast(getApplicationContext(), rsp.getMessage(), Toast.LENGTH_SHORT);
			finish();
		}

		@Override
		public void onRequestFailure(Throwable e) {
			// Runtime and HTTP errors carry a message that can be shown as is; any other failure
			// gets the generic failure text.
			if (e instanceof RuntimeException || e instanceof HttpException) {
				final String msg = e.getMessage();
				GlobalToast.showToast(getApplication(), msg, Toast.LENGTH_SHORT);
			} else {
				GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail, Toast.LENGTH_SHORT);
			}
		}
	};

	private OnRequestFinishListener<Boolean> mOnCheckPwdListener = new OnRequestFinishListener<Boolean>() {
		@Override
		public void onRequestFinish(Boolean rsp) {
			// A true check leads to the second step: choosing the new admin, with current admins
			// excluded, under REQ_CODE_CHOICE_ADMIN.
			if (rsp) {
				Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
				intent.putExtra("exclude_org_people_id", getAdminIds());
				intent.putExtra("state", String.valueOf(1));
				startActivityForResult(intent, REQ_CODE_CHOICE_ADMIN);
			} else {
				GlobalToast.showToast(getApplication(), R.string.co_org_req_pwd_invalid, Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onRequestFailure(Throwable e) {
			e.printStackTrace();
			GlobalToast.showToast(getApplication(), R.string.co_org_req_tip_fail, Toast.LENGTH_SHORT);
		}
	};

	/**
	 * Joins the current admins' person ids with commas for the chooser's exclude list; for
	 * example, ids 12 and 34 give "12,34". Returns null when the adapter or its item list is
	 * missing, and an empty string for an empty list.
	 */
	private String getAdminIds() {
		String ids = null;

		if (mAdapter != null) {
			List<CompanyAdmin> items = mAdapter.getItems();
			if (items != null) {
				StringBuilder sb = new StringBuilder();
				for (CompanyAdmin item : items) {
					if (sb.length() > 0) {
						sb.append(",");
					}

					sb.append(item.getPersonId());
				}

				ids = sb.toString();
			}
		}

		return ids;
	}

	/**
	 * Replaces the admin adapter with a fresh one for the loaded list and attaches the delete
	 * listener again. It must run on the main thread, which QueryAdmins ensures.
	 */
	void displayAdmins(List<CompanyAdmin> admins) {
		mAdapter = new AdminWithAddDeleteAdapter(this, admins);

		mAdapter.setDeleteClickListener(mDeleteClickListener);
		mGvAdmins.setAdapter(mAdapter);

		// The count leaves out the grid's add and delete cells: a count of 5 is shown as 3 admins.
		mTvAdminLabel.setText(String.format(getString(R.string.co_org_company_manage_admin_count_fmt), mAdapter.getCount() - 2));
	}

	void displayDeleteBtn(boolean displayed) {
		if (mAdapter != null) {
			mAdapter.displayDelete(displayed);
		}
	}

	/**
	 * Called from SaveAdmins on a worker thread, so the adapter change and the label update are
	 * posted to the UI thread.
	 */
	void doAddAdmin(final CompanyAdmin admin) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.addItem(admin);
				mTvAdminLabel.setText(String.format(getString(R.string.co_org_company_manage_admin_count_fmt), mAdapter.getCount() - 2));

			}
		});
	}

	/**
	 * Linear scan by person id, returning false when the adapter or its list is missing. It keeps
	 * both adding and transferring from picking someone who is already an admin.
	 */
	boolean existsAdmin(long personId) {
		boolean exists = false;

		if (mAdapter != null) {
			List<CompanyAdmin> items = mAdapter.getItems();
			if (items != null) {
				for (CompanyAdmin item : items) {
					if (item.getPersonId() == personId) {
						exists = true;
						break;
					}
				}
			}
		}

		return exists;
	}

	void findComponent() {
		mIvLeftBtn = (ImageButton) findViewById(R.id.btn_left);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mLlCompanyLayout = (LinearLayout) findViewById(R.id.ll_company_layout);
		mIvCompanyAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mTvComponentName = (TextView) findViewById(R.id.tv_company_name);
		mTvComponentTip = (TextView) findViewById(R.id.tv_tips);
		mGvPrincipal = (GridView) findViewById(R.id.gv_principal);
		mTvAdminLabel = (TextView) findViewById(R.id.tv_admin_count);
		mGvAdmins = (GridView) findViewById(R.id.gv_admins);

		mBtnTransferAdmin = (Button) findViewById(R.id.btn_transferAdmin);
		mBtnCreateDepartment = (Button) findViewById(R.id.btn_create_child_department);
	}

	/**
	 * Every exit passes through here: back, save, and the closes after a transfer or after
	 * removing oneself. An untouched screen returns no result data.
	 */
	@Override
	public void finish() {
		if (mCompanyEdit) {
			Intent intent = getIntent();
			intent.putExtra("org_company", mOrgCompany);
			intent.putExtra("result", mNeedReload);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	/**
	 * Rebuilds the principal grid from zero or one leader; a null leader gives an empty list.
	 * Editing is allowed only when the current user is an admin. It is posted to the UI thread
	 * because GetDepartmentLeader calls it from a worker.
	 */
	void finishAsyncLoadLeader(final OrgPeople leader) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ArrayList<OrgPeople> items = new ArrayList<OrgPeople>();
				if (leader != null) {
					items.add(leader);
				}
				mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), items);
				mPrincipalAdapter.editAble(CurrentPeopleInfo.getInstance(getApplication()).isAdmin());
				mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
				mGvPrincipal.setAdapter(mPrincipalAdapter);
				mGvPrincipal.setOnItemClickListener(mPrincipalClickListener);
			}
		});
	}

	void initComponent() {

		// Read before the company check; initData later reads this department's leader id.
		mCurrentOrgDepartment = (OrgDepartment) getIntent().getSerializableExtra("org_department");
		mBtnTransferAdmin.setOnClickListener(mOnClickListener);
		mBtnCreateDepartment.setOnClickListener(mOnClickListener);

		mIvLeftBtn.setOnClickListener(mOnClickListener);
		mBtnRight.setOnClickListener(mOnClickListener);
		mLlCompanyLayout.setOnClickListener(mOnClickListener);
		mGvAdmins.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CompanyAdmin companyAdmin = (CompanyAdmin) view.getTag(R.id.data);
				// The add cell opens the chooser with current admins excluded, the delete cell
				// switches the grid into delete mode, and any other cell opens that admin's
				// profile.
				if (mAdapter.isAddItem(companyAdmin)) {
					Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
					intent.putExtra("exclude_org_people_id", getAdminIds());
					intent.putExtra("state", String.valueOf(1));
					startActivityForResult(intent, REQ_CODE_ADD_ADMIN);
				} else if (mAdapter.isDeleteItem(companyAdmin)) {
					displayDeleteBtn(true);
				} else {
					Intent intent = new Intent(getApplication(), CoOrgPeopleInfoActivity.class);
					intent.putExtra("org_people_id", String.valueOf(companyAdmin.getPersonId()));
					startActivity(intent);
				}
			}
		});

		// The right button stays disabled until an edit happens.
		mBtnRight.setEnabled(false);
		mOrgCompany = (OrgCompany) getIntent().getSerializableExtra("org_company");
		if (mOrgCompany == null) {
			finish();

			return;
		}

		// initData fills the header and starts the leader load; QueryAdmins then fills the admin
		// grid in the background.
		initData();
		ThreadUtil.runBackground(new QueryAdmins());
	}

	void initData() {
		ImagesLoader.getInstance(this.getApplicationContext()).displayImage(mOrgCompany.getSLogoImg(), mIvCompanyAvatar);
		mTvComponentName.setText(mOrgCompany.getSComName());

		String tip = mOrgCompany.getSIndName();
		String gmName = mOrgCompany.getSComGmName();
		// Builds the tip from the industry and GM names: both present gives the formatted string,
		// only the GM name gives that name, neither gives null, and only the industry name leaves
		// that name unchanged.
		if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(gmName)) {
			tip = String.format(getString(R.string.co_org_company_manage_tip_fmt), tip, gmName);
		} else {
			if (TextUtils.isEmpty(tip)) {
				if (!TextUtils.isEmpty(gmName)) {
					tip = gmName;
				} else {
					tip = null;
				}
			}
		}
		mTvComponentTip.setText(tip);

		// A leader id of 0 means no leader, so the grid is built empty without a network call.
		if (0 != mCurrentOrgDepartment.getLDepLeader()) {
			ThreadUtil.runBackground(new GetDepartmentLeader(this, mCurrentOrgDepartment));
		} else {
			finishAsyncLoadLeader(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and super is called only in that case. When a
		// chooser returns several people, the first one is used.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == REQ_CODE_ADD_ADMIN) {
				@SuppressWarnings("unchecked")
				List<OrgPeople> members = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
				// An empty choice means there is no one to add.
				if (members.isEmpty()) {
					return;
				}
				OrgPeople partyMember = members.get(0);
				if (existsAdmin(partyMember.getPersonId())) {
					String tip = String.format(getString(R.string.co_org_company_admin_exists), partyMember.getSPersonName());
					GlobalToast.showToast(getApplication(), tip, Toast.LENGTH_SHORT);
					return;
				}

				// The new admin record gets admin id 0 plus the company and person ids. SaveAdmins
				// sends it and adds it to the grid only when the server returns code 1.
				CompanyAdmin companyAdmin = new CompanyAdmin();
				companyAdmin.setComId(mOrgCompany.getComId());
				companyAdmin.setAdminId(0);
				companyAdmin.setPersonId(partyMember.getPersonId());
				companyAdmin.setPersonName(partyMember.getSPersonName());

				ThreadUtil.runBackground(new SaveAdmins(companyAdmin));
			} else if (requestCode == REQ_CODE_COMPANY_EDIT) {
				// The edit screen returns the updated company, which is redrawn here and later
				// handed back by finish().
				mOrgCompany = (OrgCompany) data.getSerializableExtra("org_company");
				initData();
				mCompanyEdit = true;
				mBtnRight.setEnabled(true);
			} else if (requestCode == REQ_CODE_CHECK_PWD) {
				// Second step of a transfer: the password entered on the check page is verified in
				// the background, and the result goes to mOnCheckPwdListener.
				ThreadUtil.runBackground(new CheckPwd(data.getStringExtra("result"), mOnCheckPwdListener));
			} else if (requestCode == REQ_CODE_CREATE_DEPARTMENT) {
				mCompanyEdit = true;
				mNeedReload = true;
				mBtnRight.setEnabled(true);
			} else if (requestCode == REQ_CODE_CHOICE_ADMIN) {
				@SuppressWarnings("unchecked")
				List<OrgPeople> members = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
				if (members.isEmpty()) {
					return;
				}
				final OrgPeople partyMember = members.get(0);
				if (existsAdmin(partyMember.getPersonId())) {
					String tip = String.format(getString(R.string.co_org_company_admin_exists), partyMember.getSPersonName());
					GlobalToast.showToast(getApplication(), tip, Toast.LENGTH_SHORT);
					return;
				}

				// Last step of a transfer: the user must confirm in a dialog before ReplaceAdmin
				// runs.
				ConfirmDialog dlg = new ConfirmDialog(CoOrgCompanyMgrActivity.this, String.format(getString(R.string.co_org_company_transfer_admin_tip_fmt), partyMember.getSPersonName()), new ConfirmDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						ThreadUtil.runBackground(new ReplaceAdmin(mOrgCompany, partyMember, mReplaceAdminRequestFinishListener));
						mBtnRight.setEnabled(true);
					}
				});
				dlg.show();
			} else if (requestCode == REQ_CODE_CHOICE_PRINCIPAL) {
				// 这里要考虑到空值得情况
				// 空的情况 需要清空负责人信息
				long leaderId = 0L;
				@SuppressWarnings("unchecked")
				ArrayList<OrgPeople> members = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
				// The grid is rebuilt from the returned list as it is, so an empty list shows no
				// leader.
				mPrincipalAdapter = new MembersWithAddOrChangeAdapter(getApplicationContext(), members);
				mPrincipalAdapter.editAble(CurrentPeopleInfo.getInstance(getApplication()).isAdmin());
				mPrincipalAdapter.setDeleteClickListener(mPrincipalDeleteClickListener);
				mGvPrincipal.setAdapter(mPrincipalAdapter);
				// An empty choice leaves leaderId at 0. 0 is the same value the delete listener
				// sends to clear the principal. The cached department leader fields follow the
				// choice.
				if (members.size() > 0) {
					leaderId = members.get(0).getPersonId();
					mCurrentOrgDepartment.setLDepLeaderName(members.get(0).getSPersonName());
					mCurrentOrgDepartment.setLDepLeader(leaderId);
				} else {
					mCurrentOrgDepartment.setLDepLeader(0L);
					mCurrentOrgDepartment.setLDepLeaderName(null);
				}
				mCompanyEdit = true;
				mNeedReload = true;
				ThreadUtil.runBackground(new SaveCompanyPrincipal(this, leaderId));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.co_org_activity_company_mgr);

		findComponent();
		initComponent();
	}

	/**
	 * Server changes are made as each edit happens, so saving only closes the screen and lets
	 * finish() return the result.
	 */
	void save() {
		finish();
	}

	/**
	 * Deletes one admin on the server. On code 1 it updates the grid and label on the main thread
	 * and syncs the org data. If the removed admin is the current user, it also drops admin
	 * rights, reloads the user info and closes the screen.
	 */
	class DeleteAdmins implements Runnable {
		private CompanyAdmin mCompanyAdmin;

		DeleteAdmins(CompanyAdmin admin) {
			this.mCompanyAdmin = admin;
		}

		@Override
		public void run() {
			try {
				AbstractReq rsp = CompanyBiz.DeleteComAdmin(this.mCompanyAdmin.getComId(), this.mCompanyAdmin.getPersonId());
				if (rsp.getCode() == 1) {
					GlobalToast.showToast(getApplicationContext(), rsp.getMessage(), Toast.LENGTH_SHORT);
					ThreadUtil.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.removeItem(mCompanyAdmin);
							mTvAdminLabel.setText(String.format(getString(R.string.co_org_company_manage_admin_count_fmt), mAdapter.getCount() - 2));
						}
					});
					SyncOrg.getInstance().execute();

					if (mCompanyAdmin.getPersonId() == CoOrgComponent.getInstance().getPersonId()) {
						CloudPersonInfoBz.setIsAdmin(false);
						CloudPersonInfoBz.reInitUserInfo(getApplication(), null, true);
						mCompanyEdit = true;
						finish();
					}
				} else {
					GlobalToast.showToast(getApplicationContext(), rsp.getErrorMessage(), Toast.LENGTH_SHORT);
				}
			} catch (Throwable e) {
				GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one admin on the server. The grid changes only after code 1; otherwise the server's
	 * error message is shown and the grid stays as it was.
	 */
	class SaveAdmins implements Runnable {
		private CompanyAdmin mCompanyAdmin;

		SaveAdmins(CompanyAdmin admin) {
			this.mCompanyAdmin = admin;
		}

		@Override
		public void run() {
			try {
				AbstractReq rsp = CompanyBiz.SaveComAdmin(this.mCompanyAdmin.getComId(), this.mCompanyAdmin.getPersonId());
				if (rsp.getCode() == 1) {
					doAddAdmin(this.mCompanyAdmin);
					GlobalToast.showToast(getApplicationContext(), rsp.getMessage(), Toast.LENGTH_SHORT);
					SyncOrg.getInstance().execute();
				} else {
					GlobalToast.showToast(getApplicationContext(), rsp.getErrorMessage(), Toast.LENGTH_SHORT);
				}
			} catch (Throwable e) {
				GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the company's admin list and hands it to displayAdmins on the main thread. On failure
	 * it shows the exception message and the admin grid gets no adapter.
	 */
	class QueryAdmins implements Runnable {
		@Override
		public void run() {
			try {
				final List<CompanyAdmin> ret = CompanyBiz.GetComAdminList(mOrgCompany.getComId());
				ThreadUtil.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						displayAdmins(ret);
					}
				});
			} catch (Throwable e) {
				GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static, holding the activity through a weak reference so the pending request does not keep
	 * it reachable. It fetches the leader by id and passes the person on only when the response
	 * code is 1.
	 */
	static class GetDepartmentLeader implements Runnable {
		private final WeakReference<CoOrgCompanyMgrActivity> mActivity;
		private final OrgDepartment mOrgDepartment;

		GetDepartmentLeader(CoOrgCompanyMgrActivity activity, OrgDepartment orgDepartment) {
			this.mActivity = new WeakReference<CoOrgCompanyMgrActivity>(activity);
			this.mOrgDepartment = orgDepartment;
		}

		@Override
		public void run() {
			if (mOrgDepartment != null && 0 != mOrgDepartment.getLDepLeader()) {
				try {
					ReqPeople req = OrgBiz.WGetMember(String.valueOf(mOrgDepartment.getLDepLeader()));
					if (req.getCode() == 1) {
						mActivity.get().finishAsyncLoadLeader(req.getData());
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
