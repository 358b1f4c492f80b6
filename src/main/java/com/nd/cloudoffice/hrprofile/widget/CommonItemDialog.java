/*
 * Lays out its whole view in code: a padded title above a ListView whose ArrayAdapter labels rows
 * by each item's toString, which WheelObject maps to the title. A tap reports the tapped item's id
 * and title to the listener and closes the dialog.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;

import java.util.List;

/**
 * 单选对话框：标题下列出各项，点选一项即回传其编号与名称
 */
public class CommonItemDialog<T extends WheelObject> extends Dialog {

    public interface OnPositiveButtonListener {
        void onDataSelect(long id, String title);
    }

    public CommonItemDialog(Context context, String title, final List<T> items, final OnPositiveButtonListener listener) {
        super(context, R.style.HrproFile_Dialog);
        // Twelve density-independent pixels in pixels; e.g. density 2.0 gives 24.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        ListView list = new ListView(context);
        // The same items list backs the adapter and the click lookup, so a row position maps
        // straight to its item.
        list.setAdapter(new ArrayAdapter<T>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = items.get(position);
                if (listener != null) {
                    listener.onDataSelect(item.getId(), item.getTitle());
                }
                // Dismisses even without a listener, so any tap closes the dialog.
                dismiss();
            }
        });
        root.addView(list);
        setContentView(root);
    }
}
