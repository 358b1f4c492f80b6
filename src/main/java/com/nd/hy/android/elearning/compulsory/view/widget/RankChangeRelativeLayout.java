/*
 * Compound RelativeLayout for a rank-change row. It inflates its item layout into itself and
 * caches its child views once. Callers then fill the row through thin setters, each of which
 * forwards to exactly one child.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

public class RankChangeRelativeLayout extends RelativeLayout {
    TextView nameView;
    TextView numView;
    TextView rankNumView;
    TextView changeNumView;
    ImageView changeIconView;
    TextView changeValueView;

    public RankChangeRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public RankChangeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankChangeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ele_f_rank_change_item, this, true);
        // The lookups are skipped in the layout editor, so every field stays null there and any
        // setter would throw.
        if (! isInEditMode()) {
            nameView = (TextView) findViewById(R.id.tv_name);
            numView = (TextView) findViewById(R.id.tv_num);
            rankNumView = (TextView) findViewById(R.id.tv_rank_num);
            changeNumView = (TextView) findViewById(R.id.tv_change_num);
            changeIconView = (ImageView) findViewById(R.id.iv_change);
            changeValueView = (TextView) findViewById(R.id.tv_change_value);
        }
    }

    public void setTvName(String s){
        nameView.setText(s);
    }

    public void setTvNum(String s){
        numView.setText(s);
    }

    public void setTvRankNum(String s){
        rankNumView.setText(s);
    }

    /**
     * Takes a resolved color int, not a color resource id.
     */
    public void setTvRankNumColor(int color){
        rankNumView.setTextColor(color);
    }

    /**
     * This sets the text only; the color is set separately through setTvChangeNumColor.
     */
    public void setTvChangeNum(String s){
        changeNumView.setText(s);
    }

    public void setTvChangeNumColor(int color){
        changeNumView.setTextColor(color);
    }

    public void setTvChangeValue(String s){
        changeValueView.setText(s);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setIvImageResource(int id){
        changeIconView.setImageResource(id);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setIvImageVisibility(int visibility){
        changeIconView.setVisibility(visibility);
    }
}
