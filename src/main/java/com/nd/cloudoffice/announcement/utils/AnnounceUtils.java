/*
 * Helpers for the announcement screens: they split attachments into images and other files by
 * extension, check for a downloaded file by name, and decide whether an announcement form differs
 * from its saved or default state. They also wrap several Android chores: a network check with a
 * toast, opening a downloaded document in an outside viewer, restarting the form-upload service on
 * the shared thread pool, and stamping an announcement and saving it to the local database. Every
 * method is static and keeps no state between calls.
 */
package com.nd.cloudoffice.announcement.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.entity.AnnounceResult;
import com.nd.cloudoffice.announcement.entity.Announcement;
import com.nd.cloudoffice.announcement.entity.Attachment;
import com.nd.cloudoffice.announcement.service.UpdateFormService;
import com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnounceUtils {

    /**
     * Two strings count as equal when Utils.isEmpty holds for both, so null matches an empty
     * string. Otherwise a null first argument throws inside the try and gives false, and a null
     * second argument makes String.equals return false.
     */
    private static boolean equals(String s1, String s2){
        boolean flag = true;
        if (Utils.isEmpty(s1) && Utils.isEmpty(s2)){
            return flag;
        }
        //其中之一为空的时候，另外一个不为空，则返回false
        try {
            if (s1.equals(s2)){
                return flag;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * 判断文件是否存在
     * @param fileName
     * @return
     */
    public static boolean fileExist(String fileName){
        // Scans the entries of the SysContext.filePath directory for an exact, case-sensitive name
        // match. If the directory is missing or unreadable, listFiles returns null and the result
        // stays false.
        boolean result = false;
        File file = new File(SysContext.filePath);
        File files[] = file.listFiles();
        if (files != null){
            for (File f : files) {
                if (f.getName().equals(fileName)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取文件附件列表
     * @param fileList
     * @return
     */
    public static List<Attachment> getFileList(List<Attachment> fileList){
        // Keeps, in input order, each attachment that isImage rejects. A null input gives null
        // rather than an empty list, so callers must check for null.
        List<Attachment> list = null;
        if (fileList != null){
            list = new ArrayList<>();
            for (Attachment at : fileList) {
                if (!isImage(at)) {
                    list.add(at);
                }//非图片为普通文件
            }
        }
        return list;
    }

    /**
     * 获取图片附件列表
     * @param fileList
     * @return
     */
    public static List<Attachment> getImageList(List<Attachment> fileList){
        // Mirror of getFileList: keeps only the attachments isImage accepts, and returns null for
        // null input.
        List<Attachment> list = null;
        if (fileList != null){
            list = new ArrayList<>();
            for (Attachment at : fileList) {
                if (isImage(at)) {
                    list.add(at);
                }
            }
        }
        return list;
    }

    /**
     * 获取图片类型
     * @return
     */
    private static List<String> getImgTypes() {
        // The extensions are lower case because isImage lowers a file's extension before the
        // lookup, which makes matching ignore case.
        List<String> types = new ArrayList<>();
        types.add("jpg");
        types.add("png");
        types.add("jpeg");
        types.add("bmp");
        types.add("gif");
        return types;
    }

    /**
     * 浮层布局：判断当前公告表单是否被编辑过
     * @param original
     * @param current
     * @return
     */
    public static boolean isAcEquals(AnnounceResult original, Announcement current, int defaultCategoryId){
        //声明两个对象
        Announcement n1, n2;

        // With no saved announcement, the baseline is a blank Announcement given the defaults a
        // new form starts with: the passed category, the current user's name as signature and
        // "all" as visible range. With a saved one, these setters write back the values already
        // there.
        if (original == null){
            n1 = new Announcement();
        }else {
            n1 = original.getNotice();
        }
        n1.setCategoryId(original != null ? n1.getCategoryId() : defaultCategoryId);
        n1.setAutoGraphs(original == null ? SysContext.personName : n1.getAutoGraphs());
        n1.setVisibleRange(original == null ? "all" : n1.getVisibleRange());

        n2 = current;

        try {
            // Fields are compared in turn and the first difference returns false. Matching title,
            // content, signature, category, visible range, top flag, comment flag and vote title
            // report the form as unedited.
            if (!equals(n1.getTitle(), n2.getTitle())) {
                return false;
            }
            if (!equals(n1.getContent(), n2.getContent())) {
                return false;
            }
            if (!equals(n1.getAutoGraphs(), n2.getAutoGraphs())) {
                return false;
            }
            if (n1.getCategoryId() != n2.getCategoryId()) {
                return false;
            }
            if (!equals(n1.getVisibleRange(), n2.getVisibleRange())) {
                return false;
            }
            if (n1.getIsTop() != n2.getIsTop()) {
                return false;
            }
            if (n1.getIsAllowComment() != n2.getIsAllowComment()) {
                return false;
            }
            if (!equals(n1.getVoteTitle(), n2.getVoteTitle())) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * 判断所给的文件是否是图片类型
     * @param file
     * @return
     */
    public static boolean isImage(Attachment file) {
        if (file == null) {
            return false;
        }

        // The extension is the text after the last dot, so "photo.final.JPG" gives "JPG", which is
        // lowered to "jpg" and accepted, while "notes.txt" is rejected. A name without a dot is
        // never an image.
        String attachName = file.getName();

        if (Utils.isEmpty(file.getName()) || !attachName.contains(".")) {
            return false;
        }

        String str = attachName.substring(attachName.lastIndexOf(".") + 1);
        if (!getImgTypes().contains(str.toLowerCase())) {
            return false;
        }

        return true;
    }

    /**
     * 判断网络
     * @param activity
     * @param registpop
     * @return
     */
    public static boolean noInternet(Context activity, PopupWindow registpop) {

        // When BaseHelper reports no connection, this dismisses the optional popup, shows a long
        // toast and returns true, which callers use to drop the action.
        if (!BaseHelper.hasInternet(activity)) {
            if (registpop != null) {
                registpop.dismiss();
            }
            ToastHelper.displayToastLong(activity, "请检查网络");
            return true;
        } else {
            return false;
        }
    }

    public static void updateTabReadStatus(Activity activity) {
    }

    /**
     * Only a click listener is attached here. On click the file is found under AnnouncementFile in
     * external storage, and its MIME type is chosen by extension: doc and docx map to Word, xls
     * and xlsx to Excel, ppt to PowerPoint. If startActivity fails because no app handles the
     * intent, a short toast tells the user.
     */
    public static void previewFile(TextView file, final Context mContext, final String fileName) {
        file.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    String format = fileName.substring(fileName.lastIndexOf(".") + 1);
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File f = new File(path + File.separator + "AnnouncementFile" + File.separator + fileName);
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri uri = Uri.fromFile(f);
                    if ("doc".equals(format) || "docx".equals(format)){
                        it.setDataAndType(uri, "application/msword");
                    }else if ("xls".equals(format) || "xlsx".equals(format)){
                        it.setDataAndType(uri, "application/vnd.ms-excel");
                    }else if ("ppt".equals(format)){
                        it.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    }
                    mContext.startActivity(it);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastHelper.displayToastShort(mContext, "您的手机未安装该类型文档预览工具！");
                }
            }
        });
    }

    public static void restartService(final Activity activity) {
        // Runs off the calling thread. Stopping before starting means a running UpdateFormService
        // is stopped and then started again.
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, UpdateFormService.class);
                    activity.stopService(intent);
                    activity.startService(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public static void updateLocalAcData(Activity activity, Announcement ac, boolean flag) {
        try {
            // When flag is true the local edit time is also recorded. The server update time is
            // stamped on every call, and the whole record is then written back through updateAc.
            // Failures are only printed, so the caller cannot tell whether the row changed.
            if(flag) {
                ac.setEditTime(new Date());//本地修改时间
            }
            ac.setLastUpdateTime(new Date());//服务器修改时间
            //修改某条记录
            BizDatabaseHelper db = BizDatabaseHelper.getInstance(activity);
            db.updateAc(ac);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
