/*
 * Builds the personal-traits part of a contact form: a birthday picker with the derived age, solar
 * and lunar dates, constellation and zodiac, four tag groups (education, character, consumption,
 * marital status) and a list of user-added anniversary rows. onViewCreated runs a fixed sequence:
 * it records today's date, binds the views and creates the birthday picker, builds the tag
 * adapters and loads their tag lists, then pre-fills everything from the host activity's
 * AddContactRequest. The entered state lives in the birthday field, the adapters' selections and
 * the rows inside importantLins. No method here writes values back into contactRequest.
 */
package com.nd.cloudoffice.crm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.PerAnnvDateParams;
import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.pop.SelectDatePop;
import com.nd.cloudoffice.crm.pop.SelectTimePop;
import com.nd.cloudoffice.crm.util.DateHelper;
import com.nd.cloudoffice.crm.util.HideIMEUtil;
import com.nd.cloudoffice.crm.util.Lunar;
import com.nd.cloudoffice.crm.util.ProjectHelper;
import com.nd.cloudoffice.crm.view.CusAddPersonalActivity;
import com.nd.cloudoffice.crm.view.R;
import com.nd.cloudoffice.crm.widget.ContainsEmojiEditText;
import com.nd.cloudoffice.crm.widget.Tag.TagBaseAdapter;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.crm.widget.Tag.TagMultiAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 自定义添加Fragment---个人特色
 */
public class AddFeatureFragment extends Fragment implements View.OnClickListener {

    // 辅助信息
    public LinearLayout solarView;
    public LinearLayout lunarView;
    public TextView tvAge;
    public TextView tvSolarBirth;
    public TextView tvLunarBirth;
    public TextView tvConstellation;
    public TextView tvZodiac;
    public TextView btnSelBirth;
    public LinearLayout importantLins;
    public TextView btnAddImportant;

    // 标签
    public TagCloudLayout educationTag;
    public TagCloudLayout characterTag;
    public TagCloudLayout consumptionTag;
    public TagCloudLayout maritalTag;

    public TagBaseAdapter educationAdapter;
    public TagMultiAdapter characterAdapter;
    // 弹出日期选择器
    private SelectDatePop selectTimePop;
    public TagBaseAdapter consumptionAdapter;
    public TagBaseAdapter maritalAdapter;

    /**
     * Taken from the host in initData only when the host is a CusAddPersonalActivity; otherwise it
     * stays null.
     */
    public AddContactRequest contactRequest;

    /**
     * These start as empty lists so the adapters can be built. initComponent then replaces each
     * field with the loaded tags. initData indexes the replaced lists, so its positions match what
     * the adapters were given.
     */
    public List<Tag> educationList = new ArrayList<>();
    public List<Tag> characterList = new ArrayList<>();
    public List<Tag> consumptionList = new ArrayList<>();
    public List<Tag> maritalList = new ArrayList<>();

    // 生日，用变量记录
    public String birthday = "";
    // 当前时间，用于默认选择时间
    public String currentDate = "";

    public AddFeatureFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only makes the
        // class refer to Hack. The same block appears in each anonymous class initializer below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cus_add_feature, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be set before findViews, which hands it to setCurrentTime on the new picker.
        currentDate = DateHelper.date2String(new Date(), "yyyy-MM-dd");

