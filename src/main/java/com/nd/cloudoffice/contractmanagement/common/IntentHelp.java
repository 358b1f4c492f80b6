package com.nd.cloudoffice.contractmanagement.common;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class IntentHelp {

    public IntentHelp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 打开交流记录创建页面
     */
    public static void toCommunicationCreate(Context context, String iOwnerId, String lOwnerName, String lOwnerPesonId, String type) {

        String cmpUrl = "cmp://com.nd.cloudoffice.communication/communicationPost?";
        // Values are appended as given, so a null argument appears as the text "null".
        cmpUrl = cmpUrl + "id=" + iOwnerId + "&name=" + lOwnerName + "&lOwnerPesonId=" + lOwnerPesonId + "&type=" + type + "&isRely=true";
        AppFactory.instance().goPage(context, cmpUrl);


    }
}
