/*
 * Shows a block of text that can be folded to a fixed number of lines and unfolded again by
 * tapping a toggle row under it. The constructor reads the text layout resource from attributes,
 * inflates it and the toggle row as two stacked children, and finds the text, arrow and label
 * views inside them. initExpandText sets the text and posts a measuring step that re-wraps it,
 * counts its lines, and either shows the toggle with a collapsed or full height or hides it and
 * sizes the text to fit. Each click flips isExpand and animates the text height between the two
 * heights stored in the text view's tag, while rotating the arrow.
 */
package com.nd.cloudoffice.product.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;

    private int mExpandableLayoutId;
    private View mExpandableTextLayout;

    private LinearLayout mDownClickLayout;
    private ImageView mDownClickImage;
    private TextView mDownClickText;

    private TextView mExpandText;

    private boolean isExpand;

    public ExpandableTextView(Context context) {
        this(context, null);{if(Boolean.FALSE){System.out.println(Hack.class);}}
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The order matters: getAttrs sets the layout id and initParams creates the inflater, and
        // initViews needs both.
        getAttrs(context, attrs); //获取自定义属性
        initParams(context);      //初始化参数
        initViews();              //初始化UI
    }

    /***
     * 处理文本框显示文本的自动换行功能
     * @param tv      文本框
     * @return        分行显示的字符串
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString();
        String result;

        // An empty string is returned for empty text, and the caller then keeps the current text
        // unchanged.
        if(rawText == null || "".equals(rawText)) {
            result = "";
        }
        else {
            final Paint tvPaint = tv.getPaint();
            // This is the width left for text inside the padding; if the view has width 0, every
            // character ends up on its own line.
            final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

            // Carriage returns are dropped so only newline separates source lines; split also
            // drops trailing empty lines.
            final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");

            final StringBuilder sb = new StringBuilder();

            for(String rawTextLine : rawTextLines) {
                if(tvPaint.measureText(rawTextLine) <= tvWidth) {
                    sb.append(rawTextLine);
                }
                else {
                    // Characters are added one by one; for example, with 100 px free and 30 px
                    // characters, three fit (90 px), and the fourth makes 120 px, so a break is
                    // written and that character starts the next line.
                    float lineWidth = 0;
                    float charWidth = 0;
                    for(int index = 0; index != rawTextLine.length(); ++index) {
                        final char character = rawTextLine.charAt(index);
                        charWidth = tvPaint.measureText(String.valueOf(character));

                        lineWidth += charWidth;
                        // The second test always places a character on an empty line even if it
                        // alone is wider than the view, so the retry below cannot loop forever.
                        if(lineWidth <= tvWidth || lineWidth == charWidth) {
                            sb.append(character);
                        }
                        else {
                            sb.append("\n");
                            // Stepping back makes the loop measure the same character again, now
                            // at the start of the new line.
                            --index;
                            lineWidth = 0;
                        }
                    }
                }

                // Each source line gets back the newline that split removed, including the last
                // one.
                sb.append("\n");
            }

            // The final added newline is kept only when the raw text ended with one: "ab" gives
            // "ab", while "ab\n" gives "ab\n".
            if(!rawText.endsWith("\n")) {
                sb.deleteCharAt(sb.length() - 1);
            }

            result = sb.toString();
        }

        return result;
    }

    /***
     * 获取自定义属性文件
     * @param context
     * @param attrs
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Without the attribute the default single text layout is used; it must hold the views
        // that initViews looks up by id.
        mExpandableLayoutId = typedArray.getResourceId(R.styleable.ExpandableTextView_product_expandableLayout, R.layout.item_product_expandable_text_one);
        typedArray.recycle();
    }

    /***
     * 处理伸缩文本动画
     * @param textView           伸缩文本框
     * @param expandImage        伸缩图片
     * @param controlTexView     控制文本框显示属性
     * @param isExpand           是否伸展开, true: 表示在伸缩文本框显示全部文本; false: 表示在伸缩文本框只显示控制行数的文本
     */
    private void handleExpandAnimation(final TextView textView, final ImageView expandImage, final TextView controlTexView, final boolean isExpand) {
        textView.clearAnimation();

        final ViewGroup.LayoutParams params = textView.getLayoutParams();
        final int startValue = params.height;

        // The tag is the array {line limit, full height} that initExpandTextParams stores when the
        // text has more lines than the limit, which is also when it shows the toggle row.
        final int[] expandTextTag = (int[]) textView.getTag();

        final int deltaValue;

        if(isExpand) {
            deltaValue = expandTextTag[1] - startValue;
            controlTexView.setText(getResources().getString(R.string.product_click_collapse));
        }
        else {
            // The collapsed height is the top of the first hidden line, that is, the height of the
            // first limit lines.
            deltaValue = textView.getLayout().getLineTop(expandTextTag[0]) - startValue;
            controlTexView.setText(getResources().getString(R.string.product_click_expand));
        }

        // The duration is 1.25 ms per pixel of change, so a 200 px change lasts 250 ms.
        final int duration = (int)(Math.abs(deltaValue) * 1.25);

        final Animation animation = new Animation() {
            {if(Boolean.FALSE){System.out.println(Hack.class);}}

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame moves the height from its current value toward the target in
                // proportion to the interpolated time.
                params.height = (int)(startValue + deltaValue * interpolatedTime);
                textView.setLayoutParams(params);
            }
        };
        animation.setDuration(duration);

        textView.startAnimation(animation);

        //设置动画监听
        animation.setAnimationListener(new Animation.AnimationListener() {
            {if(Boolean.FALSE){System.out.println(Hack.class);}}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {
                // The line limit is lifted as expansion starts so the new lines are drawn while
                // the view grows.
                if(isExpand) {
                    textView.setMaxLines(Integer.MAX_VALUE);
                }
                //伸缩图标旋转动画
                handleExpandImageAnimation(expandImage, animation.getDuration(), isExpand);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When collapsing, the limit is restored only at the end, so the text stays
                // visible while the view shrinks.
                if(!isExpand) {
                    textView.setMaxLines(expandTextTag[0]);
                }
            }
        });
    }

    private void handleExpandImageAnimation(ImageView targetImage, long duration, boolean isExpand) {
        // The tag holds the last rotation animator; cancelling it lets a quick second tap rotate
        // from the current angle instead of competing with it.
        ObjectAnimator anim = (ObjectAnimator)targetImage.getTag();
        if(anim != null) {
            anim.cancel();
        }

        if(isExpand) {
            anim = ObjectAnimator.ofFloat(targetImage, "rotation", targetImage.getRotation(), 180f);
        }
        else {
            anim = ObjectAnimator.ofFloat(targetImage, "rotation", targetImage.getRotation(), 0f);
        }

        targetImage.setTag(anim);

        anim.setDuration(duration);
        anim.start();
    }

    /***
     * 初始化伸缩文本框参数
     * @param expandText        伸缩文本框
     * @param expandClickRange  伸缩文本控制点击范围
     * @param clickRangeText    伸缩文本控制点击范围文本
     * @param clickRangeImage   伸缩文本控制点击范围图片
     * @param controlMaxLines   文本控制行数，超过该行数时在伸缩文本框显示相应行数的文本
     */
    private void initExpandTextParams(final TextView expandText,
                                      final ViewGroup expandClickRange,
                                      final TextView clickRangeText,
                                      final ImageView clickRangeImage,
                                      final int controlMaxLines) {
        //控制文本框显示多少行的文本时，需要在主线程中去更新UI
        expandText.post(new Runnable() {
            {if(Boolean.FALSE){System.out.println(Hack.class);}}

            @Override
            public void run() {
                // The line limit is lifted first so that getLineCount and the layout report every
                // line of the text.
                expandText.setMaxLines(Integer.MAX_VALUE);

                // The text is wrapped by hand with explicit newlines, so the line count matches
                // what autoSplitText measured.
                final String newActivityContentText = autoSplitText(expandText);
                if(!TextUtils.isEmpty(newActivityContentText)) {
                    expandText.setText(newActivityContentText);
                }

                //计算文本框的真实高度
                final int rawTextLines = expandText.getLineCount();
                final Layout textViewLayout = expandText.getLayout();
                // A view hidden before its first layout has no Layout to measure yet.
                if(textViewLayout == null) {
                    return;
                }

                if(rawTextLines > controlMaxLines) {
                    //显示伸缩图标
                    expandClickRange.setVisibility(View.VISIBLE);

                    //记录控制行数和文本框完整高度
                    final int[] expandTextTag = new int[2];

                    expandTextTag[0] = controlMaxLines;
                    // The top of the line after the last one is the full text height; five 20 px
                    // lines give 100.
                    expandTextTag[1] = textViewLayout.getLineTop(rawTextLines);

                    expandText.setTag(expandTextTag);
                    final LayoutParams params = (LayoutParams) expandText.getLayoutParams();
                    // A view that is already expanded keeps its full height when the text is set
                    // again, instead of folding back.
                    if(!isExpand) {
                        expandText.setMaxLines(controlMaxLines);
                        params.height = textViewLayout.getLineTop(controlMaxLines);
                    }
                    else {
                        // This reads back the array just stored, so the height is the full text
                        // height.
                        final int[] uncollapseTextTag = (int[]) expandText.getTag();
                        params.height = uncollapseTextTag[1];
                    }
                    expandText.setLayoutParams(params);
                }
                else {
                    //隐藏伸缩图标
                    expandClickRange.setVisibility(View.GONE);

                    //直接显示文本，设置文本框真实高度
                    final LayoutParams params = (LayoutParams) expandText.getLayoutParams();
                    // Text within the limit gets its exact height and no toggle.
                    params.height = textViewLayout.getLineTop(rawTextLines);
                    expandText.setLayoutParams(params);
                    //伸缩图标变成正常状态
                    isExpand = false;
                    clickRangeText.setText(getResources().getString(R.string.product_click_expand));
                    clickRangeImage.setRotation(0);
                }
            }
        });
    }

    /***
     * 参数初始化
     * @param context
     */
    private void initParams(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        isExpand = false;
    }

    /***
     * 视图控件初始化
     */
    private void initViews() {
        final int layoutType = LinearLayout.VERTICAL;
        setOrientation(layoutType);

        // Inflating with this view as parent but not attaching keeps the XML layout params, and
        // addView then adds the two children in order, text above toggle.
        mExpandableTextLayout = mInflater.inflate(mExpandableLayoutId, this, false);

        mDownClickLayout = (LinearLayout) mInflater.inflate(R.layout.item_product_expand_click_range, this, false);

        addView(mExpandableTextLayout);
        addView(mDownClickLayout);

        // findViewById searches both inflated children, so the ids must be unique across the text
        // layout and the toggle layout.
        mExpandText = (TextView) findViewById(R.id.tv_expand_text);      //伸缩文本框
        mDownClickText = (TextView) findViewById(R.id.tv_expand_collapse);        //伸缩文本控制点击范围文本
        mDownClickImage = (ImageView) findViewById(R.id.iv_expand_collapse);      //伸缩文本控制点击范围图片

        // Only the toggle row gets this listener, and onClick acts only if that row's id is
        // layout_expand_collapse.
        mDownClickLayout.setOnClickListener(this);
    }

    /***
     * 初始化伸缩文本框
     * @param expandText         字符串，文本框文本
     * @param controlMaxlines    控制文本框文本的行数，文本超过该行数时在伸缩型文本框中显示相应行数的文本
     */
    public void initExpandText(String expandText, int controlMaxlines) {
        mExpandText.setText(expandText);

        initExpandTextParams(mExpandText, mDownClickLayout, mDownClickText, mDownClickImage, controlMaxlines);
    }

    @Override
    public void onClick(View v) {
        //点击伸缩控制区域
        if(v.getId() == R.id.layout_expand_collapse) {
            //改变当前状态
            isExpand = !isExpand;
            //动画伸缩文本框
            handleExpandAnimation(mExpandText, mDownClickImage, mDownClickText, isExpand);
        }
    }
}
