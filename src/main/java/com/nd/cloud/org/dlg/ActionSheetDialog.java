/*
 * Shows a bottom-anchored dialog with a title, a cancel button and a list of strings. onCreate
 * inflates the layout and fills the list. It then measures the content at full screen width and at
 * most three quarters of the screen height, and sizes the window to fit. Tapping an item forwards
 * the tap to the caller's listener and then dismisses; cancel only dismisses.
 */
package com.nd.cloud.org.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloud.org.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类似iPhone底部显示的Action Sheet
 */
@Deprecated
public class ActionSheetDialog extends AlertDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String mTitle;
    private final List<String> mDataSource;
    private final AdapterView.OnItemClickListener mOnItemClickListener;

    public ActionSheetDialog(Context context, String title, List<String> data, AdapterView.OnItemClickListener listener) {
        super(context);
        mTitle = title;
        // Null data becomes an empty list, so the adapter always gets a non-null source.
        mDataSource = data == null ? new ArrayList<String>() : data;
        mOnItemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        View v = LayoutInflater.from(getContext()).inflate(R.layout.co_org_dlg_action_sheet, null);
        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        ListView lvList = (ListView) v.findViewById(R.id.lv_list);
        btnCancel.setOnClickListener(this);
        tvTitle.setText(mTitle);
        lvList.setOnItemClickListener(this);
        lvList.setAdapter(new ArrayAdapter<>(getContext(), R.layout.co_org_item_list, mDataSource));
        // Exact width plus an AT_MOST height spec gives the content's natural height, capped at
        // three quarters of the screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight * 3 / 4, View.MeasureSpec.AT_MOST));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = screenWidth;
        // On a 1920px-high screen the cap is 1440. Content measuring 900 gets 900; content
        // measuring 2000 gets 1440.
        params.height = Math.min(screenHeight * 3 / 4, v.getMeasuredHeight());
        getWindow().setAttributes(params);
        setContentView(v);
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        dismiss();
    }
}
