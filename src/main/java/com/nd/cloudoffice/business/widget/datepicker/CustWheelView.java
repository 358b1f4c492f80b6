/*
 * Redraws a wheel picker from the WheelView library with fixed text sizes, a right-hand label,
 * zero-padded single-character items and an optional flat look. It does this by reading and
 * writing the parent's private fields and calling its private methods through reflection.
 * initValue copies parent fields into same-named local fields. setSuperValue writes a parent field
 * and then calls initValue, so the local copies follow every write, while invokeMethod does not
 * refresh them. onDraw refreshes the copies first, works out the centred index and the visible
 * window, then draws each row split across the two indicator lines.
 */
package com.nd.cloudoffice.business.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import modify.z.com.bigkoo.pickerview.adapter.WheelAdapter;
import modify.z.com.bigkoo.pickerview.lib.WheelView;

public class CustWheelView extends WheelView {

    /**
     * label is overwritten from the parent's label field on every initValue. labelPaint is owned
     * here and is created only by the two-argument constructor or lazily in onDraw.
     */
    private String label = null;
    private Paint labelPaint;
    private Paint paintCenterText;

    /**
     * Set by setOuterTextNo3D and never cleared; when true, every sin-based vertical scale in
     * onDraw is skipped.
     */
    private boolean isNo3D;

    public CustWheelView(Context context) {
        super(context);
    }

    public CustWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Forces seven rows, so onDraw centres the selection on k 3 with three items above and
        // three below.
        setSuperValue("customTextSize", true);
        setSuperValue("itemsVisible", 7);
        initValue();

        paintCenterText.setTextScaleX(1f);

        setSuperValue("paintCenterText", paintCenterText);

