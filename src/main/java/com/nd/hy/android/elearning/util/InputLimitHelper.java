/*
 * Validates form input by field type with anchored regular expressions, logging each checked value
 * and its result through Ln.v. isValid picks the rule from the InputType value, and matcherEmail
 * is a separate public check.
 */
package com.nd.hy.android.elearning.util;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.data.model.enroll.InputType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputLimitHelper {


    public static boolean isValid(int type, String vauleText) {
        // Starts as valid, so text for types other than QQ, MOBILE and TEL passes, and so does
        // empty text for any type but MOBILE.
        boolean isValid = true;
        if (TextUtils.isEmpty(vauleText)) {
            if (InputType.MOBILE.getValue() == type) {
                isValid = false;
            }
        } else if (type == InputType.QQ.getValue()) {
            isValid = isQqValid(vauleText);
        } else if (type == InputType.MOBILE.getValue()) {
            isValid = isMobileValid(vauleText);
        } else if (type == InputType.TEL.getValue()) {
            isValid = isTelValid(vauleText);
        }
        return isValid;
    }

    /**
     * 验证 qq 号
     *
     * @param vauleText
     * @return
     */
    private static boolean isQqValid(String vauleText) {
        // A leading 1-9 followed by four to ten digits, five to eleven digits in all: "10001"
        // passes, while "01234" and "1234" fail.
        String checkRuleO1 = "^[1-9][0-9]{4,10}$";
        Pattern pattern01 = Pattern.compile(checkRuleO1);
        Matcher match01 = pattern01.matcher(vauleText);
        boolean isOK01 = match01.find();

        Ln.v(InputLimitHelper.class.getName(), " input value = " + vauleText + " isValid = " + isOK01);
        return isOK01;
    }

    /**
     * 验证 homePhone
     *
     * @param vauleText
     * @return
     */
    private static boolean isTelValid(String vauleText) {
        // The whole input must be nine to thirteen digits, for example "0101234567"; text such
        // as "abc123456789" fails.
        String checkRuleO1 = "^\\d{2,5}\\d{7,8}$";
        Pattern pattern01 = Pattern.compile(checkRuleO1);
        Matcher match01 = pattern01.matcher(vauleText);
        boolean isOK01 = match01.find();
        Ln.v(InputLimitHelper.class.getName(), " input value = " + vauleText + " isValid = " + isOK01);
        return isOK01;
    }

    /**
     * 验证 email
     *
     * @param string
     * @return
     */
    public static boolean matcherEmail(String string) {
        String emailRegex = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        Pattern pattern1 = Pattern.compile(emailRegex);
        Matcher match01 = pattern1.matcher(string);
        boolean isOK01 = match01.find();
        Ln.v(InputLimitHelper.class.getName(), " input value = " + string + " isValid = " + isOK01);
        return isOK01;
    }


    /**
     * 验证手机号
     *
     * @param vauleText
     * @return
     */
    private static boolean isMobileValid(String vauleText) {
        // An optional 0, 86 or 17951 prefix, a three-digit lead from 130-139, 150-153, 155-159,
        // 180-189, 145, 147, 176 or 177, then eight digits: "13812345678" and "8613812345678"
        // pass, "12812345678" fails.
        String checkRuleO1 = "^(0|86|17951)?(13[0-9]|15[012356789]|18[0-9]|14[57]|17[67])[0-9]{8}$";
        Pattern pattern01 = Pattern.compile(checkRuleO1);
        Matcher match01 = pattern01.matcher(vauleText);
        boolean isOK01 = match01.find();
        Ln.v(InputLimitHelper.class.getName(), " input value = " + vauleText + " isValid = " + isOK01);
        return isOK01;
    }

}
