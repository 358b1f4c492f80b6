/*
 * Lays out tag labels in a FlowLayout folded to a configurable number of lines, with an
 * arrow-and-text button below that animates the tag area between folded and full height.
 * Attributes supply the line count and the label's colour and size before the views are built.
 * initData rebuilds the tags and posts refreshViewAfterSetData, which reads the line heights after
 * layout, stores the folded and total heights, shows or hides the button and resets to folded.
 * onClick uses those heights to flip isExpand, rotate the arrow, swap the label and animate the
 * height.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 标签信息，折叠换行的控件
 *
 */
public class ExpandableTagLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * 能显示的行数
     */
    private int mShowLines;

    /**
     * Tag container; its layout height is the value that the refresh and the click animation
     * rewrite.
     */
    private FlowLayout mFlowLayout;
    private LinearLayout mExpandBtnLayout;
    private ImageView mExpandImage;
    private TextView mExpandText;

    /**
     * Sum of all reported line heights; expanding grows to this height.
     */
    private int mTotalHeight;
    /**
     * Sum of the first mShowLines line heights; only recomputed when there are more lines than
     * that.
     */
    private int mFoldingHeight;

    /**
     * True while fully expanded; initData and each refresh set it back to false.
     */
    private boolean isExpand;


    /**
     * Colour and pixel size of the button label, read from attributes before the views exist.
     */
    private int mExpandTextColor;
    private int mExpandTextSize;


    /**
     * getAttrs must run before initViews because initViews applies the label's colour and size.
     */
    public ExpandableTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context,attrs);
        initParams();
        initViews();
        initEvents();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initEvents() {
        mExpandBtnLayout.setOnClickListener(this);

    }

    private void initParams() {
        mContext = getContext();
        mTotalHeight = 0;
        mFoldingHeight = 0;
        isExpand = false;
    }

    private void initViews() {
        // Stacks the tag area above the button, aligned to the right.
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
        mFlowLayout = new FlowLayout(mContext);
        mExpandBtnLayout = new LinearLayout(mContext);
        mExpandBtnLayout.setOrientation(HORIZONTAL);
        mExpandBtnLayout.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

        mExpandImage = new ImageView(mContext);
        mExpandImage.setImageResource(R.drawable.ic_product_expand_collapse);
        mExpandBtnLayout.addView(mExpandImage);

        mExpandText = new TextView(mContext);
        mExpandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandTextSize);
        mExpandText.setTextColor(mExpandTextColor);
        mExpandText.setText(getResources().getString(R.string.product_click_expand));
        // 6 dp gap between the arrow and the label.
        mExpandText.setPadding(dip2px(mContext, 6), 0, 0, 0);
        mExpandBtnLayout.addView(mExpandText);

        // Added first so the tags sit above the button; width fills the parent so tags wrap at
        // this view's width.
        addView(mFlowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mExpandBtnLayout);
    }

    /**
     * Converts dp to px using the display density, rounding half away from zero: 6 dp at density
     * 2.75 is 16.5, giving 17, and -6 dp gives -17.
     */
    public int dip2px(Context cont, int dip) {
        float density = cont.getResources().getDisplayMetrics().density;
        float f = dip * density;
        return f >= 0 ? (int) (f + 0.5F) : (int) (f - 0.5F);
    }

    /**
     * Defaults apply when an attribute is absent: 2 lines, a black label and 16 dp text; recycle
     * releases the array after the reads.
     */
    protected void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTagLayout);
        mShowLines = ta.getInteger(R.styleable.ExpandableTagLayout_product_showLines, 2);
        mExpandTextColor = ta.getColor(R.styleable.ExpandableTagLayout_product_expandTextColor, Color.rgb(0, 0, 0));
        mExpandTextSize = ta.getDimensionPixelSize(R.styleable.ExpandableTagLayout_product_expandTextSize, dip2px(context, 16));
        ta.recycle();
    }

    /**
     * Rebuilds the tags, one per string in order. data must not be null because its length is read
     * directly; an empty array leaves no tags and a hidden button. Stopping both animations first
     * keeps an in-progress expand from writing heights after the reset.
     */
    public void initData(final String[] data) {
        isExpand = false;
        mExpandImage.clearAnimation();
        mFlowLayout.clearAnimation();
        mFlowLayout.removeAllViews();
        LayoutInflater inflator = LayoutInflater.from(mContext);
        for (int i = 0; i < data.length; i++) {
            // The flow layout is passed as parent without attaching, so the item's XML layout
            // params are kept.
            TextView view = (TextView) inflator.inflate(R.layout.item_product_detail_tag_one, mFlowLayout, false);
            view.setText(data[i]);
            mFlowLayout.addView(view);
        }
        refreshViewAfterSetData();
    }


    /**
     * Example: a limit of 2 lines and four lines of 30 px give folded 60 and total 120. Expanding
     * animates from 60 by +60 to 120 over 75 ms, turns the arrow from 0 to 180 degrees and
     * switches the label to the collapse text. Collapsing runs -60 back.
     */
    @Override
    public void onClick(View v) {
        isExpand = !isExpand;
        mFlowLayout.clearAnimation();
        final ViewGroup.LayoutParams params = mFlowLayout.getLayoutParams();
        final int startValue = params.height;
        int newValue = 0;
        RotateAnimation animation = null;
        if (isExpand) {
            newValue = mTotalHeight - mFoldingHeight;
            animation = new RotateAnimation(0.0f, 180f, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mExpandText.setText(getResources().getString(R.string.product_click_collapse));
        } else {
            newValue = mFoldingHeight - mTotalHeight;
            animation = new RotateAnimation(180f, 0.0f, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mExpandText.setText(getResources().getString(R.string.product_click_expand));
        }
        final int distance = newValue;
        // Duration grows with distance at 1.25 ms per pixel.
        int duration = (int) (Math.abs(distance) * 1.25);
        animation.setDuration(duration);
        // Keeps the arrow at its end angle once the rotation finishes.
        animation.setFillAfter(true);
        mExpandImage.startAnimation(animation);

        Animation expandAnim = new Animation() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                params.height = (int) (startValue + distance * interpolatedTime);
                mFlowLayout.setLayoutParams(params);
            }
        };
        expandAnim.setDuration(duration);
        mFlowLayout.startAnimation(expandAnim);
        expandAnim.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Disabled during the animation so clicks are ignored and each animation starts
                // from a settled height.
                mExpandBtnLayout.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mExpandBtnLayout.setEnabled(true);
            }
        });

    }

    /**
     * Posted so it runs on a later turn of the UI thread queue, after the new tags have been laid
     * out and their line heights are available.
     */
    private void refreshViewAfterSetData() {
        post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Restores the folded state: the flag, both animations and the label all return to
                // folded, so a refresh while expanded starts over.
                isExpand = false;
                mFlowLayout.clearAnimation();
                mExpandImage.clearAnimation();
                mExpandText.setText(getResources().getString(R.string.product_click_expand));
                ViewGroup.LayoutParams params = mFlowLayout.getLayoutParams();
                // Starts at 0 so the loop below builds the folded height.
                params.height = 0;
                List<Integer> lineHeights = mFlowLayout.getLineHeight();
                // The button shows only when lines exceed the limit; otherwise wrap content shows
                // everything, so 2 lines with a limit of 2 hide it.
                if (lineHeights.size() > mShowLines) {
                    mExpandBtnLayout.setVisibility(View.VISIBLE);
                    mFoldingHeight = 0;
                    for (int i = 0; i < mShowLines; i++) {
                        params.height += lineHeights.get(i);
                        mFoldingHeight += lineHeights.get(i);
                    }
                } else {
                    mExpandBtnLayout.setVisibility(View.GONE);
                    params.height = LayoutParams.WRAP_CONTENT;
                }
                mFlowLayout.setLayoutParams(params);

                // Recomputed on every refresh from all lines.
                mTotalHeight = 0;
                for (int i = 0; i < lineHeights.size(); i++) {
                    mTotalHeight += lineHeights.get(i);
                }
            }
        });
    }
}
