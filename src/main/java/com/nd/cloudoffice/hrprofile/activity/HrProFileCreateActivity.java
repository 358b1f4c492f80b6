/*
 * Collects a new employee's basic record (job number, name, phone, ID card, company, department,
 * position and hire date) and submits it to the server with a quick-save call. Company defaults to
 * the signed-in user's company. Company and department come back from a department picker through
 * onActivityResult, position comes from a list loaded in the background at start, and hire date
 * comes from a date dialog capped at today. Saving validates the input, builds a
 * CreateEmployeeData, posts it on the app thread pool and then, on the UI thread, either returns
 * RESULT_OK or opens a follow-up screen, depending on which button was pressed. Any picker or
 * dialog selection sets a flag that makes leaving ask for confirmation.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.NoDoubleClickListener;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.bz.BzGet;
import com.nd.cloudoffice.hrprofile.entity.CreateEmployeeData;
import com.nd.cloudoffice.hrprofile.entity.PersonList;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.PositionData;
import com.nd.cloudoffice.hrprofile.entity.PositionItem;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;
import com.nd.cloudoffice.hrprofile.widget.CommonItemDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;
import com.nd.smartcan.commons.util.helper.RegexUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener only for the back icon; the save buttons, pickers and date field use
 * their own listener objects below.
 */
