/*
 * Shows and edits a person's basic profile inside HrProFileCreateMoreActivity, which it casts
 * getActivity() to in order to read the shared person record (`data`) and the typed option lists.
 * onCreateView builds the default sex and marital choices, binds the views, fills them from the
 * record, then wires listeners, and that order matters because each step uses what the previous
 * one set. Pickers (date, nation and item dialogs, the area activity, camera and album) write
 * their choice both to a widget and to a matching value_/vaule_ field, and a picked photo is
 * compressed when over 100 KB and uploaded, with the returned path appended to picList. saveResult
 * copies the widget text and those fields back into the record, so it needs the view to exist and
 * the record to be non-null.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.erp.common.util.ToastHelper;
import com.erp.common.widget.RoundImageView;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.common.EnvConfig;
import com.erp.service.common.GxUpServiceTask;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.ActionSheetDialog;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloud.org.activity.CoChoiceAreaActivity;
import com.nd.cloud.org.entity.Area;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.HrPersonBase;
import com.nd.cloudoffice.hrprofile.entity.NationData;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;
import com.nd.cloudoffice.hrprofile.utils.CommonUtil;
import com.nd.cloudoffice.joblog.utils.PictureUtil;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.hrprofile.widget.CommonItemDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerMultiselect;
import com.nd.cloudoffice.hrprofile.widget.CustomerSexSelect;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;
import com.nd.cloudoffice.hrprofile.widget.NationDialog;
import com.nd.smartcan.commons.util.helper.RegexUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * 创建人员基本信息
 */
public class BasicInfoFragment extends Fragment implements View.OnClickListener{

    private static final int REQUEST_PREMISS_PHOTO = 0X03E9;

    /** 编辑名称 */
    private EditText mName;

    /** 工号 */
    private EditText mJobNum;

    /** 性别 */
    private CustomerSexSelect sexRadio;
    /**
     * Title of the checked sex tag, as read from the record or from a tag click; saveResult does
     * not write it back and clears the record's text instead.
     */
    private String value_sex;
    /**
     * Id of the checked sex tag, which is its 1-based position in employee_sex, so 0 means no
     * choice has been made; this is the value saveResult stores.
     */
    private int value_sexId = 0;//默认值为0
    /**
     * Rebuilt in initData with nothing checked, and again in initUpdateData with the record's sex
     * checked; the same list object is handed to sexRadio.
     */
    private List<Tag> sexDatas = new ArrayList<>();

    /** 出生日期 */
    private CustomerTextView mBirthdate;
    /**
     * Birthday text saved by saveResult: the record's value (reformatted if it carries a +0800
     * offset) or a date picked in dateSelectListener, formatted with FORMAT_YMD.
     */
    private String vaule_birthdate;

    /** 民族 */
    private CustomerTextView mNationality;
    private String vaule_nationality;
    /**
     * Filled from type 4 items when the host reports its option data complete, and then offered by
     * nationSelect.
     */
    private List<NationData> nationDatas = new ArrayList<>();

    /** 手机号码 */
    private CustomerEditText mPhone;

    /** 政治面貌 */
    private CustomerTextView mPoliticalStatus;
    private String vaule_political;
    /**
     * Filled from type 5 items on the host's data-complete callback and offered through
     * politicalSelect.
     */
    private List<WheelObject> politicalDatas = new ArrayList<>();

    /** 学历 */
    private CustomerTextView mDegree;
    private String vaule_degree;
    /**
     * Filled from type 6 items on the host's data-complete callback and offered through
     * politicalSelect.
     */
    private List<WheelObject> degreeDatas = new ArrayList<>();

    /** 身份证号 */
    private CustomerEditText mIdCard;

    /** 年龄 */
    private CustomerEditText mAge;

    /** 婚姻状况 */
    private CustomerTextView mMaritalStatus;
    /**
     * Marital choice as an id counted from 1, matching maritalDatas; 0 means none. It is set from
     * the record or from the dialog's id, not from its text.
     */
    private int vaule_marital = 0;
    /**
     * Built in initData from hrprofile_marital with ids 1..n, so id 1 is the first entry.
     */
    private List<WheelObject> maritalDatas = new ArrayList<>();

    /** 籍贯 */
    private CustomerTextView mNnativePlace;
    /**
     * Native place as "province city district" with spaces, from the record or the area picker.
     */
    private String value_nativePlace;

    /** 通讯地址 */
    private CustomerTextView mAddress;
    /**
     * Province, city and district joined by commas; saveResult adds "," and the detail text to
     * form the saved address.
     */
    private String value_address;
    private EditText mAddressDetail;

