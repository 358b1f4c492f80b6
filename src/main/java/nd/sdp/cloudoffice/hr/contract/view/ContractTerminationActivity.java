/*
 * Screen for terminating a signed contract, sharing the signing screen's layout and its two-object
 * loading flow. Once both staff and contract data arrive, initView shows the staff details and the
 * contract's terms as display-only fields. The only pickable or typed fields are the termination
 * time and the cause. changeType then hides or relabels fields to suit the contract type.
 * Submitting reads the form as a raw map, sends the contract id, time and reason as termination
 * parameters, and refreshes the signed and stopped lists before closing.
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

import java.util.HashMap;
import java.util.Map;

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
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.TimeSelector;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * 合同终止页面
 */
public class ContractTerminationActivity extends BaseRxActivity{

    /**
     * Extra keys shared by start() and onCreate; if they differ, the ids arrive as 0.
     */
    private static final String CONTRACT_ID = "contract_id";
    private static final String PERSON_ID = "person_id";

    SimpleHeader mHeader;
    FormView contractForm;  //合同信息
    Button button;
    LinearLayout containerContent;

    long mContractId;
    /**
     * The person id is stored as a String because getContractInfoAndPerson takes it that way; a
     * missing extra gives "0".
     */
    String mPersonId;
    StaffInfo mStaffInfo;
    ContractInfo mContractInfo;

    /**
     * Must run after contractForm is built. Type 1 changes nothing, type 2 hides the year limit
     * and end time, and type 3 hides the year limit and shows "无限制时间" in place of any empty start
     * or end time. Any other type leaves the form as built.
     */
    private void changeType() {
        switch (mContractInfo.getType()) {
            case 1:
                break;
            case 2:
                contractForm.getField("limitYears").fieldView.setVisibility(View.GONE);
                contractForm.getField("endTime").fieldView.setEnableClick().setVisibility(View.GONE);
                break;
            case 3:
                contractForm.getField("limitYears").fieldView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mContractInfo.getStartTime())) {
                    contractForm.getField("startTime").fieldView.setViewValue("无限制时间");
                }
                if (TextUtils.isEmpty(mContractInfo.getEndTime())) {
                    contractForm.getField("endTime").fieldView.setViewValue("无限制时间");
                }
                break;
        }
    }

    private void initView() {
        //初始化标题
        mHeader.setCenterText(DictService.getDictText("contractStatus", mContractInfo.getStatus()));

        // Clearing first lets a repeated call replace the forms instead of adding a second set.
        containerContent.removeAllViews();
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
        containerContent.addView(staffForm);

        // Captured once and used for the status colour: any status above 2 is shown red, anything
        // else green.
        final int status = mContractInfo.getStatus();
        // 添加合同信息
        contractForm = new FormView(this)
                .addFields(
                        FormField.of("status")
                                .setViewValue(DictService.getDictText("contractStatus", mContractInfo.getStatus()))
                                .setViewColor(status > 2 ? R.color.contract_font_red : R.color.contract_font_green),
                        FormField.of("form")
                                .setValue(4)
                                .setViewValue(DictService.getDictText("contractForm", 4))
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("contractNum"),
                        FormField.of("depName"),
                        FormField.of("type")
                                .setViewValue(DictService.getDictText("contractType", mContractInfo.getType())),
                        FormField.of("limitYears")
                                .setViewValue(DictService.getDictText("yearLimit", mContractInfo.getLimitYears())),
                        FormField.of("startTime"),
                        FormField.of("endTime"),
                        FormField.of("remark"),
                        FormField.of("custom_terminationTime", new TimeSelector())
                                .setValue(mContractInfo.getStatus() == 4 ? mContractInfo.getEndTime() : BaseUtil.today())
                                .isRequired()
                                .setViewColor(R.color.contract_font_blue),
                        FormField.of("custom_cause")
                                .setInput()
                                .hideDivider())
                .setData(mContractInfo)
                .setTitle(getString(R.string.contract_contract_info))
                .create();
        // Type 2 hides the end time and type 3 hides the year limit here, before the form is
        // attached; changeType then applies its own per-type changes.
        if (mContractInfo.getType() == 2) {
            contractForm.getField("endTime").fieldView.setVisibility(View.GONE);
        } else if (mContractInfo.getType() == 3) {
            contractForm.getField("limitYears").fieldView.setVisibility(View.GONE);
        }
        containerContent.addView(contractForm);

        changeType();
    }


    /**
     * Builds the request parameters before the network check. String.valueOf turns a missing map
     * entry into the text "null" rather than failing.
     */
    private void postData(Map<String, Object> data) {
        Map<String, String> params = new HashMap<>();
        params.put("contractId", String.valueOf(mContractId));
        params.put("breakTime", String.valueOf(data.get("custom_terminationTime")));
        params.put("breakReason", String.valueOf(data.get("custom_cause")));

        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog is shown only after the network check, so the early return never
        // leaves it open.
        RoundProgress.show(this);

        request(ContractService.putTermination(params), new ResultResponse<Void>() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                Toast.makeText(ContractTerminationActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                RoundProgress.close();
            }

            @Override
            public void onSuccess(Void aVoid) {
                //操作成功
                EventBus.post("refreshContractList", new FilterInfo("signed"));
                EventBus.post("refreshContractList", new FilterInfo("stopped"));
                RoundProgress.close();
                finish();
            }
        });
    }

    /**
     * Same loading flow as the signing screen. Each result is stored by its type, and initView
     * runs once both staff and contract are present.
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
                // The dialog is closed before the error toast so the message is not shown behind
                // the progress indicator.
                RoundProgress.close();
                Toast.makeText(ContractTerminationActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object objO) {
                if (objO instanceof StaffInfo) {
                    mStaffInfo = (StaffInfo) objO;
                }
                if (objO instanceof ContractInfo) {
                    mContractInfo = (ContractInfo) objO;
                }

                // Until both objects have arrived, the dialog stays up and no form is built.
                if (mStaffInfo != null && mContractInfo != null) {
                    RoundProgress.close();
                    initView();
                }

            }
        });
    }

    /**
     * Opens this screen with the contract and person ids as long extras.
     */
    public static void start(Context context, long id, long personId) {
        Intent intent = new Intent(context, ContractTerminationActivity.class);
        intent.putExtra(CONTRACT_ID, id);
        intent.putExtra(PERSON_ID, personId);
        context.startActivity(intent);
    }

    /**
     * Finishes only when the form's data serialises to the same Gson JSON as the loaded contract;
     * any difference keeps the screen open.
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
        // contractForm is null before initView, so early results go only to the superclass.
        if (contractForm != null && contractForm.getAttachment() != null) {
            contractForm.getAttachment().onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the form's attachment field, if it has one.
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
        // Reuses the signing screen's layout; the button text is set below to the termination
        // label.
        setContentView(R.layout.contract_activity_contract_signment);

        mHeader = (SimpleHeader) findViewById(R.id.header);
        // Placeholder title shown while loading; initView replaces it with the contract's status
        // text.
        mHeader.setCenterText(R.string.contract_details_header);
        containerContent = (LinearLayout) findViewById(R.id.ll_container_content);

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
        button.setText(R.string.contract_termination_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getData() here returns a map keyed by field name rather than a ContractInfo, so
                // the custom_ fields, which are not contract properties, are available to
                // postData.
                Map<String, Object> data = contractForm.getData();
                if (data != null) {
                    postData(data);
                }
            }
        });
        // Runs after the header, container and button are bound, since its callback builds the
        // forms into them.
        requestData();
    }

}
