/*
 * A form fragment that gathers a company's details for a personal-customer entry: name, short
 * name, tags, contact rows, area, address, industry, parent customer and product. Tapping the name
 * opens a search pop. Choosing a company there, returning from a search screen, or data from the
 * host activity starts a background fetch. Its result fills every field and, by the record's role
 * privilege string, leaves the fields editable or greys them out. Changing the name away from the
 * loaded company's name wipes the fields through clearView. Picker screens report back through
 * onActivityResult by request code, and setAddress receives a chosen location.
 */
package com.nd.cloudoffice.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloud.org.activity.CoChoiceAreaActivity;
import com.nd.cloud.org.entity.Area;
import com.nd.cloudoffice.crm.bz.CustomerBz;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusCompanyInfo;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.CusContactParams;
import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.cloudoffice.crm.pop.SelectCusContactPop;
import com.nd.cloudoffice.crm.pop.SelectCusPop;
import com.nd.cloudoffice.crm.pop.SelectCusTagPop;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.AddCustomerActivity;
import com.nd.cloudoffice.crm.view.CusAddPersonalActivity;
import com.nd.cloudoffice.crm.view.CusSelIndActivity;
import com.nd.cloudoffice.crm.view.CusSelectActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.contractmanagement.widget.ClearableEditText;
import com.nd.cloudoffice.crm.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagSelCusAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 个人-企业信息页
 */
public class AddPerCompanyFragment extends Fragment implements View.OnClickListener {

