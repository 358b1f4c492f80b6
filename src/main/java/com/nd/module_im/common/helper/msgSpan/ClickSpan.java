/*
 * Makes a span of message text clickable: a tap opens its stored link through the shared URL
 * handler, and the text is drawn in the given color with no underline.
 */
package com.nd.module_im.common.helper.msgSpan;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.module_im.common.utils.CommonUtils;

/**
 * 文本内容点击事件
 */
public class ClickSpan extends ClickableSpan {

    private String dataHref;// 点击后需要跳转至的数据链接
    private int linkColor;// 链接颜色

    /**
     * 构造方法
     * @param dataHref 要跳转的地址
     * @param linkColor 链接颜色
     */
    public ClickSpan(String dataHref, int linkColor) {
        this.dataHref = dataHref;
        this.linkColor = linkColor;
    }


    @Override
    public void onClick(View widget) {
        CommonUtils.handleUrlEventCMPAndHttp(widget.getContext(), dataHref);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This must be set before super, which paints the text with ds.linkColor and turns
        // underline on; the underline is then switched off again.
        ds.linkColor = linkColor;
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
