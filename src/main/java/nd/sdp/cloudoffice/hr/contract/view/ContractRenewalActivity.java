/*
 * Renews an existing contract. start() passes a contract id and a person id as intent extras, and
 * onCreate reads them and calls requestData. requestData loads the staff and contract details, and
 * once both have arrived, initView builds a read-only staff form and an editable contract form
 * prefilled from the old contract. Listeners on the type, term and start selectors keep the start
 * date, term and end date consistent with each other. The submit button reads the form back into a
 * ContractInfo, and postData sends it as a renewal, asks the contract lists to refresh and closes
 * the screen.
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
 * 续签
 */

public class ContractRenewalActivity extends BaseRxActivity {
    /**
     * The center text starts as a details label and is replaced with the contract status text once
     * initView runs.
     */
    SimpleHeader mHeader;
    LinearLayout containerContent;
    /**
     * Stays null until initView runs, so anything that reads it before the data arrives has
     * nothing to work with.
     */
    FormView contractForm;

    long mContractId;
    /**
     * Kept as a string because getContractInfoAndPerson takes it that way. A missing extra turns
     * into "0".
     */
    String mPersonId;
    /**
     * Filled by requestData's callback. initView runs only after both this field and mContractInfo
     * are non-null.
     */
    StaffInfo mStaffInfo;
    /**
     * The loaded contract, used both to prefill the form and as the baseline that goBack compares
     * against.
     */
    ContractInfo mContractInfo;
    Button button;

    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them back.
     */
    private static final String CONTRACT_ID = "contract_id";
    private static final String PERSON_ID = "person_id";

    public static void start(Context context, long contractId, long personId) {
        Intent intent = new Intent(context, ContractRenewalActivity.class);
        intent.putExtra(CONTRACT_ID, contractId);
        intent.putExtra(PERSON_ID, personId);
        context.startActivity(intent);
    }

    /**
     * Serialises the loaded contract and the current form data with Gson, and closes the screen
     * only when the two JSON strings are identical, meaning nothing was changed. If they differ,
     * the method does nothing.
     */
    public void goBack() {
        Gson gson = new Gson();
        String detail = gson.toJson(mContractInfo);
        if (detail.equals(gson.toJson(contractForm.getData(ContractInfo.class)))) {
            finish();
        }
    }

