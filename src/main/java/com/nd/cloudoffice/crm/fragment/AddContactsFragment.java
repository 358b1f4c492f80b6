/*
 * Fragment form for adding or editing a contact person. It covers name, short name, post, sex,
 * avatar, area, detailed address with coordinates, a list of contact-method rows, and labels.
 * onViewCreated first loads the full label list into tagList, then runs findViews, initComponent
 * and initData; initData fills every field from the request of a host CusAddPersonalActivity and
 * marks the labels that match. Clicks go through onClick, area and avatar picks return through
 * onActivityResult, and address marking returns through setAddress. The results are kept in public
 * fields and in the rows inside telLins.
 */
package com.nd.cloudoffice.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.activity.CoChoiceAreaActivity;
import com.nd.cloud.org.entity.Area;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.PerContactParams;
import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.pop.CusSelAvatarPop;
import com.nd.cloudoffice.crm.pop.SelectContactPop;
import com.nd.cloudoffice.crm.pop.SelectTagPop;
import com.nd.cloudoffice.crm.util.FileUploadTask;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.selectlist.utils.PictureUtil;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusAddPersonalActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.contractmanagement.widget.ClearableEditText;
import com.nd.cloudoffice.crm.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagSelAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：添加(编辑)联系人
 */
public class AddContactsFragment extends Fragment implements View.OnClickListener{

    public TagCloudLayout sysSelTag;
    public TagSelAdapter sysSelAdapter;
    /**
     * The area names default to an empty string, so joining them never yields "null".
     */
    public String cityName = "";//所在地-市
    public String provName = "";//所在地-省
    public String distrName = "";//所在地-区
    /**
     * Latitude and longitude stay 0 until the request or setAddress supplies them.
     */
    public double latitude;//纬度
    public double longitude;//经度

    /**
     * Holds the labels shown in sysSelTag: initData appends to it, and a tag pop selection
     * replaces it.
     */
    public List<Tag> selTagList = new ArrayList<>();
    public AddContactRequest contactRequest;
    public EditText etConName;
    public EditText etAddress;
    public EditText etConSimpleName;
    public EditText etPost;
    public LinearLayout telLins;
    public TextView btnAddTel;
    public TextView addSexMale,addSexFemale;
    public TextView btnSelArea;//所在区域
    public ImageView btnSelTag;//加标签
    public ImageView btnSelAddress;//详细地址(选择地址)
    public ImageView ivAvatar;//头像

    //上传至服务端的头像地址
    public String avatarUrl;
    //性别
    public int sex = 0;

    public AddContactsFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findViews(View view){
        sysSelTag = (TagCloudLayout)view.findViewById(R.id.sysSelTag);
        etConName = (EditText) view.findViewById(R.id.etConName);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etConSimpleName = (EditText) view.findViewById(R.id.etConSimpleName);
        etPost = (EditText) view.findViewById(R.id.etPost);
        telLins = (LinearLayout)view.findViewById(R.id.telLins);
        btnAddTel = (TextView) view.findViewById(R.id.btnAddTel);
        addSexMale = (TextView) view.findViewById(R.id.addSexMale);
        addSexFemale = (TextView) view.findViewById(R.id.addSexFemale);
        btnSelArea = (TextView) view.findViewById(R.id.btnSelArea);
        btnSelAddress = (ImageView) view.findViewById(R.id.btnSelAddress);
        btnSelTag = (ImageView) view.findViewById(R.id.btnSelTag);
        ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);

