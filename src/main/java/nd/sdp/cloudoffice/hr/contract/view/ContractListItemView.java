/*
 * Renders one row of a contract list: the person's avatar, name, job status and code, then a stack
 * of label/value rows and action buttons chosen by a list tag passed to setData. initView inflates
 * the layout and caches child views once per instance, and setData rebinds everything each time it
 * is called, so a reused row shows only the latest contract. Each of the four add*ItemView methods
 * fills the emptied row container and decides which of the first-sign area and the change/renew
 * and terminate buttons are visible. Clicks open detail, signing, change, renewal or termination
 * screens with the bound contract's ids. When CoService.hasEditPermit() is false, the visible
 * buttons are greyed and disabled.
 */
package nd.sdp.cloudoffice.hr.contract.view;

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
import nd.sdp.cloudoffice.hr.contract.model.ContractListInfo;
import nd.sdp.cloudoffice.hr.contract.service.CoService;
import nd.sdp.cloudoffice.hr.contract.service.UcService;
import com.nd.cloud.base.view.CircleImageView;

public class ContractListItemView extends RelativeLayout {

    View mRootView;

    CircleImageView mIvHead;

    TextView mUserName;

    TextView mJobStatus;

    TextView mEmployeeCode;

    /**
     * Holds the label/value rows; emptied at each setData and refilled by one of the add*ItemView
     * methods.
     */
    LinearLayout mllItems;

    /**
     * Container of the first-sign button; made visible only by the not-signed branch.
     */
    RelativeLayout mRlFirstSign;

    TextView mTvFirstSign;

    /**
     * Container of the change/renew and terminate buttons; made visible only by the signed branch,
     * which the next-sign tag also uses.
     */
    RelativeLayout mRlBtns;

    LinearLayout mllResign;

    TextView mTvResign;

    LinearLayout mllStop;

    TextView mTvStop;

   /**
    * Tag values expected as the status argument of setData; ContractRankFragment compares its list
    * type against TAG_NOT_SIGNED as well.
    */
   public static final String TAG_NOT_SIGNED = "not_signed";

   public static final String TAG_SIGNED = "signed";

   public static final String TAG_NEXT_SIGN = "next_sign";

   public static final String TAG_STOPED = "stopped";


    public ContractListItemView(Context context) {
        this(context, null);
    }

    public ContractListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so initView runs exactly once per instance
     * whichever constructor is used.
     */
    public ContractListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    void initView() {
        // Inflating with this as the parent attaches the layout under this view, which is why the
        // findViewById calls below can run on this directly.
        inflate(getContext(), R.layout.contract_item_contract_list, this);

        mRootView = findViewById(R.id.root_view);
        mIvHead = (CircleImageView) findViewById(R.id.iv_head);
        mUserName = (TextView) findViewById(R.id.tv_name);
        mJobStatus= (TextView) findViewById(R.id.tv_status);
        mEmployeeCode= (TextView) findViewById(R.id.tv_code);

        mllItems = (LinearLayout) findViewById(R.id.ll_items);

        mRlFirstSign = (RelativeLayout) findViewById(R.id.rl_first_sign);
        mTvFirstSign = (TextView) findViewById(R.id.tv_first_sign);

        mRlBtns = (RelativeLayout) findViewById(R.id.rl_btns);
        mllResign = (LinearLayout) findViewById(R.id.ll_resign);
        mTvResign = (TextView) findViewById(R.id.tv_resign);
        mllStop = (LinearLayout) findViewById(R.id.ll_stop);
        mTvStop = (TextView) findViewById(R.id.tv_stop);

    }