    /**
     * Sets the initial start, term and end fields from the loaded contract's type. A type other
     * than 1, 2 or 3 leaves the fields as setData filled them.
     */
    private void changeType() {
        switch (mContractInfo.getType()) {
            case 1:
                String oldEndTime = mContractInfo.getEndTime();
                // New end is computed from the day after the old end plus the old term. If the old
                // contract ends on day D with a 3-year limit, start is D+1 and end is
                // contractEndTime(D+1, 3).
                String endTime = BaseUtil.contractEndTime(BaseUtil.tomorrow(oldEndTime), mContractInfo.getLimitYears());
                contractForm.getField("limitYears").fieldView.setVisibility(View.VISIBLE);
                contractForm.getField("startTime").fieldView.setValue(BaseUtil.tomorrow(mContractInfo.getEndTime())).setVisibility(View.VISIBLE);
                // Clicking the end field is disabled because its value is derived from start and
                // term rather than picked.
                contractForm.getField("endTime").fieldView.setValue(endTime).setDisableClick().setVisibility(View.VISIBLE);
                break;
            case 2:
                // Type 2 keeps the carried-over start but hides both term and end, so only the
                // start date is shown.
                contractForm.getField("startTime").fieldView.setValue(BaseUtil.tomorrow(mContractInfo.getEndTime())).setVisibility(View.VISIBLE);
                contractForm.getField("limitYears").fieldView.setVisibility(View.GONE);
                contractForm.getField("endTime").fieldView.setEnableClick().setVisibility(View.GONE);
                break;
            case 3:
                contractForm.getField("limitYears").fieldView.setVisibility(View.GONE);
                // Type 3 clears both dates and lets the user pick start and end freely, with no
                // term involved.
                contractForm.getField("startTime").fieldView.setValue("").setVisibility(View.VISIBLE);
                contractForm.getField("endTime").fieldView.setValue("").setEnableClick().setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {
        mHeader.setCenterText(DictService.getDictText("contractStatus", mContractInfo.getStatus()));
        // Clearing the container first stops a second initView call from stacking duplicate forms.
        containerContent.removeAllViews();
        button.setVisibility(View.VISIBLE);
        FormView staffForm = new FormView(this)
                .addFields(FormField.of("personCode"),
                        FormField.of("personName"),
                        FormField.of("depName"),
                        FormField.of("zwName"),                                                                          //合同岗位
                        FormField.of("entryDate").hideDivider())
                .setData(mStaffInfo)
                .setTitle(getString(R.string.contract_staff_info)).create();
        // The staff form is display only and is never read back on submit.
        containerContent.addView(staffForm);

        // The status color is red when the status code is above 2 and green otherwise. The form
        // field is fixed at value 2.
        contractForm = new FormView(this)
                .addFields(FormField.of("status")
                        .setViewValue(DictService.getDictText("contractStatus", mContractInfo.getStatus()))
                        .setViewColor(mContractInfo.getStatus() > 2 ? R.color.contract_font_red : R.color.contract_font_green),                            //合同状态

                        FormField.of("form")
                                .setValue(2)
                                .setViewValue(DictService.getDictText("contractForm", 2))
                                .setViewColor(R.color.contract_font_blue),                                                                     //合同形式
                        FormField.of("contractNum")                                                                                    //合同编号
                                .setInput(2)
                                .isRequired(),
                        FormField.of("depId",
                                null,
                                null,
                                mContractInfo.getDepName(),
                                new CommonSelector(ContractService.getContractSubsidiaries())),                                 //所属主体
                        FormField.of("type",
                                new CommonSelector(DictService.getDictNotEmpty("contractType"))
                                        .setSelectListener(new FormSelectListener() {
                                            @Override
                                            public void onSelect(FormField.Ist fieldList, Object value, String text) {
                                                // Mirrors changeType for a type chosen by the user,
                                                // but also resets limitYears to 0 for types 2 and 3.
                                                // That reset makes the startTime listener skip
                                                // recomputing the end date.
                                                if (((Integer) value) == 2) {
                                                    fieldList.getField("startTime").fieldView.setValue(BaseUtil.tomorrow(mContractInfo.getEndTime())).setVisibility(View.VISIBLE);
                                                    fieldList.getField("limitYears").fieldView.setValue(0).setVisibility(View.GONE);
                                                    fieldList.getField("endTime").fieldView.setValue("").setEnableClick().setVisibility(View.GONE);
                                                } else if (((Integer) value) == 3) {
                                                    fieldList.getField("limitYears").fieldView.setValue(0).setVisibility(View.GONE);
                                                    fieldList.getField("startTime").fieldView.setValue("").setVisibility(View.VISIBLE);
                                                    fieldList.getField("endTime").fieldView.setValue("").setEnableClick().setVisibility(View.VISIBLE);
                                                } else if (((Integer) value) == 1) {
                                                    String oldEndTime = mContractInfo.getEndTime();
                                                    String endTime = BaseUtil.contractEndTime(BaseUtil.tomorrow(oldEndTime), mContractInfo.getLimitYears());
                                                    // Switching back to type 1 restores the old
                                                    // contract's term and recomputes the end date from
                                                    // the carried-over start.
                                                    fieldList.getField("limitYears").fieldView.setValue(mContractInfo.getLimitYears()).setVisibility(View.VISIBLE);
                                                    fieldList.getField("startTime").fieldView.setValue(BaseUtil.tomorrow(mContractInfo.getEndTime())).setVisibility(View.VISIBLE);
                                                    fieldList.getField("endTime").fieldView.setValue(endTime).setDisableClick().setVisibility(View.VISIBLE);
                                                }
                                            }
                                        })).setViewColor(R.color.contract_font_blue),                                                                                  //合同类型
                        FormField.of("limitYears", new CommonSelector(DictService.getDictNotEmpty("yearLimit")).setSelectListener(new FormSelectListener() {
                            @Override
                            public void onSelect(FormField.Ist fieldList, Object value, String text) {
                                // When a term is picked, the end date is recomputed only if a
                                // start date is already set. Otherwise, the end is left for the
                                // start listener to fill later.
                                String startTime = (String) fieldList.getField("startTime").fieldView.getValue();
                                if (!TextUtils.isEmpty(startTime)) {
                                    // The end date and its displayed text are both set to the
                                    // derived date, and clicking is locked so the end cannot drift
                                    // from start plus term.
                                    String endTime = BaseUtil.contractEndTime(startTime, (int) value);
                                    fieldList.getField("endTime").fieldView.setValue(endTime).setViewValue(endTime).setDisableClick();
                                }
                            }
                        })).setViewColor(R.color.contract_font_blue),
                        FormField.of("startTime", new TimeSelector().setSelectListener(new FormSelectListener() {
                            @Override
                            public void onSelect(FormField.Ist fieldList, Object value, String text) {
                                // A term of 0 means no term applies, as after choosing type 2 or
                                // 3, so the end date is left untouched.
                                int years = (int) fieldList.getField("limitYears").fieldView.getValue();
                                if (years == 0) {
                                    return;
                                }
                                // For a picked start S and a term of 2 years, end becomes
                                // contractEndTime(S, 2).
                                String endTime = BaseUtil.contractEndTime((String) value, years);
                                fieldList.getField("endTime").fieldView.setValue(endTime).setViewValue(endTime).setDisableClick();
                            }
                        }))
                                .setValue(BaseUtil.tomorrow(mContractInfo.getEndTime()))
                                .setViewValue(BaseUtil.tomorrow(mContractInfo.getEndTime()))
                                .setViewColor(R.color.contract_font_blue),                                                                                  //合同起始时间
                        FormField.of("endTime", new TimeSelector()).setViewColor(R.color.contract_font_blue),              //合同结束时间
                        FormField.of("remark").setInput(), //备注
                        FormField.of("files").setAttachment().hideDivider())                                                   //附件

                .setData(mContractInfo)
                .setTitle(getString(R.string.contract_contract_info))
                .create();
        // Added before changeType runs, so the type-based visibility is applied to fields that
        // already exist.
        containerContent.addView(contractForm);
        changeType();
    }

    private void postData(ContractInfo contractInfo) {
        // With no network, a toast is shown and nothing is sent.
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
            return;
        } else {
            RoundProgress.show(this);
            // The progress indicator is closed on both error and success, so it never stays open
            // after the request ends.
            request(ContractService.postRenewal(contractInfo), new ResultResponse<Void>() {
                @Override
                public void onError(ErrorMessage e) {
                    RoundProgress.close();
                    Toast.makeText(ContractRenewalActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Void result) {
                    // Two refresh events, one for the next_sign filter and one for the signed
                    // filter, let both list views reload after the renewal.
                    EventBus.post("refreshContractList", new FilterInfo("next_sign"));
                    EventBus.post("refreshContractList", new FilterInfo("signed"));
                    RoundProgress.close();
                    finish();
                }
            });
        }
    }

    /**
     * Loads staff and contract details in one request, whose callback may be invoked once for each
     * result.
     */
    private void requestData() {
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
            return;
        } else {
            RoundProgress.show(this);
            request(ContractService.getContractInfoAndPerson(mPersonId, mContractId), new ResultResponse<Object>() {
                @Override
                public void onError(ErrorMessage e) {
                    RoundProgress.close();
                    Toast.makeText(ContractRenewalActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object result) {
                    // staff and contract info arrive as separate results
                    if (result instanceof StaffInfo) {
                        // The result's class decides which field it fills. Results of any other
                        // type are ignored.
                        mStaffInfo = (StaffInfo) result;
                    }

                    if (result instanceof ContractInfo) {
                        mContractInfo = (ContractInfo) result;
                    }

                    // The progress indicator closes and the view is built only when both pieces
                    // are present, whichever one arrives last.
                    if (mStaffInfo != null && mContractInfo != null) {
                        RoundProgress.close();
                        initView();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive before the data has loaded, when no form exists yet, so it is
        // forwarded only if one does.
        if (contractForm != null) {
            contractForm.getAttachment().onResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_contract_signment);
        mHeader = (SimpleHeader) findViewById(R.id.header);
        mHeader.setCenterText(R.string.contract_details_header);
        containerContent = (LinearLayout) findViewById(R.id.ll_container_content);
        // A missing contract id extra defaults to 0.
        mContractId = getIntent().getLongExtra(CONTRACT_ID, 0);
        mPersonId = String.valueOf(getIntent().getLongExtra(PERSON_ID, 0));
        // The left header button closes the screen directly, without the unchanged-form check that
        // goBack performs.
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

        // This button is made visible in initView, after the forms it reads from exist.
        button = (Button) findViewById(R.id.btn_submit);
        button.setText(R.string.contract_renewal_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the edited contract form back into a ContractInfo. A null result sends
                // nothing.
                ContractInfo info = (ContractInfo) contractForm.getData(ContractInfo.class);
                if (info != null) {
                    postData(info);
                }
            }
        });
        // Loading starts last, after the header and button are wired up, so the callbacks find
        // them ready.
        requestData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the attachment widget so that a pending attachment action
        // can continue.
        if (contractForm.getAttachment() != null) {
            contractForm.getAttachment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
