package com.erp.android.im.erpInterfaceImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.erp.android.im.view.AnniversaryActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

import nd.erp.ERPComponent;
import nd.erp.android.app.NDApp;

public class ERPCallOtherModel {

    public ERPCallOtherModel() {
        // Boolean.FALSE unboxes to false, so the print never runs and only the reference to Hack
        // remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void toBirthdayActivity(Context context) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.birthdaywishes/birthdaywishes_users");
    }

    public static void toSendFlowerManagerActivity(Context context) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.flower/flowerManager");
    }

    public static void toFlowTaskActivity(Context context) {
        AppFactory.instance().goPage(context, "cmp://com.nd.social.flower/sendFlowerTask");
    }

    public static void toAlbumBrowserActivity(Context context) {
        try {
            // Any exception from this lookup chain or the page call is caught and printed, so on
            // failure no page opens and the caller is not told.
            long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
            AppFactory.instance().goPage(context,
                    String.format("cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=%s", String.valueOf(uid)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toMyMainActivity(Context context){
        AppFactory.instance().goPage(context, "cmp://com.nd.erp.employee/employeeHome");
    }

    public static void toLotActivity(Context context ,int type){
        // Type 0 opens the lottery main page with no parameter; any other value is appended, e.g.
        // 3 gives main?itemtype=3.
        if(type == 0){
            AppFactory.instance().goPage(context, "cmp://com.nd.social.lottery/main");
        } else {
            AppFactory.instance().goPage(context, "cmp://com.nd.social.lottery/main?itemtype=" + type);
        }
    }

    public static void anniversary(Context context, String oldUrl) {
        String userKey;
        String url = oldUrl;
        // TextUtils.isEmpty is true for null or empty, so either one falls back to a default link
        // chosen by whether the environment is pre-formal.
        if(TextUtils.isEmpty(oldUrl)){
            if(ERPComponent.getInstance().getEnvironment() == ProtocolConstant.ENV_TYPE.PRE_FORMAL){
                url = "https://203.0.113.15/nd/anniversary2015/index/main/type-2/key-#uckey#";
            }else {
                url = "https://portal.example/nd/anniversary2015/index/main/type-2/key-#uckey#";
            }
        }
        // The key is computed over the link with every '#' removed, so key-#uckey# is signed as
        // key-uckey; newlines are stripped before the key replaces the #uckey# placeholder.
        userKey = NDApp.getAuthHeader("GET", url.replace("#", "")).replace("\n", "");
        Intent intent = new Intent(context, AnniversaryActivity.class);
        intent.putExtra("hideTitle",true);
        intent.putExtra("link", url.replace("#uckey#", userKey));
        intent.putExtra("title", "2015～2016年度报告");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if( !(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void appraiseAndElect(Context context, String activityId){
        String normalUri = "cmp://com.nd.social.voting/votingDetailPage?activityId="+activityId+"&isDirect=true";
        String usedUri = normalUri;
        // A null or empty id opens the voting home page instead of a detail page.
        if(TextUtils.isEmpty(activityId)){
            usedUri = "cmp://com.nd.social.voting/votingHomePage?activityId="+activityId;
        }
        AppFactory.instance().goPage(context,usedUri);
    }
}
