/*
 * Builds a result row in code, with no layout file. A horizontal row, padded 16dp by 8dp, holds a
 * 40dp avatar and a column of two single-line texts, and a thin divider sits below it. Callers
 * fill the views through the getters and hide the divider with showBottomLine.
 */
package com.nd.module_im.search_v2.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A result row of the search overview: avatar, title, subtitle, and a line below. */
public class SearchItemView extends LinearLayout {

    private final ImageView ivImage;
    private final TextView tvTitle;
    private final TextView tvSubTitle;
    private final View bottomLine;

    public SearchItemView(Context context) {
        this(context, null);
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Sizes are in dp, turned into pixels by the density; for example, at density 3 the avatar
        // is 120 px and the side padding 48 px.
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * d), (int) (8 * d), (int) (16 * d), (int) (8 * d));
        ivImage = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding((int) (12 * d), 0, 0, 0);
        tvTitle = new TextView(context);
        tvTitle.setSingleLine(true);
        tvSubTitle = new TextView(context);
        tvSubTitle.setSingleLine(true);
        texts.addView(tvTitle);
        texts.addView(tvSubTitle);
        row.addView(ivImage, new LayoutParams((int) (40 * d), (int) (40 * d)));
        // Width 0 with weight 1 lets the texts fill whatever width the avatar leaves.
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xffdddddd);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The divider is half a dp tall but never under 1 px. Density 1.5 gives (int) 0.75 = 0,
        // raised to 1, and density 3 gives 1.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (d / 2))));
    }

    public ImageView getIvImage() {
        return ivImage;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvSubTitle() {
        return tvSubTitle;
    }

    public void showBottomLine(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }
}
