/*
 * A clickable span for an image that passes the image source to the Config listener when tapped,
 * just as link spans pass their href. It also fills the image element contract, so parsing code
 * can read the source and record where the image sits.
 */
package com.nd.android.sdp.im.boxparser.library.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.element.ImageElement;

public class ImageClickSpan extends ClickableSpan implements ImageElement {

    /**
     * 图片地址
     */
    private String src;
    /**
     * 图片相对于文本中的位置
     */
    private int position;

    /**
     * 构造实例
     *
     * @param src 目标地址
     */
    public ImageClickSpan(String src) {
        this.src = src;
    }

    /**
     * 点击监听
     *
     * @param widget 组件
     */
    @Override
    public void onClick(View widget) {
        // The same listener that receives link hrefs receives the image source here, so the
        // handler cannot tell an image tap from a link tap by this call alone.
        Config config = Config.getConfig(widget);
        OnSpanClick onImageClick = config.getOnSpanClick();
        if (onImageClick != null) {
            onImageClick.onClick(src);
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
        ds.setUnderlineText(false);
    }

    /**
     * 获取图片地址
     *
     * @return image地址
     */
    @Override
    public String getSrc() {
        return src;
    }

    /**
     * 设置position属性
     *
     * @param pPosition position属性值
     */
    @Override
    public void setPosition(int pPosition) {
        // The value is only stored; this class never uses it when drawing or handling clicks.
        this.position = pPosition;
    }
}
