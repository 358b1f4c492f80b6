/*
 * Draws a vertical bar as a stack of colored line segments, one per entry of heightSizes, and maps
 * vertical positions to and from those segments so a Thumb can snap to them. Segment lengths scale
 * heightSizes into the bar height. Entries whose widthSizes value is zero get a fixed short
 * length, and the last segment's length comes from the last width. drawLine, getNearestTickIndex
 * and getNearestTickCoordinate repeat the same layout arithmetic, so a change to one must be
 * mirrored in the others. minDefaultWidth and minDefaultHeight are set only in drawLine, so the
 * hit-testing methods see zero there until draw has run once.
 */
package com.nd.cloudoffice.library.ui.thumb;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nd.sdp.imapp.fix.Hack;

public class Bar {
    private Paint mBarPaint;
    private final float mTickWidth;
    private float mTopY;
    private float mBottomY;
    // 线条的x轴位置
    private final float mX;
    private final float mTickEndX;
    private final float mTickStartX;

    private int[] colors;
    private int[] heightSizes;
    private int[] widthSizes;

    private float viewWidth;
    private float lastHeight;
    //两条数据线之间的默认间隔
    private float minDefaultWidth;
    //空数据时默认显示的高度
    private float minDefaultHeight;
    private float height;
    private float density;
    private int maxWidth;

