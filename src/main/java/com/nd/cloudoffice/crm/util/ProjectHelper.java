/*
 * Static helpers for the CRM screens: they map customer, contact and yellow-page company details
 * into request objects, read cached option lists, derive values from dates, and handle small
 * display and view tasks. Each convert method returns a new request, which stays empty when its
 * input is null. Fields are copied one by one, some nullable numbers default to 0, and dates are
 * formatted as yyyy-MM-dd. Each option getter reads a JSON string stored under the "conTag" or
 * "cusTag" key through SPUtils, parses it with JSONHelper and picks out one list; getIndustryById
 * builds on getCusInd. Beyond the lookup arrays used by getZodica and getConstellation, the class
 * keeps no state.
 */
package com.nd.cloudoffice.crm.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.cloudoffice.selectlist.utils.JSONHelper;
import com.nd.cloudoffice.crm.entity.CompanyInfoDetail;
import com.nd.cloudoffice.crm.entity.CusCompanyInfo;
import com.nd.cloudoffice.crm.entity.CusPersonalInfo;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.nd.cloudoffice.crm.entity.request.CusContactParams;
import com.nd.cloudoffice.crm.entity.request.PerAnnvDateParams;
import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.entity.response.CusExtraResponse;
import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.entity.response.TagResponse;
import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @des  部分功能逻辑处理方法
 */
public class ProjectHelper {

