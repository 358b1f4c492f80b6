/*
 * Draws a row of step nodes on a horizontal track, with a label under each node, and lets a tap
 * select a node. The constructor reads sizes, colours and bitmaps from styled attributes, then
 * initData loads the step labels and builds one drawable per node. Each draw recomputes the track
 * width from the view width and applies any progress that was stored before a width was known. It
 * then paints the grey track, the unchecked circles with their labels, the blue track, the reached
 * circles and the current circle, and records the circle centres that onTouchEvent tests against.
 * setProgressAndIndex turns a 0–100 progress into index and ratio, while setRatio, setIndex and
 * setProgressOnly set those fields directly.
 */
package com.nd.cloudoffice.chatrecord.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.inter.OnClickNodeListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Horizontal step bar with one node per entry of the chatrecord_publish_step array (or setCount
 * nodes), a grey track, and a blue track whose length is ratio times the track width. index is
 * the 1-based current node, and 0 means none is reached.
 */
public class NdNodeProgressBar extends View {
    private List<BitmapDrawable> list_whitecircle = new ArrayList<>();// 未选中圈圈
    private List<BitmapDrawable> list_bluecircle = new ArrayList<>();// 选中圈圈
    private BitmapDrawable db_empty; // 未选中
    private BitmapDrawable db_blue;// 选中
    /**
     * Fraction of maxProgressWidth covered by the blue bar: 0 draws none and 1 draws the full
     * track width.
     */
    private double ratio = 0; // 移动比率
    private List<String> textArrs = new ArrayList<>();
    private int index = 0;
    private int count;
    /**
     * Horizontal margin in px, subtracted twice (once per side) when the track width is computed.
     */
    private int offX = 60;
    private int offY = 60;// 偏移
    /**
     * Added only to the y of the unchecked circles, and so also to the label baselines and touch
     * centres, not to the blue circles.
     */
    private int offWhiteCirle_y = -1;// 未选中圆圈的y偏移
    /**
     * Distance in px from a node's centre y down to its label baseline.
     */
    private int offTextY;// 文本Y偏移
    private int viewWidth;

    private final int r_white;// 未选中圆圈半径
    private final int r_blue;// 选中圆圈半径
    private final int c_blue;// 当前节点圆圈半径
    private int whiteProgressHeight;// 未选中进度高度
    private int blueProgressHeight;// 选中进度高度
    private int textSize;// 节点文本字体大小
    private int textColor;// 节点文本字体颜色
    private int textColorNotEnabled;// 节点文本不可点击时的字体颜色

    private Paint paint = new Paint();

    private Bitmap unCheckedCircle;// 未达到的节点
    private Bitmap checkedCircle;// 已达到的节点
    private Bitmap checkedCurrentCircle;// 当前选中的节点；
    private Bitmap unCheckedProgress; // 滚动条未被选中时的bitmap
    private Bitmap checkedProgress;// 滚动条被选中时的bitmap

    /**
     * Centres of the unchecked circles, cleared and refilled on every draw; onTouchEvent hit-tests
     * taps against them.
     */
    private List<Point> points = new ArrayList<>();
    /**
     * Stays 0 until the first draw, and setProgressAndIndex uses that 0 to defer its work.
     */
    private int maxProgressWidth;
    /**
     * -1 means nothing is waiting to be applied.
     */
    private int pendingProgress = -1;// 尚未绘制时设置的进度
    private OnClickNodeListener listener;

