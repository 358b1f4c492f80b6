/*
 * Backs the basic-information page of the contract creation screen: it inflates the form, fills
 * defaults or values handed over by ContractAddActivity, and keeps the chosen customer, business,
 * party and dates in public fields for callers to read. Pickers are started with request codes
 * 1001 to 1003, and their single-choice results come back through onActivityResult into
 * setCustomer, setBusiness and setParty. Typing in etMyParty queries party history on
 * NDApp.threadPool and posts the reply to the UI thread, where partyRequestSeq drops stale replies
 * and flag skips the search after programmatic edits. Keyboard and focus listeners resize and
 * scroll a spacer view so the suggestion list stays in sight.
 */
package com.nd.cloudoffice.contractmanagement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractAddActivity;
import com.nd.cloudoffice.contractmanagement.adapter.PartyHistoryAdapter;
import com.nd.cloudoffice.contractmanagement.bz.ContractPostBz;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.entity.PartyHistoryResp;
import com.nd.cloudoffice.contractmanagement.entity.SelectEntity;
import com.nd.cloudoffice.contractmanagement.pop.SelectBeginTimePop;
import com.nd.cloudoffice.contractmanagement.pop.SelectEndTimePop;
import com.nd.cloudoffice.contractmanagement.pop.SelectTimePop;
import com.nd.cloudoffice.contractmanagement.pop.WarnTipPop;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;
import com.nd.cloudoffice.contractmanagement.utils.SoftKeyboardStateHelper;
import com.nd.cloudoffice.contractmanagement.utils.TagItemClickListener;
import com.nd.cloudoffice.contractmanagement.widget.NestListView;
import com.nd.cloudoffice.contractmanagement.widget.Tag.TagBaseAdapter;
import com.nd.cloudoffice.contractmanagement.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.contractmanagement.widget.Tag.TagEntity;
import com.nd.cloudoffice.selectlist.activity.SelectListActivity;

import http.HTTPException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建合同--基本信息
 */
public class AddBaseFragment extends Fragment implements View.OnClickListener {

    private SelectBeginTimePop beginTimePop;
    private SelectEndTimePop endTimePop;
    private SelectTimePop contractTimePop;
    private View rootView;
    /**
     * Selected customer; customId stays 0 until a customer is picked or prefilled, and it is also
     * handed to the business picker.
     */
    public long customId;
    public String customName;
    public long businessId;
    public String businessName;
    /**
     * Id of the entity behind the other-party text. The etOtherParty watcher resets it to 0 on
     * every text change, so a value only survives when it is assigned after the text is set.
     */
    public long partyId = 0;//对方单位
    /**
     * Dates are kept as yyyy-MM-dd strings; contractDate stays empty until it is picked or
     * prefilled.
     */
    public String beginDate = "";
    public String endDate = "";
    public String contractDate = "";

