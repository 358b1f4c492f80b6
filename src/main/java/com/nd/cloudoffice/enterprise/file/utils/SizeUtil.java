/*
 * Turns a byte count into a short size label in B, K, M or G, dividing by 1024 with integer
 * arithmetic at each step.
 */
package com.nd.cloudoffice.enterprise.file.utils;

public class SizeUtil {
    public static String getPrintSize(long size) {
        String strSize = "";
// 如果字节数少于1024，则直接以B为单位，否则先除于1024，后3位因太少无意义
        if (size < 1024) {
            strSize = String.valueOf( size ) + "B";
        } else {
            // Integer division drops the remainder: 1536 bytes gives 1, shown as 1K.
            size = size / 1024;
// 如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
// 因为还没有到达要使用另一个单位的时候
// 接下去以此类推
            if (size < 1024) {
                strSize = String.valueOf( size ) + "K";
            } else {
                size = size / 1024;
                if (size < 1024) {
// 以MB为单位时，把此数乘以100之后，分别取商和余数作为整数和小数部分
                    size = size * 100;
                    strSize = String.valueOf( size / 100 ) + "."
                            + String.valueOf( size % 100 ) + "M";
                } else {
// 否则如果要以GB为单位的，先除于1024再作同样的处理
                    size = size * 100 / 1024;
                    // size now holds hundredths of a GB: 1536 MB becomes 150 and prints 1.50G.
                    // 1100 MB becomes 107, and the zero pad gives 1.07G rather than 1.7G.
                    strSize = String.valueOf( size / 100 ) + "."
                            + ( size % 100 < 10 ? "0" : "" ) + String.valueOf( size % 100 ) + "G";
                }
            }
        }
        return strSize;
    }
}
