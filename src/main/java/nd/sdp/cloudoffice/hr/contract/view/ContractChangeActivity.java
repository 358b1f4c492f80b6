/*
 * Shows a contract-change form for one contract and posts the edited contract. onCreate reads the
 * contract id and person id from the intent, sets up the header and submit button, and calls
 * requestData. requestData's onSuccess accepts either a StaffInfo or a ContractInfo and calls
 * initView only once both are stored. initView builds a staff form and an editable contract form
 * whose selectors are linked: the contract type decides which of limitYears and endTime are
 * visible or clickable, and choosing limitYears or startTime recomputes endTime. Submitting
 * converts the form to a ContractInfo and posts it; on success the activity posts a sticky refresh
 * event and finishes. Activity results and permission results are forwarded to the form's
 * attachment field.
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

import com.nd.sdp.imapp.fix.Hack;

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
 *  合同变更详情
 */
public class ContractChangeActivity extends BaseRxActivity {

    LinearLayout containerContent;
    FormView mContractForm;
    StaffInfo mStaffInfo;
    ContractInfo mContractInfo;
    SimpleHeader mHeader;
    Button mButton;

    String mPersonId;
    /**
     * Defaults to 0 when the intent has no contract id extra.
     */
    long mContractId;

    private static final String CONTRACT_ID = "contract_id";
    private static final String PERSON_ID = "person_id";

    public ContractChangeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The contract id and the third argument are stored under the two extra keys that onCreate
     * reads back.
     */
    public static void start(@NonNull Context context,long contractId,long enterpriseId){
        Intent intent = new Intent(context,ContractChangeActivity.class);
        intent.putExtra(CONTRACT_ID,contractId);
        intent.putExtra(PERSON_ID,enterpriseId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contract form exists only after both objects have loaded, so results arriving
        // earlier are dropped.
        if (mContractForm != null) {
            mContractForm.getAttachment().onResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_contract_change);

        mHeader = (SimpleHeader) findViewById(R.id.header);
        mHeader.setCenterText(R.string.contract_change_header_middle);
        containerContent = (LinearLayout) findViewById(R.id.ll_container_content);
        mContractId = this.getIntent().getLongExtra(CONTRACT_ID,0);
        // The long extra is turned into text for the service call; a missing extra becomes "0".
        mPersonId = String.valueOf(this.getIntent().getLongExtra(PERSON_ID,0));
        mHeader.bindLeftView(0, getResources().getString(R.string.contract_change_header_left), new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ContractChangeActivity.this.finish();
            }
        });

