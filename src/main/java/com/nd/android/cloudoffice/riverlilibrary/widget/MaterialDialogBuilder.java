/*
 * Collects a title, a message, up to two buttons with listeners, cancelability and optional
 * colors, and showMaterialDialog builds and shows an AlertDialog from them. Texts left empty are
 * omitted, and colors left at -1 keep the theme's defaults. Colors are applied after the dialog is
 * shown; the title color is set by reaching the dialog's private title view through reflection.
 * Settings are kept, so each showMaterialDialog call creates a new dialog from the current values.
 */
package com.nd.android.cloudoffice.riverlilibrary.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 提示框，实现MaterialDesign风格, 可自行定义颜色
 */
public class MaterialDialogBuilder {
    private Context mContext;

    private String title;
    private CharSequence message;
    private String negativeBtnText;
    private String positiveBtnText;
    private DialogInterface.OnClickListener negativeBtnListener;
    private DialogInterface.OnClickListener positiveBtnListener;

    private boolean isCancelable;
    /**
     * -1 means unset for these colors. Opaque white is also -1 (0xFFFFFFFF), so white cannot be
     * chosen through them.
     */
    private int negativeBtnColor;
    private int positiveBtnColor;
    private int titleTextColor;
    private int messageTextColor;

    /**
     * 创建提示框构建器, 可设置不同的颜色
     *
     * @param context
     */

    public MaterialDialogBuilder(Context context) {
        mContext = context;
        initParams();
    }

    /**
     * 初始化参数
     */

    private void initParams() {
        isCancelable = true;
        title = "";
        message = "";
        negativeBtnText = "";
        positiveBtnText = "";
        negativeBtnListener = null;
        positiveBtnListener = null;
        negativeBtnColor = -1;
        positiveBtnColor = -1;
        titleTextColor = -1;
        messageTextColor = -1;
    }

    /**
     * 设置自定义属性
     *
     * @param dialog
     */

    private void setCustomAttribute(AlertDialog dialog) {
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView dialogMessageTextView = (TextView) dialog.findViewById(android.R.id.message);

        //设置button颜色
        if (negativeBtnColor != -1) {
            negativeButton.setTextColor(negativeBtnColor);
        }

        if (positiveBtnColor != -1) {
            positiveButton.setTextColor(positiveBtnColor);
        }

        //设置message显示内容颜色
        if (messageTextColor != -1) {
            dialogMessageTextView.setTextColor(messageTextColor);
        }

        //设置Title TextView 颜色
        if (titleTextColor != -1) {
            Field mAlert;
            try {
                // The title view is reached through the private fields mAlert and mTitleView. If
                // either field is missing, the exception is printed and the title keeps its
                // default color.
                mAlert = AlertDialog.class.getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object alertController = mAlert.get(dialog);
                Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
                mTitleView.setAccessible(true);
                TextView dialogTitleTextView = (TextView) mTitleView.get(alertController);
                // Guarded in case the controller holds no title view.
                if (dialogTitleTextView != null) {
                    dialogTitleTextView.setTextColor(titleTextColor);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置提示框是否可以取消
     *
     * @param isCancelable
     */
    public void setCancelable(boolean isCancelable) {
        // The setters only store values, which take effect at the next showMaterialDialog call.
        this.isCancelable = isCancelable;
    }

    /**
     * 设置提示内容
     *
     * @param message
     */
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * 设置提示内容的颜色
     *
     * @param color
     */
    public void setMessageTextColor(int color) {
        messageTextColor = color;
    }

    /**
     * 设置负性按钮
     *
     * @param negativeBtnText
     * @param listener
     */
    public void setNegativeButton(String negativeBtnText, DialogInterface.OnClickListener listener) {
        this.negativeBtnText = negativeBtnText;
        this.negativeBtnListener = listener;
    }

    /**
     * 设置负性按钮颜色
     *
     * @param color
     */
    public void setNegativeButtonColor(int color) {
        negativeBtnColor = color;
    }

    /**
     * 设置正性按钮
     *
     * @param positiveBtnText
     * @param listener
     */
    public void setPositiveButton(String positiveBtnText, DialogInterface.OnClickListener listener) {
        this.positiveBtnText = positiveBtnText;
        this.positiveBtnListener = listener;
    }

    /**
     * 设置正性按钮颜色
     *
     * @param color
     */
    public void setPositiveButtonColor(int color) {
        positiveBtnColor = color;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /**
     * 显示提示框
     */
    public void showMaterialDialog() {
        // A new AlertDialog is built on every call from the current field values.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Parts left at their empty defaults are skipped; e.g. setting only a positive button
        // gives a dialog with that one button and no title.
        if (title != null && !title.equals("")) {
            builder.setTitle(title);
        }

        // Only a String equal to the empty string counts as empty here; an empty CharSequence of
        // another type is still passed on.
        if (message != null && !message.equals("")) {
            builder.setMessage(message);
        }

        if (negativeBtnText != null && !negativeBtnText.equals("")) {
            // A null listener is allowed, and the dialog then just closes on the click.
            builder.setNegativeButton(negativeBtnText, negativeBtnListener);
        }

        if (positiveBtnText != null && !positiveBtnText.equals("")) {
            builder.setPositiveButton(positiveBtnText, positiveBtnListener);
        }

        // Defaults to true from initParams.
        builder.setCancelable(isCancelable);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Must follow show(), because the buttons and text views are created when the dialog is
        // first shown.
        setCustomAttribute(alertDialog);

    }
}
