/*
 * Shows a list of strings as tags in a FlowLayout and, when the tags take more rows than allowed,
 * folds them to the first few rows with an expand button below. initData or initSearchHistoryData
 * rebuild the tags and then call refreshViewAfterSetData, which reads the row heights from the
 * FlowLayout and stores the folded and full heights. A click on the button toggles isExpand and
 * animates the FlowLayout's height between those two stored values while rotating the arrow icon.
 * The heights must be computed by a refresh before a click can animate to the right size.
 */
package com.nd.cloudoffice.contractmanagement.widget;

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

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.product.widget.FlowLayout;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AutoChangeTagLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    public FlowLayout mFlowLayout;

    private LinearLayout mExpandBtnLayout;
    private ImageView mExpandImage;
    private TextView mExpandText;

    /**
     * True while the tags are shown at full height; every refresh resets it to false, so a new
     * data set always starts folded.
     */
    private boolean isExpand;
    /**
     * Number of tag rows visible while folded, read from the showLines attribute with a default of
     * 2.
     */
    private int mShowLines;
    private int mExpandTextSize;
    private int mExpandTextColor;

    /**
     * Sum of all row heights, written by refreshViewAfterSetData and used by onClick as the
     * expanded height.
     */
    private int mTotalHeight;
    /**
     * Sum of the first mShowLines row heights, the height used while folded.
     */
    private int mFoldingHeight;

    public AutoChangeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first because initViews uses the expand text size and color;
        // initParams must also run before initViews, which builds its children with mContext.
        getAttrs(context, attrs);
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
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.RIGHT);
        // 标签view
        mFlowLayout = new FlowLayout(mContext);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The FlowLayout is added first so it sits above the expand button; the vertical
        // orientation with right gravity puts the button under it at the right edge.
        addView(mFlowLayout, lp1);

        // 展开按钮
        mExpandBtnLayout = new LinearLayout(mContext);
        mExpandBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
        mExpandBtnLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        mExpandImage = new ImageView(mContext);
        mExpandImage.setImageResource(R.drawable.icon_contract_expand);
        mExpandBtnLayout.addView(mExpandImage);

        mExpandText = new TextView(mContext);
        mExpandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mExpandTextSize);
        mExpandText.setTextColor(mExpandTextColor);
        mExpandText.setText(getResources().getString(R.string.contract_detail_expand));
        mExpandText.setPadding(Utils.dip2px(mContext, 6), 0, 0, 0);
        mExpandBtnLayout.addView(mExpandText);
        addView(mExpandBtnLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTagLayout);
        // When the attribute is absent, 2 rows are shown folded, the button text is 16dp converted
        // to pixels and the text color is black.
        mShowLines = typedArray.getInteger(R.styleable.ExpandableTagLayout_showLines, 2);

        mExpandTextSize = typedArray.getDimensionPixelSize(R.styleable.ExpandableTagLayout_expandTextSize, Utils.dip2px(context, 16));
        mExpandTextColor = typedArray.getColor(R.styleable.ExpandableTagLayout_expandTextColor, Color.rgb(0, 0, 0));
        typedArray.recycle();
    }

    public void initData(String[] strings) {
        //清除所有标签
        mFlowLayout.removeAllViews();

        if (strings != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // 添加数据
            for (int i = 0; i < strings.length; i++) {
                // Inflated against mFlowLayout without attaching it; its layout params are then
                // replaced with wrap-content params carrying 6dp right and top margins.
                TextView tv = (TextView) inflater.inflate(R.layout.item_contract_tag, mFlowLayout, false);
                tv.setText(strings[i]);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                layoutParams.topMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                tv.setLayoutParams(layoutParams);
                mFlowLayout.addView(tv);
            }
            // Runs once after all tags are added so the row heights cover the whole new set.
            refreshViewAfterSetData();
        }
    }


    public void initSearchHistoryData(Object[] words) {
        //清除所有标签
        mFlowLayout.removeAllViews();

        if (words != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // 添加数据
            for (int i = 0; i < words.length; i++) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_contract_search_word, null, false);
                // Null entries show as an empty tag; longer words keep 4 characters plus "...", so
                // "contract" becomes "cont...".
                String word = words[i] == null ? "" : words[i].toString();
                if (word.length() > 4) {
                    word = word.substring(0, 4) + "...";
                }
                tv.setText(word);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                layoutParams.topMargin = (int) BaseHelper.dip2px(getContext(), 6.0F);
                tv.setLayoutParams(layoutParams);
                mFlowLayout.addView(tv);
            }
            refreshViewAfterSetData();
        }
    }

    @Override
    public void onClick(View v) {
        // Flipping first decides the direction: true means animate from the folded height up to
        // the full height.
        isExpand = !isExpand;
        // 动画效果
        Animation animation;
        // 取消之前可能在运行的动画
        mFlowLayout.clearAnimation();
        final ViewGroup.LayoutParams lp = mFlowLayout.getLayoutParams();
        // 起始高度
        final int startValue = lp.height;
        // 差值
        final int deltaValue;
        if (isExpand) {
            deltaValue = mTotalHeight - mFoldingHeight;
            animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        } else {
            deltaValue = mFoldingHeight - mTotalHeight;
            animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        // 动画持续时间
        int length = (int) (Math.abs(deltaValue) * 1.25);

        animation.setDuration(length);
        // Keeps the icon at its end angle so it stays flipped while expanded.
        animation.setFillAfter(true);
        mExpandImage.startAnimation(animation);

        animation = new Animation() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // 当前高度
                int currentHeight = (int) (startValue + deltaValue * interpolatedTime);
                // 应用到view
                lp.height = currentHeight;
                mFlowLayout.setLayoutParams(lp);
            }
        };
        animation.setDuration(length);
        mFlowLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation arg0) {

                // The button is disabled while the height animates so a second click cannot start
                // from a height that is still changing.
                mExpandBtnLayout.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {


            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mExpandBtnLayout.setEnabled(true);
            }
        });
    }

    public void refreshViewAfterSetData() {
        // Posted so it runs later on the UI thread, after the newly added tags have had a chance
        // to be laid out and their row heights are known.
        post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Each refresh returns to the folded state and clears the icon's kept rotation.
                isExpand = false;
                mExpandImage.clearAnimation();
                ViewGroup.LayoutParams lp = mFlowLayout.getLayoutParams();
                lp.height = 0;
                // view的行数和高度
                List<Integer> list = mFlowLayout.getLineHeight();
                // Example: with 2 rows allowed and row heights 40, 40, 40, the button shows and
                // the folded height becomes 80.
                if (list.size() > mShowLines) {
                    mExpandBtnLayout.setVisibility(View.VISIBLE);
                    mFoldingHeight = 0;
                    for (int i = 0; i < mShowLines; i++) {
                        lp.height += list.get(i);
                        mFoldingHeight += list.get(i);
                    }
                } else {
                    mExpandBtnLayout.setVisibility(View.GONE);
                    // When every row fits, the button is hidden and the layout simply wraps its
                    // content.
                    lp.height = LayoutParams.WRAP_CONTENT;
                }
                mFlowLayout.setLayoutParams(lp);

                // 计算出FlowLayout高度
                mTotalHeight = 0;
                for (int j = 0; j < list.size(); j++) {
                    mTotalHeight += list.get(j);
                }
            }
        });
    }


}
