/*
 * Drives the base section of a business-add form: customer, contacts, expected deal date, amount,
 * sales stage and tags. When its view is created it loads cached tag and sales-stage lists, binds
 * views and adapters, and takes a customer from the launching intent if one is given. Otherwise it
 * fills the form from the activity's BusinessAddReq, and when that request names a customer or
 * contacts, a background call asks the server which are still linked and prunes the rest on the UI
 * thread. Button clicks open the customer picker (request code 1), the contacts picker (request
 * code 2), a date pop-up or a tag pop-up. Picked values arrive through setCustomer, setContacts
 * and the pop-up listeners, and are kept in public fields.
 */
package com.nd.cloudoffice.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.common.widget.NoScrollGridView;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessAddActivity;
import com.nd.cloudoffice.business.adapter.SalesStageAdapter;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.common.JSONHelper;
import com.nd.cloudoffice.business.entity.CusLinkResp;
import com.nd.cloudoffice.business.entity.Customer;
import com.nd.cloudoffice.business.entity.ExtraData;
import com.nd.cloudoffice.business.entity.LinkEnt;
import com.nd.cloudoffice.business.entity.req.BusinessAddReq;
import com.nd.cloudoffice.business.pop.SelectTagPop;
import com.nd.cloudoffice.business.pop.SelectTimePop;
import com.nd.cloudoffice.product.utils.EditUtils;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.business.utils.ProjectHelper;
import com.nd.cloudoffice.business.utils.ServiceHelper;
import com.nd.cloudoffice.business.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;
import com.nd.cloudoffice.business.widget.Tag.TagSelAdapter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AddBaseFragment extends Fragment implements View.OnClickListener {

    public TextView btnSelCus;
    public TextView btnSelDate;
    public TextView btnSelTag;
    public TextView btnSelContacts;
    public TagCloudLayout sysSelTag;
    public NoScrollGridView salesStageLayout;
    public EditText etBusinessName;
    public EditText etMoney;

    public SalesStageAdapter salesStageAdapter;
    public TagSelAdapter sysSelAdapter;

    public BusinessAddReq addReq;
    private SelectTagPop selectTagPop;
    private SelectTimePop selectTimePop;

    /**
     * Current contacts as last passed to setContacts; their ids are sent to the contacts picker as
     * the preselection.
     */
    public List<LinkEnt> linkList;
    /**
     * 0 until a customer comes from the intent, the request or setCustomer; it can also become -1
     * after the server check clears the customer.
     */
    public long customId;
    public String customName;
    /**
     * Full tag list from the cached extra data; initData flags the saved tags as selected, and
     * this list is what SelectTagPop receives.
     */
    public List<TagEntity> tagList = new ArrayList<>();
    /**
     * Starts empty and is set to 30 days ahead in initComponent, then possibly overwritten by the
     * request's date or the date pop-up.
     */
    public String dealDay = "";
    public List<TagEntity> salesStageList = new ArrayList<>();
    /**
     * The adapter is built on the initial empty instance, so later reassignments must be pushed
     * with sysSelAdapter.updateList to show.
     */
    public List<TagEntity> selTagList = new ArrayList<>();

    /**
     * True when the intent supplied both customer name and id; initData then skips the request
     * entirely and customer clicks are ignored.
     */
    private boolean hasIntentCus = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bus_add_base, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: getExtraData must replace tagList and salesStageList before initComponent
        // builds adapters on them, and getIntentData must set hasIntentCus before initData checks
        // it.
        getExtraData();
        findViews(view);
        initComponent();
        HideIMEUtil.wrap(this);
        getIntentData();
        initData();
    }

    private void findViews(View view) {
        sysSelTag = (TagCloudLayout) view.findViewById(R.id.sysSelTag);
        etBusinessName = (EditText) view.findViewById(R.id.etBusinessName);
        etMoney = (EditText) view.findViewById(R.id.etMoney);
        salesStageLayout = (NoScrollGridView) view.findViewById(R.id.salesStageLayout);
        btnSelCus = (TextView) view.findViewById(R.id.btnSelCus);
        btnSelDate = (TextView) view.findViewById(R.id.btnSelDate);
        btnSelTag = (TextView) view.findViewById(R.id.btnSelTag);
        btnSelContacts = (TextView) view.findViewById(R.id.btnSelContacts);
    }

    // Drops the customer and contacts that the server no longer reports as linked.
    private void getBussCusLink() {
        // The server call runs on NDApp.threadPool with "customerId" and, when contacts exist,
        // "linkManIds"; any exception is only printed and the form keeps its current values.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("customerId", addReq.getCustomId());
                    if (Helper.isNotEmpty(addReq.getBusLinkDtoList())) {
                        List<Long> linkManIds = new ArrayList<>();
                        for (LinkEnt en : addReq.getBusLinkDtoList()) {
                            linkManIds.add(en.getLinkId());
                        }
                        map.put("linkManIds", linkManIds);
                    }
                    final CusLinkResp resp = BusinessPostBz.getBussCusLink(map);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response or data changes nothing, so the customer and
                            // contacts already shown by initData remain.
                            if (resp == null || resp.getData() == null) return;

                            // The customer is cleared only when the request had a name and the
                            // server returned no customers; -1 and an empty name mark that state.
                            if (Helper.isNotEmpty(addReq.getsCustomName())
                                    && Helper.isEmpty(resp.getData().getCustotmers())) {
                                addReq.setCustomId(-1);
                                addReq.setsCustomName("");
                                btnSelCus.setText("请选择");
                            }

                            if (Helper.isNotEmpty(addReq.getBusLinkDtoList())) {
                                // No linked contacts from the server means every contact is
                                // dropped.
                                if (Helper.isEmpty(resp.getData().getLinks())) {
                                    addReq.setBusLinkDtoList(new LinkedList<LinkEnt>());
                                } else {
                                    // After a removal, i is decremented so the element that
                                    // shifted into slot i is checked next: ids [5,7,9] with server
                                    // links [7] remove 5, keep 7 on the repeated i=0, then remove
                                    // 9 at i=1.
                                    for (int i = 0; i < addReq.getBusLinkDtoList().size(); i++) {
                                        LinkEnt busLink = addReq.getBusLinkDtoList().get(i);
                                        boolean del = true;
                                        for (CusLinkResp.CusLinkData.LinksBean linkBean : resp.getData().getLinks()) {
                                            if (linkBean.getLinkId() == busLink.getLinkId()) {
                                                del = false;
                                            }
                                        }
                                        if (del) {
                                            addReq.getBusLinkDtoList().remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            // The fragment fields are re-synced from the pruned request so later
                            // picker launches send the updated customer and contact ids.
                            customId = addReq.getCustomId();
                            customName = addReq.getsCustomName();
                            btnSelCus.setText(Helper.isEmpty(customName) ? "请选择" : customName);
                            setContacts(addReq.getBusLinkDtoList());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getExtraData() {
        // Reads JSON cached under "KEY_BUSINESS_EXTRADATA"; when no usable entry comes back, both
        // lists stay empty and a service is started, and nothing in this fragment reloads them
        // afterward.
        ExtraData en = JSONHelper.getEn(PreferencesUtil.getString(getActivity(), "KEY_BUSINESS_EXTRADATA"), ExtraData.class);
        if (Helper.isNotEmpty(en)) {
            tagList = en.getTagList();
            salesStageList = en.getSalesStageList();
        } else {
            ServiceHelper.startExtraService(getActivity());
        }
    }

    private void getIntentData() {
        if (Helper.isNotEmpty(getActivity().getIntent())) {
            String cusName = getActivity().getIntent().getStringExtra("cusName");
            String cusId = getActivity().getIntent().getStringExtra("cusId");
            // Both extras are required; cusId goes through Long.parseLong, which throws
            // NumberFormatException on non-numeric text, and this method has no try block.
            if (Helper.isNotEmpty(cusName) && Helper.isNotEmpty(cusId)) {
                hasIntentCus = true;
                customName = cusName;
                customId = Long.parseLong(cusId);
                btnSelCus.setTextColor(getResources().getColor(R.color.black));
                btnSelCus.setCompoundDrawables(null, null, null, null);
                btnSelCus.setText(customName);
            }
        }
    }

    private void initComponent() {
        sysSelAdapter = new TagSelAdapter(getActivity(), selTagList);
        sysSelTag.setAdapter(sysSelAdapter);
        salesStageAdapter = new SalesStageAdapter(getActivity(), salesStageList);
        salesStageLayout.setAdapter(salesStageAdapter);
        // The first sales stage is selected by default; initData may move the selection to the
        // request's stage.
        salesStageAdapter.setSelectIndex(0);
        dealDay = ProjectHelper.getDayAfter(30);
        btnSelDate.setText(dealDay);

        selectTimePop = new SelectTimePop(getActivity(), new SelectTimePop.SelectListener() {
            @Override
            public void onSelectDate(String date) {
                dealDay = date;
                btnSelDate.setText(dealDay);
            }
        });

        btnSelCus.setOnClickListener(this);
        btnSelDate.setOnClickListener(this);
        btnSelTag.setOnClickListener(this);
        btnSelContacts.setOnClickListener(this);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commas are stripped before comparing, and setText fires this watcher again, so
                // the text is reformatted with EditUtils.addComma and the cursor moved to the end
                // of the formatted result.
                if (!EditUtils.touzi_ed_values22.equals(etMoney.getText().toString().trim().replaceAll(",", ""))) {
                    etMoney.setText(EditUtils.addComma(etMoney.getText().toString().trim().replaceAll(",", ""), etMoney));
                    etMoney.setSelection(EditUtils.addComma(etMoney.getText().toString().trim().replaceAll(",", ""), etMoney).length());
                }
            }
        });

    }

    public void initData() {
        try {
            // A customer supplied by the intent takes priority, so nothing from the saved request
            // is restored, not even name, amount or tags.
            if (hasIntentCus) return;

            if (getActivity() instanceof BusinessAddActivity) {
                addReq = ((BusinessAddActivity) getActivity()).getAddReq();
                if (addReq == null) return;
                customId = addReq.getCustomId();
                customName = addReq.getsCustomName();
                if(Helper.isNotEmpty(addReq.getBusLinkDtoList())){
                    // Contacts are shown immediately and may be pruned later when getBussCusLink
                    // returns.
                    setContacts(addReq.getBusLinkDtoList());
                }
                if (Helper.isNotEmpty(addReq.getsCustomName()) || Helper.isNotEmpty(addReq.getBusLinkDtoList())) {
                    getBussCusLink();
                }
                // Only null shows the placeholder here; an empty name shows empty text.
                btnSelCus.setText(customName == null ? "请选择" : customName);
                etBusinessName.setText(addReq.getsBussName() == null ? "" : addReq.getsBussName());
                etBusinessName.setSelection(addReq.getsBussName() == null ? 0 : addReq.getsBussName().length());
                etMoney.setText(addReq.getlSalesAmount() == null ? "" : addReq.getlSalesAmount());
                etMoney.setSelection(addReq.getlSalesAmount() == null ? 0 : addReq.getlSalesAmount().length());
                // A past or missing date leaves the 30-day default; parsing and re-formatting
                // normalizes the stored text to the "yyyy-MM-dd" pattern.
                if (Helper.isNotEmpty(addReq.getdFinishDate()) && Helper.isNotEmpty(addReq.getdFinishDate()) &&
                        !ProjectHelper.isBeforeToday(addReq.getdFinishDate())) {
                    Date date = Helper.string2Date(addReq.getdFinishDate(), "yyyy-MM-dd");
                    dealDay = Helper.date2String(date, "yyyy-MM-dd");
                    btnSelDate.setText(dealDay);
                }
                // Linear search for the stage whose dimId equals the saved stage: dimIds
                // [11,12,13] with stage 13 select index 2, and no match keeps index 0.
                if (Helper.isNotEmpty(addReq.getlSalesStage()) && Helper.isNotEmpty(salesStageList)) {
                    int index = 0;
                    for (int i = 0; i < salesStageList.size(); i++) {
                        TagEntity entity = salesStageList.get(i);
                        if (addReq.getlSalesStage() == entity.getDimId()) {
                            index = i;
                            break;
                        }
                    }
                    salesStageAdapter.setSelectIndex(index);
                }

                // The field is replaced by the request's list, so updateList is needed because the
                // adapter still holds the original list.
                selTagList = addReq.getTagList();
                if (Helper.isNotEmpty(selTagList)) {
                    sysSelTag.setVisibility(View.VISIBLE);
                    sysSelAdapter.updateList(selTagList);
                } else {
                    sysSelTag.setVisibility(View.INVISIBLE);
                }
                // Marks every tag in tagList whose dimId matches a saved tag, so the list handed
                // to SelectTagPop carries the saved selection.
                if (Helper.isNotEmpty(selTagList) && Helper.isNotEmpty(tagList)) {
                    for (int i = 0; i < selTagList.size(); i++) {
                        TagEntity selectTag = selTagList.get(i);
                        for (int j = 0; j < tagList.size(); j++) {
                            TagEntity source = tagList.get(j);
                            if (source.getDimId() == selectTag.getDimId()) {
                                source.setSelected(true);
                                tagList.set(j, source);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSelCus) {
            if (hasIntentCus) return;

            PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.business/selectCustomer");
            Map<String, String> params = new HashMap<>();
            // The current customId goes as text, so "0" when none was chosen and "-1" after the
            // server check cleared it.
            params.put("customerId", "" + customId);
            pageUri.setParam(params);
            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return 1;
                }

                @Override
                public Activity getActivityContext() {
                    return getActivity();
                }
            });
        } else if (id == R.id.btnSelDate) {
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            // The pop-up starts at the date currently shown.
            selectTimePop.setCurrentTime(dealDay);
            selectTimePop.show(v);
        } else if (id == R.id.btnSelTag) {
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            // With no tags loaded, the tag button does nothing.
            if (Helper.isNotEmpty(tagList)) {
                selectTagPop = new SelectTagPop(getActivity(), tagList, new SelectTagPop.SelectListener() {
                    @Override
                    public void onSelectTag(List<TagEntity> list) {
                        // Only entries flagged selected are kept; an empty result hides the tag
                        // layout with INVISIBLE, which keeps its space in the layout.
                        List<TagEntity> temp = new ArrayList<>();
                        for (TagEntity entity : list) {
                            if (entity.isSelected()) {
                                temp.add(entity);
                            }
                        }
                        selTagList = temp;
                        if (Helper.isNotEmpty(selTagList)) {
                            sysSelTag.setVisibility(View.VISIBLE);
                            sysSelAdapter.updateList(selTagList);
                        } else {
                            sysSelTag.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                selectTagPop.show(v);
            }
        } else if (id == R.id.btnSelContacts) {
            PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.business/selectContacts");
            Map<String, String> params = new HashMap<>();
            params.put("isMulti", "true");
            // Each id is followed by a comma, so ids 3 and 8 give "3,8,".
            if (Helper.isNotEmpty(linkList)) {
                String linkIds = "";
                for (LinkEnt ent : linkList) {
                    linkIds += ent.getLinkId() + ",";
                }
                params.put("contactsIds", linkIds);
            }
            pageUri.setParam(params);
            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return 2;
                }

                @Override
                public Activity getActivityContext() {
                    return getActivity();
                }
            });
        }
    }

    public void setCustomer(Customer customer) {
        // A customer that fails Helper.isNotEmpty leaves the current customer unchanged.
        if (Helper.isNotEmpty(customer)) {
            customId = customer.getCustomId();
            customName = customer.getsCustomName();
            btnSelCus.setText(customName == null ? "请选择" : customName);
        }
    }

    /**
     * The given list is stored as is, with no copy; names are joined with commas and no trailing
     * one, so ["A","B"] shows "A,B", while null or empty shows the placeholder.
     */
    public void setContacts(List<LinkEnt> list) {
        linkList = list;
        if (Helper.isNotEmpty(linkList)) {
            String cons = "";
            for (int i = 0; i < linkList.size(); i++) {
                LinkEnt ent = linkList.get(i);
                if (i == linkList.size() - 1) {
                    cons += ent.getSlinkName();
                } else {
                    cons += ent.getSlinkName() + ",";
                }
            }
            btnSelContacts.setText(cons);
        } else {
            btnSelContacts.setText("请选择");
        }
    }
}
