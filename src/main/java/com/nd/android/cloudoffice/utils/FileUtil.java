package com.nd.android.cloudoffice.utils;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @Description File size formatting and string filtering
 */
public class FileUtil {

    /**
     * Divides by powers of 1024 and appends B, K, M or G with two decimals, e.g. 1536 gives
     * "1.50K". Values under 1 lose the leading zero: 0 gives ".00B".
     */
    public static String formetFileSize(long filesize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";

        if (filesize < 1024) {
            fileSizeString = df.format((double) filesize) + "B";
        } else if (filesize < 1048576) {
            fileSizeString = df.format((double) filesize / 1024) + "K";
        } else if (filesize < 1073741824) {
            fileSizeString = df.format((double) filesize / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) filesize / 1073741824) + "G";
        }

        return fileSizeString;
    }
    
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes the listed ASCII and full-width punctuation, brackets, quotes, newline and tab;
        // everything else is kept.
        String regEx = "[///,!;~*:*()#@$+%=?<>，。？！：、‘’“”；《》（）￥{}|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
}
