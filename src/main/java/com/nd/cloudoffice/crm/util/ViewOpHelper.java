package com.nd.cloudoffice.crm.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.crm.pop.CustomerFullFieldValuePop;

/**
 * Lets a field that may be cut short show its whole value: a long press opens it in a popup over
 * the field.
 */
public class ViewOpHelper {

    public static void showFullVaule(final TextView view, final String value, final Context context) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CustomerFullFieldValuePop(context, value, view.getWidth(), view.getHeight()).show(view);
                return true;
            }
        });
    }
}
