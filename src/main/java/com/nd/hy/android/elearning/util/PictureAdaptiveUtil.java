/*
 * Sizes a View from the screen width, which is measured once at construction. resizeView sets the
 * width to screenWidth times widthRatio and the height to that width divided by aspectRatio,
 * truncating both to int. The setters only change the ratios used by later resizeView calls.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * 根据手机屏幕大小对指定View进行自适应并按正比率缩放宽高的工具类
 *
 */
public class PictureAdaptiveUtil {

    /** 屏幕宽度 **/
    private int screenWidth;
    /** 屏幕高度 **/
    private int screenHeight;

    /** 期望的宽高比 **/
    private float aspectRatio = 16f / 9;
    /** 期望的宽度占屏幕宽比例 **/
    private float widthRatio = 1;
    /** 期望高度占屏幕高比例 **/
    private float heightRatio = 1;

    private Context context;

    public PictureAdaptiveUtil(Context context) {
        this.context = context;
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point outSizeNew = new Point();
        display.getSize(outSizeNew);
        screenWidth = outSizeNew.x;
        screenHeight = outSizeNew.y;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * 对需要缩放的图片宽高进行缩放
     * 
     * @param imageView 指定更改大小的View
     * @return 返回缩放后的View
     */
    public View resizeView(View imageView) {
        // With a 1080 px screen, widthRatio 1 and the default 16/9, the width is 1080 and the
        // height is 1080 / 1.777… = 607.5, stored as 607.
        float width = screenWidth * widthRatio;
        float height = width / aspectRatio;

        // The view must already have LayoutParams; they are changed in place and then reassigned
        // so the view requests a new layout.
        imageView.getLayoutParams().width = (int) (width);
        imageView.getLayoutParams().height = (int) (height);
        imageView.setLayoutParams(imageView.getLayoutParams());
        return imageView;
    }
}