    /** 紧急联系人 */
    private CustomerEditText mLinkMan;

    /** 紧急联系人电话 */
    private CustomerEditText mLinkManPhone;

    /** 爱好 */
    private CustomerMultiselect mHobby;
    /**
     * Comma-separated hobby titles from the record, matched against hobbyTags by title.
     */
    private String value_honbby;
    /**
     * Hobby tags built from type 7 items; initHobby replaces its contents each time it runs.
     */
    private List<Tag> hobbyTags = new ArrayList<>();

    /**
     * Hobby tags currently checked, in the order they were added; getHobby joins their titles for
     * saving.
     */
    private List<Tag> mSelectContentTags = new ArrayList<>();

    private View fragmentView;

    private RoundImageView mRoundImageView;

    private PersonListItem result;

    /**
     * Holds the path that was submitted for upload for the latest picked or captured photo;
     * cleared before each new result.
     */
    public Set<String> pathSet = new HashSet<>();

    /** 拍照存放路径 */
    private File mPhotoStoreFile;
    /**
     * Root of external storage, where photoGraph places each camera capture.
     */
    private static String sDestPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /** 图片列表 */
    private List<String> picList = new ArrayList<>();

    /**
     * The four request codes 1 to 4 are distinct, so onActivityResult can tell the area, native
     * place, album and camera results apart.
     */
    private static final int REQUEST_PICTURESELECT = 3; // 选择图片返回code
	private static final int REQUEST_CODE4CAPTURE = 4;

    /**
     * Shared by the address and native place results and kept between picks, so a name without
     * three parts keeps the parts from an earlier pick.
     */
    private String cityName = "";
    private String provName = "";
    private String distrName = "";

    public static int REQUEST_CODE_ADDRESS = 1;
    public static int REQUEST_CODE_NATIVE = 2;

    /**
     * Becomes false when the link-man phone has text that is not a mobile number and true when it
     * is; clearing the text leaves it unchanged.
     */
    public boolean verify = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData runs before initView because initView hands sexDatas to sexRadio;
        // initUpdateData needs the views bound, and initEven goes last so listeners attach to the
        // final views.
        fragmentView = inflater.inflate(R.layout.hrprofile_fragemnt_basic_info , container , false);
        initData();
        initView();
        initUpdateData();
        initEven();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Attaches click listeners to the widgets and registers two callbacks with the host activity,
     * for the option lists and for the person record.
     */
    private void initEven() {

        sexRadio.setOnTagClickListener(sexTagClickListener);
        
        mHobby.setOnTagClickListener(tagClickListener);

        mRoundImageView.setOnClickListener(this);

        mBirthdate.setOnRightClickListener(birthdateListener);

        mNationality.setOnRightClickListener(nationalityListener);

        mPoliticalStatus.setOnRightClickListener(politicalStatusListener);

        mDegree.setOnRightClickListener(degreeListener);

        mMaritalStatus.setOnRightClickListener(maritalListener);

        mAddress.setOnRightClickListener(addressListener);

        mNnativePlace.setOnRightClickListener(nativePlaceListener);

        ((HrProFileCreateMoreActivity)getActivity()).setDataCompleteListener(new HrProFileCreateMoreActivity.DataCompleteListener() {
            @Override
            public void onComplete() {
                // The option lists arrive from the host after the view exists. initHobby clears
                // its list before refilling, while the other three add to theirs.
                initHobby();
                initNation();
                initPolitical();
                initDegree();
            }
        });

        ((HrProFileCreateMoreActivity)getActivity()).setPersonDataCompleteListener(new HrProFileCreateMoreActivity.PersonDataCompleteListener() {
            @Override
            public void onComplete() {
                // The callback can come after the fragment has been detached, when getActivity()
                // returns null, so the record is read only while attached.
                if(getActivity() != null) {
                    result = ((HrProFileCreateMoreActivity)getActivity()).data;
                    // Refills every widget from the newly loaded record.
                    initUpdateData();
                }
            }
        });

        mLinkManPhone.setOnTextChangeListener(new CustomerEditText.OnTextChangeListener() {
            @Override
            public void onChange(View v, String content) {
                // An empty number is not judged, so verify keeps its earlier value.
                if(!TextUtils.isEmpty(content)){
                    if(!RegexUtil.isMobile(content)){
                        verify = false;
                    }else{
                        verify = true;
                    }
                }
            }
        });
    }

