package com.nd.cloudoffice.business.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.cloudoffice.business.R;

/** A short hint (icon and text in tv_show_toast_hint) shown over the screen. */
public class BusDetailShowToastWindow extends PopupWindow {

    public BusDetailShowToastWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_bus_state_toast, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