        btnAddTel.setOnClickListener(this);
        addSexMale.setOnClickListener(this);
        addSexFemale.setOnClickListener(this);
        btnSelArea.setOnClickListener(this);
        btnSelAddress.setOnClickListener(this);
        btnSelTag.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
    }

    private void initComponent(){
        // The adapter is bound to the initial empty list, and later changes reach it through
        // updateList.
        sysSelAdapter = new TagSelAdapter(getActivity(),selTagList);
        sysSelTag.setAdapter(sysSelAdapter);
    }

    private void initData(){
        try {
            if(getActivity() instanceof CusAddPersonalActivity){
                contactRequest = ((CusAddPersonalActivity)getActivity()).getContactRequest();
                if(contactRequest != null){
                    etConName.setText(contactRequest.getSlinkName() == null ? "":contactRequest.getSlinkName());
                    etConName.setSelection(contactRequest.getSlinkName() == null ? 0:contactRequest.getSlinkName().length());
                    etConSimpleName.setText(contactRequest.getTitle() == null ? "":contactRequest.getTitle());
                    etPost.setText(contactRequest.getSpost() == null ? "":contactRequest.getSpost());
                    // The request's sex is copied as it is; only 1 and 2 restyle a button, so any
                    // other value leaves both buttons in their layout state.
                    sex = contactRequest.getIsex();
                    if(contactRequest.getIsex() == 1){
                        toggleButton(addSexMale);
                    }else if(contactRequest.getIsex() == 2){
                        toggleButton(addSexFemale);
                    }
                    if(!TextUtils.isEmpty(contactRequest.getHeadUrl())){
                        ImagesLoader.getInstance(getActivity()).displayImage(contactRequest.getHeadUrl(), ivAvatar);
                    }

                    provName = contactRequest.getSprovince() == null ? "":contactRequest.getSprovince();
                    cityName = contactRequest.getScity() == null ? "":contactRequest.getScity();
                    distrName = contactRequest.getScounty() == null ? "":contactRequest.getScounty();
                    // If all three names are empty, the string is two spaces, which trims to empty
                    // and shows the placeholder "请选择". onClick later checks that placeholder
                    // before opening address selection.
                    String areaContent = provName + " " + cityName + " " + distrName;
                    btnSelArea.setText(TextUtils.isEmpty(areaContent.trim()) ? "请选择":areaContent );

                    latitude = contactRequest.getHomeLat();
                    longitude = contactRequest.getHomeLng();
                    etAddress.setText(contactRequest.getShomeAddr() == null ? "":contactRequest.getShomeAddr());

                    // Existing rows are cleared, then one row is added per saved contact with
                    // needFocus false, so no restored row takes focus.
                    telLins.removeAllViews();
                    List<PerContactParams> contactList = contactRequest.getContacts();
                    if(contactList != null && contactList.size() > 0){
                        PerContactParams contact;
                        for (int i = 0; i < contactList.size(); i++) {
                            contact = contactList.get(i);
                            addPhoneView(contact.getType(),contact.getContactId(),contact.getTypeName(),contact.getValue(),false);
                        }
                    }
                    //标签
                    if(TextUtils.isEmpty(contactRequest.getLabel())){
                        return;
                    }
                    // For comma-separated labels, each label is compared with every tag name.
                    // Matches are appended to selTagList and flagged selected in tagList, the list
                    // that is later handed to SelectTagPop; "A,B" with both names present adds two
                    // tags.
                    if(contactRequest.getLabel().contains(",")){
                        String[] labels = contactRequest.getLabel().split(",");
                        for (int i = 0; i < labels.length; i++) {
                            if(tagList != null && tagList.size() > 0){
                                for (int j = 0; j < tagList.size(); j++) {
                                    Tag tag = tagList.get(j);
                                    if(tag.getTagName().equals(labels[i])){
                                        selTagList.add(tag);
                                        tag.setSelected(true);
                                        // The same object is written back into its own slot.
                                        tagList.set(j,tag);
                                    }
                                }
                            }

                        }
                    }else{
                        // A single label without a comma is matched by exact name against each
                        // tag.
                        String labels = contactRequest.getLabel();
                        for (int i = 0;i < tagList.size();i++){
                            Tag tag = tagList.get(i);
                            if(tag.getTagName().equals(labels)){
                                selTagList.add(tag);
                                tag.setSelected(true);
                                tagList.set(i,tag);
                            }
                        }
                    }
                    // INVISIBLE hides the cloud but keeps its layout space.
                    if(selTagList != null && selTagList.size() > 0){
                        sysSelTag.setVisibility(View.VISIBLE);
                        sysSelAdapter.updateList(selTagList);
                    }else{
                        sysSelTag.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed, and the fields filled before the error keep their values.
            e.printStackTrace();
        }
    }

    /**
     * Builds one contact-method row: it shows the type name and value, stores typeId and contactId
     * on selectContact under two integer keys, wires delete and type picking, and appends the row
     * to telLins.
     */
    private void addPhoneView(long typeId, long contactId, String typeName, String value, boolean needFocus){
        // The row is inflated with no parent; it joins the layout only at addView at the end of
        // this method.
        final View addView = LayoutInflater.from(getActivity()).inflate(R.layout.item_crm_add_tel,null);
        final ImageView deleteTel = (ImageView) addView.findViewById(R.id.deleteTel);
        final ContainsEmojiEditText contactValue = (ContainsEmojiEditText) addView.findViewById(R.id.contactValue);//电话号码
        final TextView selectContact = (TextView) addView.findViewById(R.id.selectContact);
        final TextView tvDelete = (TextView) addView.findViewById(R.id.tvDelete);

        if(needFocus){
            contactValue.requestFocus();
        }

        deleteTel.setOnClickListener(new View.OnClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                contactValue.clearFocus();
                // Each tap on the delete icon toggles the confirm label, so a second tap hides it
                // again.
                tvDelete.setVisibility(tvDelete.getVisibility() == View.VISIBLE ? View.GONE:View.VISIBLE);
            }
        });

        contactValue.setCustomerFocusChangeListener(new ClearableEditText.OnCutomerFocusChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Any focus change on the value field hides the confirm label.
                tvDelete.setVisibility(View.GONE);
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Removes only this row, which the listener captured as addView.
                telLins.removeView(addView);
            }
        });


        selectContact.setText(typeName == null ?"":typeName);
        //联系方式类型和联系方式id
        selectContact.setTag(83886080,typeId);
        // New rows from the add button get contact id 0. Both ids are read back with
        // View.getTag(int) using the same keys.
        selectContact.setTag(100663296,contactId);
        contactValue.setText(value == null ? "":value);

        // The three listed type names get a numeric keyboard; every other type gets text input
        // with the email variation.
        if("电话".equals(typeName) || "传真".equals(typeName) || "QQ".equals(typeName)){
            contactValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            contactValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        selectContact.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ProjectHelper.hideSoftInputFromWindow(getActivity(),v);
                SelectContactPop pop = new SelectContactPop(getActivity(), ProjectHelper.getPersonalTag(getActivity(), 12), new SelectContactPop.SelectListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSelectDate(Tag tag) {
                        selectContact.setText(tag.getTagName());
                        // Picking a type replaces only the type id under its key; the contact id
                        // is kept, so an existing row keeps its id.
                        selectContact.setTag(83886080,tag.getAgreeId());
                        if("电话".equals(tag.getTagName()) || "传真".equals(tag.getTagName()) || "QQ".equals(tag.getTagName())){
                            contactValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }else{
                            contactValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        }
                    }
                });
                // The pop is given the row's current type name.
                pop.setTypeStr(selectContact.getText().toString());
                pop.show(v);
            }
        });

        telLins.addView(addView);
    }

    private void setAvatar(String storeImg){
        if(Utils.notEmpty(storeImg)){
            // The file name is the part after the last separator.
            String file_name = storeImg.substring(storeImg.lastIndexOf(File.separator) + 1);
            //如果头像大于100KB，则需要对其进行压缩
            File avatarFile = new File(storeImg);
            // Size in KB uses integer division, so the check passes from 103424 bytes upward. For
            // example, 150000 bytes gives 146, so a compressed copy named small_<name> under
            // CrmConfig.imgPath is the path that is displayed and uploaded.
            long fileL = avatarFile.length()/1024;
            if(fileL > 100){
                file_name = "small_" + file_name;
                storeImg = CrmConfig.imgPath + File.separator + file_name;
                PictureUtil.imgCompress(file_name,avatarFile.getAbsolutePath());
            }
            ImagesLoader.getInstance(getActivity()).displayImage("file://" + storeImg, ivAvatar);
            //执行上传服务器的操作
            new FileUploadTask(getActivity(), storeImg, file_name, new FileUploadTask.UpdateListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void doUpdate(String avatarUrl) {
                    // avatarUrl is set only when the upload task calls back, so until then it
                    // keeps its earlier value.
                    AddContactsFragment.this.avatarUrl = avatarUrl;
                }
            }).execute();
        }
    }

    //性别单选按钮
    private void toggleButton(View view){
        // The chosen button gets the pressed drawable in blue and the other gets the normal
        // drawable in grey. sex becomes 1 for the male button and 2 for any other view.
        if(view == addSexMale){
            sex = 1;
            addSexMale.setBackgroundResource(R.drawable.crm_add_sex_press);
            addSexMale.setTextColor(getResources().getColor(R.color.crm_blue));
            addSexFemale.setBackgroundResource(R.drawable.crm_add_sex_normal);
            addSexFemale.setTextColor(getResources().getColor(R.color.crm_dark_grey));
        }else{
            sex = 2;
            addSexMale.setBackgroundResource(R.drawable.crm_add_sex_normal);
            addSexMale.setTextColor(getResources().getColor(R.color.crm_dark_grey));
            addSexFemale.setBackgroundResource(R.drawable.crm_add_sex_press);
            addSexFemale.setTextColor(getResources().getColor(R.color.crm_blue));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            // Request code 7 is the one that onClick uses to start area selection.
            if(requestCode == 7){//选择地区返回
                Area areaResult = (Area) data.getSerializableExtra("result");
                if((areaResult != null) && (!TextUtils.isEmpty(areaResult.getsMergeName()))){
                    String areaName = areaResult.getsMergeName();
                    if(areaName.contains("、")){
                        // The merged name is read from smallest to largest. For example, "X、Y、Z"
                        // sets district X, city Y and province Z, and the label shows "Z Y X";
                        // with fewer parts, the higher-level names keep their earlier values.
                        String[] areaStrs = areaName.split("、");
                        if(areaStrs.length == 1){
                            distrName = areaStrs[0];
                        }else if(areaStrs.length == 2){
                            distrName = areaStrs[0];
                            cityName = areaStrs[1];
                        }else if(areaStrs.length == 3){
                            distrName = areaStrs[0];
                            cityName = areaStrs[1];
                            provName = areaStrs[2];
                        }
                        btnSelArea.setText(provName + " " + cityName + " " + distrName );
                    }else{
                        // Without a separator, the whole merged name is shown and the three name
                        // fields are not changed.
                        btnSelArea.setText(areaResult.getsMergeName()) ;
                    }
                }
            }else if(CrmConfig.TYPE_ALBUM == requestCode){
                // Only the first returned image is used.
                ArrayList<String> imgs = data.getStringArrayListExtra("result");
                if(Utils.notEmpty(imgs)){
                    String storeImg = imgs.get(0);
                    setAvatar(storeImg);
                }
            }else if(CrmConfig.TYPE_PHOTOGRAPH == requestCode){//拍照返回
                // After the camera returns, the photo is read from the path held in
                // CrmConfig.mPhotoStorePath.
                String storeImg = CrmConfig.mPhotoStorePath;
                if(Utils.notEmpty(storeImg)){
                    setAvatar(storeImg);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btnAddTel){//增加电话
            // A new row takes the first type from the list, contact id 0, an empty value and
            // focus. If the list is null or empty, no row is added.
            List<Tag> personalTag = ProjectHelper.getPersonalTag(getActivity(), 12);
            if(personalTag != null && personalTag.size() > 0){
                Tag tag = personalTag.get(0);
                addPhoneView(tag.getAgreeId(),0,tag.getTagName(),"",true);
            }
        }else if(id == R.id.addSexMale){//男
            toggleButton(view);
        }else if(id == R.id.addSexFemale){//女
            toggleButton(view);
        }else if(id == R.id.btnSelArea){//所在区域
            Intent areaIntent = new Intent(getActivity(), CoChoiceAreaActivity.class);
            // The area result comes back in onActivityResult under request code 7.
            areaIntent.putExtra("areaLevel",3);
            startActivityForResult(areaIntent,7);
        }else if(id == R.id.btnSelAddress){//详细地址
            // The placeholder text means no area has been chosen yet, so a toast is shown instead
            // of opening the address screen.
            if(btnSelArea.getText().toString().equals("请选择")){
                ToastHelper.displayToastShort(getActivity(),"请先选择所在地区");
            }else{
                IntentHelp.toAddressMarkActivity(getActivity(),etAddress.getText().toString(),cityName,distrName);
            }
        }else if(id == R.id.btnSelTag){//加标签
            ProjectHelper.hideSoftInputFromWindow(getActivity(),view);
            // The tag pop opens only when the full label list is non-empty.
            if(tagList != null && tagList.size() > 0){
                new SelectTagPop(getActivity(), tagList, new SelectTagPop.SelectListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSelectTag(List<Tag> tagList) {
                        // A new list is built from the items flagged selected. The parameter
                        // tagList shadows the field of the same name.
                        selTagList = new ArrayList<Tag>();
                        for (Tag tag : tagList) {
                            if(tag.isSelected()){
                                selTagList.add(tag);
                            }
                        }
                        if(selTagList != null && selTagList.size() > 0){
                            sysSelTag.setVisibility(View.VISIBLE);
                            sysSelAdapter.updateList(selTagList);
                        }else{
                            sysSelTag.setVisibility(View.INVISIBLE);
                        }
                    }
                }).show(view);
            }
        }else if(id == R.id.ivAvatar){//头像
            ProjectHelper.hideSoftInputFromWindow(getActivity(),view);
            new CusSelAvatarPop(AddContactsFragment.this).show(view);
        }
    }

    /**
     * Replaced in onViewCreated before initData runs.
     */
    public List<Tag> tagList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cus_add_contacts, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be loaded before initData, which matches the request's labels against it.
        tagList = ProjectHelper.getPersonalTag(getActivity(), 0);

        findViews(view);
        initComponent();
        initData();
        HideIMEUtil.wrap(this);
    }

    /**
     * 地址标注回调
     * @param latitude 纬度
     * @param longitude 经度
     * @param addr  地址
     */
    public void setAddress(double latitude,double longitude,String addr){
        // etAddress is null until findViews has run, so a call made before then is ignored.
        if(etAddress != null){
            this.latitude = latitude;
            this.longitude = longitude;
            String editAddr = addr == null ? "" : addr;
            etAddress.setText(editAddr);
            // The cursor is placed at the end of the new address.
            etAddress.setSelection(etAddress.getText().toString().length());
        }
    }

}
