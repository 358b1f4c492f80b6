/*
 * Draws one search-result row: an employee header with avatar, name, job status and code, a stack
 * of contract detail rows, and action buttons for first signing, renewal or change, and
 * termination. The constructors inflate the row layout into this view and cache its children.
 * setData binds a ContractInfo, attaches click listeners that open the details, signing, change,
 * renewal or termination screens, and calls addItemView to rebuild the detail rows. addItemView
 * picks which rows and buttons show from the contract's type and status codes. It greys out and
 * disables the buttons when CoService reports no edit permission. Because the adapter recycles
 * rows, every bind clears and redraws the detail stack.
 */
package nd.sdp.cloudoffice.hr.contract.view.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.ContractInfo;
import nd.sdp.cloudoffice.hr.contract.service.CoService;
import nd.sdp.cloudoffice.hr.contract.service.UcService;
import nd.sdp.cloudoffice.hr.contract.view.ContractChangeActivity;
import nd.sdp.cloudoffice.hr.contract.view.ContractDetailsActivity;
import nd.sdp.cloudoffice.hr.contract.view.ContractListItemBaseView;
import nd.sdp.cloudoffice.hr.contract.view.ContractRenewalActivity;
import nd.sdp.cloudoffice.hr.contract.view.ContractSignmentActivity;
import nd.sdp.cloudoffice.hr.contract.view.ContractTerminationActivity;
import com.nd.cloud.base.view.CircleImageView;

public class ContractResultListItemView extends RelativeLayout {

    CircleImageView mIvHead;               // 头像
    TextView mUserName;                    //员工姓名
    TextView mJobStatus;                   //在职状态
    TextView mEmployeeCode;                //员工编号
    /**
     * Container that addItemView fills with seven detail rows; it is emptied on every setData.
     */
    LinearLayout mllItems;
    /**
     * Wraps the first-sign button, which is made visible only for status 1.
     */
    RelativeLayout mRlFirstSign;
    TextView mTvFirstSign;
    /**
     * Wraps the resign/change and stop buttons, which are hidden for status 1 and 5.
     */
    RelativeLayout mRlBtns;
    LinearLayout mllResign;
    TextView mTvResign;
    LinearLayout mllStop;
    TextView mTvStop;
    View mRootView;

    public ContractResultListItemView(Context context) {
        // Construction from code passes no attributes; each constructor chains to the
        // three-argument one, which inflates the layout through initView.
        this(context, null);
    }

