/*
 * Shows a horizontal row of small dot indicators. refreshCount rebuilds the row with one dot per
 * page and hides it when there are none. setSelect then marks a single dot by giving it image
 * level 1 and the rest level 0.
 */
package nd.sdp.cloudoffice.hr.stat.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.hr.stat.R;
import nd.sdp.cloudoffice.hr.stat.util.DrawUtil;

/**
 * 统计数据导航指示View
 */
public class NavigationView extends LinearLayout {
    private Context mContext;

    public NavigationView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Kept for creating the dot views in refreshCount.
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * 刷新导航数量
     *
     * @param count 导航数量
     */
    public void refreshCount(int count) {
        // The old dots are removed first, so repeated calls never stack up extra dots.
        removeAllViews();
        if (count <= 0) {
            // INVISIBLE rather than GONE, so the row keeps its layout space while empty.
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                ImageView iv = new ImageView(mContext);
                // Each dot is 6dp square with 4dp on either side, so each one takes 14dp of width.
                LayoutParams lp = new LayoutParams((int) DrawUtil.dp2px(getResources(), 6f), (int) DrawUtil.dp2px(getResources(), 6f));
                int defaultMarginForNavigation = (int) DrawUtil.dp2px(getResources(), 4f);
                lp.setMargins(defaultMarginForNavigation, 0, defaultMarginForNavigation, 0);
                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.hr_stat_bg_navigion_shape_selector);
                addView(iv);
            }
        }
    }

    /**
     * 修改当前位置信息
     */
    public void setSelect(int position) {
        int count = getChildCount();
        // Out-of-range positions are ignored, and that includes every position when there are no
        // dots.
        if (position < 0 || position > count - 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // The cast relies on every child being one of the ImageViews added by refreshCount.
            ImageView iv = (ImageView) getChildAt(i);
            iv.setImageLevel(i == position ? 1 : 0);
        }
    }
}
