/*
 * Shows and edits the work-data page of an HR profile: contracting unit, company, department,
 * employee type, position, hire date, regularization date and length of service. onCreateView
 * binds the widgets, builds the choice lists, fills fields from the profile held by the host
 * HrProFileCreateMoreActivity, and then wires the click handlers. Picks come back either from
 * dialogs (type, position, dates) or from CoOrgDepartmentChoiceActivity results sorted by request
 * code, and each pick updates both a value field and its widget. saveResult copies those value
 * fields into the host's PersonListItem WorkInfo and takes the staff number from the
 * BasicInfoFragment found by tag.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.NationData;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.PositionItem;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;
import com.nd.cloudoffice.hrprofile.entity.WorkInfo;
import com.nd.cloudoffice.hrprofile.widget.CommonItemDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @描述 工作资料
 */
public class WorkingDataFragment extends Fragment {

    /**
     * Root of the inflated layout; initView looks every widget up in it, so it must be assigned
     * before initView runs.
     */
    private View fragmentView;

    // 申请所属单位:
    private CustomerTextView mContract;

    // 所属公司:
    private CustomerTextView mCompany;

    // 部门:
    private CustomerTextView mDepartment;

    // 员工类型:
    private CustomerTextView mEmployeeType;

    // 职务:
    private CustomerTextView mPosition;

    // 入司日期:
    private CustomerTextView mHiredate;

    // 转正日期:
    private CustomerTextView mPositiveDate;

    // 司龄:
    private CustomerEditText mComYear;

    /**
     * Names and ids chosen for each field, kept between user edits and saveResult, which writes
     * them into WorkInfo unchanged.
     */
    private String value_contract;

    private long value_contractId;

    private String value_company;

    private long value_companyId;

    private String value_department;

    private long value_departmentId;

    private String value_position;

    private long value_positionId;

    /**
     * Employee type id, set from the stored profile or from the type dialog; saveResult narrows it
     * to int.
     */
    private long employeeId;

    /**
     * Hire date text as shown in mHiredate; positiveDdateSelect compares against it with
     * compare_date, which parses yyyy-MM-dd.
     */
    private String vaule_hireDate;

    private String vaule_positiveDate;

    private String employeeName;

    private String value_comYear;

    /**
     * Profile object shared with the host activity; edits are written into this same instance, and
     * saveResult creates and registers one on the host when it is null.
     */
    private PersonListItem result;

    /**
     * Options for the employee-type dialog, rebuilt by initData on each onCreateView.
     */
    private List<WheelObject> employeeTypeDatas = new ArrayList<WheelObject>();

    private List<WheelObject> positionDatas = new ArrayList<WheelObject>();

    /**
     * The three request codes tell onActivityResult which field a department pick fills, since all
     * three listeners launch the same chooser activity.
     */
    private static final int REQUEST_CONTRACT = 3;

    private static final int REQUEST_COMPANY = 2;

    private static final int REQUEST_DEPARTMENT = 1;

    /**
     * Defaults the contracting unit and the company to the current user's company; Long.parseLong
     * throws NumberFormatException if getComId returns null or non-numeric text.
     */
    public WorkingDataFragment() {
        value_contract = CloudPersonInfoBz.getComName();
        value_contractId = Long.parseLong(CloudPersonInfoBz.getComId());
        value_company = CloudPersonInfoBz.getComName();
        value_companyId = Long.parseLong(CloudPersonInfoBz.getComId());
    }