    public ContractResultListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContractResultListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * getStatus and getType are used as indexes into the contract_status and contract_type arrays,
     * so they must lie inside those arrays or ArrayIndexOutOfBoundsException is thrown.
     */
    void addItemView(ContractInfo contract) {
        //合同编号
        ContractListItemBaseView contract_info_item_num = new ContractListItemBaseView(getContext());
        contract_info_item_num.setData(getResources().getString(R.string.contract_details_contract_num), contract.getContractNum());

        //合同单位
        ContractListItemBaseView contract_info_item_company = new ContractListItemBaseView(getContext());
        contract_info_item_company.setData(getResources().getString(R.string.contract_details_contract_company), contract.getDepName());

        //合同状态
        ContractListItemBaseView contract_info_item_status = new ContractListItemBaseView(getContext());
        int status = contract.getStatus();
        // Status 1 or 2 gets the green colour and any other status gets red; for example, status 3
        // shows red status text.
        int color = status == 1 || status == 2 ? R.color.contract_font_green_v2 : R.color.contract_font_red_v3;
        contract_info_item_status.setData(getResources().getString(R.string.contract_details_contract_status),
                getResources().getStringArray(R.array.contract_status)[contract.getStatus()], color);


        //合同类型
        ContractListItemBaseView contract_info_item_type = new ContractListItemBaseView(getContext());
        contract_info_item_type.setData(getResources().getString(R.string.contract_details_contract_type),
                getResources().getStringArray(R.array.contract_type)[contract.getType()]);


        //合同期限
        ContractListItemBaseView contract_info_item_years = new ContractListItemBaseView(getContext());
        // contract_year is a format string filled with the value of getLimitYears.
        contract_info_item_years.setData(getResources().getString(R.string.contract_details_contract_limit_year),
                getResources().getString(R.string.contract_year, contract.getLimitYears()));


        //开始时间
        ContractListItemBaseView contract_info_item_start_time = new ContractListItemBaseView(getContext());
        // TextUtils.isEmpty also treats null as empty, so a missing start time shows the
        // contract_no_start_time text instead.
        String startTime = TextUtils.isEmpty(contract.getStartTime()) ? getResources().getString(R.string.contract_no_start_time) : contract.getStartTime();
        contract_info_item_start_time.setData(getResources().getString(R.string.contract_details_contract_start_time), startTime);


        //结束时间
        ContractListItemBaseView contract_info_item_end_time = new ContractListItemBaseView(getContext());
        contract_info_item_end_time.setData(getResources().getString(R.string.contract_stop_time), contract.getEndTime());

        // mllItems is empty at this point, so inserting at indices 0 to 6 keeps the rows in the
        // order they were built above.
        mllItems.addView(contract_info_item_num, 0);
        mllItems.addView(contract_info_item_company, 1);
        mllItems.addView(contract_info_item_status, 2);
        mllItems.addView(contract_info_item_type, 3);
        mllItems.addView(contract_info_item_years, 4);
        mllItems.addView(contract_info_item_start_time, 5);
        mllItems.addView(contract_info_item_end_time, 6);

        //类型2不显示合同期限和结束时间
        if (contract.getType() == 2) {
            contract_info_item_years.setVisibility(GONE);
            contract_info_item_end_time.setVisibility(GONE);
        } else if (contract.getType() == 3) {  //类型3不显示合同期限
            contract_info_item_years.setVisibility(GONE);
        }
        //状态为1时只显示首次签署按钮
        if (contract.getStatus() == 1) {
            // Only the number and company rows stay visible, which overrides whatever the type
            // rules above left shown.
            contract_info_item_status.setVisibility(GONE);
            contract_info_item_type.setVisibility(GONE);
            contract_info_item_years.setVisibility(GONE);
            contract_info_item_start_time.setVisibility(GONE);
            contract_info_item_end_time.setVisibility(GONE);
            mRlFirstSign.setVisibility(VISIBLE);
            mRlBtns.setVisibility(GONE);
        } else if (contract.getStatus() == 5) {   //状态为5时不显示底部按钮
            mRlFirstSign.setVisibility(GONE);
            mRlBtns.setVisibility(GONE);
        } else {
            mRlFirstSign.setVisibility(GONE);
            // Every other status, for example 2, 3 or 4, shows the resign and stop buttons and
            // hides first signing.
            mRlBtns.setVisibility(VISIBLE);
        }

        //状态为2时显示变更按钮，否则显示续签按钮
        if (contract.getStatus() == 2) {
            // The label must follow the same status test as the resign click handler in setData,
            // which opens the change screen only for status 2.
            mTvResign.setText(getResources().getString(R.string.contract_employee_change));
            mTvResign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_modify, 0, 0, 0);
        } else {
            mTvResign.setText(getResources().getString(R.string.contract_employee_renew));
            mTvResign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_resign, 0, 0, 0);
        }

        //没有编辑权限时按钮置灰并禁用
        if (!CoService.hasEditPermit()) {
            mTvFirstSign.setTextColor(Color.parseColor("#999999"));
            mTvFirstSign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_first_sign_disable, 0, 0, 0);
            // A disabled view does not deliver clicks, so the listeners set in setData do not fire
            // for these containers.
            mRlFirstSign.setEnabled(false);
            mTvResign.setTextColor(Color.parseColor("#999999"));
            // Status 2 picks the disabled icon that matches the change label set above; other
            // statuses get the disabled renew icon.
            if (contract.getStatus() == 2) {
                mTvResign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_modify_disable, 0, 0, 0);
            } else {
                mTvResign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_resign_disable, 0, 0, 0);
            }
            mllResign.setEnabled(false);
            mTvStop.setTextColor(Color.parseColor("#999999"));
            mTvStop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_stop_disable, 0, 0, 0);
            mllStop.setEnabled(false);
        }
    }


    void initView() {
        // Inflates the row layout with this view as the parent, so the children attach to it. Each
        // child is then cached for setData and addItemView to use.
        inflate(this.getContext(), R.layout.contract_item_contract_list, this);
        mRootView = this.findViewById(R.id.root_view);
        mIvHead = (CircleImageView) this.findViewById(R.id.iv_head);
        mUserName = (TextView) this.findViewById(R.id.tv_name);
        mJobStatus = (TextView) this.findViewById(R.id.tv_status);
        mEmployeeCode = (TextView) this.findViewById(R.id.tv_code);
        mllItems = (LinearLayout) this.findViewById(R.id.ll_items);
        mRlFirstSign = (RelativeLayout) this.findViewById(R.id.rl_first_sign);
        mTvFirstSign = (TextView) this.findViewById(R.id.tv_first_sign);
        mRlBtns = (RelativeLayout) this.findViewById(R.id.rl_btns);
        mllResign = (LinearLayout) this.findViewById(R.id.ll_resign);
        mTvResign = (TextView) this.findViewById(R.id.tv_resign);
        mllStop = (LinearLayout) this.findViewById(R.id.ll_stop);
        mTvStop = (TextView) this.findViewById(R.id.tv_stop);

    }


    public void setData(final ContractInfo contract) {
        // A null contract leaves the row showing whatever it was last bound to.
        if (contract != null) {

            //用户头像
            Glide.with(getContext()).
                    load(UcService.getAvatarV2(contract.getPersonId() + "")).
                    placeholder(R.drawable.contract_ic_head).
                    error(R.drawable.contract_ic_head).
                    into(mIvHead);


            mUserName.setText(contract.getPersonName());
            // getPersonStatus indexes the contract_job_status array, so it must lie inside that
            // array.
            mJobStatus.setText(getResources().getStringArray(R.array.contract_job_status)[contract.getPersonStatus()]);
            mEmployeeCode.setText(contract.getPersonCode());
            // Clears the rows from the previous bind, since the adapter reuses this view; without
            // this, each bind would add seven more rows.
            mllItems.removeAllViews();

            //员工基本信息
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContractDetailsActivity.start(getContext(), contract.getPersonId() + "");

                }
            });


            //首次签署
            mRlFirstSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContractSignmentActivity.start(getContext(), contract.getContractId(), contract.getPersonId());
                }
            });


            //续签、变更
            mllResign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 2 opens the change screen and status 3 or 4 opens the renewal screen.
                    // Any other status ignores the click; status 5, for example, has the buttons
                    // hidden anyway.
                    if (contract.getStatus() == 2) {
                        ContractChangeActivity.start(getContext(), contract.getContractId(), contract.getPersonId());
                    } else if (contract.getStatus() == 3
                            || contract.getStatus() == 4) {
                        ContractRenewalActivity.start(getContext(), contract.getContractId(), contract.getPersonId());
                    }
                }
            });


            //解除合同
            mllStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContractTerminationActivity.start(getContext(), contract.getContractId(), contract.getPersonId());
                }
            });


            // Example with type 3 and status 3: the years row is hidden, the status text is red,
            // the renew and stop buttons show, and a resign tap opens the renewal screen.
            addItemView(contract);
        }
    }


}