        // 13 is in dp, so at density 3 the label paint gets 39 px; it copies the centre paint's
        // settings and changes only the size.
        float labelTextSize = 13;
        float density = getResources().getDisplayMetrics().density;
        labelPaint = new Paint(paintCenterText);
        labelPaint.setTextSize(labelTextSize * density);
    }

    private int measuredHeight;

    /**
     * Subtracted in dp from the parent's measured height: at 0 the height passes through
     * unchanged, while 2 at density 3 would remove 6 px.
     */
    private float DIVIDERHEIGHT = 0.0F;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the parent's measuredHeight field, which super.onMeasure has just filled.
        measuredHeight = (int) ((Integer) getSuperValue("measuredHeight") - DIVIDERHEIGHT * getResources().getDisplayMetrics().density);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.getMode(heightMeasureSpec)));
    }

    /**
     * Local mirrors of the parent's private fields of the same names; they are current only right
     * after initValue, which onDraw runs first on each frame.
     */
    private int mGravity;
    private int measuredWidth;
    private WheelAdapter adapter;
    private int initPosition;
    private int totalScrollY;
    private int itemsVisible;
    private float itemHeight;
    private boolean isLoop;
    private int preCurrentIndex;

    private float firstLineY;
    private float secondLineY;

    private Paint paintIndicator;
    private float centerY;

    private int maxTextHeight;
    private int halfCircumference;
    private int radius;
    private int drawOutContentStart;
    private Paint paintOuterText;
    private int drawCenterContentStart;

    private void initValue(){
        // Each value is unboxed into a primitive field, so a field name that is not found makes
        // getSuperValue return null and the unboxing throw NullPointerException.
        mGravity = (Integer) getSuperValue("mGravity");
        measuredWidth = (Integer) getSuperValue("measuredWidth");
        adapter = (WheelAdapter) getSuperValue("adapter");
        itemsVisible = (Integer) getSuperValue("itemsVisible");
        totalScrollY = (Integer) getSuperValue("totalScrollY");
        itemHeight = (Float) getSuperValue("itemHeight");
        initPosition = (Integer) getSuperValue("initPosition");
        isLoop = (Boolean) getSuperValue("isLoop");
        preCurrentIndex = (Integer) getSuperValue("preCurrentIndex");

        firstLineY = (Float) getSuperValue("firstLineY");
        secondLineY = (Float) getSuperValue("secondLineY");

        paintIndicator = (Paint) getSuperValue("paintIndicator");
        label = (String) getSuperValue("label");
        paintCenterText = (Paint) getSuperValue("paintCenterText");
        centerY = (Float) getSuperValue("centerY");

        maxTextHeight = (Integer) getSuperValue("maxTextHeight");
        halfCircumference = (Integer) getSuperValue("halfCircumference");
        radius = (Integer) getSuperValue("radius");
        drawOutContentStart = (Integer) getSuperValue("drawOutContentStart");
        paintOuterText = (Paint) getSuperValue("paintOuterText");
        drawCenterContentStart = (Integer) getSuperValue("drawCenterContentStart");
    }

    /**
     * 0xffffff has a zero alpha byte, so outer-row text is fully transparent; onDraw resets the
     * size to 16dp each frame but keeps the colour, so those rows stay invisible.
     */
    public void setPaintOuterTextInvisible() {
        Paint paintOuterText = new Paint();
        paintOuterText.setColor(0xffffff);
        paintOuterText.setAntiAlias(true);
        paintOuterText.setTextSize(0);
        setSuperValue("paintOuterText", paintOuterText);
    }

    public void setOuterTextNo3D() {
        isNo3D = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshes the mirrors so this frame sees the scroll position, adapter and paints as the
        // parent last left them.
        initValue();
        float CENTERCONTENTOFFSET = (Float) getSuperValue("CENTERCONTENTOFFSET");
        float SCALECONTENT = (Float) getSuperValue("SCALECONTENT");
        float density = getResources().getDisplayMetrics().density;
        // Sizes are reapplied every frame on the parent's shared paint objects: 16dp for rows
        // outside the lines and 18dp for the centred row.
        paintOuterText.setTextSize(16 * density);
        paintCenterText.setTextSize(18 * density);
        // With no adapter nothing is drawn, not even the indicator lines.
        if (adapter != null) {


            Object[] visibles = new Object[itemsVisible];
            // Whole rows scrolled, truncated toward zero: with itemHeight 40, totalScrollY 130
            // gives 3 and -130 gives -3.
            int change = (int) (totalScrollY / itemHeight);
            setSuperValue("change", change);




            // Java's % keeps the dividend's sign, so initPosition 0, change -2 and 5 items give
            // -2. A count of 0 makes the modulo throw; the message is printed and the previous
            // preCurrentIndex is kept.
            try {
                setSuperValue("preCurrentIndex", initPosition + change % adapter.getItemsCount());
            } catch (ArithmeticException e) {
                System.out.println("出错了！adapter.getItemsCount() == 0，联动数据不匹配");
            }


            // If initPosition is within 0..count-1, the raw index lies between -count+1 and
            // 2*count-2, so one clamp (non-looping) or one wrap (looping) suffices: with 5 items,
            // -2 becomes 0 or 3 and 7 becomes 4 or 2.
            if (!isLoop) {
                if (preCurrentIndex < 0) {
                    preCurrentIndex = 0;
                    setSuperValue("preCurrentIndex", preCurrentIndex);
                }
                if (preCurrentIndex > adapter.getItemsCount() - 1) {
                    preCurrentIndex = adapter.getItemsCount() - 1;
                    setSuperValue("preCurrentIndex", preCurrentIndex);
                }
            } else {
                if (preCurrentIndex < 0) {
                    preCurrentIndex = adapter.getItemsCount() + preCurrentIndex;
                    setSuperValue("preCurrentIndex", preCurrentIndex);
                }
                if (preCurrentIndex > adapter.getItemsCount() - 1) {
                    preCurrentIndex = preCurrentIndex - adapter.getItemsCount();
                    setSuperValue("preCurrentIndex", preCurrentIndex);
                }
            }

            // Pixel offset inside the current row, with the scroll's sign: 130 with itemHeight 40
            // gives 10.
            int j = (int) (totalScrollY % itemHeight);
            int k = 0;
            while (k < itemsVisible) {
                // Centres the window on preCurrentIndex: with 7 rows, k 0..6 maps to offsets
                // -3..+3. In non-looping mode, positions past either end show an empty string.
                int index = (preCurrentIndex - (itemsVisible / 2 - k));
                if (isLoop) {

                    index = (Integer) invokeMethod("getLoopMappingIndex", index, int.class);
                    visibles[k] = adapter.getItem(index);

                } else if (index < 0) {
                    visibles[k] = "";
                } else if (index > adapter.getItemsCount() - 1) {
                    visibles[k] = "";
                } else {
                    visibles[k] = adapter.getItem(index);
                }

                k++;
            }

            secondLineY = secondLineY + 7 * density;

            canvas.drawLine(0.0F, firstLineY, measuredWidth, firstLineY, paintIndicator);
            canvas.drawLine(0.0F, secondLineY, measuredWidth, secondLineY, paintIndicator);
            if (label != null) {

                if (labelPaint == null) {
                    labelPaint = new Paint(paintCenterText);
                    labelPaint.setTextSize(13 * density);
                }
                // The label is right-aligned by its width under the 18dp centre paint, though
                // drawn with the 13dp label paint. With width 300 and a measured 40, it starts at
                // 260 minus CENTERCONTENTOFFSET, 2dp above centerY.
                int labelSpacing = getTextWidth(paintCenterText, this.label);
                int drawRightContentStart = measuredWidth - labelSpacing;
                canvas.drawText(label, drawRightContentStart - CENTERCONTENTOFFSET, centerY - 2 * density, labelPaint);
            }

            k = 0;
            while (k < itemsVisible) {

                canvas.save();
                // Maps the row onto a half cylinder: radian runs from 0 at the top to π at the
                // bottom, and angle is 90° minus that in degrees. A row at or beyond either end,
                // such as k 0 with j 10 giving a negative radian, is skipped.
                final double radian = ((itemHeight * k - j) * Math.PI) / halfCircumference;
                final float angle = (float) (90D - (radian / Math.PI) * 180D);

                if (angle >= 90F || angle <= -90F) {
                    // Balances the save above for skipped rows.
                    canvas.restore();
                } else {

                    String tempStr = (String) invokeMethod("getContentText", visibles[k], Object.class);
                    // Single-character texts get a leading zero, so 5 is drawn as 05.
                    if (tempStr != null && tempStr.length() == 1) {
                        tempStr = "0" + tempStr;
                    }
                    // These parent methods store results in parent fields without refreshing the
                    // mirrors, so both start positions are reread straight after.
                    invokeMethod("measuredCenterContentStart", tempStr, String.class);
                    invokeMethod("measuredOutContentStart", tempStr, String.class);
                    drawCenterContentStart = (Integer) getSuperValue("drawCenterContentStart");
                    drawOutContentStart = (Integer) getSuperValue("drawOutContentStart");

                    // Row position on the projected cylinder; the sin scale then shrinks rows
                    // toward the edges unless the flat mode is on.
                    float translateY = (float) (radius - (radius * Math.cos(radian)) - (Math.sin(radian) * maxTextHeight / 2D));
                    canvas.translate(0.0F, translateY);
                    if (!isNo3D) {
                        canvas.scale(1.0F, (float) Math.sin(radian));
                    }


                    // A row crossing the upper line is drawn twice with complementary clips: above
                    // the line in the outer paint, further shrunk by SCALECONTENT, and below it in
                    // the centre paint.
                    if (translateY <= firstLineY && maxTextHeight + translateY >= firstLineY) {

                        canvas.save();
                        canvas.clipRect(0, 0, measuredWidth, (firstLineY - translateY));
                        if (!isNo3D) {
                            canvas.scale(1.0F, (float) Math.sin(radian) * SCALECONTENT);
                        }
                        canvas.drawText(tempStr, drawOutContentStart, maxTextHeight, paintOuterText);
                        canvas.restore();

                        canvas.save();
                        canvas.clipRect(0, firstLineY - translateY, measuredWidth, (int) itemHeight);
                        if (!isNo3D) {
                            canvas.scale(1.0F, (float) Math.sin(radian) * 1);
                        }
                        canvas.drawText(tempStr, drawCenterContentStart, maxTextHeight - CENTERCONTENTOFFSET, paintCenterText);
                        canvas.restore();
                    } else if (translateY <= secondLineY && maxTextHeight + translateY >= secondLineY) {
                        canvas.save();
                        canvas.clipRect(0, 0, measuredWidth, (secondLineY - translateY));
                        if (!isNo3D) {
                            canvas.scale(1.0F, (float) Math.sin(radian) * 1);
                        }
                        canvas.drawText(tempStr, drawCenterContentStart, maxTextHeight - CENTERCONTENTOFFSET, paintCenterText);
                        canvas.restore();

                        canvas.save();
                        canvas.clipRect(0, secondLineY - translateY, measuredWidth, (int) itemHeight);
                        if (!isNo3D) {
                            canvas.scale(1.0F, (float) Math.sin(radian) * SCALECONTENT);
                        }
                        canvas.drawText(tempStr, drawOutContentStart, maxTextHeight, paintOuterText);
                        canvas.restore();

                    } else if (translateY >= firstLineY && maxTextHeight + translateY <= secondLineY) {
                        // The row lies wholly between the lines, so it is drawn only in the centre
                        // paint and reported as the selection.
                        canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);


                        canvas.drawText(tempStr, drawCenterContentStart, maxTextHeight - CENTERCONTENTOFFSET, paintCenterText);

                        // Looks up the original item, not the zero-padded text; -1 leaves the
                        // parent's selectedItem unchanged.
                        int preSelectedItem = adapter.indexOf(visibles[k]);
                        if (preSelectedItem != -1) {
                            int selectedItem = preSelectedItem;
                            // setSuperValue reruns initValue, which would reload secondLineY
                            // without the 7dp shift, so the shifted value is saved and put back.
                            float shiftedSecondLineY = secondLineY;
                            setSuperValue("selectedItem", selectedItem);
                            secondLineY = shiftedSecondLineY;
                        }

                    } else if (translateY > maxTextHeight / 2 && translateY < secondLineY + maxTextHeight / 2) {

                        // Near rows: the restore drops the translate and sin scale above, then the
                        // row is redrawn 5dp higher in the outer paint. maxTextHeight / 2 is
                        // integer division, so 45 gives 22; rows matching no case are not drawn.
                        canvas.restore();
                        canvas.save();
                        if (translateY < firstLineY) {
                            canvas.translate(0.0F, translateY - 5 * density);
                        } else {
                            canvas.translate(0.0F, translateY - 5 * density);
                        }
                        canvas.save();
                        canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);
                        if (!isNo3D) {
                            canvas.scale(1.0F, (float) Math.sin(radian) * SCALECONTENT);
                        }
                        getResources().getDisplayMetrics();
                        canvas.drawText(tempStr, drawOutContentStart, maxTextHeight, paintOuterText);
                        canvas.restore();
                    }
                    // Pops the row's first save, or the one made in the last case, keeping saves
                    // and restores balanced.
                    canvas.restore();
                }
                k++;

            }

        }

    }

    /**
     * Writes a private field declared on the superclass of the runtime class, then calls initValue
     * so the mirrors match. A missing name is printed and ignored, leaving the field as it was.
     */
    private void setSuperValue(String key, Object value) {

        try {
            Field field = getClass().getSuperclass().getDeclaredField(key);
            field.setAccessible(true);
            field.set(this, value);
            initValue();

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the field is missing or inaccessible, which callers that unbox turn into a
     * NullPointerException.
     */
    private Object getSuperValue(String key) {

        Object object = null;

        try {
            Field field = getClass().getSuperclass().getDeclaredField(key);
            field.setAccessible(true);
            object = field.get(this);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return object;

    }

    /**
     * getDeclaredMethod needs the exact declared parameter type, hence the explicit int.class and
     * Object.class at call sites. A null argument selects the parameterless overload instead, and
     * every exception is printed and yields null.
     */
    private Object invokeMethod(String methodName, Object parameterName, Class pClass) {
        Object object = null;
        try {
            Class clazz = getClass().getSuperclass();
            if (parameterName == null) {
                Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                object = method.invoke(this);
            } else {
                Method method = clazz.getDeclaredMethod(methodName, pClass);
                method.setAccessible(true);
                object = method.invoke(this, parameterName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

}
