/*
 * Static helpers that build explicit Intents for the invite screens and start them from a caller's
 * Context. toSelIndustry, toCreateNewEnterprise and toIndustrySelActivity start for a result and
 * cast the Context to Activity, so the caller must pass an Activity and match the request codes
 * from InviteConfig in its onActivityResult. toSelIndustry and toCreateNewEnterprise share
 * CreateNewEnterpriseCode, so a result cannot be told apart by code alone. The other helpers use
 * plain startActivity and pass their data as extras.
 */
package com.nd.cloudoffice.invite.common;

import nd.erp.sdk.util.PDescHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.erp.common.view.SelIndActivity;
import com.nd.cloud.org.activity.CoOrgIndustryChoiceActivity;
import com.nd.cloudoffice.invite.CloudInviteHisActivity;
import com.nd.cloudoffice.invite.CreateNewEnterprise;
import com.nd.cloudoffice.invite.EnterpriseIntroduceActivity;
import com.nd.cloudoffice.invite.EnterpriseSearchActivity;
import com.nd.cloudoffice.invite.entity.Enterprise;

/**
 * Intent帮助类,提供页面跳转方法
 */
public class IntentHelp {

    /**
     * 企业地区行业选择
     *
     * @param mContext
     */
    public static void toSelIndustry(Context mContext, String cusTag) {
        Intent mIntent = new Intent(mContext, SelIndActivity.class);
        // The receiving screen reads this tag under the key "CusTag".
        mIntent.putExtra("CusTag", cusTag);
        ((Activity) mContext).startActivityForResult(mIntent, InviteConfig.CreateNewEnterpriseCode);
    }

    /**
     * 云办企业搜索
     *
     * @param mContext
     */
    public static void toEnterpriseSearchActivity(Context mContext) {
        Intent mIntent = new Intent(mContext, EnterpriseSearchActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * 创建新企业
     *
     * @param mContext
     */
    public static void toCreateNewEnterprise(Context mContext) {
        Intent mIntent = new Intent(mContext, CreateNewEnterprise.class);
        ((Activity) mContext).startActivityForResult(mIntent, InviteConfig.CreateNewEnterpriseCode);
    }

    /**
     * 企业介绍
     *
     * @param mContext
     */
    public static void toEnterpriseIntroduceActivity(Context mContext, Enterprise enterprise) {
        Intent mIntent = new Intent(mContext, EnterpriseIntroduceActivity.class);
        // Enterprise is Serializable, so this uses the Serializable putExtra overload; the
        // receiver reads it back under the key "enterprise".
        mIntent.putExtra("enterprise", enterprise);
        mContext.startActivity(mIntent);
    }

    /**
     * 邀请历史
     *
     * @param mContext
     */
    public static void toInviteHisActivity(Context mContext, String comId, String personId) {
        Intent mIntent = new Intent(mContext, CloudInviteHisActivity.class);
        // Both ids start as empty strings, so a null id, or an encryption that throws, sends an
        // empty extra rather than no extra.
        String encryptedComId = "";
        String encryptedPersonId = "";
        try {
            if (comId != null) {
                encryptedComId = PDescHelper.encrypt(comId);
            }
            if (personId != null) {
                encryptedPersonId = PDescHelper.encrypt(personId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Running in finally launches the screen even when encryption throws; an id encrypted
            // before the failure is kept and the later one stays empty.
            mIntent.putExtra("comId", encryptedComId);
            mIntent.putExtra("personId", encryptedPersonId);
            mContext.startActivity(mIntent);
        }
    }

    /**
     * 企业标签行业选择
     *
     * @param mContext
     */
    public static void toIndustrySelActivity(Context mContext) {
        Intent mIntent = new Intent(mContext, CoOrgIndustryChoiceActivity.class);
        // Boolean extra for the industry chooser; its result returns under IndustrySelRequestCode.
        mIntent.putExtra("need_child_industry", true);
        ((Activity) mContext).startActivityForResult(mIntent, InviteConfig.IndustrySelRequestCode);
    }
}
