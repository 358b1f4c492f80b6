/*
 * Static helpers for product screens: null-safe text and length values, keyboard hiding, lenient
 * number parsing and formatting, and a two-second click lock for views. Each parser catches any
 * exception and returns a neutral value instead.
 */
package com.nd.cloudoffice.product.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProjectHelper {
    public ProjectHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getCommonText(String name) {
        return name == null ? "" : name;
    }

    public static int getCommonSeletion(String name) {
        // Gives 0 for null, otherwise the text length.
        return name == null ? 0 : name.length();
    }

    public static void hideSoftInputFromWindow(Context context, View view) {
        if(view != null) {
            ((InputMethodManager)context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }



    public static int formatInteger(String text) {
        try {
            // Null, non-numeric or out-of-int-range text all fall through to 0.
            int value = Integer.parseInt(text);
            return value;
        } catch (Exception e) {
            return 0;
        }
    }

    public static double formatDecimal(String text) {
        try {
            // Rounds to two decimals by way of text; US symbols keep '.' as the separator so
            // parseDouble can read it back, e.g. "3.14159" becomes 3.14.
            double value = Double.parseDouble((new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US))).format(Double.parseDouble(text)));
            return value;
        } catch (Exception e) {
            return 0.0D;
        }
    }

    public static String formatPrice(String price) {
        try {
            // One integer digit minimum, comma grouping and exactly 24 decimals in default locale
            // symbols, so "1234.5" becomes "1,234.500000000000000000000000"; unparseable input is
            // returned unchanged.
            price = (new DecimalFormat("#,##0.000000000000000000000000")).format(Double.parseDouble(price));
        } catch (Exception e) {
        }

        return price;
    }

    public static String formatDecimal(double text) {
        try {
            // Uses default locale symbols, unlike the String overload, so the separator may not be
            // '.'.
            return (new DecimalFormat("#0.00")).format(text);
        } catch (Exception e) {
            return "0.00";
        }
    }


    public static void disableViewDoubleClick(final View v) {
        if(null != v) {
            // The view stays disabled for 2000 ms, then the posted runnable re-enables it.
            v.setEnabled(false);
            v.postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void run() {
                    v.setEnabled(true);
                }
            }, 2000L);
        }
    }
}
