/*
 * Screen for signing a contract. onCreate reads the contract and person ids from the intent, wires
 * the header and submit button, then calls requestData. requestData's callback stores each
 * returned object by type and calls initView only once both the staff and contract objects are
 * present. initView applies default terms and builds a read-only staff form and an editable
 * contract form, whose type, year-limit and start-time selectors keep one another's values
 * consistent. Submitting reads the form back into a ContractInfo, posts it, tells the not_signed
 * and signed lists to refresh, and closes the screen.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.ContractInfo;
import nd.sdp.cloudoffice.hr.contract.model.FilterInfo;
import nd.sdp.cloudoffice.hr.contract.model.StaffInfo;
import nd.sdp.cloudoffice.hr.contract.service.ContractService;
import nd.sdp.cloudoffice.hr.contract.service.DictService;
import nd.sdp.cloudoffice.hr.contract.utils.BaseUtil;
import nd.sdp.cloudoffice.hr.contract.widget.RoundProgress;
import nd.sdp.cloudoffice.hr.contract.widget.SimpleHeader;
import nd.sdp.cloudoffice.hr.contract.widget.form.FormField;
import nd.sdp.cloudoffice.hr.contract.widget.form.FormView;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.CommonSelector;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.FormSelectListener;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.TimeSelector;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * 合同签订页面
 */
public class ContractSignmentActivity extends BaseRxActivity{

    /**
     * Intent extra keys written by start() and read back in onCreate; the two must stay identical
     * or the ids arrive as the 0 default.
     */
    private static final String CONTRACT_ID = "contract_id";
    private static final String PERSON_ID = "person_id";

    SimpleHeader mHeader;
    FormView contractForm;  //合同信息
    Button button;
    LinearLayout containerContent;

    /**
     * Filled in onCreate; the person id is turned into a String because getContractInfoAndPerson
     * takes it in that form, so a missing extra becomes "0".
     */
    long mContractId;
    String mPersonId;
    /**
     * Both stay null until requestData's callback fills them, and initView dereferences both, so
     * it must not run earlier.
     */
    StaffInfo mStaffInfo;
    ContractInfo mContractInfo;


