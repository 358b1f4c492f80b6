/*
 * Provides a filter panel for a company search screen and reports the chosen filters over
 * EventBus. onCreateView sets up a RecyclerView whose row 0 is a grid of frequent search keys and
 * whose other rows are option groups, one per DataDict. It then loads the groups; onResume reloads
 * the frequent keys. Tapping an option checks only that option in its group and records its code
 * in the shared mSearchParam. Confirm posts mSearchParam, reset clears every group back to its
 * first option, and a frequent-key tap sends a separate one-off parameter. Every post is tagged
 * with the host activity's class name.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloud.base.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;
import nd.sdp.cloudoffice.yellowpages.model.DataDict;
import nd.sdp.cloudoffice.yellowpages.model.HighRateSearchInfo;
import nd.sdp.cloudoffice.yellowpages.model.TitleInfo;
import nd.sdp.cloudoffice.yellowpages.service.YpService;
import nd.sdp.cloudoffice.yellowpages.widget.HighRateGridview;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;

public class EnterpriseFilterFragment extends BaseRxFragment implements View.OnClickListener, HighRateGridview.GridItemClickListener {
    /**
     * Biz code of the locally built auth group and its options; onClick matches it to decide which
     * search field to set.
     */
    private static final String AUTH = "auth";
    /**
     * Dict type requested from the server, and the biz code that routes a tap to setCapital.
     */
    private static final String CAPITAL = "capital";
    public static final int VIEW_TYPE_COUNT = 2;
    public static final String TAG = EnterpriseFilterFragment.class.getSimpleName();

    /**
     * The ordinals, 0 and 1, are the RecyclerView view types: 0 for the header row and 1 for the
     * option groups.
     */
    enum ITEM_TYPE {ITEM_TYPE_HIGH_RATE, ITEM_TYPE_DICTS}

    protected RecyclerView mRvFilter;
    protected TextView tvReset, tvCancel, tvConfirm;


    /**
     * Null until the first dict response arrives; while it is null the list shows only the header
     * row.
     */
    private List<DataDict> mDataDicts;
    protected FilterRecyclerViewAdapter mAdapter;
    /**
     * Filter state shared by the option taps, reset and confirm; a frequent-key tap does not
     * change it.
     */
    private CompanySearchParam mSearchParam;
    protected HighRateGridview mHighrateGridview;
    private List<HighRateSearchInfo> mHighRateList;
    /**
     * Passed as the tag of every EventBus.post in this class.
     */
    private String mActivityTag;

    private void getDataDicts(String type) {
        request(YpService.getDataDict(type), new ResultResponse<List<DataDict>>() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                // Assumes the error is non-null, since getMsg is called without a check.
                Toast.makeText(getActivity(), errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<DataDict> response) {
                // Builds an auth group with three options: all, with an empty code, then codes "1"
                // and "0". It is placed first, ahead of the server groups.
                DataDict authDataDict = new DataDict(getString(R.string.yellowpages_auth), "", EnterpriseFilterFragment.AUTH);
                List<DataDict> list = new ArrayList<>();
                list.add(new DataDict(getString(R.string.yellowpages_all), "", EnterpriseFilterFragment.AUTH));
                list.add(new DataDict(getString(R.string.yellowpages_auth_co), "1", EnterpriseFilterFragment.AUTH));
                list.add(new DataDict(getString(R.string.yellowpages_not_auth_co), "0", EnterpriseFilterFragment.AUTH));
                authDataDict.setChildren(list);
                if (response != null) {
                    response.add(0, authDataDict);
                    for (DataDict dataDict : response) {
                        // Checks the first option of every group as the default; each group must
                        // have at least one child.
                        dataDict.getChildren().get(0).setChecked(true);
                    }
                }
                // A null response also lands here, leaving mDataDicts null so only the header row
                // stays.
                mDataDicts = response;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getHighRateList() {
        request(YpService.getHighRateSearchKey(), new ResultResponse<List<HighRateSearchInfo>>() {
            @Override
            public void onError(ErrorMessage errorMessage) {
                Toast.makeText(getActivity(), errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<HighRateSearchInfo> response) {
                mHighRateList = response;
                // Only row 0 displays this list, so only that row is rebound.
                mAdapter.notifyItemChanged(0);
            }
        });
    }

    public static EnterpriseFilterFragment getInstance() {
        return new EnterpriseFilterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.yellowpages_fragment_enterprise_filter, null);
        mRvFilter = (RecyclerView) root.findViewById(R.id.rv_filter);
        mRvFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Returning true consumes every touch on the bottom bar, so touches there do not reach the
        // views under it.
        root.findViewById(R.id.rl_bottom).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvReset = (TextView) root.findViewById(R.id.tv_reset);
        tvCancel = (TextView) root.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) root.findViewById(R.id.tv_confirm);

        tvReset.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        mAdapter = new FilterRecyclerViewAdapter();
        mRvFilter.setAdapter(mAdapter);
        mSearchParam = new CompanySearchParam();
        // Taken from the host activity once, when the view is created.
        mActivityTag = getActivity().getClass().getSimpleName();
        // The auth group is not requested from the server; getDataDicts builds it on the client.
        getDataDicts(EnterpriseFilterFragment.CAPITAL);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the frequent keys on every resume, not only on first creation.
        getHighRateList();
    }

    private class FilterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // one extra row for the high-rate header
            return (mDataDicts == null ? 0 : mDataDicts.size()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return ITEM_TYPE.ITEM_TYPE_HIGH_RATE.ordinal();
            } else {
                return ITEM_TYPE.ITEM_TYPE_DICTS.ordinal();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE.ITEM_TYPE_HIGH_RATE.ordinal()) {
                // Keeps the created grid in a field as well as in its holder.
                mHighrateGridview = new HighRateGridview(getActivity());
                return new HighRateHolder(mHighrateGridview);
            }
            return new DictHolder(LayoutInflater.from(getActivity()).inflate(R.layout.yellowpages_title_and_flowlayout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HighRateHolder) {
                HighRateHolder highRateHolder = (HighRateHolder) holder;
                // Passes this fragment as the listener, so grid taps reach onHighRateItemClick;
                // the list may still be null before the first response.
                highRateHolder.highRateGridview.setData(getString(R.string.yellowpages_high_rate_filter), mHighRateList, EnterpriseFilterFragment.this);
            } else if (holder instanceof DictHolder) {
                DictHolder dictHolder = (DictHolder) holder;
                final DataDict dataDict = mDataDicts.get(position - 1);
                dictHolder.titleView.setText(dataDict.getsName() == null ? "" : dataDict.getsName());
                // Clears the bound views first, so a recycled holder does not keep options from
                // another group.
                dictHolder.flowLayout.removeAllViews();
                for (int i = 0; i < dataDict.getChildren().size(); i++) {
                    final int finalI = i;
                    final DataDict dict = dataDict.getChildren().get(i);
                    View childView = LayoutInflater.from(getActivity()).inflate(R.layout.yellowpages_item_filter, null);
                    TextView childTv = (TextView) childView.findViewById(android.R.id.text1);
                    childTv.setText(dict.getsName());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int padHori = (int) getResources().getDimension(R.dimen.yellowpages_dip13);
                    int padV = (int) getResources().getDimension(R.dimen.yellowpages_dip7);
                    childView.setLayoutParams(layoutParams);
                    childTv.setPadding(padHori, padV, padHori, padV);
                    childTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the tapped option and unchecks the others. For example,
                            // tapping index 2 of [all, 1, 0] leaves only "0" checked; the full
                            // rebind then updates the selected state.
                            dict.setChecked(true);
                            for (int j = 0; j < dataDict.getChildren().size(); j++) {
                                DataDict dict = dataDict.getChildren().get(j);
                                if (j != finalI) {
                                    dict.setChecked(false);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // Here dict is the tapped option again, because the loop variable is
                            // out of scope. Its biz code picks which field receives its code.
                            if (AUTH.equals(dict.getsBizCode())) {
                                mSearchParam.setAuth(dict.getsCode());
                            } else if (CAPITAL.equals(dict.getsBizCode())) {
                                mSearchParam.setCapital(dict.getsCode());

                            }
                        }
                    });
                    // Selected state follows the checked flag, so the checked option is drawn as
                    // selected.
                    childTv.setSelected(dict.isChecked());
                    dictHolder.flowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    dictHolder.flowLayout.addView(childView);
                }
            }
        }

    }

    class HighRateHolder extends RecyclerView.ViewHolder {
        HighRateGridview highRateGridview;

        public HighRateHolder(View itemView) {
            super(itemView);
            highRateGridview = (HighRateGridview) itemView;
        }
    }

    class DictHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        FlowLayout flowLayout;

        public DictHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.fl_wrap_height);
        }
    }

    private void resetPosition() {
        if (mDataDicts != null) {
            for (DataDict dataDict : mDataDicts) {
                for (int i = 0; i < dataDict.getChildren().size(); i++) {
                    DataDict dict = dataDict.getChildren().get(i);
                    // Only index 0 stays checked in each group, so every group returns to its
                    // first option.
                    dict.setChecked(i == 0);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Sets auth to "" and capital to "0", then posts the search at once, without waiting for
        // confirm.
        mSearchParam.setAuth("");
        mSearchParam.setCapital("0");
        EventBus.post("search_company_list", mSearchParam, mActivityTag);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            resetPosition();
        } else if (id == R.id.tv_cancel) {
            // Cancel only posts the bar-state reset and does not search.
            EventBus.post("reset_filter_bar_stat", new TitleInfo(4, false, null), mActivityTag);
        } else if (id == R.id.tv_confirm) {
            // Confirm sends the shared param holding the option choices.
            sendMsg(mSearchParam);
        }
    }

    @Override
    public void onHighRateItemClick(HighRateSearchInfo highRateSearchInfo) {
        CompanySearchParam searchParam = new CompanySearchParam();
        // A missing detail is treated as type 0, which sets no field, so an empty param is sent.
        int type = highRateSearchInfo.getDetail() == null ? 0 : highRateSearchInfo.getDetail().getType();
        // Type 2 sets industry and type 3 sets region, and both also post a new bar title; type 4
        // sets auth and type 5 sets capital.
        if (type == 2) {
            searchParam.setIndustryCode(highRateSearchInfo.getDetail().getRealV());
            EventBus.post("reset_filter_bar_title", new TitleInfo(2, false, highRateSearchInfo.getDetail().getName()), mActivityTag);
        } else if (type == 3) {
            searchParam.setRegionCode(highRateSearchInfo.getDetail().getRealV());
            searchParam.setRegionName(highRateSearchInfo.getDetail().getName());
            EventBus.post("reset_filter_bar_title", new TitleInfo(3, false, highRateSearchInfo.getDetail().getName()), mActivityTag);
        } else if (type == 4) {
            searchParam.setAuth(highRateSearchInfo.getDetail().getRealV());
        } else if (type == 5) {
            searchParam.setCapital(highRateSearchInfo.getDetail().getRealV());
        }
        sendMsg(searchParam);
        if (mDataDicts != null) {
            for (DataDict dict : mDataDicts) {
                for (int i = 0; i < dict.getChildren().size(); i++) {
                    DataDict dataDict = dict.getChildren().get(i);
                    // Checks any option in any group whose name equals the detail's name and
                    // unchecks the rest. If nothing matches, no option stays checked.
                    if (highRateSearchInfo.getDetail() != null && highRateSearchInfo.getDetail().getName().equals(dataDict.getsName())) {
                        dataDict.setChecked(true);
                    } else {
                        dataDict.setChecked(false);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    void sendMsg(CompanySearchParam companySearchParam) {
        // A null param is replaced by an empty one, so listeners always receive an object.
        if (companySearchParam == null) {
            companySearchParam = new CompanySearchParam();
        }
        // Posts the bar-state reset before the search, in that order, for each send.
        EventBus.post("reset_filter_bar_stat", new TitleInfo(4, false, null), mActivityTag);
        EventBus.post("search_company_list", companySearchParam, mActivityTag);
    }
}
