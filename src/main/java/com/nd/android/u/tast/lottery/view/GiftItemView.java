/*
 * Shows one prize as an inflated layout of picture and title and turns a tap into a selection.
 * Taps do nothing until setData has supplied a prize. After that a tap marks this view selected
 * and passes that prize to the listener, if one is set. The title's size and both child views can
 * be reached from outside for styling.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;

/**
 * One of the prizes a draw offers to pick from: picture and name; a tap selects it and tells the
 * listener.
 */
public class GiftItemView extends LinearLayout {

    public interface ItemListener {
        void onRecvPrize(Prize prize);
    }

    private final ImageView prizeIcon;
    private final TextView prizeTitle;
    private Prize prize;
    private ItemListener listener;

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.lot_gift_item_view, this, true);
        prizeIcon = (ImageView) findViewById(R.id.lot_iv_gift_icon);
        prizeTitle = (TextView) findViewById(R.id.lot_tv_gift_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setData is ignored, so the listener never hears a null prize.
                if (prize != null) {
                    // Nothing in this class clears the selection again.
                    setSelected(true);
                    if (listener != null) {
                        listener.onRecvPrize(prize);
                    }
                }
            }
        });
    }

    /**
     * The prize must not be null, because its name and image id are read at once.
     */
    public void setData(Prize prize) {
        this.prize = prize;
        prizeTitle.setText(prize.getPrizeName());
        LotteryImageLoader.displayImage2(getContext(), prizeIcon, prize.getImageId());
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /** The title's text size in dip. */
    public void setTitleStyle(int sizeDip) {
        prizeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDip);
    }

    public ImageView getPrizeIcon() {
        return prizeIcon;
    }

    public TextView getPrizeTitle() {
        return prizeTitle;
    }
}
