/*
 * The view's own picture is drawn into an offscreen layer and then kept only where the shape
 * drawable is opaque, after which the mask drawable is painted on top without clipping. Setting
 * either resource to 0 drops it, while the show flags turn it off and keep it. The mask follows
 * the view's drawable state, such as pressed, through drawableStateChanged, and verifyDrawable
 * lets it ask for redraws.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view for chat pictures: the picture is cut to the bubble's shape (a nine-patch or
 * shape drawable) and a mask (pressed state) is drawn over it; either can be turned off.
 */
public class MaskShapImageView extends ImageView {

    private Drawable shape;
    private Drawable mask;
    private boolean showShape = true;
    private boolean showMask = true;
    private final Paint xfer = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskShapImageView(Context context) {
        this(context, null);
    }

    public MaskShapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the destination, the picture, only as far as the source, the shape, has
        // alpha, so the shape's transparent parts cut the picture away.
        xfer.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setShapeImageResource(int resId) {
        shape = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setMaskImageResource(int resId) {
        mask = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (mask != null) {
            // With the callback set and verifyDrawable accepting the mask, a state change or
            // animation in the mask can make this view redraw.
            mask.setCallback(this);
        }
        invalidate();
    }

    public void setShowShap(boolean show) {
        showShape = show;
        invalidate();
    }

    public void setShowMask(boolean show) {
        showMask = show;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mask != null && mask.isStateful()) {
            mask.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mask || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no shape, the shape turned off, or no size yet (createBitmap refuses a zero width
        // or height), the picture is drawn uncut.
        if (!showShape || shape == null || w == 0 || h == 0) {
            super.onDraw(canvas);
        } else {
            Bitmap shapeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            shape.setBounds(0, 0, w, h);
            shape.draw(new Canvas(shapeBitmap));
            // The layer keeps DST_IN working only on the picture just drawn, not on whatever lies
            // under the view; restoring it composites the cut picture back.
            int save = canvas.saveLayer(0, 0, w, h, null);
            super.onDraw(canvas);
            canvas.drawBitmap(shapeBitmap, 0, 0, xfer);
            canvas.restoreToCount(save);
            shapeBitmap.recycle();
        }
        if (showMask && mask != null) {
            mask.setBounds(0, 0, w, h);
            mask.draw(canvas);
        }
    }
}
