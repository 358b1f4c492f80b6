/*
 * Static helpers with no shared state: a timed lock against repeat taps on a view, mappings from
 * integer codes to Chinese labels, regex validators for contact fields, date shifting and
 * relative-time text, deep copying by Java serialization, and avatar loading through Universal
 * Image Loader. Each validator uses String.matches, so the whole string must match, and a null
 * input throws inside the try and yields false.
 */
package com.nd.cloudoffice.contacts.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.erp.common.common.ImageLoadlerHelp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProjectHelper {

    /**
     * The view stays disabled for 4000 ms, after which a task posted to the view's queue enables
     * it again; a null view is ignored.
     */
    public static void disableViewDoubleClick(final View view) {
        if (view != null) {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 4000);
        }
    }


    /**
     * Codes outside 1 to 4 give an empty string; the gender and status mappers below do the same
     * outside 1 and 2.
     */
    public static String getRoleName(int roleType){
        String role ="";
        if(roleType == 1){
            role = "需求方";
        }else if(roleType == 2){
            role = "IT";
        }else if(roleType == 3) {
            role = "运营";
        }else if(roleType == 4) {
            role = "商务" ;
        }
        return role;
    }

    public static String getGenderName(int gender){
        String genderName ="";
        if(gender == 1){
            genderName = "男" ;
        }else if(gender == 2){
            genderName = "女" ;
        }

        return genderName;
    }

    public static String getStatusName(int status){
        String genderName ="";
        if(status == 1){
            genderName = "在职" ;
        }else if(status == 2){
            genderName = "离职" ;
        }

        return genderName;
    }




    public static boolean checkTel(String tel_no) {
        try {
            // Area-code form: a 0, two or three digits 1 to 9, a hyphen, then 5 to 10 digits, so
            // 0755-1234567 passes.
            String strPattern = "^[0][1-9]{2,3}-[0-9]{5,10}$";
            // 验证带区号的
            if (tel_no.matches(strPattern)) {
                return true;
            } else {
                // Without an area code: 6 to 9 digits not starting with 0, so 88886666 passes.
                strPattern = "^[1-9]{1}[0-9]{5,8}$";
                // 验证没有区号的
                if (tel_no.matches(strPattern)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkMobile(String mobile_no) {
        try {
            // Eleven characters: a 1, one character from the bracket class, then nine digits;
            // 13812345678 passes and 17012345678 fails.
            String strPattern = "^[1][3,4,5,8][0-9]{9}$";
            return mobile_no.matches(strPattern);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkEmail(String userEmail) {
        try {
            String rule = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
            return userEmail.matches(rule);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkPostCode(String userPostCode) {
        try {
            // Six digits with a nonzero first digit: 518000 passes and 018000 fails.
            String rule = "[1-9]\\d{5}(?!\\d)"; // 6位
            return userPostCode.matches(rule);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkIDCard(String userIdCard) {
        try {
            // Only all-digit strings of exactly 15 or 18 digits pass.
            String rule = "\\d{15}|\\d{18}";
            return userIdCard.matches(rule);
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean checkQQ(String userQq) {
        try {
            // 5 to 14 digits with no leading 0.
            String rule = "[1-9][0-9]{4,13}";
            return userQq.matches(rule);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkURL(String strUrl) {
        try {
            String rule = "[a-zA-Z]+://[^\\s]*";
            return strUrl.matches(rule);
        } catch (Exception e) {
            return false;
        }
    }


    public static String getDateStr(Date inputDate, int daNum ){
        Calendar cal = Calendar.getInstance();
        cal.setTime(inputDate);
        int DayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        // Calendar is lenient by default, so going below day 1 rolls into the previous year: 3
        // January with daNum 5 gives 29 December, and a negative daNum moves forward.
        cal.set(Calendar.DAY_OF_YEAR,(DayOfYear -daNum));
        Date intervalDate = cal.getTime();
       return Helper.date2String(intervalDate,"yyyy-MM-dd");
    }

    /**
     * Function   :  格式化时间
     * @param time
     */
    public static String formatTime(String time) {
        // Null or empty input comes back unchanged.
        if(TextUtils.isEmpty(time)) {
            return time;
        }
        // Input must be yyyy-MM-dd HH:mm:ss; a parse failure prints the trace and the original
        // string is returned at the end.
        SimpleDateFormat format = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = format.parse(time);
            String resultTime = time;
            Calendar sentTime=Calendar.getInstance();
            sentTime.setTime(mDate);
            int days = 0;
            int hours = 0;
            int minute = 0;
            Calendar today=Calendar.getInstance();
            today.setTime(new Date(System.currentTimeMillis()));
            // days is taken per calendar day; hours and minute are whole hours and minutes of
            // elapsed time, so 10:50 to 11:05 gives 15分钟前. Across a new year, days goes
            // negative and the date is shown.
            days = today.get(Calendar.DAY_OF_YEAR) - sentTime.get(Calendar.DAY_OF_YEAR);
            hours = (int) ((today.getTimeInMillis() - sentTime.getTimeInMillis()) / (60 * 60 * 1000));
            minute = (int) ((today.getTimeInMillis() - sentTime.getTimeInMillis()) / (60 * 1000));
            // Same day: 90 s gives minute 1 and 刚刚, 150 s gives 2分钟前, 5 hours gives 5小时前; a future
            // time gives negative counts and also 刚刚.
            if(days == 0) {
                if (hours <= 0) {//一个小时以内
                    if (minute <= 1) {//一分钟以内
                        resultTime = "刚刚";
                    }else if(minute<60) {//一小时之前
                        resultTime = minute + "分钟前";
                    }
                } else if (hours < 24) {//一天之内
                    resultTime = hours + "小时前";
                }
            } else if (days ==1){//昨天
                // Any time on the previous calendar day shows 昨天 without a time, even 23:50 seen
                // at 00:05.
                resultTime = "昨天";
            }else{//显示日期
                // Reached for two or more days back and for negative days, returning the date
                // alone.
                SimpleDateFormat resultFormat = new SimpleDateFormat("yyyy-MM-dd");
                time = resultFormat.format(mDate);
                return time;
            }
            return resultTime;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return time;
    }


    /**
     * 对象深拷贝
     * @param obj 需要拷贝的对象
     * @return
     */
    public static Object deepClone(Object obj){
        // The object and everything it references must be Serializable; on any failure the trace
        // is printed and the original reference is returned, so the caller may get the same object
        // back.
        try{
            //将对象写到流里
            ByteArrayOutputStream bo=new ByteArrayOutputStream();
            ObjectOutputStream oo=new ObjectOutputStream(bo);
            oo.writeObject(obj);
            //从流里读出来
            ByteArrayInputStream bi=new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi=new ObjectInputStream(bi);
            return (oi.readObject());
        }catch(Exception e){
            e.printStackTrace();
            return obj;
        }
    }


    /**
     * 设置浏览用户头像
     *
     * @param context
     * @param avatarUrl
     * @param imageView
     */
    public static void displayUserAvater(Context context, String avatarUrl, ImageView imageView) {
        // The default avatar is shown while loading, for an empty URL and on failure, and loaded
        // images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.cloudcontacts_default_avatar)
                .showImageForEmptyUri(R.drawable.cloudcontacts_default_avatar)
                .showImageOnFail(R.drawable.cloudcontacts_default_avatar)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        // ImageLoader must be initialised before this call, as the library requires.
        ImageLoader.getInstance().displayImage(avatarUrl, imageView, options);
    }

}