    /**
     * The radius argument is kept as the density factor that scales the default lengths, and y and
     * height fix the top and bottom of the bar.
     */
    public Bar(final float radius, final float x, final float y, final float height, final float cornerRadius, int[] colors,
            int[] heightSize,int[] widthSizes, float viewWidth, int maxWidth) {
        this.height = height;
        mTopY = y;
        mBottomY = y + height;
        mX = x;
        this.colors = colors;
        this.heightSizes = heightSize;
        this.widthSizes = widthSizes;
        this.viewWidth = viewWidth;
        this.density = radius;
        this.maxWidth = maxWidth;
        // Tick width is zero, so mTickStartX and mTickEndX both equal mX.
        mTickWidth = 0;
        mTickStartX = mX - mTickWidth / 2;
        mTickEndX = mX + mTickWidth / 2;
        mBarPaint = new Paint();
        mBarPaint.setStrokeWidth(20f);
        mBarPaint.setAntiAlias(true);
        // Boolean.FALSE unboxes to false, so this branch never runs and only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 绘制bar
    private void drawLine(final Canvas canvas) {
        minDefaultHeight = 10f * density;
        minDefaultWidth = 20f * density;

        // Pixels per width unit; a maxWidth of zero yields 0, which makes lastHeight 0 below
        // instead of dividing by zero.
        float widthUnit = maxWidth != 0 ? (float) viewWidth / (float) maxWidth : 0;

        if(widthSizes != null){
            float sidth_small = widthUnit * widthSizes[widthSizes.length - 1];
            // The last segment's length is its scaled width times tan(60°)/6, about 0.289 of it;
            // e.g. viewWidth 600, maxWidth 100 and a last width of 60 give 360 px and a length of
            // about 103.9.
            lastHeight = sidth_small / 6 * (float)Math.tan((60 * Math.PI / 180));
        }else{
            lastHeight = 30f * density;
        }

        float sizeTotal = 0;
        float topHeights = 0;

        if((heightSizes != null) && (colors != null) && (heightSizes.length == colors.length)){
            //显示的高度总和
            for(int i=0; i< heightSizes.length; i++){
                if(heightSizes[i] == 0){
                    //底部刻度和宽度为0的数据显示默认的高度
                    if(i != 0 && widthSizes[i] != 0){
                        topHeights += lastHeight;
                    }
                }
                sizeTotal += heightSizes[i];
            }

            float realSizeUnit = 0;
            if(sizeTotal != 0){
                //计算每个单位数值的高度
                realSizeUnit = (height - topHeights - minDefaultWidth * 5f / 2) / sizeTotal;
            }

            float startY = mTopY;
            float endY = mTopY;

            for(int index = 0; index < heightSizes.length; index++){
                mBarPaint.setColor(colors[index]);

                // Each segment but the last adds half a gap after its scaled length, and a
                // zero-width one gets only the half gap.
                if(index < heightSizes.length - 1){
                    if(widthSizes[index] != 0){
                        endY = startY + heightSizes[index] * realSizeUnit + minDefaultWidth / 2;
                    }else{
                        endY = startY + minDefaultWidth / 2;
                    }
                }else{
                    endY = startY + lastHeight;
                }

                // Zero-width entries are drawn at minDefaultHeight, which equals minDefaultWidth /
                // 2, so they line up with the hit-testing layout.
                if((widthSizes[index] == 0)){
                    endY = startY + minDefaultHeight;
                }

                canvas.drawLine(mX, startY, mX, endY, mBarPaint);

                // Segments are contiguous: the next one starts where this one ended.
                startY = endY;
            }
        }
    }

    /**
     * After this the paint is gone, so draw must not be called again.
     */
    public void destroyResources() {
        if (mBarPaint != null) {
            mBarPaint = null;
        }
    }

    public void draw(final Canvas canvas) {
        drawLine(canvas);
    }

    public float getBottomY() {
        return mBottomY;
    }

    /**
     * Returns the y midpoint of the segment the thumb lies in, so the thumb can be snapped there;
     * when no segment has a width the index is -1 and mTopY is returned.
     */
    public float getNearestTickCoordinate(final Thumb thumb) {
        float start = 0f;
        float highTop = mTopY;
        float sizeTotal = 0f;
        float topHeights = 0;
        float realSizeUnit = 0f;

        float widthUnit = maxWidth != 0 ? (float) viewWidth / (float) maxWidth : 0;

        if(widthSizes != null){
            float sidth_small = widthUnit * widthSizes[widthSizes.length - 1];
            lastHeight = sidth_small / 6 * (float)Math.tan((60 * Math.PI / 180));
        }else{
            lastHeight = 30f * density;
        }

        for(int i=0; i< heightSizes.length; i++){
            if(heightSizes[i] == 0){
                if(i != 0 && widthSizes[i] != 0){
                    topHeights += lastHeight;
                }
            }
            sizeTotal += heightSizes[i];
        }
        if(sizeTotal != 0){
            realSizeUnit = (height - topHeights - minDefaultWidth * 5f / 2) / sizeTotal;
        }

        int index = getNearestTickIndex(thumb);
        if (index != -1) {
            // Sums the lengths of all segments above the chosen one, using the same rules as
            // drawLine.
            for (int i = 0; i < index; i++) {
                if(index > 0){
                    if(widthSizes[i] != 0){
                        highTop += heightSizes[i] * realSizeUnit + minDefaultWidth / 2;
                    }else{
                        //为0的数字 选中Y设置为默认高度
                        highTop += minDefaultWidth / 2;
                    }
                }
            }
            //获取实际的数值区域
            if(index == widthSizes.length - 1){
                highTop += lastHeight / 2;
            }else{
                float niddleWeight = (realSizeUnit * heightSizes[index] + minDefaultWidth / 2) / 2;
                highTop +=niddleWeight;
            }
        }
        return highTop;
    }

    /**
     * 从起点往前查找最近的显示点，找不到时再往后查找
     */
    private int gotoIndex(int index) {
        // Walks back from index to the nearest entry with a nonzero width. If none exists, index
        // ends as -1 and the forward search starts at 0, so -1 is returned only when every width
        // is zero.
        for (int i = index; i > -1; i--) {
            //判断宽度是否大于0
            if ((widthSizes[i] != 0)) {
                //记住显示的高度
                index = i;
                break;
            }
            index = -1;
        }
        //找不到更大的数值向下移动
        if (index == -1) {
            for (int i = index + 1; i < widthSizes.length; i++) {
                if ((widthSizes[i] != 0)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * A y on a segment edge belongs to the lower segment, and a y above or below the bar goes to
     * the first or last segment.
     */
    public int getNearestTickIndex(final float y) {
        int position = 0;
        float widthUnit = maxWidth != 0 ? (float) viewWidth / (float) maxWidth : 0;

        if(widthSizes != null){
            float sidth_small = widthUnit * widthSizes[widthSizes.length - 1];
            lastHeight = sidth_small / 6 * (float)Math.tan((60 * Math.PI / 180));
        }else{
            lastHeight = 30f * density;
        }
        float highTop = mTopY;
        float highBottom = mTopY;
        float sizeTotal = 0f;
        float topHeights = 0;
        for(int i=0; i< heightSizes.length; i++){
            if(heightSizes[i] == 0){
                if(i != 0 && widthSizes[i] != 0){
                    topHeights += lastHeight;
                }
            }
            sizeTotal += heightSizes[i];
        }
        float realSizeUnit = 0;
        if(sizeTotal != 0){
            realSizeUnit = (height - topHeights - minDefaultWidth * 5f / 2) / sizeTotal;
        }

        // Walks segments top down and stops at the first with highTop ≤ y < highBottom; index 0
        // also accepts y above the bar, and the last accepts any y below its top.
        for(int index = 0; index < heightSizes.length; index++){
            if(index < heightSizes.length - 1){
                if(widthSizes[index] != 0){
                    highBottom += heightSizes[index] * realSizeUnit + minDefaultWidth / 2;
                }else{
                    highBottom += minDefaultWidth / 2;
                }
            }else{
                highBottom += lastHeight;
            }

            if (index == 0 || y >= highTop) {
                if (y < highBottom || index == heightSizes.length - 1) {
                    position = index;//记住位置
                    // A zero-width segment cannot be selected, so the nearest one with a width is
                    // chosen instead.
                    if ((widthSizes[index] == 0)) {//如果为0，溯源显示点
                        position = gotoIndex(index);
                    }
                    break;
                }
            }

            highTop = highBottom;
        }
        return position;
    }

    public int getNearestTickIndex(final Thumb thumb) {
        return getNearestTickIndex(thumb.getY());
    }

    public float getTopY() {
        return mTopY;
    }

    /**
     * Only moves the top and bottom; segment lengths still scale to the height given to the
     * constructor.
     */
    public void setBarY(final float top, final float height) {
        mTopY = top;
        mBottomY = top + height;
    }

}
