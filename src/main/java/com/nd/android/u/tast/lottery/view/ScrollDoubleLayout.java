/*
 * Shows two lines of winners from a list of record pairs, one pair at a time, stepping through the
 * pairs on a timer posted to this view. update resets to the first pair and starts the timer only
 * when there is more than one pair. The Runnable reposts itself after each step and stops once the
 * list is empty. The pending step is removed on each update and when the view leaves the window.
 */
package com.nd.android.u.tast.lottery.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The winners marquee: two wins at a time, turning to the next two every few seconds.
 */
public class ScrollDoubleLayout extends LinearLayout {

    /**
     * Delay between pairs, in milliseconds.
     */
    private static final long TURN_MS = 3000;

    private final TextView firstText;
    private final TextView secondText;
    private List<LotteryRecord[]> records = new ArrayList<LotteryRecord[]>();
    private int index;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!records.isEmpty()) {
                // Wraps back to the first pair: with 3 pairs, index goes 0, 1, 2, 0.
                index = (index + 1) % records.size();
                show();
                postDelayed(this, TURN_MS);
            }
        }
    };

    public ScrollDoubleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lot_scroll_double_layout, this, true);
        firstText = (TextView) findViewById(R.id.lot_tv_marquee1);
        secondText = (TextView) findViewById(R.id.lot_tv_marquee2);
    }

    /** Shows the pairs of wins from the first; a pair's second may be missing. */
    public void update(List<LotteryRecord[]> records) {
        // Cancels the pending step, so a second update does not start a second chain.
        removeCallbacks(turn);
        // Null becomes an empty list, and a given list is kept as the same object.
        this.records = records == null ? new ArrayList<LotteryRecord[]>() : records;
        index = 0;
        show();
        if (this.records.size() > 1) {
            postDelayed(turn, TURN_MS);
        }
    }

    private void show() {
        // With no pairs, a blank two-slot array leaves both lines empty. Each pair needs at least
        // two slots, and a missing second is null.
        LotteryRecord[] pair = records.isEmpty() ? new LotteryRecord[2] : records.get(index);
        firstText.setText(describe(pair[0]));
        secondText.setText(describe(pair[1]));
    }

    private String describe(LotteryRecord record) {
        if (record == null) {
            return "";
        }
        // Falls back to the numeric uid when the user name is null or empty.
        String name = TextUtils.isEmpty(record.getUserName()) ? String.valueOf(record.getUid()) : record.getUserName();
        return getContext().getString(R.string.lot_marquee_record, name, record.getPrizeName());
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