public class HrProFileCreateActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView ivBack;
	private TextView mTitleView;
	private TextView mSave;

	private CustomerEditText mJobNum;
	private CustomerEditText mName;
	private CustomerEditText mIDCard;
	private CustomerEditText mPhone;
	private CustomerTextView mDepartMent;
	private CustomerTextView mCompany;
	private CustomerTextView mPosition;
	private CustomerTextView mHireDate;
	private Button mCompleteButton;

	/**
	 * Request codes are the only way onActivityResult tells the callbacks apart, because company
	 * and department open the same picker activity.
	 */
	final static public int REQUEST_DEPARTMENT = 1;
	final static public int REQUEST_COMPANY = 2;
	final static public int REQUEST_ADD_MORE_PERSON = 3;

	private List<PositionItem> positionItems;
	/**
	 * Starts empty and is filled on the UI thread by getPositions, so the position dialog lists
	 * nothing until that load succeeds.
	 */
	private List<WheelObject> positionDatas = new ArrayList<WheelObject>();

	private String value_department;
	private long value_departmentId;
	/**
	 * Initialised at construction from the signed-in user, so the company field is prefilled and
	 * passes the non-empty check without a pick; a company pick overwrites both name and id.
	 */
	private String value_company = CloudPersonInfoBz.getComName();
	private long value_companyId = Long.parseLong(CloudPersonInfoBz.getComId());
	private String value_position;
	private long value_positionId;
	/**
	 * Stays null until a date is picked and is saved as is; validation does not require a hire
	 * date.
	 */
	private String vaule_hireDate;

	private String vaule_name;
	private String vaule_phone;
	private String vaule_idCard;

	private PositionData positionData;// 职务数据
	private PersonList returnCreateData;  // 返回的创建数据
	private CreateEmployeeData saveData; // 创建的信息数据
	/**
	 * Written by each button before validation and read later in the save callback to pick the
	 * exit path, so it must be set before save() runs.
	 */
	private int requestType = 0; // 0 保存 1 保存并继续完善信息
	private PersonListItem personData; // 快速保存员工所返回的对应员工信息

	/**
	 * Set only by the picker, dialog and date callbacks, not by typing into the edit fields.
	 */
	private boolean isEditFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrprofile_employee_create_activity);
		mContext = this;
		viewInit();
		dataInit();
		// viewInit must run before evenInit because the listeners attach to the views it looks up;
		// dataInit only starts the asynchronous position load.
		evenInit();

	}

	/**
	 * view初始化
	 */
	private void viewInit() {
		ivBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mSave = (TextView) findViewById(R.id.title_bar_save);
		mSave.setVisibility(View.VISIBLE);
		mTitleView.setText(getResources().getString(R.string.hrprofile_personal_create));
		mJobNum = (CustomerEditText) findViewById(R.id.job_num);
		mName = (CustomerEditText) findViewById(R.id.name);
		mPhone = (CustomerEditText) findViewById(R.id.phone);
		mCompany = (CustomerTextView) findViewById(R.id.company);
		mDepartMent = (CustomerTextView) findViewById(R.id.department);
		mPosition = (CustomerTextView) findViewById(R.id.position);
		mHireDate = (CustomerTextView) findViewById(R.id.hiredate);
		mIDCard = (CustomerEditText) findViewById(R.id.id_card);
		mCompleteButton = (Button) findViewById(R.id.complete_button);
		mCompany.setContent(value_company);
	}

	/**
	 * 数据初始化
	 */
	private void dataInit() {
		getPositions();
	}

	/**
	 * view事件初始化
	 */
	private void evenInit() {
		mSave.setOnClickListener(save_noDoubleClickListener);
		mCompleteButton.setOnClickListener(complete_noDoubleClickListener);
		ivBack.setOnClickListener(this);
		mHireDate.setOnRightClickListener(onRightClickListener);
		mCompany.setOnRightClickListener(companyClickListener);
		mDepartMent.setOnRightClickListener(departmentClickListener);
		mPosition.setOnRightClickListener(positionClickListener);
	}

	/**
	 * 单击保存
	 */
	private NoDoubleClickListener save_noDoubleClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			// Marks a plain save, so a successful response finishes this screen with RESULT_OK.
			requestType = 0;
			if (isCheckPass()) {
				save();
			}
		}
	};

	/**
	 * 单击保存并继续完善信息
	 */
	private NoDoubleClickListener complete_noDoubleClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			// Marks save-and-continue, so a successful response opens the follow-up screen instead
			// of finishing.
			requestType = 1;
			if (isCheckPass()) {
				save();
			}

		}
	};

	/**
	 * 单击入职所在部门
	 */
	private CustomerTextView.OnRightClickListener departmentClickListener = new CustomerTextView.OnRightClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HrProFileCreateActivity.this, CoOrgDepartmentChoiceActivity.class);
			startActivityForResult(intent, REQUEST_DEPARTMENT);
		}
	};

	/**
	 * 单击入职所在公司
	 */
	private CustomerTextView.OnRightClickListener companyClickListener = new CustomerTextView.OnRightClickListener() {

		@Override
		public void onClick(View v) {
			// Same picker as for department, launched with display_top_department set to true; the
			// request code decides that the result fills the company fields.
			Intent intent = new Intent(HrProFileCreateActivity.this, CoOrgDepartmentChoiceActivity.class);
			intent.putExtra("display_top_department", true);
			startActivityForResult(intent, REQUEST_COMPANY);
		}
	};

	/**
	 * 单击岗位名称
	 */
	private CustomerTextView.OnRightClickListener positionClickListener = new CustomerTextView.OnRightClickListener() {

		@Override
		public void onClick(View v) {
			// Passes the shared list itself, which is still empty if the position load has not
			// finished or failed.
			politicalSelect(mPosition, getResources().getString(R.string.hrprofile_dialog_position), positionDatas);
		}
	};

	/**
	 * 单击入职日期
	 */
	private CustomerTextView.OnRightClickListener onRightClickListener = new CustomerTextView.OnRightClickListener() {
		@Override
		public void onClick(View view) {
			dateSelect();
		}
	};

	/**
	 * 岗位填充
	 */
	private void politicalSelect(final CustomerTextView view, String title, List<WheelObject> items) {

		// The chosen id and title become the position sent on save; if nothing is ever chosen,
		// save sends id 0 and a null name.
		CommonItemDialog<WheelObject> dialog = new CommonItemDialog<WheelObject>(this, title, items, new CommonItemDialog.OnPositiveButtonListener() {
			@Override
			public void onDataSelect(long id, String str) {
				isEditFlag = true;
				view.setContent(str);
				value_positionId = id;
				value_position = str;
			}
		});
		dialog.show();
	}

	/**
	 * 获取职务
	 */
	private void getPositions() {
		// Without a connection nothing is loaded and no message is shown; the position list simply
		// stays empty.
		if (BaseHelper.hasInternet(this)) {
			NDApp.threadPool.submit(new Runnable() {
				public void run() {
					try {
						positionData = BzGet.getPositions(0L);
					} catch (Exception e) {
						ToastHelper.displayToastShort(HrProFileCreateActivity.this, getResources().getString(R.string.hrprofile_get_error));
						// Nulling the result on failure makes the UI step below skip all work.
						positionData = null;
						e.printStackTrace();
					}
					// Copied into a final local so the UI-thread Runnable can capture it.
					final PositionData result = positionData;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (result != null) {
								// A code of 1 means success; any other code shows the server's
								// error message.
								if (result.getCode() == 1) { // 接口返回成功
									positionItems = result.getData();
									if (positionItems != null) {
										// Each PositionItem becomes a WheelObject carrying its
										// name as title and its post id as id, the form the
										// selection dialog works with.
										for (PositionItem positionItem : positionItems) {
											WheelObject item = new WheelObject();
											item.setTitle(positionItem.getSpostName());
											item.setId(positionItem.getPostId());
											positionDatas.add(item);
										}
									}
								} else {
									ToastHelper.displayToastShort(HrProFileCreateActivity.this, result.getErrorMessage());
								}
							}

						}
					});
				}
			});
		}
	}

	/**
	 * 快速创建
	 */
	private void fastSavePerson() {
		// Checked before any work is queued, so an offline save shows a network toast and leaves
		// the form unchanged.
		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_network_error));
			return;
		}

		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {

				try {
					// saveData was built by save() on the UI thread just before this task was
					// submitted.
					returnCreateData = BzGet.fastSavePerson(saveData);
				} catch (Exception e) {
					ToastHelper.displayToastShort(HrProFileCreateActivity.this, getResources().getString(R.string.hrprofile_get_error));
					returnCreateData = null;
					e.printStackTrace();
				}
				final PersonList result = returnCreateData;
				runOnUiThread(new Runnable() {
					public void run() {
						if (result != null) {
							if (result.getCode() == 1) {
								// Only the first returned item is kept; if the list is empty,
								// personData keeps its earlier value, which is null on a first
								// save.
								if (result.getData() != null && result.getData().size() > 0) {
									personData = result.getData().get(0);
								}
								// 区分保存还是保存并继续完善信息
								if (requestType == 0) {  //返回ok
									// The caller receives RESULT_OK with result set to 1, the same
									// result the follow-up path sends.
									Intent intent = new Intent();
									intent.putExtra("result", 1);
									setResult(RESULT_OK,intent);
									finish();
								} else if (requestType == 1) {
									// With no returned person, the continue path does nothing and
									// the user stays on this screen.
									if (personData != null) {
										Intent intent = new Intent(HrProFileCreateActivity.this, HrProFileCreateMoreActivity.class);
										intent.putExtra("data", personData);
										// The follow-up screen gets the created person; its return
										// is handled under REQUEST_ADD_MORE_PERSON.
										startActivityForResult(intent, REQUEST_ADD_MORE_PERSON);
									}
								}
							} else {  //接口错误
								ToastHelper.displayToastShort(HrProFileCreateActivity.this, result.getErrorMessage());
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 保存事件
	 */
	private void save() {
		// A fresh object is built on each save. Validation guarantees name, phone, company and
		// department, while position and hire date may still be unset.
		saveData = new CreateEmployeeData();
		saveData.setSpersonCode(mJobNum.getResultContent());
		saveData.setSpersonName(mName.getResultContent());
		saveData.setSygMobile(mPhone.getResultContent());
		saveData.setLcomDepCode(value_companyId);
		saveData.setLdepCode(value_departmentId);
		saveData.setLzwCode(value_positionId);
		saveData.setDentryDate(vaule_hireDate);
		saveData.setSidcard(vaule_idCard);
		saveData.setSzwName(value_position);
		fastSavePerson();
	}

	/**
	 * 提示框
	 */
	private void cancleDialog() {

		// Confirm finishes the screen and discards input; cancel only closes the dialog.
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.hrprofile_dialog_exit_toast));
		builder.setPositiveButton(getResources().getString(R.string.hrprofile_dialog_confirm), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.hrprofile_dialog_cancle), new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * 日期对比
	 */
	private int compare_date(String DATE1, String DATE2) {

		// Returns 1 when the first date is later, -1 when it is earlier and 0 when they are equal;
		// a parse failure also returns 0, so the caller treats the dates as equal.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * 日期选择
	 */
	private void dateSelect() {
		new DateDialog(HrProFileCreateActivity.this, getResources().getString(R.string.hrprofile_date_dialog_title), new DateView.OnDateSelectListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				isEditFlag = true;
				// Starts from the current instant and overwrites the date fields; the hour, minute
				// and second are zeroed, and the day-only format ignores what remains.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DAY_OF_MONTH, day);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				String sdate = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
				String curDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
				// Both strings share the same yyyy-MM-dd format, so compare_date parses them
				// alike. A picked date after today compares as 1 and is replaced by today's date
				// with a warning; today or earlier is kept.
				int result = compare_date(sdate, curDate); //入职时间不能晚于当前时间
				String setDate = "";
				if (result == 1) {
					ToastHelper.displayToastShort(HrProFileCreateActivity.this, getResources().getString(R.string.hrprofile_toast_dur_date));
					setDate = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
				} else {
					setDate = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
				}

				// The field and the label always receive the same string, so the saved date
				// matches what is shown.
				vaule_hireDate = setDate;
				mHireDate.setContent(setDate);

			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_DEPARTMENT == requestCode) { // 选择部门的回调
			// data is null when the picker is left without a choice, and then the current
			// selection is kept.
			if (data != null) {
				isEditFlag = true;
				OrgDepartment dep = (OrgDepartment) data.getSerializableExtra("result");
				// The department name is what validation checks, and the id is what save sends.
				value_department = dep.getDepName();
				value_departmentId = dep.getDepId();
				mDepartMent.setContent(dep.getDepName());
			}
		} else if (REQUEST_COMPANY == requestCode) { // 选择公司的回调
			if (data != null) {
				isEditFlag = true;
				OrgDepartment dep = (OrgDepartment) data.getSerializableExtra("result");
				value_company = dep.getDepName();
				value_companyId = dep.getDepId();
				mCompany.setContent(dep.getDepName());
			}
		} else if (REQUEST_ADD_MORE_PERSON == requestCode) {  // 跳转完善其他信息的回调
			// Any non-null result from the follow-up screen closes this one with the same result 1
			// that a plain save returns, so the caller sees one outcome for both paths.
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("result", 1);
				setResult(RESULT_OK,intent);
				finish();
			} 
		}
	}

	@Override
	public void onClick(View v) {

		// The back icon is the only view registered with this listener.
		if (v.getId() == R.id.title_bar_iv_back) {
			if (isEditFlag) {
				cancleDialog();
			} else {
				finish();
			}
		}

	}

	/**
	 * 输入信息校验
	 */
	private boolean isCheckPass() {

		// Checks run in a fixed order: name, phone, company and department must be non-empty, then
		// the phone must match the mobile pattern, then a non-empty ID card must match the ID
		// pattern. The first failure shows its toast and returns false; position and hire date are
		// never checked.
		boolean isPass = false;
		vaule_name = mName.getResultContent();
		vaule_phone = mPhone.getResultContent();
		// Only the ID card value read here is used later, because save() reads the name and phone
		// from their fields again.
		vaule_idCard = mIDCard.getResultContent();
		if (TextUtils.isEmpty(vaule_name)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_toast_name_empty));// 姓名不能为空提示
		} else if (TextUtils.isEmpty(vaule_phone)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_toast_phone_empty));// 电话不能为空提示

		} else if (TextUtils.isEmpty(value_company)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_toast_company_empty));// 公司不能为空提示
		} else if (TextUtils.isEmpty(value_department)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_toast_department_empty));// 部门不能为空提示
		} else if (!RegexUtil.isMobile(vaule_phone)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_toast_phone_error));// 电话格式不正确提示
		} else if (!(TextUtils.isEmpty(vaule_idCard))) { // idcard不为必填项
			if (!RegexUtil.isIdCard(vaule_idCard)) {
				ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_toast_idcard_error));// 身份证不正确提示
			} else {
				isPass = true;
			}
		} else {
			isPass = true;
		}
		return isPass;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key follows the same confirm-or-finish logic as the back icon in the
		// title bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (isEditFlag) {
				cancleDialog();
			} else {
				finish();
			}
		}
		return false;
	}

}
