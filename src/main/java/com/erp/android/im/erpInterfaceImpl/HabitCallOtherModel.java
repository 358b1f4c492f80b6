package com.erp.android.im.erpInterfaceImpl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class HabitCallOtherModel {

    private static final String TAG = "HabitCallOtherModel";

    public static final int LOT_TYPE = 0;

    public HabitCallOtherModel() {
        // Boolean.FALSE unboxes to false, so the print never runs and only the reference to Hack
        // remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void toMyMainActivity(Context context){
        AppFactory.instance().goPage(context, "cmp://com.nd.erp.employee/employeeHome");
    }

    public static void toLotActivity(Context context , int type){
        // LOT_TYPE (0) opens the lottery main page with no parameter; other types are appended,
        // e.g. 2 gives main?itemtype=2.
        if(type == LOT_TYPE){
            AppFactory.instance().goPage(context, "cmp://com.nd.social.lottery/main");
        } else {
            AppFactory.instance().goPage(context,
                    "cmp://com.nd.social.lottery/main?itemtype="+type);
        }
    }

    public static void toSendFlowerManagerActivity(Context context){
        AppFactory.instance().goPage(context, "cmp://com.nd.social.flower/flowerManager");
    }

    public static void toSignInActivity(Context context){
        AppFactory.instance().goPage(context, "cmp://com.nd.erp.myhabit/signIn");
    }

    public static void toMorePointsActivity(Context context){
        AppFactory.instance().goPage(context, "cmp://com.nd.erp.myhabit/moreAwards");
    }
}