    /**
     * Turns the host's type 7 items into unchecked hobby tags, using the item id as the tag id and
     * its name as the title.
     */
    private void initHobby(){
        if(getActivity() != null) {
            hobbyTags.clear();

            List<CommonTypeItem> temp = ((HrProFileCreateMoreActivity) getActivity()).getTypeItemListByType(7);
            if (temp != null && temp.size() > 0) {
                for (CommonTypeItem item : temp) {
                    Tag tag;
                    tag = new Tag();
                    tag.setBackgroundResId(R.drawable.hrprofile_common_tag_change_group_bg);
                    tag.setTextSize(12);
                    tag.setWidth(62);
                    tag.setHeight(28);
                    tag.setEnableCancle(true);
                    tag.setChecked(false);
                    tag.setNoSelectColor(R.color.hrprofile_text_third_color);
                    tag.setSelectColor(R.color.white);
                    tag.setId(item.getDimId());
                    tag.setDeleteEnable(false);
                    tag.setTitle(item.getSdimName());
                    hobbyTags.add(tag);
                }
            }

            // Called even when no items came back, so the widget is given the now-empty list.
            mHobby.setDatas(hobbyTags);
        }
    }

    /**
     * Copies each type 4 item's id and name into a NationData for the nation dialog.
     */
    private void initNation(){
        List<CommonTypeItem> temp = ((HrProFileCreateMoreActivity) getActivity()).getTypeItemListByType(4);
        if (temp != null && temp.size() > 0) {
            for (CommonTypeItem item : temp) {
                NationData data = new NationData();
                data.setId(item.getDimId());
                data.setTitle(item.getSdimName());
                nationDatas.add(data);
            }
        }
    }

    private void initPolitical(){
        List<CommonTypeItem> temp = ((HrProFileCreateMoreActivity) getActivity()).getTypeItemListByType(5);
        if (temp != null && temp.size() > 0) {
            for (CommonTypeItem item : temp) {
                // NationData objects go into a WheelObject list, so NationData is a WheelObject
                // subtype.
                NationData data = new NationData();
                data.setId(item.getDimId());
                data.setTitle(item.getSdimName());
                politicalDatas.add(data);
            }
        }
    }

    private void initDegree(){
        List<CommonTypeItem> temp = ((HrProFileCreateMoreActivity) getActivity()).getTypeItemListByType(6);
        if (temp != null && temp.size() > 0) {
            for (CommonTypeItem item : temp) {
                NationData data = new NationData();
                data.setId(item.getDimId());
                data.setTitle(item.getSdimName());
                degreeDatas.add(data);
            }
        }
    }

    /**
     * Picks up the host's record if it is already loaded, then builds the default sex tags and
     * marital options from string arrays.
     */
    private void initData() {
        if(getActivity() != null) {
            // The record may still be missing here; the person-data callback in initEven sets it
            // and refills the views later.
            result = ((HrProFileCreateMoreActivity) getActivity()).data;
        }

        Tag tag;
        WheelObject data;

        String sexs[] = getResources().getStringArray (R.array.employee_sex);
        for(int i = 0; i < sexs.length ; i ++){
            tag = new Tag();
            tag.setBackgroundResId(R.drawable.hrprofile_common_tag_change_group_bg);
            tag.setTextSize(14);
            tag.setWidth(60);
            tag.setHeight(28);
            tag.setEnableCancle(true);
            tag.setChecked(false);
            tag.setNoSelectColor(R.color.hrprofile_text_third_color);
            tag.setSelectColor(R.color.white);
            // Ids start at 1, so no tag has the id 0 that value_sexId uses for no choice.
            tag.setId(i + 1);
            tag.setDeleteEnable(false);
            tag.setTitle(sexs[i]);
            sexDatas.add(tag);
        }

        String[] maritals = getResources().getStringArray(R.array.hrprofile_marital);
        for (int i = 0 ; i < maritals.length; i++){
            data = new WheelObject();
            // Ids start at 1 so they line up with the record's marital codes handled in
            // initUpdateData.
            data.setId(i+1);
            data.setTitle(maritals[i]);
            maritalDatas.add(data);
        }
    }

