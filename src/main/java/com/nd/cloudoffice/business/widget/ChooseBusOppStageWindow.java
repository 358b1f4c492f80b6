/*
 * Builds a full-width popup from the stage layout. It takes focus and closes on the cancel view or
 * on a touch outside it.
 */
package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.nd.cloudoffice.business.R;

/** The sales stages to choose from (radio buttons in rg_bus_stage), at the bottom of the screen. */
public class ChooseBusOppStageWindow extends PopupWindow {

    public ChooseBusOppStageWindow(Context context, Window window) {
        // Passing true makes the popup focusable, so it receives key and touch input before the
        // screen behind it.
        super(LayoutInflater.from(context).inflate(R.layout.item_bus_details_stage, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set because a popup needs a background for outside touches
        // to close it on older platforms.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // The cancel view only dismisses the popup; it chooses nothing.
        getContentView().findViewById(R.id.tv_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
