/*
 * Confirmation dialog with an optional title, an optional message and two text buttons. Callers
 * set the texts, the gravity and the listener before showing it. bindView reads those fields once,
 * so changes made after the view is built do not reach the screen. Each text prefers a string over
 * a resource id; with neither, the buttons fall back to built-in cancel and confirm labels, and
 * the title and message views are hidden. Button taps are only forwarded to OnBtnClickListener.
 */
package com.nd.hy.android.elearning.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.widget.dialog.EleBaseDialogFragment;

/**
 * 公共的确认提示框
 */
public class CommonConfirmDlg extends EleBaseDialogFragment implements View.OnClickListener
{
    public static final  String     TAG                = CommonConfirmDlg.class.getSimpleName();

    // Dialog标题
    private TextView  titleView;
    // Dialog 内容
    private TextView contentView;
    // 取消按钮
    private TextView  leftButton;
    // 确定按钮
    private TextView  rightButton;

    // Dialog，监听器
    private OnBtnClickListener btnClickListener;

    // 内容，文字居中方式，例如：Gravity.LEFT
    private int  contentGravity;

    // 文字标题
    private String  titleText;
    // 内容
    private String  contentText;
    // 左侧按钮文字
    private String  leftBtnText;
    // 右侧按钮文字
    private String  rightBtnText;

    // 文字标题，引用资源id
    private int  titleResId;
    // 内容，引用资源id
    private int  contentResId;
    // 左侧按钮文字，引用资源id
    private int  leftBtnResId;
    // 右侧按钮文字，引用资源id
    private int  rightBtnResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.EleConfirmDialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A touch outside the window dismisses the dialog without calling either listener method.
        getDialog().setCanceledOnTouchOutside(true); //点击Dialog外部时关闭
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_include_confirm, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        bindViews(view);
        setClickListeners();
        updateViewContent();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener taps do nothing. This method never dismisses the dialog, so closing
        // it after a tap is left to the listener.
        if (btnClickListener != null) {
            if (id == R.id.tv_left_button) {
                btnClickListener.OnLeftClickListener();
            } else if (id == R.id.tv_right_button) {
                btnClickListener.OnRightClickListener();
            }
        }
    }

    // 读取控件
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_status_title);
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        leftButton = (TextView) view.findViewById(R.id.tv_left_button);
        rightButton = (TextView) view.findViewById(R.id.tv_right_button);
    }

    // 设置监听回调
    private void setClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    // 更新界面内容
    private void updateViewContent() {
        // Zero means no gravity was set, so the layout's own gravity stays.
        if (contentGravity != 0) {
            contentView.setGravity(contentGravity);
        }
        // Each text takes the string first, then the resource id, then a default. Example:
        // setLeftBtn(resId) followed by setLeftBtn("OK") shows "OK". For the title and the message
        // the last fallback hides the view instead.
        if (leftBtnText != null) {
            leftButton.setText(leftBtnText);
        } else if (leftBtnResId != 0) {
            leftButton.setText(leftBtnResId);
        } else {
            leftButton.setText(getString(R.string.ele_confirm_cancel));
        }
        if (rightBtnText != null) {
            rightButton.setText(rightBtnText);
        } else if (rightBtnResId != 0) {
            rightButton.setText(rightBtnResId);
        } else {
            rightButton.setText(getString(R.string.ele_confirm_sure));
        }
        if (titleText != null) {
            titleView.setText(titleText);
        } else if (titleResId != 0) {
            titleView.setText(titleResId);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (contentText != null) {
            contentView.setText(contentText);
        } else if (contentResId != 0) {
            contentView.setText(contentResId);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Dialog内容文字居中显示，e.g. : Gravity.Center
     * @param contentGravity 需要的方式
     */
    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }


    /**
     * 设置Dialog标题
     * @param resId 标题的内容，按照资源ID读取
     */
    public void setTitle(int resId) {
        // Clearing the string lets the resource id win in updateViewContent. The string setters do
        // not clear the id, but the string has priority anyway.
        this.titleText = null;
        this.titleResId = resId;
    }

    /**
     * 设置Dialog标题
     * @param title 需要显示的标题String
     */
    public void setTitle(String title) {
        this.titleText = title;
    }

    /**
     * 设置Dialog内容
     * @param content 内容的String
     */
    public void setContent(String content) {
        this.contentText = content;
    }

    /**
     * 设置Dialog内容
     * @param resId 内容按照资源ID读取
     */
    public void setContent(int resId) {
        this.contentText = null;
        this.contentResId = resId;
    }

    /**
     * 设置左侧按钮文字
     * @param string 显示内容String
     */
    public void setLeftBtn(String string) {
        this.leftBtnText = string;
    }

    /**
     * 设置左侧按钮文字
     * @param resId 按照资源的ID读取
     */
    public void setLeftBtn(int resId) {
        this.leftBtnText = null;
        this.leftBtnResId = resId;
    }

    /**
     * 设置右侧按钮文字
     * @param string 显示内容String
     */
    public void setRightBtn(String string) {
        this.rightBtnText = string;
    }

    /**
     * 设置右侧按钮文字
     * @param resId 按照资源的ID读取
     */
    public void setRightBtn(int resId) {
        this.rightBtnText = null;
        this.rightBtnResId = resId;
    }

    /**
     * 设置监听接口回调
     * @param listener 回调接口
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        // Passing null stops taps from being forwarded.
        this.btnClickListener = listener;
    }

    // 监听返回类型
    public interface OnBtnClickListener
    {

        /**
         * Called when the left button, labelled cancel by default, is tapped.
         */
        void OnLeftClickListener();

        /**
         * Called when the right button, labelled confirm by default, is tapped.
         */
        void OnRightClickListener();

    }

}