    /**
     * Builds the whole form UI from mStaffInfo and mContractInfo; removeAllViews comes first so a
     * second call replaces the forms instead of stacking them.
     */
    private void initView() {
        //初始化标题
        mHeader.setCenterText(DictService.getDictText("contractStatus", mContractInfo.getStatus()));

        containerContent.removeAllViews();
        // The submit button is made visible here, once there is a form for it to read.
        button.setVisibility(View.VISIBLE);

        //添加员工信息
        FormView staffForm = new FormView(this)
                .addFields(
                        FormField.of("personCode"),
                        FormField.of("personName"),
                        FormField.of("depName"),
                        FormField.of("zwName"),
                        FormField.of("entryDate").hideDivider())
                .setData(mStaffInfo)
                .setTitle(getString(R.string.contract_staff_info))
                .create();
        // The staff form is bound to mStaffInfo and gets no selectors, so it only displays data.
        containerContent.addView(staffForm);

        //设置默认合同类型
        mContractInfo.setType(1);
        // The 3 here must match the 3 passed to contractEndTime below and the 3 restored by the
        // type listener for type 1.
        mContractInfo.setLimitYears(3);
        mContractInfo.setStartTime(TextUtils.isEmpty(mStaffInfo.getEntryDate())? BaseUtil.today() : mStaffInfo.getEntryDate());
        mContractInfo.setEndTime(BaseUtil.contractEndTime(mContractInfo.getStartTime(), 3));

        // 添加合同信息
        contractForm = new FormView(this)
                .addFields(
                        FormField.of("status")
                                .setViewValue(DictService.getDictText("contractStatus", mContractInfo.getStatus()))
                                .setViewColor(R.color.contract_font_green),
                        FormField.of("form")
                                .setValue(1)
                                .setViewValue(DictService.getDictText("contractForm", 1))
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("contractNum")
                                .setInput(2)
                                .isRequired(),
                        FormField.of("depId", null, null, mContractInfo.getDepName(),
                                new CommonSelector(ContractService.getContractSubsidiaries()))
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("type",
                                new CommonSelector(DictService.getDictNotEmpty("contractType"))
                                        .setSelectListener(new FormSelectListener() {
                                            @Override
                                            public void onSelect(FormField.Ist fieldList, Object obj, String text) {
                                                // obj is the chosen contractType value unboxed to
                                                // int. Type 2 starts today, hides the year limit
                                                // (set to 0) and clears and hides the end time. Type
                                                // 3 also sets the limit to 0 but clears both dates
                                                // and leaves them visible, with the end time
                                                // clickable so it can be picked.
                                                if ((int)obj == 2) {
                                                    fieldList.getField("startTime").fieldView.setValue(BaseUtil.today()).setVisibility(View.VISIBLE);
                                                    fieldList.getField("limitYears").fieldView.setValue(0).setVisibility(View.GONE);
                                                    fieldList.getField("endTime").fieldView.setValue("").setEnableClick().setVisibility(View.GONE);
                                                } else if ((int)obj == 3) {
                                                    fieldList.getField("limitYears").fieldView.setValue(0).setVisibility(View.GONE);
                                                    fieldList.getField("startTime").fieldView.setValue("").setVisibility(View.VISIBLE);
                                                    fieldList.getField("endTime").fieldView.setValue("").setEnableClick().setVisibility(View.VISIBLE);
                                                } else if ((int)obj == 1) {
                                                    // Type 1 restores the same defaults initView
                                                    // applied: entry date or today, 3 years, and a
                                                    // computed end time that cannot be clicked.
                                                    String startTime = TextUtils.isEmpty(mStaffInfo.getEntryDate())? BaseUtil.today() : mStaffInfo.getEntryDate();
                                                    fieldList.getField("limitYears").fieldView.setValue(3).setVisibility(View.VISIBLE);
                                                    fieldList.getField("startTime").fieldView.setValue(startTime).setVisibility(View.VISIBLE);
                                                    fieldList.getField("endTime").fieldView.setValue(BaseUtil.contractEndTime(startTime, 3)).setDisableClick().setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }))
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("limitYears",
                                new CommonSelector(DictService.getDictNotEmpty("yearLimit"))
                                        .setSelectListener(new FormSelectListener() {
                                            @Override
                                            public void onSelect(FormField.Ist fieldList, Object obj, String text) {
                                                // Picking a year limit recomputes the end time only
                                                // when a start time is already set. The derived end
                                                // is locked so it cannot drift from start plus
                                                // years.
                                                String startTime = (String)fieldList.getField("startTime").fieldView.getValue();
                                                if (!TextUtils.isEmpty(startTime)) {
                                                    String endTime = BaseUtil.contractEndTime(startTime, (int)obj);
                                                    fieldList.getField("endTime").fieldView.setValue(endTime).setViewValue(endTime).setDisableClick();
                                                }
                                            }
                                        }))
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("startTime", new TimeSelector().setSelectListener(new FormSelectListener() {
                                    @Override
                                    public void onSelect(FormField.Ist fieldList, Object obj, String text) {
                                        // A limit of 0 is what types 2 and 3 store, so for them a
                                        // new start time leaves the end time alone. Otherwise the
                                        // end time is recomputed from the picked start and the
                                        // current limit.
                                        int limitYear = (int)fieldList.getField("limitYears").fieldView.getValue();
                                        if (limitYear != 0) {
                                            String endTime = BaseUtil.contractEndTime((String) obj, limitYear);
                                            fieldList.getField("endTime").fieldView.setValue(endTime).setViewValue(endTime).setDisableClick();
                                        }
                                    }
                                }))
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("endTime", new TimeSelector())
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("remark")
                                .setInput(),
                        FormField.of("files")
                                .setAttachment()
                                .hideDivider())
                .setData(mContractInfo)
                .setTitle(getString(R.string.contract_contract_info))
                .create();
        containerContent.addView(contractForm);

        // The end time starts locked because the default type 1 derives it from start time and
        // limit; the type 3 branch above is what unlocks it.
        contractForm.getField("endTime").fieldView.setDisableClick();
    }


    /**
     * Sends the filled-in contract. It stops with a toast when there is no network, and it shows
     * the progress dialog only after that check, so the dialog is never left open on that path.
     */
    private void postData(ContractInfo info) {
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        RoundProgress.show(this);

        request(ContractService.postSignment(info), new ResultResponse<Void>() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                // On failure the screen stays open with the form intact so the user can resubmit.
                Toast.makeText(ContractSignmentActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                RoundProgress.close();
            }

            @Override
            public void onSuccess(Void voidO) {
                //操作成功
                EventBus.post("refreshContractList", new FilterInfo("not_signed"));
                EventBus.post("refreshContractList", new FilterInfo("signed"));
                RoundProgress.close();
                finish();
            }
        });
    }

    /**
     * Loads the staff and contract data. With no network it only shows a toast, leaving the
     * progress dialog unshown and the form unbuilt.
     */
    private void requestData() {
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        RoundProgress.show(this);

        request(ContractService.getContractInfoAndPerson(mPersonId, mContractId), new ResultResponse<Object>() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                Toast.makeText(ContractSignmentActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                RoundProgress.close();
            }

            @Override
            public void onSuccess(Object objO) {
                // onSuccess can receive either type, so each result is stored by its runtime
                // class; anything else is ignored.
                if (objO instanceof StaffInfo) {
                    mStaffInfo = (StaffInfo) objO;
                }
                if (objO instanceof ContractInfo) {
                    mContractInfo = (ContractInfo) objO;
                }

                // The progress dialog stays up and the form stays unbuilt until both fields are
                // non-null.
                if (mStaffInfo != null && mContractInfo != null) {
                    RoundProgress.close();
                    initView();
                }
            }
        });

    }