        // The order matters. initComponent needs the views found here, and initData needs the
        // adapters and the tag lists loaded by initComponent. If initData ran first, the tag lists
        // would still be empty and no tag would be pre-selected.
        findViews(view);
        initComponent();
        initData();
        HideIMEUtil.wrap(this);
    }

    /**
     * findViews
     */
    private void findViews(View view) {
        solarView = (LinearLayout) view.findViewById(R.id.solarView);
        lunarView = (LinearLayout) view.findViewById(R.id.lunarView);
        tvAge = (TextView) view.findViewById(R.id.tvAge);
        tvSolarBirth = (TextView) view.findViewById(R.id.tvSolarBirth);
        tvLunarBirth = (TextView) view.findViewById(R.id.tvLunarBirth);
        tvConstellation = (TextView) view.findViewById(R.id.tvConstellation);
        tvZodiac = (TextView) view.findViewById(R.id.tvZodiac);
        btnSelBirth = (TextView) view.findViewById(R.id.btnSelBirth);
        importantLins = (LinearLayout) view.findViewById(R.id.importantLins);
        btnAddImportant = (TextView) view.findViewById(R.id.btnAddImportant);

        educationTag = (TagCloudLayout) view.findViewById(R.id.educationTag);
        characterTag = (TagCloudLayout) view.findViewById(R.id.characterTag);
        consumptionTag = (TagCloudLayout) view.findViewById(R.id.consumptionTag);
        maritalTag = (TagCloudLayout) view.findViewById(R.id.maritalTag);

        btnAddImportant.setOnClickListener(this);
        btnSelBirth.setOnClickListener(this);
        lunarView.setOnClickListener(this);
        // One picker instance is reused for every birthday selection. Its listener stores the
        // result and refreshes the derived fields.
        selectTimePop = new SelectDatePop(getActivity(), new SelectDatePop.SelectListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSelectDate(int year, int month, int day) {
                // The picker's month is shifted by one, so year 1990, month 4, day 7 gives
                // "1990-5-7". The field is set here even if fillBirth later fails to parse the
                // string.
                birthday = year + "-" + (month + 1) + "-" + day;
                fillBirth(birthday);
            }
        });

        selectTimePop.setCurrentTime(currentDate);
    }

    /**
     * 添加自定义对象
     */
    private void addImportantView(long annvId, String annvName, String annvDate) {
        // Inflated without a parent; the row joins importantLins only at the end of this method.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_crm_add_important, null);
        ImageView deleteButton = (ImageView) view.findViewById(R.id.deleteImportant);
        // 日期
        final TextView selectTime = (TextView) view.findViewById(R.id.selectTime);
        // 名称
        final ContainsEmojiEditText nameEdit = (ContainsEmojiEditText) view.findViewById(R.id.etImportantName);
        // Each new row's name field takes the focus.
        nameEdit.requestFocus();
        // The anniversary id is stored on the date view under this fixed tag key, so each row
        // carries its id. Rows added through onClick get 0, and loaded rows get the id from the
        // request.
        selectTime.setTag(117440512, annvId);
        // A null date or name shows as empty text.
        selectTime.setText(annvDate == null ? "" : annvDate);
        nameEdit.setText(annvName == null ? "" : annvName);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Removes only this row, since the captured view is the row inflated above.
                importantLins.removeView(view);
            }
        });
        selectTime.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(final View view) {
                // Hides the keyboard before the picker is shown from this row.
                ProjectHelper.hideSoftInputFromWindow(getActivity(), view);
                new SelectTimePop(getActivity(), new SelectTimePop.SelectListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSelectDate(int year, int month, int day) {
                        // The date is written without zero padding, e.g. year 2020, month 2, day 5
                        // gives "2020年3月5日". Loaded rows use the zero-padded yyyy年MM月dd日 form from
                        // initData instead.
                        String date = year + "年" + (month + 1) + "月" + day + "日";
                        selectTime.setText(date);
                    }
                }).show(view);
            }
        });
        importantLins.addView(view);
    }

    /**
     * initData
     */
    private void initData() {
        try {
            // Pre-fill runs only when the host is a CusAddPersonalActivity and its request is
            // non-null; otherwise the form stays blank.
            if (getActivity() instanceof CusAddPersonalActivity) {
                contactRequest = ((CusAddPersonalActivity) getActivity()).getContactRequest();
                if (contactRequest != null) {
                    // 生日
                    if (!TextUtils.isEmpty(contactRequest.getDbirthday())) {
                        // The field is set here as well as inside fillBirth, so the value is kept
                        // even when the string fails to parse, and onClick can still preselect it.
                        birthday = contactRequest.getDbirthday();
                        fillBirth(contactRequest.getDbirthday());
                    }
                    String educationName = contactRequest.getEducation();
                    // 教育背景和标签
                    if (!TextUtils.isEmpty(educationName)) {
                        // Single-choice groups are matched by exact tag name. Every match calls
                        // setSelectIndex, so if two tags share a name, the later index is the last
                        // one passed.
                        if (educationList != null && educationList.size() > 0) {
                            // 遍历标签，回显
                            for (int i = 0; i < educationList.size(); i++) {
                                if (educationName.equals(educationList.get(i).getTagName())) {
                                    educationAdapter.setSelectIndex(i);
                                }
                            }
                        }
                    }
                    String consumeName = contactRequest.getConsume();
                    // 消费偏好单选
                    if (!TextUtils.isEmpty(consumeName)) {
                        if (consumptionList != null && consumptionList.size() > 0) {
                            // 遍历标签，回显
                            for (int i = 0; i < consumptionList.size(); i++) {
                                if (consumeName.equals(consumptionList.get(i).getTagName())) {
                                    consumptionAdapter.setSelectIndex(i);
                                }
                            }
                        }
                    }
                    // 婚姻状况单选
                    String marryName = contactRequest.getMarry();
                    if (!TextUtils.isEmpty(marryName)) {
                        if (maritalList != null && maritalList.size() > 0) {
                            // 遍历标签，回显
                            for (int i = 0; i < maritalList.size(); i++) {
                                if (marryName.equals(maritalList.get(i).getTagName())) {
                                    maritalAdapter.setSelectIndex(i);
                                }
                            }
                        }
                    }
                    // 性格偏好多选
                    String characterName = contactRequest.getCharacter();
                    if (!TextUtils.isEmpty(characterName)) {
                        if (characterList != null && characterList.size() > 0) {
                            // 遍历标签，回显
                            if (characterName.contains(",")) {
                                String[] characterNameArr = characterName.split(",");
                                for (int i = 0; i < characterNameArr.length; i++) {
                                    for (int j = 0; j < characterList.size(); j++) {
                                        if (characterList.get(j).getTagName().equals(characterNameArr[i])) {
                                            characterAdapter.setSelectIndex(j);
                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < characterList.size(); i++) {
                                    if (characterList.get(i).getTagName().equals(characterName)) {
                                        characterAdapter.setSelectIndex(i);
                                    }
                                }
                            }
                        }
                    }
                    // 自定义日期
                    List<PerAnnvDateParams> annvList = contactRequest.getAnnvs();
                    if (annvList != null && annvList.size() > 0) {
                        for (int i = 0; i < annvList.size(); i++) {
                            PerAnnvDateParams annv = annvList.get(i);
                            Date date = DateHelper.string2Date(annv.getAnnvDate(), "yyyy-MM-dd");
                            addImportantView(annv.getAnnvId(), annv.getAnnvName() == null ? "" : annv.getAnnvName(), ((date == null) ? "" : DateHelper.date2String(date, "yyyy年MM月dd日")));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining pre-fill steps without notice; steps already done,
            // such as rows already added, stay applied.
            e.printStackTrace();
        }
    }

    /**
     * 初始化属性
     */
    private void initComponent() {
        // Each adapter is first bound to the initial empty list and is then refreshed through
        // updateList with the tags loaded at the end of this method.
        educationAdapter = new TagBaseAdapter(getActivity(), educationList);
        educationTag.setAdapter(educationAdapter);
        educationTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int position) {
                // Clicks only forward the position; what happens to the selection depends on the
                // adapter type, TagBaseAdapter here and TagMultiAdapter for the character group.
                educationAdapter.setSelectIndex(position);
            }
        });

        characterAdapter = new TagMultiAdapter(getActivity(), characterList);
        characterTag.setAdapter(characterAdapter);
        characterTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int position) {
                characterAdapter.setSelectIndex(position);
            }
        });

        consumptionAdapter = new TagBaseAdapter(getActivity(), consumptionList);
        consumptionTag.setAdapter(consumptionAdapter);
        consumptionTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int position) {
                consumptionAdapter.setSelectIndex(position);
            }
        });

        maritalAdapter = new TagBaseAdapter(getActivity(), maritalList);
        maritalTag.setAdapter(maritalAdapter);
        maritalTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int position) {
                maritalAdapter.setSelectIndex(position);
            }
        });

        // Tag groups are loaded by number: 1 for education, 2 for character, 3 for consumption and
        // 4 for marital status, as wired to the adapters here. The fields are reassigned so that
        // initData works on the loaded lists.
        educationList = ProjectHelper.getPersonalTag(getActivity(), 1);
        educationAdapter.updateList(educationList);

        characterList = ProjectHelper.getPersonalTag(getActivity(), 2);
        characterAdapter.updateList(characterList);

        consumptionList = ProjectHelper.getPersonalTag(getActivity(), 3);
        consumptionAdapter.updateList(consumptionList);

        maritalList = ProjectHelper.getPersonalTag(getActivity(), 4);
        maritalAdapter.updateList(maritalList);
    }

    /**
     * 填充生日
     */
    private void fillBirth(String birthday) {
        try {
            // Nothing changes when the string does not parse to a date. Exceptions from parsing or
            // display are printed and swallowed.
            Date date = DateHelper.string2Date(birthday, "yyyy-MM-dd");
            if (date != null) {
                this.birthday = birthday;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Lunar lunar = new Lunar(calendar);
                // The same date feeds the button label and the solar line, so "1990-05-07" shows
                // as 1990年05月07日 in both. The lunar line joins lunar.cyclical() and
                // lunar.toString().
                btnSelBirth.setText(DateHelper.date2String(date, "yyyy年MM月dd日"));
                tvAge.setText(ProjectHelper.getAge(date) + "");
                tvSolarBirth.setText(DateHelper.date2String(date, "yyyy年MM月dd日"));
                tvLunarBirth.setText(lunar.cyclical() + "年" + lunar.toString());
                tvConstellation.setText(ProjectHelper.getConstellation(date));
                tvZodiac.setText("属" + ProjectHelper.getZodica(date));
                // Once a birthday is shown, solarView is hidden and lunarView is shown. lunarView
                // is also a click target that reopens the picker.
                solarView.setVisibility(View.GONE);
                lunarView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAddImportant) {
            // 添加一个自定义日期
            addImportantView(0, "", "请选择日期");
        } else if (id == R.id.btnSelBirth || id == R.id.lunarView) {
            // 选择日期
            ProjectHelper.hideSoftInputFromWindow(getActivity(), v);
            // Preselects the stored birthday when there is one; otherwise the picker keeps the
            // date it was last given, which is currentDate from findViews at first.
            if (!TextUtils.isEmpty(birthday)) {
                selectTimePop.setCurrentTime(birthday);
            }
            selectTimePop.show(v);
        }
    }
}
