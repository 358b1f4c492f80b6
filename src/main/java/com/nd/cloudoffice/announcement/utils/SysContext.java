package com.nd.cloudoffice.announcement.utils;

import android.os.Environment;

import java.io.File;

/**
 * Values the announcement screens share: the signed-in person and company (set by the component
 * at login and by the home screen), the local folders for attachments and photos, the server
 * address and the local database's name.
 */
public class SysContext {

    public static String personId;
    public static String uid;
    public static String personName;
    public static String comId;
    public static String NdCompanyOrgId;

    /** The person heads a department (has department rules). */
    public static boolean isDeptor;
    public static boolean isAdmin;

    /** Downloaded attachments; AnnounceUtils.previewFile opens them from the same folder. */
    public static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AnnouncementFile";
    /** Photos taken for an announcement and their compressed copies. */
    public static String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "camera";

    /** Set by AnnounceComponent.onInit from the environment. */
    public static String serverUrl = "";

    public static String mDatabasePath = "/Android/data/com.nd.cloudoffice.announcement/database";
    public static String mDatabaseName = "announcementDB";
}