    public EditText etContractName;
    public EditText etContractNumber;
    public EditText etContractMoney;
    public EditText etOtherParty;
    public EditText etMyParty;
    public TextView btnSelCustomer;
    public TextView btnSelBusiness;
    public TextView btnSelBeginDate;
    public TextView btnSelEndDate;
    public TextView btnSelContractDate;
    private NestListView lvHistory;
    private PartyHistoryAdapter historyAdapter;
    private View emptyView;
    private ScrollView scrollView;
    /**
     * Read by setCustomer; while it is false, picking a customer also fills the other-party field.
     */
    private boolean isInit = false;
    private View remindView;
    public TagCloudLayout tagLayout;
    public TagBaseAdapter tagAdapter;
    public List<TagEntity> tagList = new ArrayList<>();
    private RelativeLayout mLyRoot;
    private View fullView;
    /**
     * Request object taken from the hosting activity in initData and used to prefill the form.
     */
    public ContractDetailInfoContent addReq;
    /**
     * One-shot switch: set to true just before etMyParty is changed in code, so that the next
     * afterTextChanged skips the history search and clears the switch again.
     */
    private boolean flag = false;
    private boolean isfous = false;
    /**
     * Incremented for every history request and on every suggestion pick; a reply is applied only
     * if its captured number still equals this value.
     */
    private int partyRequestSeq = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contract_add_base, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: tagList must be loaded before initComponent wraps it in the adapter,
        // views must be bound before listeners attach, and initData runs last so prefilled values
        // overwrite the defaults.
        getExtraData();
        findViews(view);
        initComponent();
        initData();
    }

    /**
     * 获取合同类型所需的数据
     */
    private void getExtraData() {
        // Replaces the initial empty list with the contract-type tags stored as JSON under this
        // preferences key.
        tagList = JSONHelper.getEns(PreferencesUtil.getString(getActivity(), "KEY_EXTRA_DATA"), TagEntity.class);
    }

    private void findViews(View view) {
        mLyRoot = (RelativeLayout) view.findViewById(R.id.ly_root);
        remindView = view.findViewById(R.id.remindView);
        tagLayout = (TagCloudLayout) view.findViewById(R.id.tagLayout);
        etContractName = (EditText) view.findViewById(R.id.etContractName);
        etContractNumber = (EditText) view.findViewById(R.id.etContractNumber);
        etContractMoney = (EditText) view.findViewById(R.id.etContractMoney);
        etOtherParty = (EditText) view.findViewById(R.id.etOtherParty);
        etMyParty = (EditText) view.findViewById(R.id.etMyParty);
        btnSelCustomer = (TextView) view.findViewById(R.id.btnSelCustomer);
        btnSelBusiness = (TextView) view.findViewById(R.id.btnSelBusiness);
        btnSelBeginDate = (TextView) view.findViewById(R.id.btnSelBeginDate);
        btnSelEndDate = (TextView) view.findViewById(R.id.btnSelEndDate);
        btnSelContractDate = (TextView) view.findViewById(R.id.btnSelContractDate);
        lvHistory = (NestListView) view.findViewById(R.id.lvHistory);
        emptyView = view.findViewById(R.id.emptyView);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        fullView = view.findViewById(R.id.fullView);
        // fullView clicks are routed to onClick like the other buttons.
        fullView.setOnClickListener(this);
        view.findViewById(R.id.btnSelParty).setOnClickListener(this);
    }

    private void initComponent() {

        btnSelCustomer.setOnClickListener(this);
        btnSelBusiness.setOnClickListener(this);
        btnSelBeginDate.setOnClickListener(this);
        btnSelEndDate.setOnClickListener(this);
        btnSelContractDate.setOnClickListener(this);

        // Default range starts today; the end is derived from it by DateHelper.getHalfYearDate.
        beginDate = DateHelper.date2String(new Date(), "yyyy-MM-dd");
        endDate = DateHelper.getHalfYearDate(beginDate);
        btnSelBeginDate.setText(beginDate);
        btnSelEndDate.setText(endDate);
        tagAdapter = new TagBaseAdapter(getActivity(), tagList);
        tagLayout.setAdapter(tagAdapter);
        // Selects the first type tag by default; initData may move the selection to the prefilled
        // type.
        tagAdapter.setSelectIndex(0);//默认第一个类型标签被选中
        tagLayout.setItemClickListener(new TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                tagAdapter.setSelectIndex(position);
            }
        });
        // Each pop writes the chosen string back into its field and mirrors it on its button, so
        // later submissions read the field rather than the button text.
        beginTimePop = new SelectBeginTimePop(getActivity(), new SelectBeginTimePop.SelectListener() {
            @Override
            public void onSelectDate(String time) {
                beginDate = time;
                btnSelBeginDate.setText(beginDate);
            }
        });
        endTimePop = new SelectEndTimePop(getActivity(), new SelectEndTimePop.SelectListener() {
            @Override
            public void onSelectDate(String time) {
                endDate = time;
                btnSelEndDate.setText(endDate);
            }
        });
        contractTimePop = new SelectTimePop(getActivity(), new SelectTimePop.SelectListener() {
            @Override
            public void onSelectDate(String time) {
                contractDate = time;
                btnSelContractDate.setText(contractDate);
            }
        });
        String name = CloudPersonInfoBz.getComName();
        // The company name is set before the watcher below is attached, so this default does not
        // start a history search.
        etMyParty.setText(name == null ? "" : name);
        etMyParty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A user edit starts a search; an edit made in code with flag set only consumes
                // the flag.
                if (!flag) {
                    getParty();
                } else {
                    flag = false;
                }

            }
        });

        etMyParty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the spacer is shown and, after layout, the scroll view is scrolled so
                // the spacer's bottom edge fits inside it.
                if (hasFocus) {
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect rect = new Rect();
                            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                            int[] etRec = new int[2];
                            emptyView.getLocationOnScreen(etRec);
                            int statusBarHeight = rect.top;//状态栏的高度
                            // Distance the spacer's bottom lies below the visible scroll area; for
                            // example, a top of 1500, height 300, scroll height 1600 and status
                            // bar 60 gives 1800 - 1660 = 140 pixels of scroll. Zero or negative
                            // means it already fits.
                            int off = etRec[1] + emptyView.getHeight() - scrollView.getHeight() - statusBarHeight;
                            if (off > 0) {
                                scrollView.scrollBy(0, off);
                            }
                        }
                    });
                } else {
                    // Losing focus hides both the spacer and the suggestion list.
                    emptyView.setVisibility(View.GONE);
                    lvHistory.setVisibility(View.GONE);
                }
            }
        });
        etOtherParty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the other-party text, typed or set in code, detaches it from the
                // previously picked id.
                partyId = 0;
            }
        });
        // Keeps the spacer height in step with the keyboard: sized against the keyboard when it
        // opens, and set back to 1.5 field heights with focus dropped when it closes.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(rootView);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                setViewHeight(keyboardHeightInPx);
            }

            @Override
            public void onSoftKeyboardClosed() {
                etMyParty.clearFocus();
                setViewHeight((int) (etMyParty.getHeight() * 1.5));
                emptyView.setVisibility(View.GONE);
            }
        });
        initLv();
    }

    private void setViewHeight(int keyboardHeight) {
        emptyView.setVisibility(View.VISIBLE);
        int[] etRec = new int[2];
        etMyParty.getLocationOnScreen(etRec);
        int[] rootRec = new int[2];
        etContractName.getLocationOnScreen(rootRec);
        // Space between the top of etContractName and the top of etMyParty, less 1.5 field
        // heights. For example, tops at 900 and 200 with a field height of 80 give 700 - 120 =
        // 580; a 400-pixel keyboard then leaves the spacer at 180.
        int height = (int) (etRec[1] - rootRec[1] - etMyParty.getHeight() * 1.5);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        lp.height = height - keyboardHeight;
        emptyView.setLayoutParams(lp);
    }

    private void initLv() {
        historyAdapter = new PartyHistoryAdapter(getActivity());
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List positions count header views, so they are subtracted to get the adapter
                // index.
                int index = position - lvHistory.getHeaderViewsCount();
                String data = historyAdapter.getItem(index);
                // Set before setText so filling in the picked name does not search again.
                flag = true;
                etMyParty.setText(ProjectHelper.getCommonText(data));
                etMyParty.setSelection(ProjectHelper.getCommonSeletion(data));
                // Moving focus to the contract date button makes etMyParty lose focus, and its
                // focus listener then hides the spacer and the list.
                btnSelContractDate.setFocusable(true);
                btnSelContractDate.setFocusableInTouchMode(true);
                btnSelContractDate.requestFocus();
                // Invalidates any request still in flight, so a late reply cannot reopen the list
                // that is being cleared here.
                partyRequestSeq++;
                historyAdapter.clear();
                lvHistory.setVisibility(View.GONE);
            }
        });
    }

    private void getParty() {
        // Captures this request's number; the UI-thread callback compares it with the latest one.
        final int seq = ++partyRequestSeq;
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                PartyHistoryResp resp = null;
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("pageIndex", 1);
                    // First page sized to Integer.MAX_VALUE, so all matching entries come back in
                    // one reply.
                    params.put("pageSize", Integer.MAX_VALUE);
                    params.put("keyWords", etMyParty.getText().toString());

                    //这一步从网络获取数据
                    resp = ContractPostBz.getPartyHistory(params);

                } catch (final HTTPException e) {
                    // On HTTPException the list is hidden and the message shown; the finally block
                    // still runs, but with a null response it does nothing more.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lvHistory.setVisibility(View.GONE);
                            ToastHelper.displayToastShort(getActivity(), e.getMessage());
                        }
                    });
                } finally {
                    // Copied into a final local so the UI-thread Runnable can use it; a response
                    // is acted on only when non-null and still the latest request.
                    final PartyHistoryResp req = resp;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (req != null && seq == partyRequestSeq) {
                                // Code 1 is the success value checked here; any other code shows
                                // the server's error message.
                                if (req.getCode() == 1) {
                                    dealResult(req);
                                } else {
                                    // Concatenating with an empty string always gives a String for
                                    // the toast, even when the message is null.
                                    ToastHelper.displayToastShort(getActivity(), ""
                                            + req.getErrorMessage());
                                }
                            }

                        }
                    });
                }


            }
        });

    }

    /**
     * Replaces the adapter contents with the new list and shows the list only when it has entries;
     * a null data list leaves the current suggestions as they are.
     */
    private void dealResult(PartyHistoryResp resp) {
        if (resp != null) {
            List<String> data = resp.getData();
            if (data != null) {
                historyAdapter.clear();
                if (Helper.isEmpty(data)) {
                    lvHistory.setVisibility(View.GONE);
                } else {
                    lvHistory.setVisibility(View.VISIBLE);
                }
                historyAdapter.addList(data);
            }
        }
    }

    /**
     * 传递过来的客户和关联业务的id和名称不为空时就取默认的值
     */
    public void initData() {
        // For activity type 4, customer and business come from the launching intent; each pair is
        // taken only when its id is non-zero and its name non-empty.
        if (((ContractAddActivity) getActivity()).type == 4 && getActivity().getIntent() != null) {
            long customId = getActivity().getIntent().getLongExtra("customerId", 0);
            String customName = getActivity().getIntent().getStringExtra("customerName");
            long businessId = getActivity().getIntent().getLongExtra("businessId", 0);
            String businessName = getActivity().getIntent().getStringExtra("businessName");

            if (customId != 0 && Helper.isNotEmpty(customName)) {
                this.customId = customId;
                this.customName = customName;
                btnSelCustomer.setText(Helper.isEmpty(this.customName) ? "请选择" : this.customName);
            }
            if (businessId != 0 && Helper.isNotEmpty(businessName)) {
                this.businessId = businessId;
                this.businessName = businessName;
                btnSelBusiness.setText(Helper.isEmpty(this.businessName) ? "请选择" : this.businessName);
            }
        }
        if (getActivity() instanceof ContractAddActivity) {
            ContractAddActivity ac = (ContractAddActivity) getActivity();
            addReq = ac.getAddReq();
            // For type 2, or type 3 with a request present, the whole form is prefilled from
            // addReq, overwriting the defaults and any intent values set above.
            if (ac.type == 2 || (ac.type == 3 && addReq != null)) {

                etContractName.setText(ProjectHelper.getCommonText(addReq.getScontrTitle()));
                etContractName.setSelection(ProjectHelper.getCommonSeletion(addReq.getScontrTitle()));
                etContractNumber.setText(ProjectHelper.getCommonText(addReq.getScontrNo()));
                // A zero sum in any of these three spellings is shown as an empty field rather
                // than as a number.
                if ("0".equals(addReq.getDcontrSum()) || "0.0".equals(addReq.getDcontrSum()) || "0.00".equals(addReq.getDcontrSum())) {
                    etContractMoney.setText("");
                } else {
                    etContractMoney.setText(ProjectHelper.getCommonText(addReq.getDcontrSum()));
                }
                if (Helper.isNotEmpty(addReq.getDstartDate())) {
                    // Each date is parsed and formatted with the same pattern, so the field holds
                    // a yyyy-MM-dd string.
                    beginDate = Helper.date2String(Helper.string2Date(addReq.getDstartDate(), "yyyy-MM-dd"), "yyyy-MM-dd");
                    btnSelBeginDate.setText(beginDate);
                }
                if (Helper.isNotEmpty(addReq.getDendDate())) {
                    endDate = Helper.date2String(Helper.string2Date(addReq.getDendDate(), "yyyy-MM-dd"), "yyyy-MM-dd");
                    btnSelEndDate.setText(endDate);
                }
                if (Helper.isNotEmpty(addReq.getDcontrDate())) {
                    contractDate = Helper.date2String(Helper.string2Date(addReq.getDcontrDate(), "yyyy-MM-dd"), "yyyy-MM-dd");
                    btnSelContractDate.setText(contractDate);
                }

                // Setting this text fires the other-party watcher, so partyId stays 0 after a
                // prefill.
                etOtherParty.setText(ProjectHelper.getCommonText(addReq.getSotherParty()));
                // Prevents the prefilled own-party name from starting a history search.
                flag = true;
                etMyParty.setText(ProjectHelper.getCommonText(addReq.getSparty()));
                customId = addReq.getCustomerId();
                customName = addReq.getScustomerName();
                btnSelCustomer.setText(Helper.isEmpty(customName) ? "请选择" : customName);

                businessId = addReq.getBussId();
                businessName = addReq.getSbussName();
                btnSelBusiness.setText(Helper.isEmpty(businessName) ? "请选择" : businessName);
                // Selects the tag whose dimId equals the stored type id; if none matches, the
                // first tag stays selected.
                if (Helper.isNotEmpty(addReq.getLcontrTypeId())) {
                    if (Helper.isNotEmpty(tagList)) {
                        int selectIndex = 0;
                        for (int i = 0; i < tagList.size(); i++) {
                            TagEntity tagEntity = tagList.get(i);
                            if (addReq.getLcontrTypeId() == tagEntity.getDimId()) {
                                selectIndex = i;
                                break;
                            }
                        }
                        tagAdapter.setSelectIndex(selectIndex);
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored. Each request code matches the picker started in onClick,
        // and only the first entry of the returned JSON list is used.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // Parse failures, including a missing intent or extra, are printed and otherwise
                // ignored, so the form keeps its previous values.
                try {
                    String text = data.getStringExtra("selectList");
                    List<SelectEntity> list = JSONHelper.getEns(text, SelectEntity.class);
                    if (Helper.isNotEmpty(list)) {
                        setCustomer(list.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1003) {
                try {
                    String text = data.getStringExtra("selectList");
                    List<SelectEntity> list = JSONHelper.getEns(text, SelectEntity.class);
                    if (Helper.isNotEmpty(list)) {
                        setParty(list.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 1002) {
                try {
                    String text = data.getStringExtra("selectList");
                    List<SelectEntity> list = JSONHelper.getEns(text, SelectEntity.class);
                    if (Helper.isNotEmpty(list)) {
                        setBusiness(list.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The current id is passed as a string; before any choice this is 0.
        if (id == R.id.btnSelCustomer) {
            Intent intent = new Intent(getActivity(), SelectListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("isMulti", false);
            intent.putExtra("selectId", customId + "");
            startActivityForResult(intent, 1001);
        } else if (id == R.id.btnSelBusiness) {
            Intent intent1 = new Intent(getActivity(), SelectListActivity.class);
            intent1.putExtra("type", 3);
            intent1.putExtra("isMulti", false);
            // The business picker also receives the current customer id alongside the current
            // business id.
            intent1.putExtra("customerId", customId);
            intent1.putExtra("selectId", businessId + "");
            startActivityForResult(intent1, 1002);
        } else if (id == R.id.btnSelBeginDate) {
            // The keyboard is hidden first, and the pop is given both the current value and the
            // other end of the range before it is shown.
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            beginTimePop.setCurrentTime(beginDate);
            beginTimePop.setEndTime(endDate);
            beginTimePop.show(v);
        } else if (id == R.id.btnSelEndDate) {
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            endTimePop.setCurrentTime(endDate);
            endTimePop.setBeginTime(beginDate);
            endTimePop.show(v);
        } else if (id == R.id.btnSelContractDate) {
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            contractTimePop.setCurrentTime(contractDate);
            contractTimePop.show(v);
        } else if (id == R.id.btnSelParty) {
            // Opens the same kind of picker as the customer button, but under request code 1003,
            // so its result goes to setParty.
            Intent intent2 = new Intent(getActivity(), SelectListActivity.class);
            intent2.putExtra("type", 1);
            intent2.putExtra("isMulti", false);
            intent2.putExtra("selectId", partyId + "");
            startActivityForResult(intent2, 1003);
        } else if (id == R.id.emptyView) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the customer and shows its name, or the placeholder when the name is null. While
     * isInit is false it also copies the customer into the other-party field; partyId is assigned
     * after setText because the watcher would reset it to 0.
     */
    public void setCustomer(SelectEntity entity) {
        if (Helper.isNotEmpty(entity)) {
            customId = entity.getId();
            customName = entity.getName();
            btnSelCustomer.setText(customName == null ? "请选择" : customName);
            if (!isInit) {
                etOtherParty.setText(ProjectHelper.getCommonText(customName));
                etOtherParty.setSelection(ProjectHelper.getCommonSeletion(customName));
                partyId = entity.getId();
            }

        }
    }

    /**
     * The text is set before partyId for the same reason: the etOtherParty watcher zeroes partyId
     * on every change.
     */
    public void setParty(SelectEntity entity) {
        if (Helper.isNotEmpty(entity)) {
            etOtherParty.setText(ProjectHelper.getCommonText(entity.getName()));
            etOtherParty.setSelection(ProjectHelper.getCommonSeletion(entity.getName()));
            partyId = entity.getId();
        }
    }

    /**
     * A business carries its own customer, so picking one also replaces the selected customer.
     */
    public void setBusiness(SelectEntity entity) {
        if (Helper.isNotEmpty(entity)) {
            customId = entity.getCustomerId();
            customName = entity.getCustomerName();
            btnSelCustomer.setText(customName == null ? "请选择" : customName);
            businessId = entity.getId();
            businessName = entity.getName();
            btnSelBusiness.setText(businessName == null ? "请选择" : businessName);
        }
    }

    /**
     * Blinks remindView to draw attention to the customer field, for example when other fields
     * were filled without a customer.
     */
    public void showRemindViewAnimation() {
        Animation animation;                                    //实现闪烁的动画
        animation = new AlphaAnimation((float) 0.0, (float) 1.0);// 从全透明变化到不透明
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());// 匀速
        animation.setFillBefore(true);
        // Two repeats in REVERSE mode give three 500 ms passes, fade in, out and in again, about
        // 1.5 seconds in total.
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ProjectHelper.hideSoftInputFromWindow(getActivity(), btnSelCustomer);
                btnSelCustomer.setFocusable(true);
                btnSelCustomer.setFocusableInTouchMode(true);
                btnSelCustomer.requestFocus();
                btnSelCustomer.requestFocusFromTouch();
                remindView.setVisibility(View.VISIBLE);
                WarnTipPop tipPop = new WarnTipPop(getActivity());
                tipPop.show(remindView, "您已填写相关信息，请关联客户", R.drawable.contract_tip_warn);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // remindView is hidden again once the blinking ends.
                remindView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        remindView.startAnimation(animation);
    }
}
