/*
 * Displays one staff member's profile, fetched from ContractService by person id. getInstance
 * stores the id in the fragment arguments, and onCreateView reads it back and binds the text
 * views. The fragment listens on EventBus from onCreate to onDestroy. When a "REFRESH_STAFF_INFO"
 * event arrives, requestData fetches the profile and fills the views. The first successful result
 * is cached in mStaffInfo, so later events send no new request.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.StaffInfo;
import nd.sdp.cloudoffice.hr.contract.service.ContractService;
import nd.sdp.cloudoffice.hr.contract.service.DictService;
import nd.sdp.cloudoffice.hr.contract.widget.CommonNoDataView;
import nd.sdp.cloudoffice.hr.contract.widget.RoundProgress;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.common.leaf.core.util.NetworkUtil;

public class StaffInfoFragment extends BaseRxFragment {

    public static final String TAG = StaffInfoFragment.class.getSimpleName();

    /**
     * Arguments key for the person id; getInstance writes it and onCreateView reads it.
     */
    public static final String BUNDLE_PERSON_ID = "BUNDLE_PERSON_ID";
    private String mPersonId;

    LinearLayout mLlContainer;

    LinearLayout mLlStaffInfo;

    TextView mTvPersonId;

    TextView mTvPersonName;

    TextView mTvPersonSex;

    TextView mTvPersonIdcard;

    TextView mTvCompany;

    TextView mTvDept;

    TextView mTvJob;

    TextView mTvPositionLevel;

    TextView mTvPersonState;

    TextView mTvEntryDate;

    CommonNoDataView mNoDataView;

    /**
     * Null until the first successful response; once set, requestData returns without requesting
     * again.
     */
    StaffInfo mStaffInfo;

    public StaffInfoFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes the id through setArguments rather than a field, so it is still there when Android
     * recreates the fragment from its saved arguments.
     */
    public static StaffInfoFragment getInstance(String personId) {
        StaffInfoFragment fragment = new StaffInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_PERSON_ID, personId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView(View rootView) {
        mLlContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        mLlStaffInfo = (LinearLayout) rootView.findViewById(R.id.ll_staff_info);
        mTvPersonId = (TextView) rootView.findViewById(R.id.tv_person_id);
        mTvPersonName = (TextView) rootView.findViewById(R.id.tv_person_name);
        mTvPersonSex = (TextView) rootView.findViewById(R.id.tv_person_sex);
        mTvPersonIdcard = (TextView) rootView.findViewById(R.id.tv_person_idcard);
        mTvCompany = (TextView) rootView.findViewById(R.id.tv_company);
        mTvDept = (TextView) rootView.findViewById(R.id.tv_dept);
        mTvJob = (TextView) rootView.findViewById(R.id.tv_job);
        mTvPositionLevel = (TextView) rootView.findViewById(R.id.tv_position_level);
        mTvPersonState = (TextView) rootView.findViewById(R.id.tv_person_state);
        mTvEntryDate = (TextView) rootView.findViewById(R.id.tv_entry_date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from onCreate, so an event can reach requestData before onCreateView
        // has run; mPersonId is still null then, and the guard in requestData skips the request.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
       // With a null parent, the root view's layout parameters from the XML are not applied.
       View rootView = inflater.inflate(R.layout.contract_fragment_staff_info,null);
        // Expects the fragment to have been built by getInstance; otherwise getArguments returns
        // null.
        mPersonId = getArguments().getString(BUNDLE_PERSON_ID);
        initView(rootView);
        return rootView;
    }

    @ReceiveEvents("REFRESH_STAFF_INFO")
    void requestData() {
        // Both conditions are needed: no cached result yet, and the views have been bound with a
        // known id.
        if (mStaffInfo == null && mPersonId != null) {
            // Having no network only shows a warning; the request below is still sent, and its
            // failure reaches onError.
            if (!NetworkUtil.hasNetwork(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.contract_network_error), Toast.LENGTH_SHORT).show();
            }
            // The progress dialog opened here is closed in both onError and onSuccess, so each
            // outcome clears it.
            RoundProgress.show(getActivity());
            request(ContractService.getStaff(mPersonId), new ResultResponse<StaffInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onError(ErrorMessage message) {
                    RoundProgress.close();
                    Toast.makeText(getActivity(), message.getMsg(),Toast.LENGTH_SHORT).show();
                    Log.d(TAG, message.getMsg());
                }

                @Override
                public void onSuccess(StaffInfo staffInfo) {
                    // Cached before the views are filled, so a second refresh event does nothing
                    // even while this callback is running.
                    mStaffInfo = staffInfo;
                    RoundProgress.close();
                    // The person code is always written; each field below is written only when
                    // non-empty, so a blank value leaves whatever the layout already shows.
                    mTvPersonId.setText(String.valueOf(staffInfo.getPersonCode()));
                    if (!TextUtils.isEmpty(staffInfo.getPersonName())) mTvPersonName.setText(staffInfo.getPersonName());
                    if (!TextUtils.isEmpty(staffInfo.getYgSex())) mTvPersonSex.setText(staffInfo.getYgSex());
                    if (!TextUtils.isEmpty(staffInfo.getIdcard())) mTvPersonIdcard.setText(staffInfo.getIdcard());
                    if (!TextUtils.isEmpty(staffInfo.getComName())) mTvCompany.setText(staffInfo.getComName());
                    if (!TextUtils.isEmpty(staffInfo.getDepName())) mTvDept.setText(staffInfo.getDepName());
                    if (!TextUtils.isEmpty(staffInfo.getZwName())) mTvJob.setText(staffInfo.getZwName());
                    if (!TextUtils.isEmpty(staffInfo.getPositionLevel())) mTvPositionLevel.setText(staffInfo.getPositionLevel());
                    // The raw state is looked up in the "jobStatus" dictionary, and the resulting
                    // label is shown; an unmapped state leaves the view unchanged.
                    if (!TextUtils.isEmpty(DictService.getDictText("jobStatus", staffInfo.getState()))) mTvPersonState.setText(DictService.getDictText("jobStatus", staffInfo.getState()));
                    if (!TextUtils.isEmpty(staffInfo.getEntryDate())) mTvEntryDate.setText(staffInfo.getEntryDate());
                }
            });
        }
    }

}