    public TextView tvCusSimpleName;
    public TextView tvTag;
    public TextView tvSelArea;
    public TextView tvAddress;
    public TextView tvSelInd;
    public TextView tvSelCus;
    public TextView tvProduct;
    public TagCloudLayout sysSelTag;
    public ContainsEmojiEditText etCusName;
    public ContainsEmojiEditText etCusSimpleName;
    /**
     * Tags shown as selected in sysSelTag. A loaded company clears and refills this list, and the
     * tag pop replaces it with a new list.
     */
    public List<CusAddTag> selTagList = new ArrayList<>();
    public LinearLayout telLins;
    public TextView btnAddTel;
    public TextView btnSelInd;
    public TextView btnSelCus;
    public TextView btnSelArea;
    public ImageView btnSelAddress;
    public ImageView btnSelTag;
    public ImageView btnSearchCus;
    public ContainsEmojiEditText etAddress;
    public ContainsEmojiEditText etProduct;
    public TagSelCusAdapter sysSelAdapter;
    /**
     * Area parts and the position are empty strings when unset. position holds
     * "latitude,longitude" text from setAddress or the record's point value.
     */
    public String cityName = "";
    public String provName = "";
    public String distrName = "";
    public String position = "";
    /**
     * Zero means nothing chosen. cusId is the company being shown: it is set before a fetch starts
     * and rolled back if the fetch fails.
     */
    public long industryId = 0;
    public long higherId = 0;
    public long cusId = 0;
    public String higherName = "";
    /**
     * Full tag catalog from ProjectHelper. Entries matching a loaded company's tags get their
     * selected flag set, and this list is what the tag pop shows.
     */
    public List<CusAddTag> tagList = new ArrayList<>();
    /**
     * Last record fetched without error. It is written from the worker thread and read by the name
     * watcher to tell whether the typed name still matches the loaded company.
     */
    public CusCompanyInfo companyInfo;
    /**
     * Set false when a loaded record lacks the edit privilege. The disableView overlay then shows
     * a read-only tip when tapped.
     */
    public boolean isPermission = true;
    /**
     * Taken from the host activity when its type is not 3. Its customer id seeds the first fetch.
     */
    public AddContactRequest contactRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_cus_add_personal_company, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: tagList is loaded first, then findViews sets up the views that
        // initComponent wires. initData runs last because a fetch it starts fills those views.
        super.onViewCreated(view, savedInstanceState);
        tagList = ProjectHelper.getCusTag(getActivity());
        findViews(view);
        initComponent();
        initData();
        HideIMEUtil.wrap(this);
    }

    private void findViews(View view){
        tvCusSimpleName = (TextView)view.findViewById(R.id.tvCusSimpleName);
        tvTag = (TextView)view.findViewById(R.id.tvTag);
        tvSelArea = (TextView)view.findViewById(R.id.tvSelArea);
        tvAddress = (TextView)view.findViewById(R.id.tvAddress);
        tvSelInd = (TextView)view.findViewById(R.id.tvSelInd);
        tvSelCus = (TextView)view.findViewById(R.id.tvSelCus);
        tvProduct = (TextView)view.findViewById(R.id.tvProduct);
        sysSelTag = (TagCloudLayout)view.findViewById(R.id.sysSelTag);
        etCusName = (ContainsEmojiEditText)view.findViewById(R.id.etCusName);
        // The name field takes focus on open, since it is the entry point for searching a company.
        etCusName.requestFocus();
        etCusName.requestFocusFromTouch();
        etCusSimpleName = (ContainsEmojiEditText)view.findViewById(R.id.etCusSimpleName);
        telLins = (LinearLayout)view.findViewById(R.id.telLins);
        btnAddTel = (TextView) view.findViewById(R.id.btnAddTel);
        btnSelInd = (TextView) view.findViewById(R.id.btnSelInd);
        btnSelCus = (TextView) view.findViewById(R.id.btnSelCus);
        btnSelArea = (TextView) view.findViewById(R.id.btnSelArea);
        btnSelAddress = (ImageView) view.findViewById(R.id.btnSelAddress);
        btnSelTag = (ImageView)view.findViewById(R.id.btnSelTag);
        btnSearchCus = (ImageView)view.findViewById(R.id.btnSearchCus);
        etAddress = (ContainsEmojiEditText)view.findViewById(R.id.etAddress);
        etProduct = (ContainsEmojiEditText)view.findViewById(R.id.etProduct);

        btnAddTel.setOnClickListener(this);
        btnSelInd.setOnClickListener(this);
        btnSelCus.setOnClickListener(this);
        btnSelArea.setOnClickListener(this);
        btnSelAddress.setOnClickListener(this);
        btnSelTag.setOnClickListener(this);
        btnSearchCus.setOnClickListener(this);
        // The overlay is always clickable; onClick shows a tip only when isPermission is false.
        view.findViewById(R.id.disableView).setOnClickListener(this);
    }

    private void initComponent(){
        // The adapter starts with the same list object as selTagList. After the tag pop replaces
        // the field, the new list reaches the adapter through updateList.
        sysSelAdapter = new TagSelCusAdapter(getActivity(), selTagList);
        sysSelTag.setAdapter(sysSelAdapter);
        etCusName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        // The watcher also fires when code calls setText on the name field, including the setText
        // in fillCompanyInfo and in the pop's dismiss callback.
        etCusName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If companyInfo has name "ACME" and the user types "ACME1", the names differ and
                // clearView runs. An empty name or no loaded record also clears. companyInfo
                // itself is kept, so typing "ACME" again stops further clearing but does not
                // refill the fields.
                if(companyInfo != null){
                    if(!TextUtils.isEmpty(etCusName.getText().toString())) {
                        if (!companyInfo.getSCustomName().equals(etCusName.getText().toString())) {
                            clearView();
                        }
                    }else{
                        clearView();
                    }
                }else{
                    clearView();
                }
            }
        });
    }

    /**
     * Resets every id, area part and position, and restores edit rights and colours. It reloads
     * the tag catalog, hides the tag cloud, removes all contact rows and puts the placeholder back
     * on the three pickers. The typed name and companyInfo are left as they are.
     */
    private void clearView(){
        cusId = 0;
        industryId = 0;
        higherId = 0;
        higherName = "";
        cityName = "";
        provName = "";
        distrName = "";
        position = "";
        isPermission = true;
        enableView();
        etCusSimpleName.setText("");
        selTagList.clear();
        tagList = ProjectHelper.getCusTag(getActivity());
        sysSelTag.setVisibility(View.GONE);
        telLins.removeAllViews();
        btnSelArea.setText("请选择");
        etAddress.setText("");
        btnSelInd.setText("请选择");
        btnSelCus.setText("请选择");
        etProduct.setText("");
    }

    /**
     * Only a CusAddPersonalActivity host triggers a load. With type 3 it loads the activity's
     * cusId when it is positive; with any other type it loads the contact request's customer id
     * when a request exists. Under any other host nothing is loaded.
     */
    private void initData(){
        if(getActivity() instanceof CusAddPersonalActivity){
            if(((CusAddPersonalActivity)getActivity()).type == 3) {
                if (((CusAddPersonalActivity) getActivity()).cusId > 0) {
                    getCusCompanyInfo(((CusAddPersonalActivity) getActivity()).cusId);
                }
            }else{
                contactRequest = ((CusAddPersonalActivity)getActivity()).getContactRequest();
                if(contactRequest != null){
                    getCusCompanyInfo(contactRequest.getCustomId());
                }
            }
        }
    }

    /**
     * The pop opens with the current name text. Choosing "search" opens AddCustomerActivity with
     * request 10, choosing a customer fetches its company, and dismissal writes the searched text
     * back into the field.
     */
    private void showPop() {
        SelectCusPop selectCusPop = new SelectCusPop(getActivity(), new SelectCusPop.SelectListener() {
            @Override
            public void onSearchCus() {
                Intent intent = new Intent(getActivity(), AddCustomerActivity.class);
                startActivityForResult(intent, 10);
            }

            @Override
            public void onSelectCus(Customer cus) {
                if(cus != null) {
                    getCusCompanyInfo(cus.getCustomId());
                }
            }

            @Override
            public void onDismisss(String searchName) {
                etCusName.setText(searchName);
                // Puts the cursor at the end of the written text, or at 0 when it is empty. The
                // setText above runs the name watcher, which may clear the form.
                etCusName.setSelection(TextUtils.isEmpty(searchName) ? 0 : searchName.length());
            }
        });
        selectCusPop.setEdtText(etCusName.getText().toString());
        selectCusPop.show(etCusName);
    }

    /**
     * this.cusId is set at once so the form points to the pending company, and the old id is kept
     * for rollback. The worker fetches using the field's value at the time it runs, not the
     * argument.
     */
    private void getCusCompanyInfo(final long cusId) {
        final long previousId = this.cusId;
        this.cusId = cusId;
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                try {
                    CusCompanyInfo info = CustomerBz.getCusCompanyInfo(AddPerCompanyFragment.this.cusId);
                    if (info != null) {
                        companyInfo = info;
                        loaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted from finally so the UI step runs even when the fetch throws. Fields
                    // are filled only when the fetch succeeded and companyInfo is non-null.
                    final boolean ok = loaded;
                    // A detached fragment has no activity, so nothing is posted. In that case
                    // cusId keeps the new id even if the fetch failed.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!ok) {
                                    // Rollback only applies when no later call has changed cusId.
                                    // For example, with previous id 5, a failed fetch for 9
                                    // restores 5. If another call has since set 12, the field
                                    // stays 12.
                                    if (AddPerCompanyFragment.this.cusId == cusId) {
                                        AddPerCompanyFragment.this.cusId = previousId;
                                    }
                                    ToastHelper.displayToastShort(activity, "获取公司信息失败");
                                } else if(companyInfo != null) {
                                    fillCompanyInfo(companyInfo);
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * The whole body sits in one try block, so an exception partway through leaves the earlier
     * fields filled and the later ones untouched.
     */
    private void fillCompanyInfo(CusCompanyInfo cusCompanyInfo) {
        try {
            // Editing is allowed only with the "2301" role privilege
            if(!TextUtils.isEmpty(cusCompanyInfo.getSRolePri()) && cusCompanyInfo.getSRolePri().contains("2301")){
                isPermission = true;
                enableView();
            }else{
                isPermission = false;
                disableView();
            }
            etCusName.requestFocus();
            cityName = cusCompanyInfo.getSCity() == null ? "" : cusCompanyInfo.getSCity();
            provName = cusCompanyInfo.getSProvince() == null ? "" : cusCompanyInfo.getSProvince();
            distrName = cusCompanyInfo.getSCounty() == null ? "" : cusCompanyInfo.getSCounty();
            // The name is set from the record, so the watcher sees a matching name and does not
            // clear the fields just filled.
            etCusName.setText(cusCompanyInfo.getSCustomName() == null ? "" : cusCompanyInfo.getSCustomName());
            etCusName.setSelection(cusCompanyInfo.getSCustomName() == null ? 0 : cusCompanyInfo.getSCustomName().length());
            etCusSimpleName.setText(cusCompanyInfo.getSAbbName() == null ? "" : cusCompanyInfo.getSAbbName());
            etAddress.setText(cusCompanyInfo.getSAddress() == null ? "" : cusCompanyInfo.getSAddress());
            etProduct.setText(cusCompanyInfo.getSCustomerProduct() == null ? "" : cusCompanyInfo.getSCustomerProduct());
            industryId = cusCompanyInfo.getIndId();
            // ProjectHelper turns the industry id into its display name.
            btnSelInd.setText(ProjectHelper.getIndustryById(getActivity(), industryId));
            higherId = cusCompanyInfo.getLCustomHigherId();
            higherName = cusCompanyInfo.getSCustomHigherName();
            btnSelCus.setText(higherName == null ? "请选择" : higherName);
            // With province "P" and city and district empty, the text is "P  ", which trims to
            // non-empty and is shown. If all three are empty, "  " trims to empty and the
            // placeholder is shown.
            String areaName = provName + " " + cityName + " " + distrName;
            btnSelArea.setText(TextUtils.isEmpty(areaName.trim()) ? "请选择" : areaName);
            position = cusCompanyInfo.getSPoint();
            // Old rows are removed first so a second load does not stack contact rows. Each record
            // contact becomes a row that carries its type id and relation id.
            telLins.removeAllViews();
            List<CusContactParams> contactParamList = cusCompanyInfo.getContactInfoList();
            if (contactParamList != null && contactParamList.size() > 0) {
                for (int i = 0; i < contactParamList.size(); i++) {
                    CusContactParams contactParams = contactParamList.get(i);
                    addPhoneView(contactParams.getDimid(), contactParams.getRelaId(), contactParams.getSDimName(), contactParams.getSDimValue());
                }
            }
            selTagList.clear();
            // The catalog is reloaded before matching, so selected flags come only from this
            // record's tags.
            tagList = ProjectHelper.getCusTag(getActivity());
            if(!TextUtils.isEmpty(cusCompanyInfo.getSTag())) {
                // A comma-separated tag string such as "A,B" is split and each name is compared
                // with every catalog entry's sDimName. A name repeated in the string adds its
                // entry to selTagList again.
                if (cusCompanyInfo.getSTag().contains(",")) {
                    String[] tagNames = cusCompanyInfo.getSTag().split(",");
                    for (int i = 0; i < tagNames.length; i++) {
                        if (tagList != null && tagList.size() > 0) {
                            for (int j = 0; j < tagList.size(); j++) {
                                CusAddTag addTag = tagList.get(j);
                                if (addTag.getsDimName().equals(tagNames[i])) {
                                    selTagList.add(addTag);
                                    addTag.setSelected(true);
                                    tagList.set(j, addTag);
                                }
                            }
                        }
                    }
                } else {
                    // Without a comma the whole string is treated as one tag name.
                    String tagName = cusCompanyInfo.getSTag();
                    for (int i = 0; i < tagList.size(); i++) {
                        CusAddTag addTag = tagList.get(i);
                        if(addTag.getsDimName().equals(tagName)){
                            selTagList.add(addTag);
                            addTag.setSelected(true);
                            tagList.set(i, addTag);
                        }
                    }
                }
            }
            // The cloud is shown only when at least one catalog tag matched.
            if (selTagList != null && selTagList.size() > 0) {
                sysSelTag.setVisibility(View.VISIBLE);
                sysSelAdapter.updateList(selTagList);
            } else {
                sysSelTag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every control except the name field is disabled and greyed, so the user can still search for
     * another company. Only contact rows present at the time of the call are greyed.
     */
    private void disableView(){
        etCusSimpleName.setEnabled(false);
        btnSelTag.setEnabled(false);
        btnAddTel.setEnabled(false);

        for(int i = 0;i < telLins.getChildCount();i++){
            View view = telLins.getChildAt(i);
            ContainsEmojiEditText etTel = (ContainsEmojiEditText)view.findViewById(R.id.contactValue);
            TextView encType = (TextView)view.findViewById(R.id.selectContact);
            ImageView deleteTel = (ImageView)view.findViewById(R.id.deleteTel);
            etTel.setEnabled(false);
            encType.setEnabled(false);
            etTel.setTextColor(getResources().getColor(R.color.crm_grey));
            encType.setTextColor(getResources().getColor(R.color.crm_grey));
            deleteTel.setImageResource(R.drawable.crm_delete_tel_diable);
        }

        btnSelArea.setEnabled(false);
        btnSelAddress.setEnabled(false);
        etAddress.setEnabled(false);
        btnSelInd.setEnabled(false);
        btnSelCus.setEnabled(false);
        etProduct.setEnabled(false);

        tvCusSimpleName.setTextColor(getResources().getColor(R.color.crm_grey));
        etCusSimpleName.setTextColor(getResources().getColor(R.color.crm_grey));
        tvTag.setTextColor(getResources().getColor(R.color.crm_grey));

        btnAddTel.setTextColor(getResources().getColor(R.color.crm_grey));
        Drawable addTelDrawable = getResources().getDrawable(R.drawable.crm_add_tel_disable);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon draws at zero size.
        addTelDrawable.setBounds(0, 0,  addTelDrawable.getMinimumWidth(), addTelDrawable.getMinimumHeight());
        btnAddTel.setCompoundDrawables(addTelDrawable, null, null, null);

        tvSelArea.setTextColor(getResources().getColor(R.color.crm_grey));
        btnSelArea.setTextColor(getResources().getColor(R.color.crm_grey));
        tvAddress.setTextColor(getResources().getColor(R.color.crm_grey));
        etAddress.setTextColor(getResources().getColor(R.color.crm_grey));
        btnSelAddress.setImageResource(R.drawable.crm_lit_location_disable);

        tvSelInd.setTextColor(getResources().getColor(R.color.crm_grey));
        btnSelInd.setTextColor(getResources().getColor(R.color.crm_grey));
        tvSelCus.setTextColor(getResources().getColor(R.color.crm_grey));
        btnSelCus.setTextColor(getResources().getColor(R.color.crm_grey));
        tvProduct.setTextColor(getResources().getColor(R.color.crm_grey));
        etProduct.setTextColor(getResources().getColor(R.color.crm_grey));
    }

    /**
     * Mirrors disableView: it re-enables the same controls and restores their normal black, dark
     * grey and blue colours and icons.
     */
    private void enableView(){
        etCusSimpleName.setEnabled(true);
        btnSelTag.setEnabled(true);
        btnAddTel.setEnabled(true);

        for(int i = 0;i < telLins.getChildCount();i++){
            View view = telLins.getChildAt(i);
            ContainsEmojiEditText etTel = (ContainsEmojiEditText)view.findViewById(R.id.contactValue);
            TextView encType = (TextView)view.findViewById(R.id.selectContact);
            ImageView deleteTel = (ImageView)view.findViewById(R.id.deleteTel);
            etTel.setEnabled(true);
            encType.setEnabled(true);
            etTel.setTextColor(getResources().getColor(R.color.crm_dark_grey));
            encType.setTextColor(getResources().getColor(R.color.crm_blue));
            deleteTel.setImageResource(R.drawable.crm_delete_tel);
        }

        btnSelArea.setEnabled(true);
        btnSelAddress.setEnabled(true);
        etAddress.setEnabled(true);
        btnSelInd.setEnabled(true);
        btnSelCus.setEnabled(true);
        etProduct.setEnabled(true);

        tvCusSimpleName.setTextColor(getResources().getColor(R.color.crm_black));
        etCusSimpleName.setTextColor(getResources().getColor(R.color.crm_dark_grey));
        tvTag.setTextColor(getResources().getColor(R.color.crm_black));

        btnAddTel.setTextColor(getResources().getColor(R.color.crm_blue));
        Drawable addTelDrawable = getResources().getDrawable(R.drawable.crm_add_tel);
        // Bounds are set for the same reason as in disableView.
        addTelDrawable.setBounds(0, 0,  addTelDrawable.getMinimumWidth(), addTelDrawable.getMinimumHeight());
        btnAddTel.setCompoundDrawables(addTelDrawable, null, null, null);

        tvSelArea.setTextColor(getResources().getColor(R.color.crm_black));
        btnSelArea.setTextColor(getResources().getColor(R.color.crm_blue));
        tvAddress.setTextColor(getResources().getColor(R.color.crm_black));
        etAddress.setTextColor(getResources().getColor(R.color.crm_dark_grey));
        btnSelAddress.setImageResource(R.drawable.crm_lit_location);

        tvSelInd.setTextColor(getResources().getColor(R.color.crm_black));
        btnSelInd.setTextColor(getResources().getColor(R.color.crm_blue));
        tvSelCus.setTextColor(getResources().getColor(R.color.crm_black));
        btnSelCus.setTextColor(getResources().getColor(R.color.crm_blue));
        tvProduct.setTextColor(getResources().getColor(R.color.crm_black));
        etProduct.setTextColor(getResources().getColor(R.color.crm_dark_grey));


    }

    /**
     * Request codes link each picker to onActivityResult: 6 is industry, 7 is area, 8 is parent
     * customer and 10 is customer search.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAddTel) {
            // A new row uses the first contact type in the catalog, an empty value and contact id
            // 0. If the catalog is empty, no row is added.
            List<CusAddTag> cusAddTags = ProjectHelper.getCusContact(getActivity());
            if (cusAddTags != null && cusAddTags.size() > 0) {
                CusAddTag addTag = cusAddTags.get(0);
                addPhoneView(addTag.getDimid(), 0, addTag.getsDimName(), "");
            }
        } else if (id == R.id.btnSelInd) {
            Intent indIntent = new Intent(getActivity(), CusSelIndActivity.class);
            // The industry catalog is sent as a Serializable extra, along with the current
            // industryId so the picker knows the current choice.
            indIntent.putExtra("tagList", (Serializable) ProjectHelper.getCusInd(getActivity()));
            indIntent.putExtra("industryId", industryId);
            startActivityForResult(indIntent, 6);
        } else if (id == R.id.btnSelCus) {
            Intent cusIntent = new Intent(getActivity(), CusSelectActivity.class);
            cusIntent.putExtra("type", 1);
            startActivityForResult(cusIntent, 8);
        } else if (id == R.id.btnSelArea) {
            Intent areaIntent = new Intent(getActivity(), CoChoiceAreaActivity.class);
            areaIntent.putExtra("areaLevel", 3);
            startActivityForResult(areaIntent, 7);
        } else if (id == R.id.btnSelAddress) {
            // The check compares the area button's text with the placeholder, so any chosen area
            // text lets the address picker open.
            if(btnSelArea.getText().toString().equals("请选择")){
                ToastHelper.displayToastShort(getActivity(), "请先选择所在地区");
            }else{
                // The current address text, city and district are passed to the address screen.
                IntentHelp.toAddressMarkActivity(getActivity(), etAddress.getText().toString(), cityName, distrName);
            }
        } else if (id == R.id.btnSelTag) {
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            SelectCusTagPop selectCusTagPop = new SelectCusTagPop(getActivity(), tagList, new SelectCusTagPop.SelectListener() {
                @Override
                public void onSelectTag(List<CusAddTag> selList) {
                    // The pop returns tags with their selected flags. Only flagged tags are kept,
                    // and the new list replaces selTagList.
                    List<CusAddTag> cusAddTags = new ArrayList<>();
                    for (CusAddTag cusAddTag : selList) {
                        if (cusAddTag.isSelected()) {
                            cusAddTags.add(cusAddTag);
                        }
                    }
                    selTagList = cusAddTags;
                    if (selTagList != null && selTagList.size() > 0) {
                        sysSelAdapter.updateList(selTagList);
                        sysSelTag.setVisibility(View.VISIBLE);
                    } else {
                        sysSelTag.setVisibility(View.GONE);
                    }
                }
            });
            selectCusTagPop.show(v);
        } else if (id == R.id.btnSearchCus) {
            startActivityForResult(new Intent(getActivity(), AddCustomerActivity.class), 10);
        } else if (id == R.id.disableView) {
            // When edits are allowed the overlay click does nothing.
            if(!isPermission) {
                CustomerTipPop tipPop = new CustomerTipPop(getActivity());
                tipPop.show(v, "他人创建的公司，仅可查看无法修改", R.drawable.crm_warn);
            }
        }
    }

    /**
     * Builds one contact row and appends it to telLins. The type id is stored as a tag on
     * selectContact under key R.id.selectContact, and the contact id under key R.id.deleteTel; new
     * rows use contact id 0. The delete icon toggles a confirm label, and tapping that label
     * removes the row.
     */
    private void addPhoneView(final long typeId, final long contactId, String typeName, String content) {
        final View phoneView = LayoutInflater.from(getActivity()).inflate(R.layout.item_crm_add_tel, null);
        final ImageView deleteTel = (ImageView) phoneView.findViewById(R.id.deleteTel);
        final ContainsEmojiEditText contactValue = (ContainsEmojiEditText) phoneView.findViewById(R.id.contactValue);
        final TextView selectContact = (TextView) phoneView.findViewById(R.id.selectContact);
        final TextView tvDelete = (TextView)phoneView.findViewById(R.id.tvDelete);
        contactValue.requestFocus();
        deleteTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared first because the focus listener below hides tvDelete.
                // Otherwise clearing focus later would hide the label just shown.
                contactValue.clearFocus();
                tvDelete.setVisibility(tvDelete.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        contactValue.setCustomerFocusChangeListener(new ClearableEditText.OnCutomerFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tvDelete.setVisibility(View.GONE);
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telLins.removeView(phoneView);
            }
        });

        // Null type names and values become empty strings before they are shown.
        if(typeName == null){
            typeName = "";
        }
        selectContact.setText(typeName);
        selectContact.setTag(R.id.selectContact, typeId);
        selectContact.setTag(R.id.deleteTel, contactId);
        if(content == null){
            content = "";
        }
        contactValue.setText(content);
        // The three named contact types get a numeric keyboard. Any other type gets text input
        // with the email variation.
        if("公司电话".equals(typeName) || "传真".equals(typeName) || "QQ".equals(typeName)){
            contactValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            contactValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        // Picking a new type updates the label, the type-id tag and the input type. The contact-id
        // tag keeps its value.
        selectContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
                final SelectCusContactPop contactPop = new SelectCusContactPop(getActivity(),
                        ProjectHelper.getCusContact(getActivity()), new SelectCusContactPop.SelectListener() {
                    @Override
                    public void onSelectDate(CusAddTag cusAddTag) {
                        selectContact.setText(cusAddTag.getsDimName());
                        selectContact.setTag(R.id.selectContact, cusAddTag.getDimid());
                        if("公司电话".equals(cusAddTag.getsDimName()) || "传真".equals(cusAddTag.getsDimName()) || "QQ".equals(cusAddTag.getsDimName())){
                            contactValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }else{
                            contactValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        }
                    }
                });
                contactPop.setTypeStr(selectContact.getText().toString());
                contactPop.show(v);
            }
        });
        telLins.addView(phoneView);
    }

    /**
     * Only RESULT_OK results are handled, and each request code reads its own extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == 7) {
                Area area = (Area) data.getSerializableExtra("result");
                if (area != null && !TextUtils.isEmpty(area.getsMergeName())) {
                    // The merged area name lists the smallest unit first. For "D、C、P", distrName
                    // is D, cityName is C, provName is P, and the button shows "P C D". With two
                    // parts provName keeps its earlier value. With four or more parts no field
                    // changes, but the button text is rebuilt from the earlier values.
                    if(area.getsMergeName().contains("、")){
                        String[] arrayStr = area.getsMergeName().split("、");
                        if(arrayStr.length == 1){
                            distrName = arrayStr[0];
                        }else if(arrayStr.length == 2){
                            distrName = arrayStr[0];
                            cityName = arrayStr[1];
                        }else if(arrayStr.length == 3){
                            distrName = arrayStr[0];
                            cityName = arrayStr[1];
                            provName = arrayStr[2];
                        }
                        btnSelArea.setText(provName + " " + cityName + " " + distrName);
                    }else {
                        // Without a separator the merged name is shown as is, and the area fields
                        // are left unchanged.
                        btnSelArea.setText(area.getsMergeName());
                    }
                }
            }
            if (requestCode == 8) {
                Customer customer = (Customer) data.getSerializableExtra("customer");
                // An empty name only resets the button text. higherId and higherName keep their
                // earlier values.
                if (TextUtils.isEmpty(customer.getsCustomName())) {
                    btnSelCus.setText("请选择");
                } else {
                    higherId = customer.getCustomId();
                    higherName = customer.getsCustomName();
                    btnSelCus.setText(customer.getsCustomName());
                }
            }
            if (requestCode == 6) {
                CusAddTag tag = (CusAddTag) data.getSerializableExtra("industry");
                if (tag != null) {
                    // The industry id and its display name are both taken from the returned tag.
                    industryId = tag.getDimid();
                    btnSelInd.setText(tag.getsDimName());
                }
            }
            if(requestCode == 10){
                Customer customer = (Customer)data.getSerializableExtra("customer");
                // A company chosen on the search screen is loaded only when its name is non-empty.
                if(!TextUtils.isEmpty(customer.getsCustomName())) {
                    getCusCompanyInfo(customer.getCustomId());
                }
            }
        }
    }

    /**
     * Calls made before the views exist are ignored, position included. Latitude 1.5 and longitude
     * 2.0 give position "1.5,2.0", and the cursor moves to the end of the new address.
     */
    public void setAddress(double latitude, double longitude, String address){
        if(etAddress != null){
            position = latitude + "," + longitude;
            etAddress.setText(address == null ? "" : address);
            etAddress.setSelection(etAddress.getText().toString().length());
        }
    }
}