        mButton =  (Button) findViewById(R.id.btn_submit);
        mButton.setText(R.string.contract_change_btn_text);
        mButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Posting happens only when the form yields a non-null ContractInfo.
                ContractInfo dataChange = mContractForm.getData(ContractInfo.class);
                if (dataChange != null) {
                    postData(dataChange);
                }
            }
        });
        // Loading starts last, after the header and button it later updates are bound.
        requestData();

    }

    /**
     * Sets field visibility by contract type. Type 1 shows limitYears, startTime and a
     * non-clickable endTime, which the selectors below fill in. Type 2 shows only startTime. Type
     * 3 shows startTime and a clickable endTime. Any other type, or a form not yet built, changes
     * nothing.
     */
    private void changeContractType(int type) {
        if (mContractForm != null) {
            if (type == 2) {
                mContractForm.getField("startTime").fieldView.setVisibility(View.VISIBLE);
                mContractForm.getField("limitYears").fieldView.setVisibility(View.GONE);
                mContractForm.getField("endTime").fieldView.setVisibility(View.GONE);
            } else if (type == 3) {
                mContractForm.getField("limitYears").fieldView.setVisibility(View.GONE);
                mContractForm.getField("startTime").fieldView.setVisibility(View.VISIBLE);
                mContractForm.getField("endTime").fieldView.setEnableClick().setVisibility(View.VISIBLE);
            } else if (type == 1) {
                mContractForm.getField("limitYears").fieldView.setVisibility(View.VISIBLE);
                mContractForm.getField("startTime").fieldView.setVisibility(View.VISIBLE);
                mContractForm.getField("endTime").fieldView.setDisableClick().setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        // The header text is replaced by the dictionary text of the contract status; initView runs
        // only when mContractInfo is set.
        mHeader.setCenterText(DictService.getDictText("contractStatus",mContractInfo.getStatus()));
        mButton.setVisibility(View.VISIBLE);
        // Clears earlier content so a repeated initView does not stack duplicate forms.
        containerContent.removeAllViews();
        FormView staffForm = new FormView(this)
                .addFields(
                        FormField.of("personCode"), FormField.of("personName"),FormField.of("depName"),FormField.of("zwName"),
                        FormField.of("entryDate").hideDivider())
                .setData(mStaffInfo)
                .setTitle(getString(R.string.contract_staff_info))
                .create();
        // The staff form is created without selectors and filled from mStaffInfo.
        containerContent.addView(staffForm);

        mContractForm = new FormView(this)
                .addFields(
                        FormField.of("status").setViewValue(DictService.getDictText("contractStatus",mContractInfo.getStatus())).setViewColor(R.color.contract_font_green_v2),
                        FormField.of("form").setValue(3).setViewValue(DictService.getDictText("contractForm",3)).setViewColor(R.color.contract_font_blue),
                        FormField.of("contractNum").setInput(2),
                        FormField.of("depId", null, mContractInfo.getDepId(), mContractInfo.getDepName(),new CommonSelector(ContractService.getContractSubsidiaries())).setViewColor(R.color.contract_font_blue),
                        FormField.of("type",new CommonSelector(DictService.getDictNotEmpty("contractType")).setSelectListener(new FormSelectListener(){
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onSelect(FormField.Ist formFieldList, Object value, String text) {
                                 // Fields being hidden are also cleared (limitYears 0, endTime
                                 // ""), so stale values are not read back by getData. Types 3 and
                                 // 1 restore the loaded endTime (and limitYears for 1).
                                 // changeContractType then sets startTime visibility and the click
                                 // state of endTime.
                                 if ((int)value == 2) {
                                    formFieldList.getField("limitYears").fieldView.setValue(0).setVisibility(View.GONE);
                                    formFieldList.getField("endTime").fieldView.setValue("").setVisibility(View.GONE);
                                } else if((int)value == 3) {
                                    formFieldList.getField("limitYears").fieldView.setValue(0).setVisibility(View.GONE);
                                    formFieldList.getField("endTime").fieldView.setValue(mContractInfo.getEndTime()).setEnableClick().setVisibility(View.VISIBLE);
                                } else if((int)value == 1) {
                                    formFieldList.getField("limitYears").fieldView.setValue(mContractInfo.getLimitYears()).setVisibility(View.VISIBLE);
                                    formFieldList.getField("endTime").fieldView.setValue(mContractInfo.getEndTime()).setDisableClick().setVisibility(View.VISIBLE);
                                }
                                 changeContractType((int)value);
                            }
                        })).setViewColor(R.color.contract_font_blue),
                        FormField.of("limitYears", new CommonSelector(DictService.getDictNotEmpty("yearLimit")).setSelectListener(new FormSelectListener(){
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onSelect(FormField.Ist formFieldList, Object value, String text) {
                                // endTime is the start date moved forward by the chosen number of
                                // years, then BaseUtil.yesterday is applied. Example: start
                                // "Y-M-D" with 3 years gives "(Y+3)-M-D", whose previous day is
                                // stored. startTime must be a three-part dash-separated string; an
                                // empty start leaves endTime unchanged.
                                String startTime = (String) formFieldList.getField("startTime").fieldView.getValue();
                                if (!TextUtils.isEmpty(startTime)) {
                                    String[] split = startTime.split("-");
                                    split[0] = String.valueOf(Integer.valueOf(split[0])+(int)value);
                                    String addDay = split[0] + "-" + split[1] + "-" + split[2];
                                    String yesterday = BaseUtil.yesterday(addDay);
                                    formFieldList.getField("endTime").fieldView.setValue(yesterday);
                                }
                            }
                        })).setViewColor(R.color.contract_font_blue),
                        FormField.of("startTime",new TimeSelector().setSelectListener(new FormSelectListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onSelect(FormField.Ist formFieldList, Object value, String text) {
                                // A limitYears value of 0 is what the type selector sets for types
                                // 2 and 3, so endTime is left alone. Otherwise the same
                                // years-plus-start-minus-a-day calculation runs, and both the
                                // stored value and the shown text of endTime are set.
                                int timeLimit = (int)formFieldList.getField("limitYears").fieldView.getValue();
                                if (timeLimit!=0) {
                                    String[] split = ((String)value).split("-");
                                    split[0] = String.valueOf(timeLimit+Integer.valueOf(split[0]));
                                    String addDay = split[0] + "-" + split[1] + "-" + split[2];
                                    String yesterday = BaseUtil.yesterday(addDay);
                                    formFieldList.getField("endTime").fieldView.setValue(yesterday).setViewValue(yesterday);
                                }
                            }
                        })).setViewColor(R.color.contract_font_blue),
                        FormField.of("endTime", new TimeSelector()).setViewColor(R.color.contract_font_blue),
                        FormField.of("remark").setInput(),
                        FormField.of("files").setAttachment().hideDivider())
                .setData(mContractInfo)
                .setTitle(getString(R.string.contract_contract_info))
                .create();
        containerContent.addView(mContractForm);
        changeContractType(mContractInfo.getType());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mContractForm.getAttachment()!= null) {
            mContractForm.getAttachment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void postData(ContractInfo contractInfo) {
        // Without a network only a toast is shown; the progress dialog opens only when the request
        // is actually sent.
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
        } else {
            RoundProgress.show(this);
            request(ContractService.postContractChanges(contractInfo), new ResultResponse<Void>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(Void result) {
                    // A sticky post is kept by the bus, so a contract list registering later still
                    // receives the "signed" refresh request.
                    EventBus.postSticky("refreshContractList", new FilterInfo("signed"));
                    ContractChangeActivity.this.finish();
                    RoundProgress.close();
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    // On failure the activity stays open with the form intact, so the user can
                    // retry.
                    Toast.makeText(ContractChangeActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                    RoundProgress.close();
                }
            });
        }
    }

    private void requestData() {
        // Without a network the forms are never built and only the header and the hidden button
        // remain.
        if (!NetworkUtil.hasNetwork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
        } else {
            RoundProgress.show(this);
            request(ContractService.getContractInfoAndPerson(mPersonId, mContractId), new ResultResponse<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    // Each delivered object fills its own field; the checks are independent, so it
                    // does not matter which object arrives first.
                    if (result instanceof StaffInfo) {
                        mStaffInfo = (StaffInfo) result;
                    }
                    if (result instanceof ContractInfo) {
                        mContractInfo = (ContractInfo) result;
                    }
                    // The progress dialog stays up until both objects are present; an error closes
                    // it and leaves the form unbuilt.
                    if (mStaffInfo != null && mContractInfo != null) {
                        RoundProgress.close();
                        initView();
                    }
                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    Toast.makeText(ContractChangeActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                    RoundProgress.close();
                }
            });
        }
    }
}
