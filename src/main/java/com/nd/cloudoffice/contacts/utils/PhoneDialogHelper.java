/*
 * Shows a bottom-anchored dialog that lists phone numbers through PhoneDialogAdapter with a cancel
 * button, and keeps the dialog in a static field so dismissDialog can close it later. The layout
 * is picked by list size, and any failure while building is logged instead of thrown.
 */
package com.nd.cloudoffice.contacts.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.adapter.PhoneDialogAdapter;

import java.util.List;

/**
 * 自定义拨号弹窗
 */
public class PhoneDialogHelper {
    /**
     * Holds only the most recent dialog; each show replaces it, so dismissDialog and the cancel
     * button act on the newest one.
     */
    private static Dialog dialog = null;

    public static void showListDialog(Context context, List<String> PhoneList) {
        if (context != null) {
            try {
                dialog = new Dialog(context, R.style.FromBottomDialogStyle);
                View view;
                // Null, empty or fewer than three numbers use
                // cloudcontacts_view_sphone_actionsheet; three or more use the other layout, so
                // two numbers pick the sphone one.
                if (Helper.isNotEmpty(PhoneList) && PhoneList.size() >= 3) {//三条以上时
                     view = LayoutInflater.from(context).inflate(R.layout.cloudcontacts_view_phone_actionsheet, null);
                } else  {//三条以下时
                     view = LayoutInflater.from(context).inflate(R.layout.cloudcontacts_view_sphone_actionsheet, null);
                }
                ListView lsv_dialog = (ListView) view.findViewById(R.id.lsv_dialog);
                TextView txv_cancel = (TextView) view.findViewById(R.id.txv_cancel);
                txv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The adapter gets the same dialog instance that is shown here.
                PhoneDialogAdapter adapter = new PhoneDialogAdapter(PhoneList, context, dialog);
                lsv_dialog.setAdapter(adapter);
                lsv_dialog.setDividerHeight(1);
                // 设置view
                dialog.setContentView(view);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                Window win = dialog.getWindow();
                win.setGravity(Gravity.BOTTOM);
                dialog.show();
            } catch (Exception e) {
                // On failure the field may still point at a built but unshown dialog.
                Log.e("tag",e.toString());
            }

        }
    }


    /**
     * Does nothing unless a dialog is showing; the finally clears the field even when dismiss
     * throws IllegalArgumentException.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (IllegalArgumentException e) {
                Log.e("tag",e.toString());
            } finally {
                dialog = null;
            }
        }
    }


}