    public NdNodeProgressBar(Context context) {
        this(context, null);
        // Boolean.FALSE unboxes to false, so this never prints and only makes the constructor
        // refer to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public NdNodeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NdNodeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.NodeProgressBar, defStyleAttr, 0);
        try {
            // Read with getInt, so these are plain pixel numbers rather than dimensions; an absent
            // attribute gives 0. The radii are later used as the full width of the drawn circle.
            offTextY = ta.getInt(R.styleable.NodeProgressBar_text_margin_node, 0);
            r_white = ta.getInt(R.styleable.NodeProgressBar_circle_unchecked_radius, 0);
            r_blue = ta.getInt(R.styleable.NodeProgressBar_circle_checked_radius, 0);
            c_blue = ta.getInt(R.styleable.NodeProgressBar_circle_checked_current_radius, 0);
            whiteProgressHeight = ta.getInt(R.styleable.NodeProgressBar_progress_unchecked_height, 0);
            blueProgressHeight = ta.getInt(R.styleable.NodeProgressBar_progress_checked_height, 0);
            textColor = ta.getColor(R.styleable.NodeProgressBar_progress_text_checked_color, 0xFF0000FF);
            textColorNotEnabled = ta.getColor(R.styleable.NodeProgressBar_progress_text_unchecked_color, 0xFF888888);
            // The default is 16sp converted to pixels for the current display.
            textSize = ta.getDimensionPixelSize(R.styleable.NodeProgressBar_progress_text_size,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            // An absent image attribute gives resource id 0.
            unCheckedCircle = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.NodeProgressBar_circle_unchecked_image, 0));
            checkedCircle = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.NodeProgressBar_circle_checked_image, 0));
            checkedCurrentCircle = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.NodeProgressBar_circle_checked_current_image, 0));
            unCheckedProgress = BitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.NodeProgressBar_progress_unchecked_image, 0));
            checkedProgress = BitmapFactory.decodeResource(getResources(),ta.getResourceId(R.styleable.NodeProgressBar_progress_checked_image, 0));
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            ta.recycle();
        }
        // Must run after the bitmaps are decoded, because it wraps them in drawables.
        initData();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // count comes from this array. The circle lists are sized to it here, and setCount
        // sizes them again.
        String[] steps = getResources().getStringArray(R.array.chatrecord_publish_step);
        Collections.addAll(textArrs, steps);
        count = textArrs.size();

        for (int i = 0; i < count; i++) {
            // A separate drawable for each node, so the setBounds call in draw moves only that
            // node's circle.
            BitmapDrawable _db0 = new BitmapDrawable(unCheckedCircle);// 未被选中对象
            list_whitecircle.add(_db0);
            BitmapDrawable _db1 = new BitmapDrawable(checkedCircle);// 被选中对象
            list_bluecircle.add(_db1);
        }
        db_empty = new BitmapDrawable(unCheckedProgress);
        db_blue = new BitmapDrawable(checkedProgress);
    }

    @Override
    public  void draw(Canvas canvas) {
        super.draw(canvas);
        viewWidth = getWidth();
        float textWidth = paint.measureText(textArrs.get(0));
        // Example: viewWidth 1000, r_white 20, offX 60 and a first label 80 px wide give
        // 1000-20-120-40 = 820.
        maxProgressWidth = viewWidth - r_white - offX * 2 - (int) textWidth / 2;
        // Centres the track: (1000-820)/2 = 90.
        int startWidth = (int) ((viewWidth - maxProgressWidth) / 2.0);
        // Progress set before any width was known is applied here, once maxProgressWidth is
        // nonzero.
        if (pendingProgress >= 0 && maxProgressWidth != 0) {
            setProgressAndIndex(pendingProgress);
        }

        //画底层进度条
        drawRect(canvas, db_empty, viewWidth / 2, r_white / 2 + offY, maxProgressWidth, whiteProgressHeight);

        //画未选中圈圈与文字
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        points.clear();
        for (int i = 0, count = list_whitecircle.size(); i < count; i++) {
            BitmapDrawable dbBackup = list_whitecircle.get(i);
            // Spacing uses this.count, while the loop bound is the list size. The integer division
            // happens first: 820/(5-1) = 205 puts the centres at 90, 295, 500, 705 and 910.
            int cx = maxProgressWidth / (this.count - 1) * i + startWidth;
            int cy = r_white / 2 + offWhiteCirle_y + offY;
            drawCircle(canvas, dbBackup, cx, cy, r_white);
            Point point = new Point();
            point.set(cx, cy);
            points.add(point);
            // Nodes beyond the label array get an empty label.
            String text = i < textArrs.size() ? textArrs.get(i) : "";
            // The first index labels use textColor, so with index 0 every label uses the
            // not-enabled colour.
            if(i < index) {
                paint.setColor(textColor);
            } else {
                paint.setColor(textColorNotEnabled);
            }
            // Centres the text on cx, with its baseline offTextY below the circle centre.
            canvas.drawText(text,cx - paint.measureText(text)/2.0f,offTextY+cy, paint);
        }

        //画被选中进度条
        drawRect(canvas, db_blue, (int) (maxProgressWidth * ratio / 2.0) + startWidth, r_white / 2
                + offY, (int) (maxProgressWidth * ratio), blueProgressHeight);

        //画已经到达的圈圈
        for (int i = 0;i < index - 1;i++) {
            // Covers nodes 0 to index-2. With index 3, nodes 0 and 1 are drawn blue and node 2
            // gets the current circle below.
            BitmapDrawable dbBlue = list_bluecircle.get(i);
            int cx = maxProgressWidth / (this.count - 1) * i + startWidth;
            // Unlike the unchecked circles, this y leaves out offWhiteCirle_y.
            drawCircle(canvas, dbBlue, cx, r_white / 2 + offY, r_blue);
        }

        //画当前已到达的圈圈
        BitmapDrawable dbCurrent = new BitmapDrawable(checkedCurrentCircle);
        // The current circle sits at node index-1 and is wrapped in a new drawable on every draw.
        int cx = maxProgressWidth / (this.count - 1) * (index - 1) + startWidth;
        drawCircle(canvas, dbCurrent, cx, r_white / 2 + offY, c_blue);
    }

    /**画圆
     * @param canvas
     * @param Db 要画的图片对象
     * @param x 中心X坐标
     * @param y 中心Y坐标
     * @param radius 半径
     */
    public void drawCircle(Canvas canvas, Drawable Db, int x, int y, int radius) {
        // The bounds are radius wide, not 2*radius, and the integer halving drops a pixel when
        // radius is odd: radius 20 gives a 20x20 box centred on x, y.
        Db.setBounds(x - radius / 2, y - radius / 2, radius / 2 + x, radius / 2
                + y);
        Db.draw(canvas);
    }

    /**画矩形
     * @param canvas
     * @param Db 要画的矩形对象
     * @param x 中心X坐标
     * @param y 中心Y坐标
     * @param width 矩形宽度
     * @param height 矩形高度
     */
    public void drawRect(Canvas canvas, Drawable Db, int x, int y, int width, int height) {
        // Same centring as drawCircle; an odd width or height loses one pixel to integer halving.
        Db.setBounds(x - width / 2, y - height / 2, width / 2 + x, height / 2 + y);
        Db.draw(canvas);
    }

    /**画文字
     * @param canvas
     * @param paint 要写字的笔
     * @param text 文字
     * @param x 中心X坐标
     * @param y 中心Y坐标
     * @param width 包含文字的矩阵宽度
     * @param height  包含文字的矩阵高度
     */
    public void drawText(Canvas canvas, Paint paint, String text, int x, int y,
                         int width, int height) {
        // Treats x, y as the centre of a width by height box: the text starts at the box's left
        // edge and its baseline sits on the box's bottom edge.
        canvas.drawText(text, x - width / 2f, y + height / 2f, paint);
    }

    /**
     * 返回总节点的个数
     * @return 总个数
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取当前的节点
     * @return 当前节点
     */
    public int getIndex() {
        return index;
    }

    /**
     * 获取当前的进度
     * @return 当前的进度值
     */
    public double getRatio() {
        return ratio;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so only the plain single-pointer down and up codes
        // match.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //点击屏幕，重定义进度条位置
                float clickX = event.getX();
                float clickY = event.getY();
                for (int i = 0; i < points.size(); i++) {
                    Point point = points.get(i);
                    int x = point.x;
                    int y = point.y;
                    // A tap counts when it lies within r_white+20 px of a centre (r_white 20 gives
                    // 40 px); the first node in list order that matches wins.
                    if ((clickX - x) * (clickX - x) + (clickY - y) * (clickY - y) < (r_white + 20) * (r_white + 20)) {
                        // setProgressByNode takes a 1-based node number, while the listener below
                        // receives the 0-based position.
                        setProgressByNode(i + 1);
                        if (listener != null) {
                            listener.onClickNode(i);
                        }
                        invalidate();
                        return true;
                    }
                }
                // A down event that misses every node is passed to View's own handling.
                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                // Up events are consumed and always trigger a redraw.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**设置总节点
     * @param count 总节点
     */
    public void setCount(int count) {
        // There is no redraw here. The circle lists follow the new count; nodes past the step
        // labels have no label.
        this.count = count;
        // The lists are rebuilt, not appended to, so their size equals the new count.
        list_whitecircle.clear();
        list_bluecircle.clear();
        for (int i = 0; i < count; i++) {
            list_whitecircle.add(new BitmapDrawable(unCheckedCircle));
            list_bluecircle.add(new BitmapDrawable(checkedCircle));
        }
    }

    /**设置当前节点
     * @param index 当前节点
     */
    public void setIndex(int index) {
        // Only index changes; ratio and the screen stay as they were until the next draw.
        this.index = index;
    }

    /**设置移动比率
     * @param ratio 移动比率
     */
    public void setRatio(double ratio) {
        // Cancels any pending progress, so the next draw cannot overwrite this ratio.
        pendingProgress = -1;
        this.ratio = ratio;
    }

    /**设置当前节点与进度值
     * @param progress 进度值
     */
    public void setProgressAndIndex(int progress) {
        pendingProgress = -1;
        // Progress 0 clears both the selection and the blue bar.
        if (progress == 0) {
            index = 0;
            ratio = 0;
            invalidate();
        } else {
            // Track width less one r_white for each node after the first.
            int r_bigblueCycle = maxProgressWidth - (count - 1) * r_white;// 实际蓝色进度条长度
            // Step size is 100/(count-1) in integer arithmetic: count 5 gives a step of 25, so
            // progress 50 gives index 50/25+1 = 3. Index is set even when the work below is
            // deferred.
            index = progress / (100 / (count - 1)) + 1;
            // Before the first draw the progress is stored, and draw calls back here once the
            // width is known.
            if (maxProgressWidth == 0) {
                pendingProgress = progress;
                invalidate();
                return;
            }
            // r_white/2 is an integer halving: 20/2/820 ≈ 0.0122, the share of the track that half
            // a circle takes up.
            double limRatio = ((double) (r_white / 2) * 1) / maxProgressWidth;// 某个进度条起始比率
            if (index != count) {
                // Any nonzero multiple of 100 fills the bar.
                if (progress % 100 == 0) {
                    ratio = 1;
                } else {
                    // Example with count 5, width 820, r_white 20 and progress 50: 740/820*0.5 +
                    // 2*0.0122*2 + 0.0122 ≈ 0.512, so the bar is about 420 px long and ends near
                    // 510, at the right edge of node 2 (centre 500).
                    ratio = ((double) r_bigblueCycle * 1 / maxProgressWidth)
                            * ((double) progress / (double) 100) + (2 * limRatio * (index - 1) + limRatio);
                }
            } else {
                // Reaching the last node always fills the bar.
                ratio = 1;
            }
            invalidate();
        }
    }

    /**设置通过点击的手动设置当前进度
     * @param node 手动点击的节点
     */
    public void setProgressByNode(double node) {
        // Node 1 maps to progress 1 rather than 0, so it selects index 1 instead of clearing.
        // Other nodes map to even steps: with count 5, node 3 gives 100/4*2 = 50.
        int progress = node == 1 ? 1 : (int) (100 / ((count - 1) * 1d) * (node - 1));
        setProgressAndIndex(progress);
    }

    /**设置手动设置进度(不带当前位置)
     * @param progress 进度
     */
    public void setProgressOnly(int progress) {
        pendingProgress = -1;
        // Sets the bar length only and leaves index alone: 40 gives 0.4.
        ratio = (double) progress / 100;
        invalidate();
    }

    /**设置节点监听
     * @param listener 节点监听
     */
    public void setOnClickNodeListener(OnClickNodeListener listener) {
        this.listener = listener;
    }
}
