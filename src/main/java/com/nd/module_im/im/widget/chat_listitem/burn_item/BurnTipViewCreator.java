/*
 * Builds, once per instance, the two views that mark a burn-after-reading chat item: a centered,
 * styled countdown TextView that starts hidden, and a fire icon ImageView. The getters always
 * return those same two instances, and getTime reads the countdown's current text back as a
 * number.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;

public class BurnTipViewCreator implements IBurnTipViewCreator {
    private Context context;
    private TextView countDownView;
    private ImageView burnIconView;

    public BurnTipViewCreator(Context mcontext) {
        this.context = mcontext;

        countDownView = new TextView(this.context);
        countDownView.setGravity(Gravity.CENTER);
        countDownView.setBackgroundResource(R.drawable.chat_ephemerality_dialog_file_schedule_bg_countdown);
        float txtSize = this.context.getResources().getDimension(R.dimen.im_chat_ephemerality_time_txt_size);
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it a second time.
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        countDownView.setTextColor(this.context.getResources().getColor(R.color.im_chat_ephemerality_time_tip_txt_color));
        countDownView.setVisibility(View.GONE);

        burnIconView = new ImageView(this.context);
        burnIconView.setImageResource(R.drawable.chat_ephemerality_dialog_file_schedule_fire);
    }

    @Override
    public ImageView getBurnIconView() {
        return this.burnIconView;
    }

    @Override
    public TextView getBurnCountDownView() {

        return this.countDownView;
    }

    @Override
    public int getTime() {
        // Parses the displayed text. Empty or non-numeric text, for example "" or "12s", yields
        // Integer.MAX_VALUE, while "12" yields 12.
        int time;
        String s = countDownView.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            try {
                time = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                time = Integer.MAX_VALUE;
            }
        } else {
            time = Integer.MAX_VALUE;
        }
        return time;
    }
}
