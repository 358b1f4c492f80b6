package com.nd.cloudoffice.business.common;

import android.content.Context;
import android.content.Intent;

import com.nd.cloudoffice.business.activity.BusinessTeamActivity;
import com.nd.smartcan.appfactory.AppFactory;

/** Where the business screens send a person. */
public class IntentHelp {

    /** The communication record form, for the business of the id. */
    public static void toCommunicationCreate(Context context, String iOwnerId, String lOwnerName, String lOwnerPesonId, String type) {
        com.nd.cloudoffice.contractmanagement.common.IntentHelp.toCommunicationCreate(context, iOwnerId, lOwnerName,
                lOwnerPesonId, type);
    }

    /** The team of the business, as its card opens it. */
    public static void toTeamActivity(Context context, long bussId, String lOwnerPesonId, String sOwnerPesonName, String sRolePri) {
        Intent intent = new Intent(context, BusinessTeamActivity.class);
        intent.putExtra("bussId", bussId);
        intent.putExtra("lOwnerPesonId", lOwnerPesonId);
        intent.putExtra("sOwnerPesonName", sOwnerPesonName);
        intent.putExtra("sRolePri", sRolePri);
        context.startActivity(intent);
    }

    /** The yellow pages' list. */
    public static void toYellowPageList(Context context) {
        AppFactory.instance().goPage(context, "cmp://nd.sdp.cloudoffice.yellowpages/list");
    }
}
