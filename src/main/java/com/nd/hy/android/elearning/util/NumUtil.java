/*
 * Spells a non-negative int of one to five digits in Chinese numerals, choosing the leading unit
 * by digit count and recursing on the remainder below it; numbers with more digits give an empty
 * string.
 */
package com.nd.hy.android.elearning.util;

public class NumUtil {

    public static String ToCH(int intInput) {
        String rev = "";
        String j = String.valueOf(intInput);
        if (j.length() == 1) {
            rev = rev + digitToChinese(intInput);
        } else if (j.length() == 2) {
            if (j.substring(0, 1).equals("1")) {
                rev = rev + "十";
            }else{
                rev = rev + digitToChinese(intInput / 10) + "十";
            }
            // A remainder of 0 yields an empty string, so 20 gives 二十, and 15 gives 十五.
            rev = rev + ToCH(intInput % 10);
        } else if (j.length() == 3) {
            rev=rev+digitToChinese(intInput/100)+"百";
            // A zero is inserted when the remainder has fewer digits than the unit leaves room
            // for: 105 gives 一百零五, 100 gives 一百 and 115 gives 一百一十五.
            if(intInput%100!=0&&String.valueOf(intInput%100).length()<2){
                rev=rev+"零";
            }
            rev=rev+tailToCH(intInput%100);
        }else if (j.length() == 4) {
            rev=rev+digitToChinese(intInput/1000)+"千";
            // The same rule one unit higher: 1005 gives 一千零五 and 1050 gives 一千零五十.
            if(intInput%1000!=0&&String.valueOf(intInput%1000).length()<3){
                rev=rev+"零";
            }
            rev=rev+tailToCH(intInput%1000);
        }else if (j.length() == 5) {
            // For example, 10015 gives 一萬零一十五.
            rev=rev+digitToChinese(intInput/10000)+"萬";
            if(intInput%10000!=0&&String.valueOf(intInput%10000).length()<4){
                rev=rev+"零";
            }
            rev=rev+tailToCH(intInput%10000);
        }


        return rev;

    }

    private static String tailToCH(int input) {
        String s = ToCH(input);
        // Inside a larger number a leading 十 needs an explicit 一, so 15 after 一百 reads 一十五 rather
        // than 十五.
        return s.startsWith("十") ? "一" + s : s;
    }

    /**
     * 将单个阿拉伯数字（1-9）转化为中文，其他值返回空串
     *
     * @param input
     * @return
     */

    private static String digitToChinese(int input) {
        String result = "";
        switch (input) {
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
                break;
        }

        return result;
    }
}
