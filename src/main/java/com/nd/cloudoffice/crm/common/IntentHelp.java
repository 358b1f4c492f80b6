package com.nd.cloudoffice.crm.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.cloud.org.activity.CoChoiceAreaActivity;
import com.nd.cloud.org.activity.CoOrgIndustryChoiceActivity;
import com.nd.cloudoffice.crm.entity.request.AddContactRequest;
import com.nd.cloudoffice.crm.entity.request.AddCusRequest;
import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.entity.response.JoinPerson;
import com.nd.cloudoffice.crm.view.CrmCusCompanyOperRecordActivity;
import com.nd.cloudoffice.crm.view.CrmCusDetailCompanyActivity;
import com.nd.cloudoffice.crm.view.CrmCusDetailCompanyInfoActivity;
import com.nd.cloudoffice.crm.view.CrmCusDetailPersonalActivity;
import com.nd.cloudoffice.crm.view.CrmCusDetailPersonalInfoActivity;
import com.nd.cloudoffice.crm.view.CrmCusPersonalOperRecordActivity;
import com.nd.cloudoffice.crm.view.CrmFileActivity;
import com.nd.cloudoffice.crm.view.CrmTeamActivity;
import com.nd.cloudoffice.crm.view.CrmTeamMembersChangeActivity;
import com.nd.cloudoffice.crm.view.CusAddActivity;
import com.nd.cloudoffice.crm.view.CusAddPersonalActivity;
import com.nd.cloudoffice.crm.view.CusHomeActivity;
import com.nd.cloudoffice.crm.view.CusMapSearchActivity;
import com.nd.cloudoffice.crm.view.CusMapViewActivity;
import com.nd.cloudoffice.crm.view.CusReportGroupActivity;
import com.nd.cloudoffice.crm.view.CusReportListActivity;
import com.nd.cloudoffice.crm.view.CusSearchActivity;
import com.nd.cloudoffice.crm.view.CusSelIndActivity;
import com.nd.cloudoffice.crm.view.CusSelectActivity;
import com.nd.cloudoffice.crm.view.RecoverCustomerActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentHelp {
    /**
     * 跳转企业详细信息Activity
     * @param context
     * @param customerId
     * @param customer
     */
    public static void toDetailCompanyActivity(Context context,long customerId,Customer customer){
        Intent intent = new Intent(context, CrmCusDetailCompanyActivity.class);
        intent.putExtra("customerId", customerId);
        // The customer object is attached only when one is given, so with null the Intent simply
        // lacks the "customer" extra and the target sees only customerId. The putExtra call
        // compiles only because Customer is Serializable or Parcelable.
        if(customer!=null){
            intent.putExtra("customer",customer);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转人员详细信息Activity
     * @param context
     * @param customerId
     * @param customer
     */
    public static void toDetailPersonalActivity(Context context,long customerId,Customer customer) {
        Intent intent = new Intent(context, CrmCusDetailPersonalActivity.class);
        intent.putExtra("customerId", customerId);
        // Same rule as the company variant: there is no "customer" extra when customer is null.
        if(customer!=null){
            intent.putExtra("customer",customer);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转企业客户基本信息Activity
     * @param context
     * @param customerId
     * @param customerName
     */
    public static void toCompanyDetailInfoActivity(Context context,long customerId,String customerName){
        Intent intent = new Intent(context, CrmCusDetailCompanyInfoActivity.class);
        intent.putExtra("customerId",customerId);
        // A null customerName is still stored, so the key exists but reads back as null.
        intent.putExtra("customerName",customerName);
        context.startActivity(intent);
    }

    /**
     * 跳转个人客户基本信息Activity
     * @param context
     * @param customerId
     * @param customerName
     */
    public static void toPersonalDetailInfoActivity(Context context,long customerId,String customerName){
        Intent intent = new Intent(context, CrmCusDetailPersonalInfoActivity.class);
        intent.putExtra("customerId",customerId);
        intent.putExtra("customerName",customerName);
        context.startActivity(intent);
    }

    /**
     * 跳转个人客户操作记录Activity
     * @param context
     * @param customerId
     */
    public static void toPersonalOperRecordActivity(Context context,long customerId){
        Intent intent = new Intent(context, CrmCusPersonalOperRecordActivity.class);
        intent.putExtra("customerId", customerId);
        context.startActivity(intent);
    }

    /**
     * 跳转企业客户操作记录Activity
     * @param context
     * @param customerId
     */
    public static void toCompanyOperRecordActivity(Context context,long customerId){
        Intent intent = new Intent(context, CrmCusCompanyOperRecordActivity.class);
        intent.putExtra("customerId", customerId);
        context.startActivity(intent);
    }

    /**
     * 跳转人员编辑页
     * @param context
     * @param customerId
     * @param name
     * @param type
     */
    public static void toCusAddPersonalActivity(Context context,long customerId,String name,int type){
        // This overload sends an existing customer's id and name, while the other overload sends a
        // contacts request and a tab instead. The two share only the type key.
        Intent intent = new Intent(context, CusAddPersonalActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerName", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 跳转人员编辑页
     * @param context
     * @param type
     * @param tab
     * @param contacts
     */
    public static void toCusAddPersonalActivity(Context context,int type,int tab,AddContactRequest contacts){
        Intent intent = new Intent(context, CusAddPersonalActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("contacts", contacts);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    /**
     * 跳转企业编辑页
     * @param context
     * @param type
     * @param tab
     * @param customer
     */
    public static void toCusAddActivity(Context context, int type, int tab, AddCusRequest customer) {
        // Mirrors the contact editor overload: type, a request object under "customer", and tab.
        Intent intent = new Intent(context, CusAddActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("customer",customer);
        intent.putExtra("tab",tab);
        context.startActivity(intent);
    }

    /**
     *跳转行业选择页
     * @param context
     */
    public static void toIndustrySelActivity(Context context){
        // need_child_industry is fixed at false. The cast below requires context to be an
        // Activity, or it throws ClassCastException. The picked industry returns to that Activity
        // under request code 6.
        Intent intent=new Intent(context, CoOrgIndustryChoiceActivity.class);
        intent.putExtra("need_child_industry",false);
        ((Activity)context).startActivityForResult(intent, 6);
    }
    /**
     *跳转区域选择页
     * @param context
     */
    public static void toAreaSelActivity(Context context){
        // areaLevel is fixed at 3. As with the industry picker, a non-Activity context fails at
        // the cast, and the result comes back under request code 7.
        Intent intent=new Intent(context,CoChoiceAreaActivity.class);
        intent.putExtra("areaLevel",3);
        ((Activity)context).startActivityForResult(intent, 7);
    }

    /**
     *跳转客户选择页
     * @param context
     * @param type
     */
    public static void toSelectActivity(Context context, boolean cache, long customerId, int type) {
        // lType always carries the caller's type, while the separate key type is set to 1 only in
        // the cache branch. Example: cache=true with customerId=42 sends lType, type=1 and
        // lCustomHigherId=42, then waits for a result under code 8. With cache=false, customerId
        // is ignored and the page starts without a result, so any Context works.
        Intent intent = new Intent(context, CusSelectActivity.class);
        intent.putExtra("lType", type);
        if(cache){
            intent.putExtra("type", 1);
            intent.putExtra("lCustomHigherId",customerId);
            ((Activity) context).startActivityForResult(intent,8);
        }
        else{
            context.startActivity(intent);
        }
    }

    /**
     *跳转客户搜索页
     * @param context
     * @param type
     */
    public static void toSearchActivity(Context context, boolean cache, long customerId, int type) {
        // Uses the same branching and the same request code 8 as toSelectActivity, so a caller
        // that uses both cannot tell the two results apart by code alone.
        Intent intent = new Intent(context, CusSearchActivity.class);
        intent.putExtra("lType", type);
        if(cache){
            intent.putExtra("type", 1);
            intent.putExtra("lCustomHigherId",customerId);
            ((Activity) context).startActivityForResult(intent,8);
        }
        else{
            context.startActivity(intent);
        }
    }

    /**
     *跳转行业选择页
     * @param context
     * @param list
     */
    public static void toSelIndActivity(Context context, List<CusAddTag> list) {
        Intent intent = new Intent(context, CusSelIndActivity.class);
        // The cast throws ClassCastException unless the list's class is Serializable, as ArrayList
        // is. Every CusAddTag must also serialize when the Intent is parceled.
        intent.putExtra("tagList", (Serializable) list);
        context.startActivity(intent);
    }

    /**
     * 跳转地图浏览页
     * @param context
     * @param params
     */
    public static void toCusMapViewActivity(Context context, Map<String,Object> params){
        Intent intent=new Intent(context,CusMapViewActivity.class);
        // Same cast rule as the tag list: the map class and every value in it must be
        // Serializable, for example a HashMap of strings and numbers.
        intent.putExtra("params",(Serializable)params);
        context.startActivity(intent);
    }

    /**
     * 跳转地图搜索页
     * @param context
     * @param keyword
     */
    public static void toCusMapSearchActivity(Context context, String keyword){
        Intent intent=new Intent(context,CusMapSearchActivity.class);
        // The keyword is passed unchanged, and the result returns to the calling Activity under
        // request code 11.
        intent.putExtra("keyword",keyword);
        ((Activity)context).startActivityForResult(intent,11);
    }

    /**
     * 跳转首页
     * @param context
     * @param isCurrentMonth 是否当月数据
     */
    public static void toCusHomectivity(Context context,boolean isCurrentMonth){
        Intent intent=new Intent(context,CusHomeActivity.class);
        intent.putExtra("isCurrentMonth",isCurrentMonth);
        context.startActivity(intent);
    }

    /**
     * 跳转列表
     * @param context
     * @param params 参数
     */
    public static void toCusReportListActivity(Context context,Map<String,Object> params){
        Intent intent=new Intent(context,CusReportListActivity.class);
        // Same Serializable map rule as toCusMapViewActivity.
        intent.putExtra("params",(Serializable) params);
        context.startActivity(intent);
    }

    /**
     * 跳转地图定位页面
     *
     * @param context
     * @param lat     纬度
     * @param lng     经度
     * @param title   标题
     * @param addr    地址
     */
    public static void toAddressShowActivity(Context context, double lat, double lng, String title, String addr) {
        // Doubles print in Java's default form, so 24.5 and 118.1 give
        // latitude=24.5&longitude=118.1. title and addr are URL-encoded, so an '&' in them is kept.
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.thirdlib/ShowPoint?" +
                "latitude=" + lat + "&longitude=" + lng + "&cusName=" + Uri.encode(title) + "&address=" + Uri.encode(addr));
    }

    /**
     * 跳转组织架构View Person Message
     *
     * @param context
     * @param uid
     */
    public static void toViewPersonMessage(Context context, String uid) {
        // uid is appended as is, so uid 123 gives displayPeopleById?org_people_id=123, and a null
        // uid gives the text null.
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + uid);
    }

    /**
     * 跳转团队成员变动页面
     *
     * @param context
     * @param customerId
     * @param ownerPesonId
     * @param ownerPesonName
     * @param rolePri
     */
    public static void toCrmTeamMembersChangeActivity(Context context, long customerId, String ownerPesonId, String ownerPesonName, String rolePri) {
        // Owner id, owner name and role go under the keys lOwnerPesonId, sOwnerPesonName and
        // sRolePri, which toTeamActivity also uses. The result returns to the calling Activity
        // under request code 9, and a non-Activity context fails at the cast.
        Intent intent = new Intent(context, CrmTeamMembersChangeActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("lOwnerPesonId", ownerPesonId);
        intent.putExtra("sOwnerPesonName", ownerPesonName);
        intent.putExtra("sRolePri", rolePri);
        ((Activity) context).startActivityForResult(intent, 9);
    }

    /**
     * 跳转团队列表
     * @param context
     * @param customerId
     * @param ownerPesonId
     * @param ownerPesonName
     * @param rolePri
     * @param joinPersons
     * @param mType
     */
    public static void toTeamActivity(Context context, long customerId, String ownerPesonId, String ownerPesonName, String rolePri, List<JoinPerson> joinPersons, int mType) {
        // Adds the member list and mType to the same keys as the member change page. The list cast
        // needs a Serializable List such as ArrayList, and this page is started without waiting
        // for a result.
        Intent intent = new Intent(context, CrmTeamActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("lOwnerPesonId", ownerPesonId);
        intent.putExtra("sOwnerPesonName", ownerPesonName);
        intent.putExtra("sRolePri", rolePri);
        intent.putExtra("mJoinPersons", (Serializable) joinPersons);
        intent.putExtra("mType", mType);
        context.startActivity(intent);
    }

    /**
     * 跳转地址标注
     *
     * @param context
     * @param address
     * @param city
     * @param darea
     */
    public static void toAddressMarkActivity(final Activity context, String address, String city, String darea) {
        // Unlike the goPage methods, the parameters travel as a map set on the PageUri, so
        // address, city and darea are not concatenated into the address text.
        PageUri pageUri = new PageUri("cmp://com.nd.cloudoffice.thirdlib/SearchAddress");
        HashMap<String, String> param = new HashMap<>();
        param.put("address", address);
        param.put("city", city);
        param.put("darea", darea);
        pageUri.setParam(param);
        // goPageForResult asks the listener for the Activity and the request code. Returning the
        // captured Activity makes its result handling receive the outcome with code 5.
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return context;
            }

            @Override
            public int getRequestCode() {
                return 5;
            }
        });
    }

    /**
     * 跳转黄页详情
     *
     * @param context
     * @param yellowPagesId
     * @param state
     */
    public static void toYellowDetailActivity(final Activity context, String yellowPagesId, int state) {
        PageUri pageUri = new PageUri("cmp://nd.sdp.cloudoffice.yellowpages/detail");
        HashMap<String, String> param = new HashMap<>();
        // PageUri parameters are strings, so the int state is turned into text; state 2 becomes
        // "2".
        param.put("state", "" + state);
        param.put("yellowPagesId", yellowPagesId);
        pageUri.setParam(param);
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return context;
            }

            @Override
            public int getRequestCode() {
                // The calling Activity's result handling must match code 12 to receive the yellow
                // pages result.
                return 12;
            }
        });
    }

    /**
     * 跳转附件列表
     *
     * @param context
     * @param customerId
     */
    public static void toAttachmentActivity(Context context, long customerId) {
        Intent intent = new Intent(context, CrmFileActivity.class);
        intent.putExtra("customerId", customerId);
        context.startActivity(intent);
    }

    /**
     * 跳转回收详情
     *
     * @param context
     * @param customerName
     */
    public static void toRecoverCusName(Context context, String customerName) {
        Intent intent = new Intent(context, RecoverCustomerActivity.class);
        // The name goes under the key cusName, not customerName as in the detail screens.
        intent.putExtra("cusName", customerName);
        context.startActivity(intent);
    }

    /**
     * 跳转商机详情
     *
     * @param context
     * @param businessId
     */
    public static void toBusinessDetail(Context context, long businessId) {
        // The long id is written in decimal, so businessId 7 gives businessDetail?businessId=7.
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.business/businessDetail?businessId=" + businessId);
    }

    /**
     * 跳转商机列表
     *
     * @param context
     * @param customerId
     */
    public static void toBusinessList(Context context, long customerId) {
        // The query key is customerID with a capital ID, unlike the customerId key used in the
        // Intent extras.
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.business/BUSByCustomer?customerID=" + customerId);
    }

    /**
     * 跳转沟通列表
     */
    public static void toCommunicationList(Context context,long relationId,int communicationType){
        // Both numbers become decimal text, and the trailing empty string adds nothing. relationId
        // 42 with type 2 gives communicationRelatedList?id=42&type=2.
        AppFactory.instance().goPage(context,"cmp://com.nd.cloudoffice.communication/communicationRelatedList?" +
                "id="+relationId+"&type="+communicationType+"");
    }

    /**
     * 跳转沟通创建页
     * @param context
     * @param relationId
     * @param relationName
     * @param ownerPesonId
     * @param communicationType
     */
    public static void toCommunicationCreate(Context context,String relationId, String relationName, String ownerPesonId, String communicationType){
        // All four strings are appended as they are and isRely is always true. A null argument
        // appears in the query as the text null.
        AppFactory.instance().goPage(context,"cmp://com.nd.cloudoffice.communication/communicationPost?" +
                "id="+relationId+"&name="+relationName+"&lOwnerPesonId="+ownerPesonId+"&type="+communicationType+"&isRely=true");
    }

    /**
     * 跳转创建商机
     *
     * @param context
     * @param customId
     * @param sCustomName
     */
    public static void toCreateBusiness(Context context, long customId, String sCustomName) {
        // sCustomName is appended without Uri.encode, unlike title and addr in
        // toAddressShowActivity. customId 5 with name ABC gives
        // businessCreate?customId=5&sCustomName=ABC.
        AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.business/businessCreate?customId=" + customId + "&sCustomName=" + sCustomName);
    }

    /**
     * 跳转创建联系人页面
     * @param context
     * @param customerId
     * @param customName
     */
    public static void toCreateContact(Context context,long customerId, String customName){
        // The id and name are appended as they are; customerId 5 with name ABC gives
        // contactsCreate?customerId=5&customName=ABC.
        AppFactory.instance().goPage(context,"cmp://com.nd.cloudoffice.cloudcontacts/contactsCreate?customerId="+customerId+"&customName="+customName);
    }

    /**
     * 跳转合同列表
     * @param context
     * @param relationId
     * @param relationName
     */
    public static void toContractList(Context context,long relationId,String relationName){
        // The relation id and name are sent under the contract page's keys customerId and
        // customerName.
        AppFactory.instance().goPage(context,"cmp://com.nd.cloudoffice.contractmanagement/connectPage?customerId="+relationId+"&customerName="+relationName);
    }

    /**
     * Opens BUSNewPage, a different page from the businessCreate page used by toCreateBusiness.
     * The id is taken as a String and sent as customerID together with customerName.
     */
    public static void toBusinessCreate(Context context,String customerId,String customerName){
        AppFactory.instance().goPage(context,"cmp://com.nd.cloudoffice.business/BUSNewPage?customerID="+customerId+"&customerName="+customerName);
    }

    /**
     * 跳转报备分组页
     * @param context
     */
    public static void toCusReportGroupActivity(Context context){
        // No extras are passed.
        Intent intent=new Intent(context, CusReportGroupActivity.class);
        context.startActivity(intent);
    }
}
