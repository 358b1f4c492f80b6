package com.nd.cloudoffice.invite.common;

import android.os.Environment;

/**
 * The share settings of the invite screens: the WeChat and QQ app ids and the app name (the
 * component's properties set them), and the folder the shared picture is written to.
 */
public class Constants {

    public static String APP_ID = "";

    public static String TENCENT_APP_ID = "";

    public static String APPNAME = "";

    public static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloudoffice/invite/";
}
