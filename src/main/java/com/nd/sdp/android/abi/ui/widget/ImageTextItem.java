/*
 * LinearLayout that inflates an icon-and-text row into itself and offers setters for both parts.
 * XML attributes give the initial text, its colour and an icon background. init is protected and
 * runs from every constructor, so a subclass can override it to finish setup once the child views
 * exist, as CheckBoxItem does.
 */
package com.nd.sdp.android.abi.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.abi.R;

public class ImageTextItem extends LinearLayout {

    protected ImageView mIvIcon;
    protected TextView mTvContent;

    public ImageTextItem(Context context) {
        super(context);
        init(context);
    }

    public ImageTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setDefVal(attrs);
    }

    public ImageTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        setDefVal(attrs);
    }

    private void setDefVal(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AbiImageTextItem);
        // 默认字体颜色为黑色
        int textColor = typedArray.getColor(R.styleable.AbiImageTextItem_textColor,
                getResources().getColor(R.color.abi_common_text_color_black));
        // The colour falls back to abi_common_text_color_black when the attribute is missing.
        mTvContent.setTextColor(textColor);
        String text = typedArray.getString(R.styleable.AbiImageTextItem_text);
        if (!TextUtils.isEmpty(text)) {
            mTvContent.setText(text);
        }
        if (typedArray.getResourceId(R.styleable.AbiImageTextItem_iconImageRes, -1)!= -1) {
            // The attribute sets the icon's background, while setImageResId sets its image, so the
            // two can show at once.
            mIvIcon.setBackgroundResource(typedArray.getResourceId(R.styleable.AbiImageTextItem_iconImageRes, R.mipmap.abi_default_icon));
        }
        typedArray.recycle();
    }


    /**
     * Returns the Resources of the icon's context, not an image.
     */
    public Resources getImageRes() {
        return mIvIcon.getResources();
    }

    public CharSequence getTextCharSequence() {
        return mTvContent.getText();
    }

    protected void init(Context context){
        // With attachToRoot true, inflate returns this layout, so the lookups below search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.abi_item_image_text, this, true);
        mIvIcon = (ImageView)view.findViewById(R.id.iv_icon);
        mTvContent = (TextView)view.findViewById(R.id.tv_content);
    }

    public void setImageResId(int res) {
        mIvIcon.setImageResource(res);
    }

    public void setTextCharSequence(CharSequence content) {
        // A null value is ignored, and the previous text stays.
        if (content != null) {
            mTvContent.setText(content);
        }
    }

    public void setTextColor(int color) {
        mTvContent.setTextColor(color);
    }

    public void setTextSize(int size) {
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        mTvContent.setTextSize(size);
    }
}
