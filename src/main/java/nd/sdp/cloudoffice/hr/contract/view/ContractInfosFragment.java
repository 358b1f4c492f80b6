/*
 * Shows every contract of one person as a vertical stack of ContractInfoItemView cards inside a
 * scroll view. getInstance stores the person id in the arguments, and onCreateView reads it back,
 * rebuilds cards from any list already loaded, and then calls requestData. requestData fetches
 * only while no list has been loaded. On success it renames the contracts by position and appends
 * one card each; on failure it shows a no-data view. The fragment is on the EventBus from onCreate
 * to onDestroy, and requestData is marked to receive the REFRESH_CONTRACT_INFO event.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.List;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.ContractInfo;
import nd.sdp.cloudoffice.hr.contract.service.ContractService;
import nd.sdp.cloudoffice.hr.contract.widget.CommonNoDataView;
import nd.sdp.cloudoffice.hr.contract.widget.RoundProgress;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;
import nd.sdp.common.leaf.core.util.NetworkUtil;

/**
 * 合同信息
 */
public class ContractInfosFragment extends BaseRxFragment {
    public static final String TAG = ContractInfosFragment.class.getSimpleName();
    public static final String BUNDLE_PERSON_ID = "BUNDLE_PERSON_ID";

    LinearLayout mLlContainer;
    ScrollView mSvContractContainer;
    LinearLayout mLlContractContainer;
    CommonNoDataView mNoDataView;

    private String mPersonId;
    /**
     * Stays null until the first successful fetch. Once set, even to an empty list, requestData
     * stops fetching, so later refresh events do nothing.
     */
    List<ContractInfo> mContractInfos;

    public ContractInfosFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy gives the subscription the same lifetime
        // as the fragment instance.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contract_fragment_contract_infos, null);
        // The arguments exist only if the fragment was made through getInstance, and requestData
        // needs this id to be non-null.
        mPersonId = getArguments().getString(BUNDLE_PERSON_ID);
        initView(view);
        // The fragment instance can outlive its view. When the view is recreated, the cached
        // contracts are redrawn here, because requestData will not fetch them again.
        if (mContractInfos != null && mContractInfos.size() > 0) {
            for (ContractInfo contractInfo : mContractInfos) {
                addView(contractInfo);
            }
            mSvContractContainer.setVisibility(View.VISIBLE);
        }
        requestData();
        return view;
    }

    private void initView(View view) {
        mLlContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        mLlContractContainer = (LinearLayout) view.findViewById(R.id.ll_contract_container);
        mSvContractContainer = (ScrollView) view.findViewById(R.id.sv_contract_container);
        // Built up front but attached to the container only by the error callback.
        mNoDataView = new CommonNoDataView(getActivity());
        mSvContractContainer.setVisibility(View.GONE);
    }


    public static ContractInfosFragment getInstance(String personId) {
        ContractInfosFragment contractInfosFragment = new ContractInfosFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_PERSON_ID, personId);
        contractInfosFragment.setArguments(bundle);
        return contractInfosFragment;
    }

    @ReceiveEvents("REFRESH_CONTRACT_INFO")
    private void requestData() {
        // An empty id skips the request. A null id would throw at equals.
        if (!mPersonId.equals("") && mContractInfos == null) {

            // With no network only a toast is shown. The request still goes out, and its failure
            // is handled by onError.
            if (!NetworkUtil.hasNetwork(getActivity())) {
                Toast.makeText(getActivity(), getResources().getString(R.string.contract_network_error), Toast
                        .LENGTH_SHORT).show();
            }
            RoundProgress.show(getActivity());
            request(ContractService.getContractsByPersonId(mPersonId),
                    new ResultResponse<List<ContractInfo>>() {
                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            RoundProgress.close();
                            // the no-data view may already be shown from an earlier failed request
                            if (mNoDataView.getParent() == null) {
                                mLlContainer.addView(mNoDataView);
                            }
                            Toast.makeText(getActivity(), errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                            Log.d(TAG, errorMessage.getMsg());
                        }

                        @Override
                        public void onSuccess(List<ContractInfo> contractInfos) {
                            // Stored before the size check. An empty result therefore counts as
                            // loaded, while the scroll view stays hidden and no no-data view is
                            // added.
                            mContractInfos = contractInfos;
                            RoundProgress.close();
                            if (contractInfos.size() > 0) {
                                // The server's names are overwritten by position. For three
                                // contracts the cards read 最新合同, 合同1 and 合同2.
                                int index = 0;
                                for (ContractInfo contractInfo : contractInfos) {
                                    if (index == 0) {
                                        contractInfo.setContractName("最新合同");
                                    } else {
                                        String add = "合同";
                                        contractInfo.setContractName(add + index);
                                    }
                                    addView(contractInfo);
                                    index++;
                                }
                                // Takes away a no-data view left by an earlier failed request.
                                // This does nothing if none was attached.
                                mLlContainer.removeView(mNoDataView);
                                mSvContractContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }

    }

    private void addView(ContractInfo contractInfo) {
        // The card is built with the host Activity, which its image tap handler casts to Activity.
        ContractInfoItemView contractInfoItemView = new ContractInfoItemView(getActivity());
        contractInfoItemView.setData(contractInfo);
        mLlContractContainer.addView(contractInfoItemView);
    }

}
