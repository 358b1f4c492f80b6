/*
 * Shows a filter panel for a contract list, with one group of selectable chips per criterion. The
 * list type from the arguments decides which groups createData builds. Signed and stopped get
 * start time, type and department; not_signed gets entry date and department; next_sign gets
 * deadline status, type and department; any other type gets none. Tapping a chip selects only that
 * chip within its group, and a department chip opens a department picker whose result replaces the
 * department group. Confirm gathers values into a params map posted as refreshContractList, and
 * cancel or confirm then posts showFilterFragment instead of detaching the fragment itself.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.content.Intent;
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

import com.nd.cloud.base.view.FlowLayout;
import com.nd.cloud.org.activity.CoOrgDepartmentChoiceActivity;
import com.nd.cloud.org.entity.OrgDepartment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.FilterDict;
import nd.sdp.cloudoffice.hr.contract.model.FilterDictList;
import nd.sdp.cloudoffice.hr.contract.model.FilterInfo;
import nd.sdp.cloudoffice.hr.contract.utils.TimeUtil;
import nd.sdp.cloudoffice.hr.contract.widget.SpacesItemDecoration;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;

public class ContractFilterFragment extends BaseRxFragment implements View.OnClickListener {

    private static String LIST_TYPE = "listType";

    public static final String TAG = ContractFilterFragment.class.getSimpleName();
    private static String TIME = "time";
    private static String TYPE = "type";
    private static String CONTRACT_STATUS = "contractStatus";
    private static String DEPARTMENT = "department";
    List<FilterDictList> mDataDicts;
    TextView tvReset;
    TextView tvCancel;
    TextView tvConfirm;
    RecyclerView mRvFilter;
    View mRootView;
    FilterRecyclerViewAdapter mAdapter;
    String mListType;
    /**
     * Request code for the department picker, matched in onActivityResult.
     */
    private int REQUEST_DEPARTMENT = 111;
    int ITEM_COUNT = 3;

    /**
     * Removes every group whose title equals dept. It removes through the iterator, so removing
     * while looping does not throw ConcurrentModificationException.
     */
    private void delDept(String dept) {
        for (Iterator<FilterDictList> it = mDataDicts.iterator(); it.hasNext();) {
            FilterDictList dict = it.next();
            if (dict.getTitle().equals(dept)) {
                it.remove();
            }
        }
    }

    /**
     * The list type is stored in the arguments and read back in onCreateView before createData
     * uses it.
     */
    public static ContractFilterFragment getInstance(String listType) {
        ContractFilterFragment f = new ContractFilterFragment();
        Bundle b = new Bundle();
        b.putString(LIST_TYPE, listType);
        f.setArguments(b);
        return f;
    }

    /**
     * Rebuilds mDataDicts from scratch, so each call drops earlier selections. Time chips carry
     * the TimeUtil value as their start date. Type chips skip entry 0 of contract_type and use
     * values "1" to "3". Status chips use "1" and "2". The department group starts with one
     * whole-company chip whose value is "0", and every branch adds it last.
     */
    void createData() {

        mDataDicts = new ArrayList<>();
        List<FilterDict> timeDicts = new ArrayList<>();

        FilterDict timeDict0 = new FilterDict(TIME, getResources().getStringArray(R.array.contract_time)[0],
                TimeUtil.getLastWeek());
        FilterDict timeDict1 = new FilterDict(TIME, getResources().getStringArray(R.array.contract_time)[1],
                TimeUtil.getLastMonth());
        FilterDict timeDict2 = new FilterDict(TIME, getResources().getStringArray(R.array.contract_time)[2],
                TimeUtil.getLastThreeMonth());
        FilterDict timeDict3 = new FilterDict(TIME, getResources().getStringArray(R.array.contract_time)[3],
                TimeUtil.getLastHalfYear());
        FilterDict timeDict4 = new FilterDict(TIME, getResources().getStringArray(R.array.contract_time)[4],
                TimeUtil.getLastYear());

        timeDicts.add(timeDict0);
        timeDicts.add(timeDict1);
        timeDicts.add(timeDict2);
        timeDicts.add(timeDict3);
        timeDicts.add(timeDict4);

        List<FilterDict> typeDicts = new ArrayList<>();

        FilterDict typeDict0 = new FilterDict(TYPE, getResources().getStringArray(R.array.contract_type)[1], "1");
        FilterDict typeDict1 = new FilterDict(TYPE, getResources().getStringArray(R.array.contract_type)[2], "2");
        FilterDict typeDict2 = new FilterDict(TYPE, getResources().getStringArray(R.array.contract_type)[3], "3");

        typeDicts.add(typeDict0);
        typeDicts.add(typeDict1);
        typeDicts.add(typeDict2);

        List<FilterDict> statusDicts = new ArrayList<>();

        FilterDict statusDict1 = new FilterDict(CONTRACT_STATUS,
                getResources().getStringArray(R.array.contract_deadline_status)[0], "1");
        FilterDict statusDict2 = new FilterDict(CONTRACT_STATUS,
                getResources().getStringArray(R.array.contract_deadline_status)[1], "2");

        statusDicts.add(statusDict1);
        statusDicts.add(statusDict2);


        List<FilterDict> deptDicts = new ArrayList<>();

        FilterDict deptDict = new FilterDict(DEPARTMENT, getString(R.string.contract_all_company), "0");

        deptDicts.add(deptDict);

        // An unmatched or null list type leaves mDataDicts empty, so the panel shows no groups.
        if ("signed".equals(mListType) || "stopped".equals(mListType)) {
            mDataDicts.add(0, new FilterDictList(getString(R.string.contract_label_ContractInfo_startTime), timeDicts));
            mDataDicts.add(1, new FilterDictList(getString(R.string.contract_label_ContractInfo_type), typeDicts));
            mDataDicts.add(2, new FilterDictList(getString(R.string.contract_choose_dep), deptDicts));
        } else if ("not_signed".equals(mListType)) {
            mDataDicts.add(0, new FilterDictList(getString(R.string.contract_details_entry_date), timeDicts));
            mDataDicts.add(1, new FilterDictList(getString(R.string.contract_choose_dep), deptDicts));
        } else if ("next_sign".equals(mListType)) {
            mDataDicts.add(0, new FilterDictList(getString(R.string.contract_deadline), statusDicts));
            mDataDicts.add(1, new FilterDictList(getString(R.string.contract_label_ContractInfo_type), typeDicts));
            mDataDicts.add(2, new FilterDictList(getString(R.string.contract_choose_dep), deptDicts));
        }

    }

    /**
     * Does not detach the fragment; it only posts showFilterFragment with this tag and list type.
     */
    void dismiss() {
        EventBus.post("showFilterFragment", new FilterInfo(TAG, mListType));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result intent is accepted, whatever the result code.
        if (REQUEST_DEPARTMENT == requestCode && data != null) {
            OrgDepartment dept = (OrgDepartment) data.getSerializableExtra("result");
            List<FilterDict> deptDicts = new ArrayList<>();
            // The department id becomes the chip value as text: id 42 becomes "42", which sendMsg
            // later parses back to a long.
            deptDicts.add(new FilterDict(DEPARTMENT, dept.getDepName(), String.valueOf(dept.getDepId())));
            FilterDictList fdl = new FilterDictList(getString(R.string.contract_choose_dep), deptDicts);
            // The old department group is removed by title and the new one appended. The
            // department group is last in every layout createData builds, so it keeps its place.
            delDept(getString(R.string.contract_choose_dep));
            mDataDicts.add(fdl);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reset clears every selection in the model and restores department chips to whole company
        // with value "0". The view is refreshed, but nothing is posted until confirm.
        if (id == R.id.tv_reset) {
            // reset流式列表
            for (FilterDictList dl : mDataDicts) {
                List<FilterDict> fd = dl.getFilterDicts();
                if (fd != null) {
                    for (FilterDict d : fd) {
                        d.setSelected(false);
                        if (DEPARTMENT.equals(d.getType())) {
                            // 如果为部门，重置文本，以及隐藏数据源
                            d.setText(getString(R.string.contract_all_company));
                            d.setValue("0");
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // Params are posted before the panel asks to be closed.
            sendMsg();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.contract_fragment_filter, null);
        mRvFilter = (RecyclerView) view.findViewById(R.id.rv_filter);
        mRvFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvFilter.addItemDecoration(new SpacesItemDecoration(12));
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mRootView = view.findViewById(R.id.root_view);
        // Returning true consumes every touch on the root, so touches on empty parts of the panel
        // do not reach views underneath.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        tvReset.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Must come before createData, which branches on the list type. The adapter is created
        // afterwards, so its first count sees the built groups.
        mListType = getArguments().getString(LIST_TYPE);
        createData();
        mAdapter = new FilterRecyclerViewAdapter();
        mRvFilter.setAdapter(mAdapter);
        return view;
    }

    /**
     * Builds the request params from the current model. The department value is written as depId
     * whether or not its chip is selected, so an untouched panel still sends depId 0. With no
     * department group, as for an unmatched list type, there is no depId key.
     */
    void sendMsg() {
        FilterInfo filterInfo = new FilterInfo(TAG, mListType);
        // param 整理
        filterInfo.setParams(new HashMap<String, Object>());
        for (FilterDictList dl : mDataDicts) {
            List<FilterDict> fd = dl.getFilterDicts();
            if (fd != null) {
                for (FilterDict d : fd) {

                    if (DEPARTMENT.equals(d.getType())) {
                        if (d.getValue() != null) {
                            // Long.parseLong throws NumberFormatException on non-numeric text;
                            // values here come from "0" or a department id.
                            filterInfo.getParams().put("depId", Long.parseLong(d.getValue()));
                        }
                    }

                    // 仅选中的项存入param中
                    if (d.isSelected()) {
                        // Only a selected chip adds its key. The click handler keeps at most one
                        // chip selected per group, so each key gets one value.
                        if (TIME.equals(d.getType())) {
                            filterInfo.getParams().put("timeBegin", d.getValue());
                            // 终止时间直接为当天.
                            String formatter = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                            filterInfo.getParams().put("timeEnd", formatter);
                        } else if (TYPE.equals(d.getType())) {
                            // Type values "1" to "3" are sent as integers: "2" becomes 2.
                            filterInfo.getParams().put("type", Integer.parseInt(d.getValue()));
                        } else if (CONTRACT_STATUS.equals(d.getType())) {
                            filterInfo.getParams().put("contractStatus", Integer.parseInt(d.getValue()));
                        }
                    }
                }
            }
        }
        EventBus.post("refreshContractList", filterInfo);
    }

    /**
     * Holds one group's title and the flow layout that its chips are added to.
     */
    class DictHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        FlowLayout flowLayout;

        public DictHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.fl_wrap_height);
        }
    }


    private class FilterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            // Zero before createData has run.
            return mDataDicts == null ? 0 : mDataDicts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only returns DictHolder, so this check always holds.
            if (holder instanceof DictHolder) {
                DictHolder h = (DictHolder) holder;
                final FilterDictList forData = mDataDicts.get(position);
                final List<FilterDict> itemList = forData.getFilterDicts();
                h.titleView.setText(forData.getTitle());
                // A recycled holder still carries chips from its last group, so they are cleared
                // before this group's are added.
                h.flowLayout.removeAllViews();
                for (int i = 0; i < itemList.size(); i++) {
                    final FilterDict dict = itemList.get(i);
                    View view;
                    // Department chips use their own layout; both layouts must contain a text view
                    // with id android.R.id.text1.
                    if (DEPARTMENT.equals(dict.getType())) {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.contract_item_dept, null);
                    } else {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.contract_item_filter, null);
                    }
                    final TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setText(dict.getText());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int hp = (int) getResources().getDimension(R.dimen.contract_dip13);
                    int vp = (int) getResources().getDimension(R.dimen.contract_dip7);
                    view.setLayoutParams(params);
                    tv.setPadding(hp, vp, hp, vp);
                    // Copied to a final local so the click listener can compare indices.
                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selects this chip and clears only the others in the same group, so
                            // each group acts as a single choice while other groups keep their
                            // selection. Tapping an already selected chip leaves it selected.
                            dict.setSelected(true);
                            for (int itemIndex = 0; itemIndex < itemList.size(); itemIndex++) {
                                FilterDict d = itemList.get(itemIndex);
                                if (!(itemIndex == finalI)) {
                                    d.setSelected(false);
                                }
                            }
                            // Rebinds all groups so every chip's selected state is redrawn from
                            // the model.
                            mAdapter.notifyDataSetChanged();

                            // A department tap also opens the picker; its result arrives in
                            // onActivityResult under REQUEST_DEPARTMENT.
                            if (DEPARTMENT.equals(dict.getType())) {
                                Intent intent = new Intent(getActivity(), CoOrgDepartmentChoiceActivity.class);
                                startActivityForResult(intent, REQUEST_DEPARTMENT);
                            }
                        }
                    });

                    // Mirrors the model's selection onto the view on every bind.
                    tv.setSelected(dict.isSelected());

                    h.flowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    h.flowLayout.addView(view);

                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only one view type exists; every row is a title plus a flow layout, inflated without
            // a parent.
            return new DictHolder(LayoutInflater.from(getActivity()).inflate(R.layout.contract_title_and_flowlayout, null));
        }
    }
}