    /**
     * A null contract returns at once and leaves the previous content in place. A status matching
     * none of the four tags still rebinds the header and listeners, but leaves the row container
     * empty and both button areas at their earlier visibility.
     */
    public void setData(final ContractListInfo contract, String status) {

        if(contract != null) {
            // The person id is turned into a string by concatenation; the default head drawable
            // shows while loading and if loading fails.
            Glide.with(getContext()).load(UcService.getAvatarV2(contract.getPersonId() + ""))
                    .placeholder(R.drawable.contract_ic_head)
                    .error(R.drawable.contract_ic_head)
                    .into(mIvHead);

            mUserName.setText(contract.getPersonName());
            // The person status is used directly as an index into the job-status string array, so
            // it must lie within that array's bounds.
            mJobStatus.setText(getResources().getStringArray(R.array.contract_job_status)[contract.getPersonStatus()]);
            mEmployeeCode.setText(contract.getPersonCode());

            // Clearing first matters because the add methods insert at fixed indices; without it,
            // the new rows would be placed ahead of the old ones and the old rows would stay.
            mllItems.removeAllViews();

            // Listeners are replaced on every bind so each click acts on the contract captured
            // here, not on one bound earlier.
            mRootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContractDetailsActivity.start(getContext(),contract.getPersonId()+"");

                }
            });

            mRlFirstSign.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContractSignmentActivity.start(getContext(),contract.getContractId(),contract.getPersonId());

                }
            });
            mllResign.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 2 opens the change screen and status 3 or 4 opens renewal; for any
                    // other status the click does nothing.
                    if(contract.getContractStatus()==2) {

                        ContractChangeActivity.start(getContext(),contract.getContractId(),contract.getPersonId());
                    }else if(contract.getContractStatus()==3 ||contract.getContractStatus()==4) {

                        ContractRenewalActivity.start(getContext(),contract.getContractId(),contract.getPersonId());
                    }


                }
            });

            mllStop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContractTerminationActivity.start(getContext(),contract.getContractId(),contract.getPersonId());

                }
            });

            if(TAG_SIGNED.equals(status) ) {
                addSignedBaseItemView(contract);
            }else if(TAG_NOT_SIGNED.equals(status)) {
                addFirstSignBaseItemView(contract);
            }else if (TAG_NEXT_SIGN.equals(status)) {
                addNextSingedBaseItemView(contract);
            }else if(TAG_STOPED.equals(status)) {
                addStopedBaseItemView(contract);
            }
        }

    }

    /**
     * Not-signed layout: an entry-date row and a contract-status row, the first-sign button shown
     * and the other buttons hidden.
     */
    void addFirstSignBaseItemView(ContractListInfo contractListInfo) {
        ContractListItemBaseView lblItemViewEnterTime = new ContractListItemBaseView(getContext());
        lblItemViewEnterTime.setData(getResources().getString(R.string.contract_enter_time),
                contractListInfo.getEntryDate());

        ContractListItemBaseView lblItemViewStatus = new ContractListItemBaseView(getContext());
        int colorResId = R.color.contract_font_red_v3;
        // Status 1 or 2 is shown in green and every other status in red, so status 3 gets
        // contract_font_red_v3. The same status also indexes the contract_status array.
        if(contractListInfo.getContractStatus()==1 || contractListInfo.getContractStatus() == 2) {
            colorResId = R.color.contract_font_green_v2;
        }
        lblItemViewStatus.setData(getResources().getString(R.string.contract_details_contract_status),
                getResources().getStringArray(R.array.contract_status)[contractListInfo.getContractStatus()], colorResId);

        mllItems.addView(lblItemViewEnterTime, 0);
        mllItems.addView(lblItemViewStatus,1);

        mRlFirstSign.setVisibility(VISIBLE);
        mRlBtns.setVisibility(GONE);
        // Without edit permission the first-sign text turns grey, gets the disabled icon, and its
        // container is disabled so its click listener does not fire.
        if(!CoService.hasEditPermit()) {
            mTvFirstSign.setTextColor(Color.parseColor("#999999"));
            mTvFirstSign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_first_sign_disable, 0, 0, 0);
            mRlFirstSign.setEnabled(false);

        }
    }

    /**
     * The next-sign tag shows exactly the same rows and buttons as the signed tag.
     */
    void addNextSingedBaseItemView(ContractListInfo contractListInfo) {
        addSignedBaseItemView(contractListInfo);
    }


    /**
     * Stopped layout: the same seven rows as the signed layout, except the start time has no
     * fallback text, and both button areas are hidden.
     */
    void addStopedBaseItemView(ContractListInfo contractListInfo) {
        ContractListItemBaseView lblItemView1 = new ContractListItemBaseView(getContext());
        lblItemView1.setData(getResources().getString(R.string.contract_details_contract_num),
                contractListInfo.getContractNum());

        ContractListItemBaseView lblItemView2 = new ContractListItemBaseView(getContext());
        // An empty or null department name is replaced with the no-company string.
        lblItemView2.setData(getResources().getString(R.string.contract_details_contract_company),
                TextUtils.isEmpty(contractListInfo.getContractDepName()) ?
                        getResources().getString(R.string.contract_no_company) : contractListInfo
                .getContractDepName());

        ContractListItemBaseView lblItemView3 = new ContractListItemBaseView(getContext());
        int colorResId = R.color.contract_font_red_v3;
        if(contractListInfo.getContractStatus()==1 || contractListInfo.getContractStatus() == 2) {
            colorResId = R.color.contract_font_green_v2;
        }
        lblItemView3.setData(getResources().getString(R.string.contract_details_contract_status),
                getResources().getStringArray(R.array.contract_status)[contractListInfo.getContractStatus()], colorResId);

        ContractListItemBaseView lblItemView4 = new ContractListItemBaseView(getContext());
        lblItemView4.setData(getResources().getString(R.string.contract_details_contract_type),
                getResources().getStringArray(R.array.contract_type)[contractListInfo.getContractType()]);

        ContractListItemBaseView lblItemView5 = new ContractListItemBaseView(getContext());
        // The limit in years is passed as the format argument of the contract_year string.
        lblItemView5.setData(getResources().getString(R.string.contract_details_contract_limit_year),
                getResources().getString(R.string.contract_year, contractListInfo.getLimitYears()));

        ContractListItemBaseView lblItemView6 = new ContractListItemBaseView(getContext());
        lblItemView6.setData(getResources().getString(R.string.contract_details_contract_start_time),
                contractListInfo.getStartTime());

        ContractListItemBaseView lblItemView7 = new ContractListItemBaseView(getContext());
        lblItemView7.setData(getResources().getString(R.string.contract_stop_time),
                contractListInfo.getEndTime());

        mllItems.addView(lblItemView1, 0);
        mllItems.addView(lblItemView2, 1);
        mllItems.addView(lblItemView3, 2);
        mllItems.addView(lblItemView4, 3);
        mllItems.addView(lblItemView5, 4);
        mllItems.addView(lblItemView6, 5);
        mllItems.addView(lblItemView7, 6);

        // All seven rows are added first and then hidden by contract type: type 2 hides the
        // limit-years and end-time rows, type 3 hides only limit-years, and other types show all
        // seven.
        if(contractListInfo.getContractType() == 2) {
            lblItemView5.setVisibility(GONE);
            lblItemView7.setVisibility(GONE);
        }else if(contractListInfo.getContractType() == 3) {
            lblItemView5.setVisibility(GONE);
        }

        mRlFirstSign.setVisibility(GONE);
        mRlBtns.setVisibility(GONE);

    }

    /**
     * Signed layout: seven rows (number, department, status, type, limit years, start, end), with
     * the change/renew and terminate buttons shown.
     */
    void addSignedBaseItemView(ContractListInfo contractListInfo) {
        ContractListItemBaseView lblItemView1 = new ContractListItemBaseView(getContext());
        lblItemView1.setData(getResources().getString(R.string.contract_details_contract_num),
                contractListInfo.getContractNum());

        ContractListItemBaseView lblItemView2 = new ContractListItemBaseView(getContext());
        lblItemView2.setData(getResources().getString(R.string.contract_details_contract_company),
                TextUtils.isEmpty(contractListInfo.getContractDepName()) ?
                        getResources().getString(R.string.contract_no_company) : contractListInfo
                .getContractDepName());

        ContractListItemBaseView lblItemView3 = new ContractListItemBaseView(getContext());
        int colorResId = R.color.contract_font_red_v3;
        if(contractListInfo.getContractStatus()==1 || contractListInfo.getContractStatus() == 2) {
            colorResId = R.color.contract_font_green_v2;
        }
        lblItemView3.setData(getResources().getString(R.string.contract_details_contract_status),
                getResources().getStringArray(R.array.contract_status)[contractListInfo.getContractStatus()], colorResId);

        ContractListItemBaseView lblItemView4 = new ContractListItemBaseView(getContext());
        lblItemView4.setData(getResources().getString(R.string.contract_details_contract_type),
                getResources().getStringArray(R.array.contract_type)[contractListInfo.getContractType()]);

        ContractListItemBaseView lblItemView5 = new ContractListItemBaseView(getContext());
        lblItemView5.setData(getResources().getString(R.string.contract_details_contract_limit_year),
                getResources().getString(R.string.contract_year, contractListInfo.getLimitYears()));

        ContractListItemBaseView lblItemView6 = new ContractListItemBaseView(getContext());
        // An empty start time shows the no-start-time string in its place.
        lblItemView6.setData(getResources().getString(R.string.contract_details_contract_start_time),
                TextUtils.isEmpty(contractListInfo.getStartTime()) ?
                        getResources().getString(R.string.contract_no_start_time) : contractListInfo.getStartTime());

        ContractListItemBaseView lblItemView7 = new ContractListItemBaseView(getContext());
        lblItemView7.setData(getResources().getString(R.string.contract_stop_time),
                contractListInfo.getEndTime());

        mllItems.addView(lblItemView1, 0);
        mllItems.addView(lblItemView2, 1);
        mllItems.addView(lblItemView3, 2);
        mllItems.addView(lblItemView4, 3);
        mllItems.addView(lblItemView5, 4);
        mllItems.addView(lblItemView6, 5);
        mllItems.addView(lblItemView7, 6);

        if(contractListInfo.getContractType() == 2) {
            lblItemView5.setVisibility(GONE);
            lblItemView7.setVisibility(GONE);
        }else if(contractListInfo.getContractType() == 3) {
            lblItemView5.setVisibility(GONE);
        }


        mRlFirstSign.setVisibility(GONE);
        mRlBtns.setVisibility(VISIBLE);
        // The label follows the same rule as the click handler: status 2 reads as change with the
        // modify icon, and any other status reads as renew with the resign icon.
        if (contractListInfo.getContractStatus() == 2) {
            mTvResign.setText(getResources().getString(R.string.contract_employee_change));
            mTvResign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_modify, 0, 0, 0);

        } else {
            mTvResign.setText(getResources().getString(R.string.contract_employee_renew));
            mTvResign.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contract_ic_resign, 0, 0, 0);
        }
        // Without edit permission both buttons get grey text and disabled icons, and their
        // containers are disabled so their click listeners do not fire. The disabled icon again
        // depends on whether the status is 2.
        if(!CoService.hasEditPermit()) {
            mTvResign.setTextColor(Color.parseColor("#999999"));
            if (contractListInfo.getContractStatus() == 2) {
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
}
