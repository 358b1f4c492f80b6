/*
 * Builds a prize square from an inflated layout with a fixed background, stacked vertically.
 * setData fills it with a name and passes an image key to LotteryImageLoader.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

/**
 * One prize square of the lottery board: picture and name; the selected square is the one the
 * spin stands on.
 */
public class PrizePanelView extends LinearLayout {

    private final ImageView imageView;
    private final TextView nameView;

    public PrizePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lot_prize_panel_view, this, true);
        // Set after inflating, so it orders the children the layout added.
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.lot_prize_panel_bg);
        imageView = (ImageView) findViewById(R.id.lot_iv_panel_prize);
        nameView = (TextView) findViewById(R.id.lot_tv_panel_prize);
    }

    public void setData(String prizeName, String prizePicKey) {
        nameView.setText(prizeName);
        // The key goes to displayImage2 unchanged, and the name is shown as given.
        LotteryImageLoader.displayImage2(getContext(), imageView, prizePicKey);
    }
}