    /**
     * Indexed by year % 12 in getZodica, so any year that is a multiple of 12 maps to the first
     * entry.
     */
    public static final String[] zodiacArr = {"猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};
    /**
     * Indexed by the zero-based month after getConstellation shifts it; entry m is the sign that
     * starts in month m, and the last entry also covers the early days of the first month.
     */
    public static final String[] constellationArr = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
    /**
     * Entry m is the first day of zero-based month m that belongs to constellationArr[m]; earlier
     * days fall back to the previous entry. It must stay in step with constellationArr, twelve
     * entries each.
     */
    public static final int[] constellationEdgeDay = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    public ProjectHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 转换数据，将公司相应的信息放入实体类中
     *
     * @param companyInfo
     * @return
     */
    public static AddCusRequest convertCompanyParam(CusCompanyInfo companyInfo) {
        // Always returned non-null; a null companyInfo yields a request with no fields set.
        AddCusRequest addCusRequest = new AddCusRequest();

        if (companyInfo != null) {
            // Values pass across unchanged, with no defaults or formatting, unlike
            // convertContactParam.
            addCusRequest.setYellowPageId(companyInfo.getYellowPageId());
            addCusRequest.setCustomId(companyInfo.getCustomId());
            addCusRequest.setsCustomName(companyInfo.getSCustomName());
            addCusRequest.setsAbbName(companyInfo.getSAbbName());
            addCusRequest.setsHeadPic(companyInfo.getSHeadPic());
            addCusRequest.setsProvince(companyInfo.getSProvince());
            addCusRequest.setsCity(companyInfo.getSCity());
            addCusRequest.setsCounty(companyInfo.getSCounty());
            addCusRequest.setsTag(companyInfo.getSTag());
            addCusRequest.setsAddress(companyInfo.getSAddress());
            addCusRequest.setIndId(companyInfo.getIndId());

            addCusRequest.setlCustomHigherId(companyInfo.getLCustomHigherId());
            addCusRequest.setsCustomHigherName(companyInfo.getSCustomHigherName());
            addCusRequest.setsCustomerProduct(companyInfo.getSCustomerProduct());
            addCusRequest.setlImportantLevel(companyInfo.getLImportantLevel());
            addCusRequest.setStateId(companyInfo.getStateId());
            addCusRequest.setFromId(companyInfo.getFromId());
            addCusRequest.setsRemark(companyInfo.getSRemark());
            addCusRequest.setsPoint(companyInfo.getSPoint());
            addCusRequest.setContactInfoList(companyInfo.getContactInfoList());
        }

        return addCusRequest;

    }

    /**
     * 将联系人的信息放入实体类
     *
     * @param contactParam
     * @return
     */
    public static AddContactRequest convertContactParam(CusPersonalInfo contactParam) {
        // Never null; a null contactParam gives an empty request.
        AddContactRequest addContactRequest = new AddContactRequest();

        if (contactParam != null) {
            addContactRequest.setLinkId(contactParam.getLinkId());
            addContactRequest.setSlinkName(contactParam.getSlinkName());
            addContactRequest.setTitle(contactParam.getTitle());
            addContactRequest.setHeadUrl(contactParam.getHeadUrl());
            addContactRequest.setLabel(contactParam.getLabel());

            addContactRequest.setSpost(contactParam.getSpost());
            addContactRequest.setIsex(contactParam.getIsex());
            addContactRequest.setSprovince(contactParam.getSprovince());
            addContactRequest.setScity(contactParam.getScity());
            addContactRequest.setScounty(contactParam.getScounty());
            // Nullable coordinates become 0 here, so a missing home location is sent as 0 rather
            // than null; the next line treats longitude the same way.
            addContactRequest.setHomeLat(contactParam.getHomeLat()==null?0:contactParam.getHomeLat());
            addContactRequest.setHomeLng(contactParam.getHomeLng()==null?0:contactParam.getHomeLng());
            addContactRequest.setShomeAddr(contactParam.getShomeAddr());
            // Dates are sent as text in yyyy-MM-dd form through DateHelper, so the time of day is
            // dropped.
            addContactRequest.setDbirthday(DateHelper.date2String(contactParam.getDbirthday(), "yyyy-MM-dd"));
            addContactRequest.setEducation(contactParam.getEducation());
            addContactRequest.setCharacter(contactParam.getCharacter());

            addContactRequest.setConsume(contactParam.getConsume());
            addContactRequest.setMarry(contactParam.getMarry());
            addContactRequest.setLike(contactParam.getLike());
            addContactRequest.setHate(contactParam.getHate());
            addContactRequest.setTaste(contactParam.getTaste());

            addContactRequest.setCuisine(contactParam.getCuisine());
            addContactRequest.setDiet(contactParam.getDiet());
            addContactRequest.setSmoke(contactParam.getSmoke());
            addContactRequest.setDrink(contactParam.getDrink());

            // A missing importance level and a missing customer status also default to 0.
            addContactRequest.setImportantLevel(contactParam.getImportantLevel()==null?0:contactParam.getImportantLevel());
            addContactRequest.setCustomerStatus(contactParam.getCustomerStatus()==null?0:contactParam.getCustomerStatus());

            addContactRequest.setFromId(contactParam.getFromId());
            addContactRequest.setSdept(contactParam.getSdept());
            addContactRequest.setSremark(contactParam.getSremark());

            addContactRequest.setCustomId(contactParam.getCustomId());
            addContactRequest.setScustName(contactParam.getScustName());
            addContactRequest.setContacts(contactParam.getContacts());
            addContactRequest.setLikeRemark(contactParam.getLikeRemark());

            // Each anniversary is rebuilt as a PerAnnvDateParams with its date in the same
            // yyyy-MM-dd text form, keeping list order.
            List<CusPersonalInfo.Annv> annvs = contactParam.getAnnvs();
            if (Utils.notEmpty(annvs)) {
                List<PerAnnvDateParams> perAnnvDateParamses = new ArrayList<>();
                for (CusPersonalInfo.Annv annvDate : annvs) {
                    PerAnnvDateParams perAnnvDateParams = new PerAnnvDateParams();
                    perAnnvDateParams.setAnnvName(annvDate.getAnnvName());
                    perAnnvDateParams.setAnnvId(annvDate.getAnnvId());
                    perAnnvDateParams.setAnnvDate(DateHelper.date2String(annvDate.getAnnvDate(), "yyyy-MM-dd"));
                    perAnnvDateParamses.add(perAnnvDateParams);
                }

                // Set only when Utils.notEmpty accepts the list; otherwise annvs on the request is
                // left untouched.
                addContactRequest.setAnnvs(perAnnvDateParamses);
            }
        }

        return addContactRequest;

    }

    /**
     * @param companyInfoDetail
     * @return
     * @description 把黄页查询到的信息转为后台用的数据
     */
    public static AddCusRequest convertYellowInfo(CompanyInfoDetail companyInfoDetail) {
        // Never null; a null detail gives an empty request, and each of the two sub-objects is
        // applied only when present, so either one may be missing.
        AddCusRequest addCusRequest = new AddCusRequest();
        if (companyInfoDetail != null) {
            if (companyInfoDetail.getCrmCorp() != null) {
                CompanyInfoDetail.CrmCorpBean crmCorpBean = companyInfoDetail.getCrmCorp();
                // The corp id is stored as the yellow-page id, and the corp name, short name and
                // logo fill the custom name, abbreviation and head picture.
                addCusRequest.setYellowPageId(crmCorpBean.getCorpId());
                addCusRequest.setsCustomName(crmCorpBean.getSCorpName());
                addCusRequest.setsAbbName(crmCorpBean.getSCorpShortName());
                addCusRequest.setsHeadPic(crmCorpBean.getSLogo());
            }
            if (companyInfoDetail.getCrmCorpExtra() != null) {
                CompanyInfoDetail.CrmCorpExtraBean crmCorpExtra = companyInfoDetail.getCrmCorpExtra();

                addCusRequest.setsTag(crmCorpExtra.getSTags());
                addCusRequest.setsAddress(crmCorpExtra.getSAddr());
                // Contact entries are added in a fixed order: every phone, then every email, then
                // fax, then website. The list is set even when it ends up empty, as long as the
                // extra data exists.
                List<CusContactParams> params = new ArrayList<>();
                if (crmCorpExtra.getTel() != null && crmCorpExtra.getTel().size() > 0) {
                    for (int index = 0; index < crmCorpExtra.getTel().size(); index++) {
                        // Each phone entry is a map whose "name" key holds the number, and entries
                        // with a null or empty value are skipped; two phones with one blank
                        // produce a single entry with dim id 5.
                        String dimValue = crmCorpExtra.getTel().get(index).get("name");
                        if (!TextUtils.isEmpty(dimValue)) {
                            CusContactParams cusContactParams = new CusContactParams();
                            cusContactParams.setDimid(5L);
                            cusContactParams.setSDimName("公司电话");
                            cusContactParams.setSDimValue(dimValue);
                            params.add(cusContactParams);
                        }
                    }
                }
                if (crmCorpExtra.getEmail() != null && crmCorpExtra.getEmail().size() > 0) {
                    for (int index = 0; index < crmCorpExtra.getEmail().size(); index++) {
                        // Emails follow the same rule as phones, with dim id 7.
                        String dimValue = crmCorpExtra.getEmail().get(index).get("name");
                        if (!TextUtils.isEmpty(dimValue)) {
                            CusContactParams cusContactParams = new CusContactParams();
                            cusContactParams.setDimid(7L);
                            cusContactParams.setSDimName("企业邮箱");
                            cusContactParams.setSDimValue(dimValue);
                            params.add(cusContactParams);
                        }
                    }
                }
                // Fax and website are single strings and add at most one entry each, with dim ids
                // 6 and 8.
                if (!TextUtils.isEmpty(crmCorpExtra.getSFax())) {
                    CusContactParams cusContactParams = new CusContactParams();
                    cusContactParams.setDimid(6L);
                    cusContactParams.setSDimName("传真");
                    cusContactParams.setSDimValue(crmCorpExtra.getSFax());
                    params.add(cusContactParams);
                }
                if (!TextUtils.isEmpty(crmCorpExtra.getSWebsite())) {
                    CusContactParams cusContactParams = new CusContactParams();
                    cusContactParams.setDimid(8L);
                    cusContactParams.setSDimName("公司网址");
                    cusContactParams.setSDimValue(crmCorpExtra.getSWebsite());
                    params.add(cusContactParams);
                }
                addCusRequest.setContactInfoList(params);

                //主营产品
                if (crmCorpExtra.getMainPro() != null && crmCorpExtra.getMainPro().size() > 0) {
                    // Names are joined with commas and no trailing separator, so ["A","B","C"]
                    // becomes "A,B,C"; the product field stays unset when the list is null or
                    // empty.
                    String allPro = "";
                    for (int index = 0; index < crmCorpExtra.getMainPro().size(); index++) {
                        Map<String, String> pro = crmCorpExtra.getMainPro().get(index);
                        if (index == crmCorpExtra.getMainPro().size() - 1) {
                            allPro += pro.get("name");
                        } else {
                            allPro += (pro.get("name") + ",");
                        }
                    }
                    addCusRequest.setsCustomerProduct(allPro);
                }
            }
        }


        return addCusRequest;
    }

    /**
     * 计算出实际的px，为了适配不同分辨率的手机
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int calDpi2px(Context context, int dipValue) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast: with density 2.75 and 10
        // dp, 27.5 + 0.5 gives 28. A zero input returns 0 without touching the context.
        int pxValue = dipValue;
        if (dipValue != 0) {
            pxValue = (int) (context.getResources().getDisplayMetrics().density * dipValue + 0.5F);
        }
        return pxValue;
    }

    /**
     * 强制关闭软键盘
     *
     * @param context
     */
    public static void hideSoftInputFromWindow(Context context, View inputView) {
        // A null view does nothing; otherwise the keyboard tied to the view's window token is
        // hidden with no flags.
        if (inputView != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    /**
     * 避免重复点击
     *
     * @param view
     */
    public static void disableViewDoubleClick(final View view) {
        if(null != view){
            // The view is disabled at once and re-enabled 2000 ms later by a Runnable posted to
            // the view's own queue, so taps in that window are ignored; each call posts its own
            // re-enable.
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void run() {
                    view.setEnabled(true);
                }
            }, 2000);
        }
    }

    /**
     * 获得星座
     *
     * @param date
     * @return
     */
    public static String getConstellation(Date date) {
        // A null date returns an empty string.
        String result = "";
        if (date == null) {
            return result;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, matching the array indexes.
        int month = calendar.get(Calendar.MONTH);
        // Before the edge day, the date belongs to the previous month's sign: day 10 of month
        // index 1 is below 19, giving index 0, while day 19 of month index 0 gives -1, which wraps
        // to the last entry below.
        if (calendar.get(Calendar.DAY_OF_MONTH) < constellationEdgeDay[month]) {
            month = month - 1;
        }
        if (month >= 0) {
            result = constellationArr[month];
        } else {
            result = constellationArr[constellationArr.length - 1];
        }

        return result;

    }

    /**
     * 获得属相，和年份有关系
     *
     * @param date
     * @return
     */
    public static String getZodica(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The sign depends only on the calendar year number modulo 12; month and day play no part.
        return zodiacArr[calendar.get(Calendar.YEAR) % 12];

    }

    /**
     * 获得年龄，通过出生日期计算 currentDate = new Date();
     *
     * @param birthDate
     * @return
     */
    public static int getAge(Date birthDate) {
        // A null birthDate returns 0.
        int age = 0;

        Calendar bir = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (null != birthDate) {
            Date date = new Date();
            now.setTime(date);
            bir.setTime(birthDate);
            // A birth time later than now throws IllegalArgumentException, even a later hour on
            // the same day.
            if (bir.after(now)) {
                throw new IllegalArgumentException("Can't be born in the future");
            }

            // Starts from the difference in year numbers: born on day 10 of month index 5 and
            // checked on day 9 of that month twelve years later gives 12, reduced to 11 below.
            age = now.get(Calendar.YEAR) - bir.get(Calendar.YEAR);

            // Subtract a year when this year's birthday has not been reached yet, compared by month
            // and day of month.
            if (now.get(Calendar.MONTH) < bir.get(Calendar.MONTH)
                    || now.get(Calendar.MONTH) == bir.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < bir.get(Calendar.DAY_OF_MONTH)) {
                age -= 1;
            }

        }

        return age;
    }

    /**
     * 获得段位
     *
     * @param context
     * @return
     */
    public static List<Tag> getPersonalTag(Context context, int tageType) {
        // The result collects only matches, so it is a fresh non-null list, empty when nothing is
        // cached or nothing matches.
        List<Tag> tags = new ArrayList<>();
        List<Tag> tmp = new ArrayList<>();
        // Cached JSON is read from the "conTag" key with an empty-string default and parsed into
        // TagResponse; a null result leaves tmp as an empty list.
        TagResponse tagResponse = JSONHelper
                .getEn((String) SPUtils.get(context, "conTag", ""), TagResponse.class);
        if (tagResponse != null) {
            tmp = tagResponse.getData();

        }

        if (tmp != null) {
            for (Tag tag : tmp
                    ) {
                // Keeps tags whose type equals tageType, in cached order.
                if (tag.getTageType() == tageType) {
                    tags.add(tag);
                }
            }

        }

        return tags;

    }


    /**
     * 获得客户标签
     *
     * @param context
     * @return
     */
    public static List<CusAddTag> getCusTag(Context context) {

        // The empty default is returned only when parsing or its data gives null; otherwise the
        // data's list is returned as it is, and that list can itself be null.
        List<CusAddTag> tag = new ArrayList<>();
        // All the customer option getters read the same "cusTag" cache, so each call parses the
        // whole JSON again to take out one list.
        CusExtraResponse cusExtraResponse = JSONHelper
                .getEn((String) SPUtils.get(context, "cusTag", ""), CusExtraResponse.class);
        if (cusExtraResponse != null && cusExtraResponse.getData() != null) {
            tag = cusExtraResponse.getData().getsTag();

        }

        return tag;

    }

    /**
     * 获得客户重要程度
     *
     * @param context
     * @return
     */
    public static List<CusAddTag> getCusImportantLevel(Context context) {

        // Same pattern as getCusTag, taking the importance-level list instead.
        List<CusAddTag> tag = new ArrayList<>();
        CusExtraResponse cusExtraResponse = JSONHelper
                .getEn((String) SPUtils.get(context, "cusTag", ""), CusExtraResponse.class);
        if (cusExtraResponse != null && cusExtraResponse.getData() != null) {
            tag = cusExtraResponse.getData().getImportantLevel();

        }

        return tag;

    }

    /**
     * 获得客户状态
     *
     * @param context
     * @return
     */
    public static List<CusAddTag> getCusState(Context context) {

        // Same pattern, taking the state list.
        List<CusAddTag> tag = new ArrayList<>();
        CusExtraResponse cusExtraResponse = JSONHelper
                .getEn((String) SPUtils.get(context, "cusTag", ""), CusExtraResponse.class);
        if (cusExtraResponse != null && cusExtraResponse.getData() != null) {
            tag = cusExtraResponse.getData().getState();

        }

        return tag;

    }

    /**
     * 获得客户来源
     *
     * @param context
     * @return
     */
    public static List<CusAddTag> getCusFrom(Context context) {
        // Same pattern, taking the source list.
        List<CusAddTag> tag = new ArrayList<>();
        CusExtraResponse cusExtraResponse = JSONHelper
                .getEn((String) SPUtils.get(context, "cusTag", ""), CusExtraResponse.class);
        if (cusExtraResponse != null && cusExtraResponse.getData() != null) {
            tag = cusExtraResponse.getData().getFrom();

        }

        return tag;
    }

    /**
     * 获得所属行业
     *
     * @param context
     * @return
     */
    public static List<CusAddTag> getCusInd(Context context) {
        // Same pattern, taking the industry list that getIndustryById searches.
        List<CusAddTag> tag = new ArrayList<>();
        CusExtraResponse cusExtraResponse = JSONHelper
                .getEn((String) SPUtils.get(context, "cusTag", ""), CusExtraResponse.class);
        if (cusExtraResponse != null && cusExtraResponse.getData() != null) {
            tag = cusExtraResponse.getData().getInd();

        }

        return tag;
    }

    /**
     * 获得客户关系
     *
     * @param context
     * @return
     */
    public static List<CusAddTag> getCusContact(Context context) {
        // Same pattern, taking the contact-relation list.
        List<CusAddTag> tag = new ArrayList<>();
        CusExtraResponse cusExtraResponse = JSONHelper
                .getEn((String) SPUtils.get(context, "cusTag", ""), CusExtraResponse.class);
        if (cusExtraResponse != null && cusExtraResponse.getData() != null) {
            tag = cusExtraResponse.getData().getContact();

        }

        return tag;
    }

    /**
     * 获得行业的名称
     *
     * @param context
     * @return
     */
    public static String getIndustryById(Context context, long dimid) {
        // The placeholder is returned when the list is null or empty or no entry matches dimid.
        String indname = "请选择";
        List<CusAddTag> tags = getCusInd(context);
        if (tags != null && tags.size() > 0) {
            // There is no break, so if several entries share the dim id, the last one wins.
            for (int index = 0; index < tags.size(); index++) {
                CusAddTag tag = tags.get(index);
                if (dimid == tag.getDimid()) {
                    indname = tag.getsDimName();
                }

            }

        }


        return indname;
    }

    /**
     * 返回线上的颜色
     *
     * @param color
     * @return
     */
    public static int getColorValue(String color) {
        int v = 0;
        try {
            // Any exception from parseColor, such as a malformed string, falls back to opaque
            // black.
            v = Color.parseColor(color);
        } catch (Exception e) {
            v = Color.parseColor("#000000");
        }
        return v;
    }

    /**
     * 获得公共的文字内容
     *
     * @param value
     */
    public static String getCommonText(String value) {
        return value == null ? "" : value;

    }

    /**
     * 获得默认标记的item
     *
     * @param strs
     * @return
     */
    public static int getRedItem(String[] strs) {
        // Returns the index of the first "本月" entry, or else the last index: ["a","本月","b"] gives
        // 1, and an empty array gives -1.
        String thisMonth = "本月";
        int red = strs.length - 1;
        for (int index = 0; index < strs.length; index++) {
            if (thisMonth.equals(strs[index])) {
                red = index;
                break;
            }

        }
        return red;

    }

    /**
     * 得到最小值
     *
     * @param numbers
     * @return
     */
    public static int getMin(int[] numbers) {
        // An empty array returns Integer.MAX_VALUE, since nothing replaces the starting value.
        int minNum = Integer.MAX_VALUE;
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] < minNum) {
                minNum = numbers[i];
            }

        }
        return minNum;

    }

    /**
     * 得到最大值
     *
     * @param numbers
     * @return
     */
    public static int getMax(int[] numbers) {
        // An empty array returns Integer.MIN_VALUE, since nothing replaces the starting value.
        int maxNum = Integer.MIN_VALUE;
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] > maxNum) {
                maxNum = numbers[i];
            }

        }
        return maxNum;

    }

    /**
     * 把一个后台获取来的0-1的小数转换成百分比
     * 目前只保留一位小数
     *
     * @param decimal
     * @return
     */
    public static String getPercentage(String decimal) {
        // Any parse failure, including a null or non-numeric input, leaves "0%".
        String value = "0%";
        try {
            double dec = Double.parseDouble(decimal);
            dec *= 100;
            // Keeps exactly one decimal and at least one integer digit: "0.1234" becomes 12.34 and
            // formats as "12.3%", and "1" gives "100.0%". DecimalFormat rounds half-even by
            // default.
            DecimalFormat decimalFormat = new DecimalFormat("#0.0");
            value = decimalFormat.format(dec) + "%";
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 获得状态栏高度，失败时返回-1
     *
     * @param
     * @return
     */
    public static int getStatusHeight(Context context) {

        // -1 is returned whenever the reflection or the resource lookup throws; the exception is
        // only printed.
        int statusHeight = -1;
        try {
            // The internal R$dimen class is loaded by name, and its status_bar_height field
            // supplies a resource id, which is then resolved to pixels for this context.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 获得屏幕高度
     *
     * @param
     * @return
     */
    public static int getScreenHeight(Context context) {
        return ProjectHelper.getScreenSize(context)[1];

    }

    /**
     * 获得屏幕宽度
     *
     * @param
     * @return
     */
    public static int getScreenWidth(Context context) {
        return ProjectHelper.getScreenSize(context)[0];

    }

    /**
     * Returns a new two-element array on each call, with width in pixels at index 0 and height at
     * index 1 from the context's DisplayMetrics. issize never changes, so the block always runs
     * and the result is never null.
     */
    public static int[] getScreenSize(Context context) {
        boolean issize = false;
        int[] values = null;

        if (!issize) {
            values = new int[2];

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            values[0] = displayMetrics.widthPixels;
            values[1] = displayMetrics.heightPixels;
        }

        return values;
    }

    /**
     * @param url
     * @return
     * @description 通过系统自带的浏览器打开
     */
    public static void openUrlByBrowse(Context context, String url) {
        // A null context or an empty url returns without doing anything.
        if (context == null) {
            return;
        }
        if (Utils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Only the scheme is lower-cased. Everything after the scheme reaches the browser with its
        // case kept.
        Uri uri = Uri.parse(url).normalizeScheme();
        intent.setData(uri);
        // The intent names no component, so whichever app handles the URI is chosen by the system;
        // if none can, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }

}