    /**
     * 比较时间大小
     * 
     * @param DATE1 yyyy-MM-dd 格式的日期
     * @param DATE2 yyyy-MM-dd 格式的日期
     * @return 1 表示 DATE1 晚于 DATE2，-1 表示早于，相等或解析失败为 0
     */
    private int compare_date(String DATE1, String DATE2) {

        // Stays 0 when both dates are equal or when either one fails to parse, so callers treat
        // unparseable input as neither earlier nor later and accept it.
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = df.parse(DATE1);
            Date d2 = df.parse(DATE2);
            if (d1.getTime() > d2.getTime()) {
                result = 1;
            } else if (d1.getTime() < d2.getTime()) {
                result = -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * 入司日期
     */
    private void hireDdateSelect() {
        // The picked date goes into a fresh Calendar, and its month is passed straight to
        // Calendar.MONTH, which counts from 0; the time-of-day fields keep the current values but
        // are dropped by the FORMAT_YMD string.
        DateDialog dialog = new DateDialog(getActivity(),
                getResources().getString(R.string.hrprofile_date_dialog_title),
                new DateView.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.YEAR, year);
                        String cur = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
                        String now = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        // 入司日期不能晚于今天
                        if (1 == compare_date(cur, now)) {
                            ToastHelper.displayToastShort(getActivity(),
                                    getResources().getString(R.string.hrprofile_toast_dur_date));
                            cur = DateUtil.getCurDateStr(DateUtil.FORMAT_YMD);
                        } else {
                            cur = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
                        }
                        vaule_hireDate = cur;
                        mHiredate.setContent(cur); // 显示入司日期
                        // Length of service is derived from the final hire date, so a clamped date
                        // also clamps this value; it is stored and shown in the editable field.
                        value_comYear = DateUtil.getWorkYear(vaule_hireDate);
                        mComYear.setContent(value_comYear);

                    }
                });
        dialog.show();
    }

    /**
     * 获取员工类型和职务列表
     */
    private void initData() {
        // Reads the host's data field; the cast requires the host to be
        // HrProFileCreateMoreActivity.
        result = ((HrProFileCreateMoreActivity) getActivity()).data;
        // Clearing first keeps a recreated view from appending duplicate options.
        employeeTypeDatas.clear();
        positionDatas.clear();
        initEmployeeType();
        // Each position becomes a WheelObject titled with its post name and keyed by its post id;
        // a null list leaves the position dialog empty.
        List<PositionItem> list = ((HrProFileCreateMoreActivity) getActivity()).getPositionItems();
        if (list != null) {
            for (PositionItem data : list) {
                WheelObject wheelObject = new WheelObject();
                wheelObject.setTitle(data.getSpostName());
                wheelObject.setId(data.getPostId());
                positionDatas.add(wheelObject);
            }
        }

    }

    private void initEmployeeType() {
        // Type 8 selects the employee types from the host's common type items; each is wrapped as
        // a NationData with its dim id and name, and a null or empty list adds nothing.
        List<CommonTypeItem> list = ((HrProFileCreateMoreActivity) getActivity())
                .getTypeItemListByType(8);
        if (null != list && list.size() > 0) {
            for (CommonTypeItem item : list) {
                NationData data = new NationData();
                data.setId(item.getDimId());
                data.setTitle(item.getSdimName());
                employeeTypeDatas.add(data);
            }
        }
    }

    /**
     * Must run after initView, because the widget fields stay null until then.
     */
    private void initEven() {
        this.mEmployeeType.setOnRightClickListener(employeeTypeListener);
        this.mHiredate.setOnRightClickListener(hiredateListener);
        this.mPositiveDate.setOnRightClickListener(positivedateListener);
        this.mContract.setOnRightClickListener(contractClickListener);
        this.mCompany.setOnRightClickListener(companyClickListener);
        this.mDepartment.setOnRightClickListener(departmentClickListener);
        this.mPosition.setOnRightClickListener(positionClickListener);
    }

    /**
     * 获取数据更新视图
     */
    private void initUpdateData() {
        // Fills the widgets from the stored WorkInfo; without a profile or WorkInfo, the
        // constructor defaults shown by initView remain.
        if (result != null) {
            WorkInfo workInfo = result.getWzzzl();
            if (workInfo != null) {
                this.value_contractId = workInfo.getLcontractDepId();
                this.value_contract = workInfo.getScontractDepName();
                // An empty stored contracting unit name falls back to the current company for both
                // name and id, so the field is never blank; department, position and type have no
                // such fallback.
                if (TextUtils.isEmpty(value_contract)) {
                    value_contract = CloudPersonInfoBz.getComName();
                    value_contractId = Long.parseLong(CloudPersonInfoBz.getComId());
                }
                mContract.setContent(this.value_contract);

                this.value_companyId = workInfo.getLcomDepCode();
                this.value_company = workInfo.getScomDepName();
                if (TextUtils.isEmpty(value_company)) {
                    value_company = CloudPersonInfoBz.getComName();
                    value_companyId = Long.parseLong(CloudPersonInfoBz.getComId());
                }
                mCompany.setContent(this.value_company);

                this.value_departmentId = workInfo.getLdepCode();
                this.value_department = workInfo.getSdepName();
                mDepartment.setContent(value_department);

                this.value_position = workInfo.getSzwName();
                this.value_positionId = workInfo.getLzwCode();
                mPosition.setContent(value_position);

                this.employeeName = workInfo.getSstaffTypeName();
                this.employeeId = workInfo.getLstaffTypeId();

                // Dates are converted only when present, so a missing date leaves its value null
                // and its widget untouched.
                if (!TextUtils.isEmpty(workInfo.getDentryDate())) {
                    this.vaule_hireDate = DateUtil.getFormatDateString(workInfo.getDentryDate(),
                            DateUtil.FORMAT_FULL_T);
                    mHiredate.setContent(vaule_hireDate);
                }
                if (!TextUtils.isEmpty(workInfo.getDfullDate())) {
                    this.vaule_positiveDate = DateUtil.getFormatDateString(workInfo.getDfullDate(),
                            DateUtil.FORMAT_FULL_T);
                    mPositiveDate.setContent(vaule_positiveDate);
                }

                // Length of service is taken as stored, not recomputed from the hire date.
                this.value_comYear = workInfo.getServiceDuration();
                mComYear.setContent(value_comYear);

                mEmployeeType.setContent(employeeName);

            }
        }
    }

    private void initView() {
        // The casts assume these layout ids are declared as the custom widget types.
        this.mContract = (CustomerTextView) fragmentView.findViewById(R.id.contract);
        this.mCompany = (CustomerTextView) fragmentView.findViewById(R.id.company);
        this.mDepartment = (CustomerTextView) fragmentView.findViewById(R.id.department);
        this.mEmployeeType = (CustomerTextView) fragmentView.findViewById(R.id.employee_type);
        this.mPosition = (CustomerTextView) fragmentView.findViewById(R.id.position);
        this.mHiredate = (CustomerTextView) fragmentView.findViewById(R.id.hiredate);
        this.mPositiveDate = (CustomerTextView) fragmentView.findViewById(R.id.positiveDate);
        this.mComYear = (CustomerEditText) fragmentView.findViewById(R.id.com_year);
        // Shows the constructor defaults; initUpdateData may overwrite them from the stored
        // profile.
        mContract.setContent(this.value_contract);
        mCompany.setContent(this.value_company);
    }

    /**
     * 职务
     */
    private CustomerTextView.OnRightClickListener positionClickListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            politicalSelect(R.id.position, mPosition, getResources().getString(R.string.hrprofile_dialog_position),
                    positionDatas);
        }
    };

    /**
     * Opens a list dialog over the given options; on a pick it sets the widget text and, according
     * to viewId, stores the id and name into the employee-type or position fields, while any other
     * id only changes the text.
     */
    private void politicalSelect(final int viewId, final CustomerTextView view, String title,
            List<WheelObject> list) {
        new CommonItemDialog<WheelObject>(getActivity(), title, list, new CommonItemDialog.OnPositiveButtonListener() {
            @Override
            public void onDataSelect(long id, String name) {
                view.setContent(name);
                if (viewId == R.id.employee_type) {
                    employeeName = name;
                    employeeId = id;
                } else if (viewId == R.id.position) {
                    value_positionId = id;
                    value_position = name;
                }
            }
        }).show();
    }

    /**
     * 部门
     */
    private CustomerTextView.OnRightClickListener departmentClickListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            // The department chooser is launched without the display_top_department extra, whereas
            // the company and contracting unit choosers set it to true.
            Intent intent = new Intent(getActivity(), CoOrgDepartmentChoiceActivity.class);
            startActivityForResult(intent, REQUEST_DEPARTMENT);
        }
    };

    /**
     * 所属公司
     */
    private CustomerTextView.OnRightClickListener companyClickListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CoOrgDepartmentChoiceActivity.class);
            intent.putExtra("display_top_department", true);
            startActivityForResult(intent, REQUEST_COMPANY);
        }
    };

    /**
     * 申请所属单位
     */
    private CustomerTextView.OnRightClickListener contractClickListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CoOrgDepartmentChoiceActivity.class);
            intent.putExtra("display_top_department", true);
            startActivityForResult(intent, REQUEST_CONTRACT);
        }
    };

    /**
     * 转正日期
     */
    private void positiveDdateSelect() {
        DateDialog dialog = new DateDialog(getActivity(),
                getResources().getString(R.string.hrprofile_date_dialog_title),
                new DateView.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.YEAR, year);
                        String cur = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
                        // The regularization date may not precede the hire date: an earlier pick
                        // shows a toast and is replaced by the hire date. Without a hire date, or
                        // when parsing fails, any pick is accepted.
                        if (!TextUtils.isEmpty(vaule_hireDate)) {
                            if (-1 == compare_date(cur, vaule_hireDate)) {
                                ToastHelper.displayToastShort(getActivity(),
                                        getResources().getString(R.string.hrprofile_toast_position_date_less_end));
                                cur = vaule_hireDate;
                            }
                        }
                        vaule_positiveDate = cur;
                        mPositiveDate.setContent(cur); // 转正日期
                    }
                });
        dialog.show();
    }

    /**
     * 员工类型
     */
    private CustomerTextView.OnRightClickListener employeeTypeListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            politicalSelect(R.id.employee_type, mEmployeeType,
                    getResources().getString(R.string.hrprofile_dialog_employee_type), employeeTypeDatas);

        }
    };

    /**
     * 入司日期
     */
    private CustomerTextView.OnRightClickListener hiredateListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            hireDdateSelect();
        }
    };

    /**
     * 转正日期
     */
    private CustomerTextView.OnRightClickListener positivedateListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            positiveDdateSelect();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the field unchanged; resultCode is not checked, and the "result"
        // extra is cast to OrgDepartment, which fails with a ClassCastException for any other
        // type.
        if (REQUEST_DEPARTMENT == requestCode) {
            if (data != null) {
                Serializable serializable = data
                        .getSerializableExtra("result");
                OrgDepartment dept = (OrgDepartment) serializable;
                this.value_department = dept.getDepName();
                this.value_departmentId = dept.getDepId();
                mDepartment.setContent(dept.getDepName());
            }
        } else if (REQUEST_COMPANY == requestCode) {
            if (data != null) {
                Serializable serializable = data
                        .getSerializableExtra("result");
                OrgDepartment dept = (OrgDepartment) serializable;
                this.value_company = dept.getDepName();
                this.value_companyId = dept.getDepId();
                mCompany.setContent(dept.getDepName());
            }
        } else if (REQUEST_CONTRACT == requestCode) {
            if (data != null) {
                Serializable serializable = data
                        .getSerializableExtra("result");
                OrgDepartment dept = (OrgDepartment) serializable;
                this.value_contract = dept.getDepName();
                this.value_contractId = dept.getDepId();
                mContract.setContent(dept.getDepName());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        fragmentView = inflater.inflate(R.layout.hrprofile_fragemnt_working_data,
                container, false);
        // The order matters: widgets must exist before data fills them, and the stored profile is
        // applied before the listeners are wired.
        initView();
        initData();
        initUpdateData();
        initEven();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Copies every value field into the shared profile, creating the PersonListItem (and
     * registering it on the host) and the WorkInfo when they are absent. It needs the fragment to
     * be attached, since it uses getActivity and getFragmentManager.
     */
    public void saveResult() {
        if (result == null) {
            result = new PersonListItem();
            ((HrProFileCreateMoreActivity) getActivity()).data = result;
        }
        WorkInfo workInfo = result.getWzzzl();
        if (workInfo == null) {
            workInfo = new WorkInfo();
            result.setWzzzl(workInfo);
        }
        workInfo.setLcontractDepId(value_contractId);
        workInfo.setScontractDepName(value_contract);

        workInfo.setLcomDepCode(value_companyId);
        workInfo.setScomDepName(value_company);

        workInfo.setLdepCode(value_departmentId);
        workInfo.setSdepName(value_department);

        workInfo.setSzwName(this.value_position);
        // The long ids are cast to int, so ids outside the int range lose their high bits.
        workInfo.setLzwCode((int) this.value_positionId);
        workInfo.setSstaffTypeName(employeeName);
        workInfo.setLstaffTypeId((int) this.employeeId);
        workInfo.setDentryDate(vaule_hireDate);
        workInfo.setDfullDate(vaule_positiveDate);
        workInfo.setServiceDuration(value_comYear);
        // The staff number comes from the basic-info page, found by BASIC_TAG; if no fragment has
        // that tag, the lookup returns null and the next line throws.
        BasicInfoFragment basicInfoFragment = (BasicInfoFragment) (getFragmentManager()
                .findFragmentByTag(HrProFileCreateMoreActivity.BASIC_TAG));
        workInfo.setSpersonCode(basicInfoFragment.getJobNum());

    }
}
