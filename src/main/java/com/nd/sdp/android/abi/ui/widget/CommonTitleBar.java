/*
 * Title bar inflated from a layout, with a title and clickable left and right areas. XML
 * attributes set the title text and colour and the button backgrounds. Both clicks go to a single
 * registered callback with EVENT_LEFT_PRESSED or EVENT_RIGHT_PRESSED.
 */
package com.nd.sdp.android.abi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.abi.R;

/**
 * 公用标题栏组件
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Event codes passed to TitleBarCallback.onButtonClick.
     */
    public static final int EVENT_LEFT_PRESSED = 0;
    public static final int EVENT_RIGHT_PRESSED = 1;

    private View mLayoutLeft;
    private View mLayoutRight;

    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTitle;

    private TitleBarCallback mCallback;

    public interface TitleBarCallback {
        void onButtonClick(int event);
    }

    public CommonTitleBar(Context context) {
        // This code-only constructor skips setDefVal, so no attributes are applied.
        super(context);
        init(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setDefVal(attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setDefVal(attrs);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.abi_common_title_bar, this);

        // 设置默认的背景色
        if (getBackground() == null) {
            // Applied only when no background exists yet; a background set in XML is already in
            // place from the super constructor and takes precedence.
            setBackgroundColor(getResources().getColor(R.color.abi_base_blue_bg));
        }

        mTitle = (TextView) findViewById(R.id.text_title);
        mLayoutLeft = findViewById(R.id.layout_back);
        mLayoutLeft.setOnClickListener(this);
        mTvLeft = (TextView) findViewById(R.id.tv_back);

        mLayoutRight = findViewById(R.id.layout_edit);
        mLayoutRight.setOnClickListener(this);
        mTvRight = (TextView) findViewById(R.id.tv_edit);

    }

    private void setDefVal(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AbiCommonTitleBar);
        // The default -1 is opaque white as an ARGB int, so the title is white when no colour
        // attribute is given.
        int textColor = typedArray.getColor(R.styleable.AbiCommonTitleBar_titleColor, -1);

        if (mTitle != null) {
            mTitle.setTextColor(textColor);
            String text = typedArray.getString(R.styleable.AbiCommonTitleBar_titleName);
            if (!TextUtils.isEmpty(text)) {
                mTitle.setText(text);
            }
        }
        // The -1 probe applies an image only when the attribute is present, so the
        // abi_default_icon fallback in the second lookup is not reached.
        if (typedArray.getResourceId(R.styleable.AbiCommonTitleBar_leftImageRes, -1) != -1) {
            mTvLeft.setBackgroundResource(typedArray.getResourceId(R.styleable.AbiCommonTitleBar_leftImageRes, R.mipmap.abi_default_icon));
        }
        if (typedArray.getResourceId(R.styleable.AbiCommonTitleBar_rightImageRes, -1) != -1) {
            mTvRight.setBackgroundResource(typedArray.getResourceId(R.styleable.AbiCommonTitleBar_rightImageRes, R.mipmap.abi_default_icon));
        }

        // The TypedArray is returned to the pool and must not be read after this.
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while no callback is registered.
        if (v == mLayoutLeft) {
            if (mCallback != null) {
                mCallback.onButtonClick(EVENT_LEFT_PRESSED);
            }
            return;
        }

        if (v == mLayoutRight) {
            if (mCallback != null) {
                mCallback.onButtonClick(EVENT_RIGHT_PRESSED);
            }
        }
    }

    /**
     * 注册TitleBar回调
     */
    public void registerTitleBarCallback(TitleBarCallback callback) {
        // Only one callback is kept; registering again replaces it.
        mCallback = callback;
    }

    public void setLeftBtnVisible(boolean isVisible) {
        // GONE removes the area from the layout instead of only hiding it.
        mLayoutLeft.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRightBtnVisible(boolean isVisible) {
        mLayoutRight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRightText(String text) {
        // Null or empty text clears the label.
        mTvRight.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setTitle(String title) {
        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
    }
}
