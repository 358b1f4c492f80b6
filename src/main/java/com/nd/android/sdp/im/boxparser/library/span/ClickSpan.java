/*
 * A link span that carries a target string and, when tapped, passes it to the click listener held
 * by the Config for the tapped view, drawing the link text without an underline.
 */
package com.nd.android.sdp.im.boxparser.library.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;

public class ClickSpan extends ClickableSpan {

    private String href;

    /**
     * 构造实例
     *
     * @param dataHref 目标url地址
     */
    public ClickSpan(String dataHref) {
        href = dataHref;
    }

    /**
     * 点击监听事件
     *
     * @param widget 组件
     */
    @Override
    public void onClick(View widget) {
        // The listener comes from the Config for this widget, so each view can route clicks to its
        // own handler; with no listener set, the tap does nothing.
        Config config = Config.getConfig(widget);
        OnSpanClick onSpanClick = config.getOnSpanClick();
        if (onSpanClick != null) {
            onSpanClick.onClick(href);
        }
    }

    /**
     * 去除文本默认存在的下划线
     *
     * @param ds 文本属性
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The parent call applies the standard link color first, and only the underline is then
        // turned off.
        ds.setUnderlineText(false);
    }
}
