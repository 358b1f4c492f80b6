/*
 * Shows a step-by-step guide on top of an activity: a semi-transparent mask with one area cut out
 * around a target view, plus an arrow image, a tip image and buttons placed around that area.
 * initWithGuilder stores the pages and registers a pre-draw listener. The first pre-draw removes
 * that listener and calls next, which runs a CheckExecute for the page at index and then advances
 * index. CheckExecute re-posts itself until the required activity is resumed and laid out, then
 * builds the page with initWithPage. Button clicks either remove the overlay ("start" or "skip")
 * or forward the click to the target and move on to the next page.
 */
package com.nd.cloudoffice.me.guider;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloudoffice.me.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class GuiderView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {
    //遮罩层颜色  默认半透明
    private static final int MASK_COLOR = 0x88000000;

    /**
     * Reused float rect holding cut-out bounds just before they go into clipPath or hotPlace;
     * initWithPage and positionBtn both overwrite it, so it is only meaningful right after being
     * set.
     */
    private final RectF calcRect = new RectF();

    /**
     * Kept in step with window attachment by onAttachedToWindow and onDetachedFromWindow; read
     * through isAttached.
     */
    private boolean mIsAttached;

    private Path clipPath;//需要挖空的放入

    private Path hotPlace; //不需要进行挖空的，但需要处理其点击区域

    /**
     * Position in pages of the next page to start; next reads that page and then increments, so
     * pages are only ever walked forward.
     */
    private int index;

    /**
     * Target of the current page, kept so its highlight animation can be cleared when any button
     * is clicked.
     */
    private View mRefView;
    private Guider guider;
    private List<Guider.Page> pages;

    public GuiderView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this the mask would never be painted.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Resolves a drawable name in this app's package to its resource id; getIdentifier returns 0
     * for an unknown name.
     */
    private int getDrawableByName(String name) {
        Resources resources = getContext().getResources();
        return resources.getIdentifier(name, "drawable", getContext().getPackageName());
    }

    /**
     * Empties rt, then lets TargetFinder fill it with the target's global visible rect; returns
     * the found view or null.
     */
    private View getTargetRect(String refId, Rect rt, Activity activity ) {
        rt.setEmpty();

        TargetFinder targetFinder = TargetFinder.getInstance();
        View ref = targetFinder.findView(refId, activity, new ArrayList<View>(), rt);
        return ref;
    }

    /**
     * Each rect is placed from the one before: the cut-out from the target, the arrow from
     * clipRect, the tip from arrowRect, and the buttons from tipRect. When a part is missing, its
     * rect stays empty at (0,0,0,0), and the next part is placed from that.
     */
    private void initWithPage( final Guider.Page page, Activity activity ) {
        reset();

        // Corner radius, in pixels, of a non-circular cut-out.
        float round = dp2px(5);

        Rect rt = new Rect();
        //需要剪切的区域
        Rect clipRect = new Rect();
        //箭头区域
        Rect arrowRect = new Rect();
        //提示区域
        Rect tipRect = new Rect();

        // Global visible rects include the status bar, so the target rect is shifted up by this
        // height to match this overlay's coordinates.
        int statusBarHeight = GuiderConfig.getStatusHeight(activity);

        View ref = null;
        final Guider.ClipArea clipArea = page.getClipArea();
        if (null != clipArea) {
            ref = getTargetRect(clipArea.getRefId(), rt, activity);
            // No target means the whole guide ends: an error toast is shown and the overlay
            // removes itself.
            if (ref == null) {
                GlobalToast.showToast(getContext(), R.string.CloudMe_guider_resource_error, Toast.LENGTH_SHORT);
                removeFromParent();
                return;
            }
            System.out.println(page.getName() + "  " + rt.toString());

            mRefView = ref;
            // Scale animation on the target, created with 1.1f; onClick clears it.
            if (clipArea.isAnim()) {
                GuiderAnimation animation = new GuiderAnimation(1.1f);
                ref.startAnimation(animation);
            }
            //减去状态栏高度
            rt.offset(0, -statusBarHeight );
            //偏移
            rt.offset(dp2px(clipArea.getXoffset()), dp2px(clipArea.getYoffset()));

            clipPath = new Path();

            clipRect.set(rt);

            // Ypercent keeps only part of the target's height. With top=100, bottom=300 and 0.25,
            // "up" sets bottom to 150, and any other pos sets bottom to 250; top is unchanged in
            // both cases.
            if (clipArea.getYpercent() != 1) {

                if (clipArea.getPos().equals("up")) {
                    clipRect.bottom = (int) ((clipRect.bottom - clipRect.top) * clipArea.getYpercent()) + clipRect.top;
                } else {
                    clipRect.bottom = (int) (clipRect.bottom - (clipRect.bottom - clipRect.top) * clipArea.getYpercent());
                }
            }

            // Positive margins shrink the cut-out on each side, and negative ones grow it.
            clipRect.inset(dp2px(clipArea.getHorizontalMargin()), dp2px(clipArea.getVerticalMargin()));
            //重置需要计算的区域
            calcRect.set(clipRect);

            if (clipArea.getCircle()) {      //正圆
                // A circle uses half the shorter side, so a 200x80 rect gives radius 40 centred in
                // the rect.
                float radius = Math.min(calcRect.width(), calcRect.height()) / 2;
                clipPath.addCircle(calcRect.centerX(), calcRect.centerY(),  radius, Path.Direction.CCW);
            } else {
                clipPath.addRoundRect(calcRect, round, round, Path.Direction.CCW);
            }
        }

        //设置箭头
        final Guider.Arrow arrow = page.getArrow();
        if (null != arrow) {
            //初始化需要计算的区域
            rt.set(clipRect);

            int resId = getDrawableByName(arrow.getResId());
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(resId);
            // Zero specs are UNSPECIFIED, so the measured size comes from the image itself rather
            // than from any parent limit.
            iv.measure(0, 0);

            int margin = dp2px(8);
            int top, left;

            String align = arrow.getAlign();
            if ("left".equals(align)) {
                left = rt.left + margin;
            } else if ("right".equals(align)) {
                left = rt.right - margin - iv.getMeasuredWidth();
            } else {
                //设置在中间
                left = (rt.left + rt.right)/2 - (int)(iv.getMeasuredWidth() * arrow.getPercent());
            }

            if (arrow.getPos().equals("up")) {
                top = rt.top - iv.getMeasuredHeight() - margin;
            } else {
                top = rt.bottom + margin;
            }

            //重设需要计算的区域为箭头区域
            arrowRect.set(left, top, left + iv.getMeasuredWidth(), top + iv.getMeasuredHeight());
            //修正特殊设置
            arrowRect.offset(dp2px(arrow.getXoffset()), dp2px(arrow.getYoffset()));

            // Added as a child whose margins give its absolute position inside this FrameLayout.
            layout(iv, arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
        }

        //与以下事件相关的按钮 视为提示区域
        Guider.Tip tip = page.getTip();
        if (null != tip) {
            //初始化需要计算的区域
            rt.set(arrowRect);

            int resId = getDrawableByName(tip.getResId());
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(resId);
            iv.measure(0, 0);

            String type = tip.getPos();
            int margin = dp2px(8);

            //设置在中间
            int top, left;

            int screenWidth = getScreenWidth();
            // The tip is centred on the screen; with a 1080 px screen and a 600 px image, left is
            // 240 and right is 1080-240 = 840.
            left = (screenWidth - iv.getMeasuredWidth()) / 2;

            if ("up".equals(type)) {
                top = rt.top - iv.getMeasuredHeight() - margin;
            } else {
                top = rt.bottom + margin;
            }

            //重设需要计算的区域为提示区域
            tipRect.set(left, top, screenWidth - left, top + iv.getMeasuredHeight());
            //修正特殊设置
            tipRect.offset(dp2px(tip.getXoffset()), dp2px(tip.getYoffset()));

            layout(iv, tipRect.left, tipRect.top, tipRect.right, tipRect.bottom);
        }

        // A button marked as place covers the cut-out; every other button is placed around
        // tipRect.
        positionBtn(page.getNext(), tipRect, clipRect, ref);
        positionBtn(page.getQuit(), tipRect, clipRect, ref);
        positionBtn(page.getStart(), tipRect, clipRect, ref);
    }

    /**
     * Same as initWithPage, but run on the main thread after delay milliseconds.
     */
    private void initWithPageDelay( final Guider.Page page, final Activity refActivity, int delay ) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                initWithPage(page, refActivity);
            }
        }, delay);

    }

    /**
     * Adds v sized right-left by bottom-top, with its left and top margins used as its position.
     */
    private void layout( View iv, int left, int top, int right, int bottom ) {
        LayoutParams lp = new LayoutParams(right - left, bottom - top);
        lp.setMargins(left, top, 0, 0);

        addView(iv, lp);
    }

    /**
     * pages must already be set by initWithGuilder. Once index reaches the end, this does nothing
     * and the current page stays on screen.
     */
    private void next() {
        if (index < pages.size() ) {
            Guider.Page page = pages.get(index++);
            CheckExecute exec = new CheckExecute(page);
            exec.run();
        }
    }

    /**
     * Clearing clipPath also stops the mask drawing and touch blocking until the next page sets a
     * new cut-out.
     */
    private void reset() {
        hotPlace = null;
        clipPath = null;
        mRefView = null;

        removeAllViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The overlay then reports it as consumed whenever a mask
        // exists, so touches never reach the activity behind; a page without a clip area lets
        // every touch through.
        super.dispatchTouchEvent(ev);
        //有遮罩时拦截所有
        return clipPath != null;
    }

    /**
     * 在挖空区域以外绘制半透明遮罩
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path htv = this.clipPath;
        if (htv != null) {
            // save/restore confines the DIFFERENCE clip to the mask fill, so children drawn later
            // are not clipped by it.
            canvas.save();
            canvas.clipPath(htv, Region.Op.DIFFERENCE);
            canvas.drawColor(MASK_COLOR);
            canvas.restore();
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest integer: 5dp at density 1.5 is 7.5, which
     * becomes 8.
     */
    int dp2px(int dip) {
        float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
        return (int) (f + 0.5f);
    }

    int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Only stores the pages; the first page starts on the next pre-draw, once this view is about
     * to be drawn.
     */
    public void initWithGuilder(Guider guilder, Activity activity) {
        this.guider = guilder;
        this.pages = guilder.getPages();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    public boolean isAttached() {
        return mIsAttached;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    public void onClick(View v) {
        // The tag is either an action string or, for place buttons, the target view; untagged
        // views are ignored.
        final Object tag = v.getTag();
        if (null == tag) {
            return;
        }

        //去掉高亮
        if (mRefView != null) {
            mRefView.clearAnimation();
        }

        //只能点击一次
        v.setEnabled(false);

        final String action = tag.toString();
        // "start" and "skip" end the guide: the overlay is removed, and GuiderConfig.displayGuider
        // is called with false.
        if ("start".equals(action) || "skip".equals(action)) {
            removeFromParent();

            GuiderConfig.displayGuider(getContext(), false);

            return;
        }

        // A place button carries the target view as its tag, so the tap is passed on to the real
        // target before the next page starts.
        if (tag instanceof View) {
            View target = (View) tag;
            target.performClick();
        }

        next();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttached = false;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener removes itself first, so the guide is started only once.
        vto.removeOnPreDrawListener(this);

        //准备就绪
        next();
        // Returning false cancels this drawing pass.
        return false;
    }

    /**
     * @return 当前添加的 ImageView 对象
     */
    ImageView positionBtn( Guider.Btn btn, Rect tipRect, Rect clipRect, View ref ) {
        // A missing button adds nothing and returns null.
        if (null == btn) {
            return null;
        }

        ImageView btnView = new ImageView(getContext());

        String action = btn.getAction();
        // The tag starts as the action string; place buttons replace it with the target view
        // below.
        btnView.setTag(action);
        btnView.setOnClickListener(this);

        //如果起点就是当前按钮 则 视为和挖空区域一致
        if (btn.isPlace()) {
            // A transparent button over the cut-out, so tapping the highlighted target still goes
            // through onClick.
            btnView.setTag(ref);
            //点击区域与挖空区域一致
            layout(btnView, clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);

            // Oval inscribed in the cut-out bounds; set only here and cleared in reset.
            hotPlace = new Path();

            calcRect.set(clipRect);
            hotPlace.addOval(calcRect, Path.Direction.CCW);
            return btnView;
        }

        btnView.setBackgroundResource(R.drawable.cloudme_guider_btn_bg);

        //设置按钮类型
        if ("next".equals(action)) {
            btnView.setImageResource(R.drawable.cloudme_guider_btn_next);
        } else if ("skip".equals(action)) {
            btnView.setImageResource(R.drawable.cloudme_guider_btn_skip);
        } else {
            // Any other action, including null, shows the start image.
            btnView.setImageResource(R.drawable.cloudme_guider_btn_start);
        }
        btnView.measure(0, 0);

        int margin = dp2px(8);
        int top, left;

        String align = btn.getAlign();
        // Example with tipRect from 240 to 840, a 200 px button and a 22 px margin: "left" gives
        // 262, "right" gives 618, and centre gives 440.
        if ("left".equals(align)) {
            left = tipRect.left + margin;
        }else if ("right".equals(align)) {
            left = tipRect.right - margin - btnView.getMeasuredWidth();
        } else {
            //设置在中间
            left = (tipRect.left + tipRect.right)/2 - btnView.getMeasuredWidth()/2;
        }

        if ("up".equals(btn.getPos())) {
            top = tipRect.top - btnView.getMeasuredHeight() - margin;
        } else {
            top = tipRect.bottom + margin;
        }

        // The configured offsets apply after alignment, to both the x and y positions.
        left += dp2px(btn.getXoffset());
        top += dp2px(btn.getYoffset());

        layout(btnView, left, top, left + btnView.getMeasuredWidth(), top + btnView.getMeasuredHeight());
        return btnView;
    }

    void removeFromParent() {
        // Requires the overlay to still have a ViewGroup parent.
        ViewGroup parent =  (ViewGroup)getParent();
        parent.removeView(this);
    }

    /**
     * Polls on this view's message queue until the page can be shown, then builds it now or after
     * its delay.
     */
    private class CheckExecute implements Runnable {
        private final Guider.Page page;
        private CheckExecute( Guider.Page page) {
            this.page = page;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            //查找依赖的activity是否存在
            Activity activity = GuiderManager.getInstance().findResumeActivity(page.getPreconditionActivity());
            //activity 未就绪或未完成 layout 时稍后重试
            if (activity == null || !GuiderManager.getInstance().layoutComplete(activity)){
                // Retries are re-posted with no delay and no limit, so this check runs again on
                // each pass of the queue until the activity is ready.
                post(this);
                return;
            }

            //需要检查目标时，目标不存在或不可见则稍后重试
            if (page.isCheckTarget()) {
                Rect chkRect = new Rect();
                TargetFinder targetFinder = TargetFinder.getInstance();
                // A page that checks its target must have a clip area; an empty rect counts as not
                // visible.
                View iv = targetFinder.findView(page.getClipArea().getRefId(), activity, new ArrayList<View>(), chkRect);
                if (iv == null || chkRect.isEmpty()) {
                    post(this);
                    return;
                }
            }

            // A delay of 0 builds the page immediately on this run.
            if ( page.getDelay() == 0) {
                initWithPage(page, activity);
            } else {
                initWithPageDelay(page, activity, page.getDelay());
            }
        }
    }
}