    /**
     * Copies the record into the widgets and the value fields; does nothing while the record is
     * null.
     */
    private void initUpdateData(){
        if(result != null){
            mName.setText(result.getSpersonName());

            if(result.getWzzzl() != null){
                mJobNum.setText(result.getWzzzl().getSpersonCode() == null ? "" : result.getWzzzl().getSpersonCode());
            }

            mPhone.setContent(result.getSygMobile());

            picList.clear();
            String url = result.getSheadPic();
            String photoId = result.getLucPeoCode();

            // A non-empty head-picture code other than "0" wins over the URL; Long.parseLong
            // throws NumberFormatException if that code is not numeric.
            if(!TextUtils.isEmpty(photoId) && !photoId.equals("0")){
                ImagesLoader.getInstance(getActivity()).displayAvatar(Long.parseLong(photoId), mRoundImageView);
            }else {
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(url, mRoundImageView, NDApp.getImgLoaderOptions());
                }
            }

            // picList is cleared just above, so index 0 is the record's URL, even when that URL is
            // empty or null.
            picList.add(url);

            // The sex tags are rebuilt so that the one whose title equals the record's sex text is
            // checked; if no title matches, none is checked.
            sexDatas.clear();
            value_sex = result.getSygSex();
            value_sexId = result.getIsex();

            Tag tag;
            String sexs[] = getResources().getStringArray (R.array.employee_sex);
            for(int i = 0 ; i < sexs.length ; i++){
                tag = new Tag();
                tag.setBackgroundResId(R.drawable.hrprofile_common_tag_change_group_bg);
                tag.setTextSize(14);
                tag.setWidth(60);
                tag.setHeight(28);
                tag.setEnableCancle(true);
                if(sexs[i].equals(value_sex)){
                    tag.setChecked(true);
                }else{
                    tag.setChecked(false);
                }
                tag.setNoSelectColor(R.color.hrprofile_text_third_color);
                tag.setSelectColor(R.color.white);
                tag.setId(i + 1);
                tag.setDeleteEnable(false);
                tag.setTitle(sexs[i]);
                sexDatas.add(tag);
            }

            sexRadio.setDatas(true,sexDatas);

            // A birthday containing "+0800" is reformatted with FORMAT_FULL_T; any other text,
            // including an empty one, is used as it stands.
            if(!TextUtils.isEmpty(result.getDygBirthday()) && result.getDygBirthday().contains("+0800")){
                vaule_birthdate = DateUtil.getFormatDateString(result.getDygBirthday(),DateUtil.FORMAT_FULL_T);
            }else{
                vaule_birthdate = result.getDygBirthday();
            }

            mBirthdate.setContent(vaule_birthdate);

            vaule_degree = result.getSwhGrade();
            mDegree.setContent(vaule_degree);

            HrPersonBase personBase = result.getHrPersonbase();

            if(personBase != null){

                mIdCard.setContent(personBase.getSidcard());

                // String concatenation turns the stored age into text for the field.
                mAge.setContent("" + personBase.getAge());

                value_nativePlace = personBase.getSnative();
                mNnativePlace.setContent(value_nativePlace);

                vaule_nationality = personBase.getSnation();

                mNationality.setContent(vaule_nationality);

                vaule_political = personBase.getSpolitics();
                mPoliticalStatus.setContent(vaule_political);

                vaule_marital = personBase.getImarriy();

                value_honbby = personBase.getSfavs();

                //“详细地址” 做了拼接“XX省,XX市,XX区”
                String temp = personBase.getSaddress();
                // The stored address splits into two parts: for "P,C,D,Road" the detail field gets
                // "Road" and value_address gets "P,C,D".
                String address = getAddressDetail(temp);
                value_address = getAddress(temp);

                mAddress.setContent(value_address);

                mAddressDetail.setText(address);

                vaule_marital = personBase.getImarriy();

                mLinkMan.setContent(personBase.getSlinkman());
                mLinkManPhone.setContent(personBase.getSlinkphone());

                String[] maritals = getResources().getStringArray(R.array.hrprofile_marital);
                // Only codes 1 and 2 are shown, as the first two marital entries; any other code
                // leaves the field text as it was.
                switch (vaule_marital) {
                    case 1:
                        mMaritalStatus.setContent(maritals[0]);
                        break;
                    case 2:
                        mMaritalStatus.setContent(maritals[1]);
                        break;
                    default:
                        break;
                }

                List<String> hobby = new ArrayList<>();
                // Record hobbies come as one comma-separated string, e.g. "Run,Read" becomes
                // ["Run","Read"].
                if(!TextUtils.isEmpty(value_honbby)){
                    String[] hobbys = value_honbby.split(",");
                    if(hobbys.length > 0){
                        for (String str : hobbys){
                            hobby.add(str);
                        }
                    }
                }

                // Only tags already in hobbyTags can be checked, so hobbies are marked only if
                // initHobby has filled the list before this runs.
                for(Tag tag1 : hobbyTags){
                    if(hobby.contains(tag1.getTitle())){
                        tag1.setChecked(true);
                        mSelectContentTags.add(tag1);
                    }
                }

                mHobby.setDatas(hobbyTags);
            }
        }
    }

    /**
     * 详细地址得到省市区
     *
     * @param address
     *
     * @return String
     */
    private String getAddress(String address) {
        // Returns the first three comma-separated parts joined with commas, or every part when
        // there are three or fewer; null or empty input gives "".
        StringBuilder sb = new StringBuilder();

        String temp = "";

        if(TextUtils.isEmpty(address)){
            return temp;
        }

        // String.split drops trailing empty parts, so "A,B,C," yields three parts and the result
        // "A,B,C".
        String args[] = address.split(",");

        if (args.length > 3) {
            boolean flag = false;
            for (int i = 0; i < 3; i++) {
                if (flag) {
                    sb.append(",");
                } else {
                    flag = true;
                }
                sb.append(args[i]);
            }

            temp = sb.toString();
        } else {
            boolean flag = false;
            for (int i = 0; i < args.length; i++) {
                if (flag) {
                    sb.append(",");
                } else {
                    flag = true;
                }
                sb.append(args[i]);
            }

            temp = sb.toString();
        }

        return temp;
    }

    /**
     * 得到详细的地址
     * @param address
     * @return
     */
    private String getAddressDetail(String address){
        // Returns the parts after the third comma-separated one, joined with nothing between them:
        // "P,C,D,X,Y" gives "XY", and three or fewer parts give "".
        String temp = "";
        StringBuilder sb = new StringBuilder();

        if(TextUtils.isEmpty(address)){
            return temp;
        }

        String args[] = address.split(",");

        if(args.length > 3){
            for (int i = 3 ; i < args.length ; i ++){
                temp += args[i];
            }
        }

        return temp;
    }

    private void initView() {
        // Binds every widget from the inflated layout; the sex widget is given the default tags
        // built in initData.
        mRoundImageView = (RoundImageView) fragmentView.findViewById(R.id.rv_avatar);

        sexRadio = (CustomerSexSelect) fragmentView.findViewById(R.id.sex_radio);
        mHobby = (CustomerMultiselect) fragmentView.findViewById(R.id.hobby);

        sexRadio.setDatas(true,sexDatas);

        mName = (EditText) fragmentView.findViewById(R.id.name);
        mJobNum = (EditText) fragmentView.findViewById(R.id.job_num);
        mAddressDetail = (EditText) fragmentView.findViewById(R.id.address_detail);
        mPhone = (CustomerEditText) fragmentView.findViewById(R.id.phone);
        mIdCard = (CustomerEditText) fragmentView.findViewById(R.id.id_card);
        mAge = (CustomerEditText) fragmentView.findViewById(R.id.age);
        mLinkMan = (CustomerEditText) fragmentView.findViewById(R.id.linman);
        mLinkManPhone = (CustomerEditText) fragmentView.findViewById(R.id.linman_phone);
        mBirthdate = (CustomerTextView) fragmentView.findViewById(R.id.birthdate);
        mNationality = (CustomerTextView) fragmentView.findViewById(R.id.nationality);
        mPoliticalStatus = (CustomerTextView) fragmentView.findViewById(R.id.political_status);
        mDegree = (CustomerTextView) fragmentView.findViewById(R.id.degree);
        mMaritalStatus = (CustomerTextView) fragmentView.findViewById(R.id.marital_status);
        mNnativePlace = (CustomerTextView) fragmentView.findViewById(R.id.native_place);
        mAddress = (CustomerTextView) fragmentView.findViewById(R.id.address);
    }

    /**
     * Only a click that checks a tag updates the choice, so unchecking keeps the earlier sex title
     * and id.
     */
    private CustomerSexSelect.OnTagClickListener sexTagClickListener = new CustomerSexSelect.OnTagClickListener(){
        @Override
        public void onTagClick(int id, String title, boolean isChecked) {
            if(isChecked){
                value_sex = title;
                value_sexId = id;
            }
        }
    };

    /**
     * Keeps mSelectContentTags in step with the widget: a checked tag is added, an unchecked one
     * removed by equality.
     */
    private CustomerMultiselect.OnTagClickListener tagClickListener = new CustomerMultiselect.OnTagClickListener(){
        @Override
        public void onTagClick(Tag tag, int poistion, String tagData, boolean isCheck) {
            if(isCheck){
                mSelectContentTags.add(tag);
            }else {
                mSelectContentTags.remove(tag);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the avatar click is handled. It asks for camera and storage permission, and the
        // photo menu opens only when both are granted.
        int id = v.getId();

        if(id == R.id.rv_avatar){
            RxPermissions.getInstance(getActivity())
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                photoDialog();
                            } else {
                                ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.hrprofile_premiss_error));
                            }
                        }
                    });
        }
    }

    /**
     * 日期选择
     */
    private DateView.OnDateSelectListener dateSelectListener = new DateView.OnDateSelectListener() {
        @Override
        public void onDateSelected(int year, int month, int day) {
            // The picked month goes straight into Calendar.MONTH, which counts January as 0, so
            // the picker's month must use the same base.
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.set(Calendar.DAY_OF_MONTH , day);
            tempCalendar.set(Calendar.MONTH , month);
            tempCalendar.set(Calendar.YEAR , year);

            // The date becomes FORMAT_YMD text, which is both displayed and saved as the birthday.
            String birthdate = DateUtil.date2Str(tempCalendar,DateUtil.FORMAT_YMD);

            vaule_birthdate = birthdate;

            mBirthdate.setContent(birthdate);

            // 自动计算出年龄
            Date birthday = DateUtil.parse(birthdate,DateUtil.FORMAT_YMD);
            int tempAge =  CommonUtil.getAge(birthday);
            mAge.setContent(tempAge + "");
        }
    };

    /**
     * Opens the date dialog; the chosen date reaches dateSelectListener.
     */
    private void dateSelect(){
        DateDialog dateDialog = new DateDialog(getActivity(), getResources().getString(R.string.hrprofile_date_dialog_title), dateSelectListener);
        dateDialog.show();
    }

    private CustomerTextView.OnRightClickListener nationalityListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            nationSelect();
        }
    };

    /**
     * Shows nationDatas in a dialog; confirming stores the chosen text in vaule_nationality and
     * the field, and either button closes the dialog.
     */
    private void nationSelect(){
        NationDialog.Builder dialog = new NationDialog.Builder(getActivity());

        dialog.setDatas(nationDatas);

        dialog.setPositiveButton(new NationDialog.OnPositiveButtonListener() {
            @Override
            public void onDataSelect(DialogInterface dialog, long id, String value) {
                vaule_nationality = value;
                mNationality.setContent(vaule_nationality);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        NationDialog nationDialog = dialog.create();

        nationDialog.show();
    }

    private CustomerTextView.OnRightClickListener birthdateListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            dateSelect();
        }
    };

    private CustomerTextView.OnRightClickListener politicalStatusListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            // Political status, degree and marital status share politicalSelect; it tells them
            // apart by the view's id.
            politicalSelect(mPoliticalStatus,getResources().getString(R.string.hrprofile_dialog_political_status),politicalDatas);
        }
    };

    private CustomerTextView.OnRightClickListener degreeListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            politicalSelect(mDegree,getResources().getString(R.string.hrprofile_dialog_degree),degreeDatas);
        }
    };

    private CustomerTextView.OnRightClickListener maritalListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            politicalSelect(mMaritalStatus,getResources().getString(R.string.hrprofile_dialog_marital),maritalDatas);
        }
    };

    private CustomerTextView.OnRightClickListener addressListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            // Address and native place open the same area picker with areaLevel 3, and the request
            // code decides which field the result fills.
            Intent intent = new Intent(getActivity(), CoChoiceAreaActivity.class);
            intent.putExtra("areaLevel", 3);
            startActivityForResult(intent, REQUEST_CODE_ADDRESS);
        }
    };

    private CustomerTextView.OnRightClickListener nativePlaceListener = new CustomerTextView.OnRightClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CoChoiceAreaActivity.class);
            intent.putExtra("areaLevel", 3);
            startActivityForResult(intent, REQUEST_CODE_NATIVE);
        }
    };

    /**
     * Shows a list dialog for one field. On selection it stores the text for political status or
     * degree, but the numeric id for marital status, then shows the text in the view.
     */
    private void politicalSelect(final CustomerTextView view,String title,List<WheelObject> lists){

        CommonItemDialog dialog = new CommonItemDialog(getActivity(),title, lists, new CommonItemDialog.OnPositiveButtonListener() {
            @Override
            public void onDataSelect(long id, String value) {
                int viewId = view.getId();
                if (viewId == R.id.political_status) {
                    vaule_political = value;
                } else if (viewId == R.id.degree) {
                    vaule_degree = value;
                } else if (viewId == R.id.marital_status) {
                    vaule_marital = (int) id;
                }
                view.setContent(value);
            }
        });
        dialog.show();
    }



    /**
     * The first sheet item takes a new photo with the camera.
     */
    private ActionSheetDialog.OnSheetItemClickListener takePhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            photoGraph();
        }
    };

    /**
     * The second sheet item opens the album picker, which returns under REQUEST_PICTURESELECT.
     */
    private ActionSheetDialog.OnSheetItemClickListener uploadPhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            Intent intent = new Intent(getActivity(), CoChoiceAlbumListActivity.class);
            startActivityForResult(intent, REQUEST_PICTURESELECT);
        }
    };

    /**
     * Names the capture after the current time in milliseconds under sDestPath, and keeps the file
     * in mPhotoStoreFile because onActivityResult reads the photo back from there.
     */
    private void photoGraph() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        long timeStamp = System.currentTimeMillis();
        mPhotoStoreFile = new File(sDestPath, timeStamp + ".jpg");
        Uri fileUri = Uri.fromFile(mPhotoStoreFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, REQUEST_CODE4CAPTURE);
    }

    /**
     * Offers two choices, take a photo or pick one from the album; tapping outside the sheet
     * cancels it.
     */
    private void photoDialog(){
        new ActionSheetDialog(getActivity())
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.hrprofile_take_photo),
                        takePhotoSheetListener)
                .addSheetItem(getResources().getString(R.string.hrprofile_upload_photo),
                        uploadPhotoSheetListener).show();
    }

    // 选择地区、图片及拍照返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves every field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_ADDRESS){
                // The merged name lists district first: "A、B、C" sets district A, city B and
                // province C, and is shown as "C,B,A". A name without "、", or with more than three
                // parts, changes none of the three.
                Area area = (Area) data.getSerializableExtra("result");
                if(area != null && !TextUtils.isEmpty(area.getsMergeName())){
                    if(area.getsMergeName().contains("、")){
                        String[] str = area.getsMergeName().split("、");
                        if(str.length == 1){
                            distrName = str[0];
                        }else if (str.length == 2){
                            distrName = str[0];
                            cityName = str[1];
                        }else if(str.length == 3){
                            distrName = str[0];
                            cityName = str[1];
                            provName = str[2];
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(provName).append(",").append(cityName).append(",").append(distrName);
                    value_address = stringBuffer.toString();
                    mAddress.setContent(stringBuffer.toString());
                }
                return;
            }else if (requestCode == REQUEST_CODE_NATIVE){
                // Same parsing as the address, but the native place joins the parts with spaces:
                // "A、B、C" becomes "C B A".
                Area area = (Area) data.getSerializableExtra("result");
                if(area != null && !TextUtils.isEmpty(area.getsMergeName())){
                    if(area.getsMergeName().contains("、")){
                        String[] str = area.getsMergeName().split("、");
                        if(str.length == 1){
                            distrName = str[0];
                        }else if (str.length == 2){
                            distrName = str[0];
                            cityName = str[1];
                        }else if(str.length == 3){
                            distrName = str[0];
                            cityName = str[1];
                            provName = str[2];
                        }
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(provName).append(" ").append(cityName).append(" ").append(distrName);
                    value_nativePlace = stringBuffer.toString();
                    mNnativePlace.setContent(stringBuffer.toString());
                }
                return;
            }else if (REQUEST_PICTURESELECT == requestCode) {
                if (data != null) {
                    // Clearing picList drops the record's head-picture URL, so index 0 will be
                    // whatever path the new upload reports.
                    pathSet.clear();
                    picList.clear();
                    List<String> pathList = data.getStringArrayListExtra("result"); // 获取选择图片路径

                    if (pathList != null) {

                        List<String> pathTemp;
                        // Only one head picture is allowed: when several come back, a toast is
                        // shown and only the first path is kept.
                        if (pathList.size() > 1) {
                            ToastHelper.displayToastLong(getActivity(),getResources().getString(R.string.hrprofile_camera_only_choose_num_one));
                            pathTemp = new ArrayList<String>();
                            pathTemp.add(pathList.get(0));
                        } else {
                            pathTemp = pathList;
                        }
                        for (String path : pathTemp) {
                            if (!pathSet.contains(path)) {
                                File f = new File(path);
                                String name = f.getName();
                                // 大于100K的图片先压缩再上传
                                if (f.length() / 1024 > 100) {
                                    // The compressed copy is expected at
                                    // SysContext.imgPath/small_<name>, and that copy is what gets
                                    // uploaded. The preview below still shows the original file.
                                    String fName = "small_" + name;
                                    String smallPath = SysContext.imgPath + File.separator + fName;
                                    PictureUtil.imgCompress(fName, f.getAbsolutePath());
                                    uploadPic(smallPath, fName);
                                    pathSet.add(smallPath);
                                } else {
                                    uploadPic(path, name);
                                    pathSet.add(path);
                                }

                                // 显示所选择的照片
                                ImageLoader.getInstance().displayImage("file://" + path , mRoundImageView, NDApp.getImgLoaderOptions());
                            }
                        }
                    }
                }
            } else if (REQUEST_CODE4CAPTURE == requestCode) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    pathSet.clear();
                    picList.clear();
                    // Reads the file that photoGraph named before it started the camera.
                    String path = mPhotoStoreFile.getAbsolutePath();
                    String fName = mPhotoStoreFile.getName();
                    File file = new File(path);
                    long fSize = file.length() / 1024;
                    // Over 100 KB (e.g. 250 KB), the photo is compressed to small_<name> under
                    // SysContext.imgPath and that copy is uploaded; otherwise the original goes up
                    // as it is.
                    if (fSize > 100) {
                        fName = "small_" + fName;
                        String smallPath = SysContext.imgPath + File.separator + fName;
                        PictureUtil.imgCompress(fName,
                                mPhotoStoreFile.getAbsolutePath());
                        uploadPic(smallPath, fName);
                        pathSet.add(smallPath);
                    } else {
                        uploadPic(path, fName);
                        pathSet.add(path);
                    }
                    ImageLoader.getInstance().displayImage("file://" + path , mRoundImageView, NDApp.getImgLoaderOptions());
                }
            }


        }
    }


    /** 上传图片 */
    private void uploadPic(final String url, final String fName) {
        // Hands off to the shared thread pool, which at once posts back to the UI thread to create
        // and start the upload task.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GxUpServiceTask task = new GxUpServiceTask(getActivity(),
                                    CloudPersonInfoBz.getUcUid(), url, fName, true,
                                    new GxUpServiceTask.MyIDataProcessListener() {
                                        @Override
                                        public void onNotifyBeginExecute(String s, String s1, boolean b) {

                                        }

                                        @Override
                                        public void onNotifyPostExecute(String s, String s1, boolean success, Object data) {

                                        }

                                        @Override
                                        public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {

                                        }

                                        @Override
                                        public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {

                                        }

                                        @Override
                                        public void onUpFilePathGetted(String s, String s1) {
                                            try {
                                                picList.add(s);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            task.startUpLoadFile(EnvConfig.getCurEnvType());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the job number text as currently typed.
     */
    public String getJobNum(){
        return mJobNum.getText().toString();
    }

    /**
     * Joins the checked hobby titles with commas in selection order: tags "Run" then "Read" give
     * "Run,Read", and no selection gives "".
     */
    public String getHobby(){

        if(mSelectContentTags == null){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean flag = false;

        for (Tag tag : mSelectContentTags){
            if(flag) {
                sb.append(",");
            }else{
                flag = true;
            }
            sb.append(tag.getTitle());
        }

        return sb.toString();
    }

    /**
     * Writes the edited fields back into the host's record, creating its HrPersonBase if it has
     * none; sex is stored by id with the text blanked.
     */
    public void saveResult(){
        result.setSpersonName(mName.getText().toString());
        result.setSygMobile(mPhone.getResultContent());

        result.setIsex(value_sexId);
        result.setSygSex("");
        result.setDygBirthday(vaule_birthdate);
        result.setSwhGrade(vaule_degree);

        if(result.getWzzzl() != null) {
            result.getWzzzl().setSpersonCode(mJobNum.getText().toString());
        }

        String headPicUrl = result.getSheadPic();

        // picList holds the current head picture URL or the uploaded path at index 0. If it is
        // empty (a picked photo not uploaded yet, or its upload failed), the head picture stays.
        if(picList != null && picList.size() > 0){
            headPicUrl = picList.get(0);
        }

        result.setSheadPic(headPicUrl);

        HrPersonBase personBase = result.getHrPersonbase();

        if(personBase == null){
            personBase = new HrPersonBase();
            result.setHrPersonbase(personBase);
        }

        personBase.setSidcard(mIdCard.getResultContent());

        // An empty age is saved as 0; any other text must be a whole number, or Integer.parseInt
        // throws NumberFormatException.
        personBase.setAge(!TextUtils.isEmpty(mAge.getResultContent()) ? Integer.parseInt(mAge.getResultContent()) : 0);

        personBase.setSnative(value_nativePlace);
        personBase.setSnation(vaule_nationality);
        personBase.setSpolitics(vaule_political);
        // Adds the detail text back after the region: "P,C,D" and "Road" are saved as
        // "P,C,D,Road", the form getAddress and getAddressDetail split again.
        personBase.setSaddress(value_address + "," + mAddressDetail.getText().toString());
        personBase.setImarriy(vaule_marital);

        personBase.setSlinkman(mLinkMan.getResultContent());
        personBase.setSlinkphone(mLinkManPhone.getResultContent());

        // Hobbies are saved as the comma-joined titles from getHobby.
        personBase.setSfavs(getHobby());
    }
}