    /**
     * Entry point for opening this screen; both ids travel as long extras under the keys above.
     */
    public static void start(Context context, long id, long personId) {
        Intent intent = new Intent(context, ContractSignmentActivity.class);
        intent.putExtra(CONTRACT_ID, id);
        intent.putExtra(PERSON_ID, personId);
        context.startActivity(intent);
    }

    /**
     * Compares the loaded contract and the current form data as Gson JSON strings. It finishes
     * only when they are identical, so any edited field keeps the screen open. mContractInfo
     * already holds the defaults set in initView, so an untouched form matches.
     */
    public void goBack() {
        Gson gson = new Gson();
        String contractJSON = gson.toJson(mContractInfo);
        ContractInfo formInfo = contractForm.getData(ContractInfo.class);
        String formJSON = gson.toJson(formInfo);
        if (contractJSON.equals(formJSON)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // contractForm is null until initView has run, so a result arriving before the data loads
        // is passed only to the superclass.
        if (contractForm != null && contractForm.getAttachment() != null) {
            contractForm.getAttachment().onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands permission results to the form's attachment field, the same one that receives
        // activity results above.
        if (contractForm.getAttachment() != null) {
            contractForm.getAttachment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 初始化函数
     * 获取参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_contract_signment);

        mHeader = (SimpleHeader) findViewById(R.id.header);
        containerContent = (LinearLayout) findViewById(R.id.ll_container_content);

        // A missing extra yields 0 for both ids.
        mContractId = getIntent().getLongExtra(CONTRACT_ID, 0L);
        mPersonId = String.valueOf(getIntent().getLongExtra(PERSON_ID, 0L));

        mHeader.bindLeftView(0, getString(R.string.contract_change_header_left), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeader.bindRightView(R.drawable.contract_icon_more, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        button = (Button) findViewById(R.id.btn_submit);
        button.setText(R.string.contract_signment_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when getData returns a non-null ContractInfo.
                ContractInfo postData = contractForm.getData(ContractInfo.class);
                if (postData != null) {
                    postData(postData);
                }
            }
        });

        // Called last, so the header, container and button are all bound before the callback can
        // reach initView.
        requestData();
    }

}
