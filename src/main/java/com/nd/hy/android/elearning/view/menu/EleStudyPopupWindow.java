/*
 * A full-screen popup with a tinted background that lists the study menu provided by
 * EleStudyMenuAdapter. Selecting an entry passes the adapter's item id, a string resource id, to
 * the listener and then dismisses the popup. A tap anywhere on the content root outside the list
 * rows also dismisses it. getStudyMenuAdapter exposes the adapter so callers can replace its
 * entries.
 */
package com.nd.hy.android.elearning.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nd.hy.android.elearning.R;

public class EleStudyPopupWindow extends PopupWindow {

    private Context                 context;
    private View                    contentView;
    private ListView                listView;
    private EleStudyMenuAdapter     menuAdapter;

    private OnMenuItemClickListener itemClickListener;

    public EleStudyPopupWindow(Context context){
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // An animation style of 0 makes the window appear and disappear without animation.
        setAnimationStyle(0);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ele_popupwindow_bg)));//设置window弹出窗体的背景

        LayoutInflater inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.ele_popup_home_page, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.lv_menus);
        menuAdapter = new EleStudyMenuAdapter(this.context);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != itemClickListener) {
                    // The long id comes from EleStudyMenuAdapter.getItemId, which is the string
                    // resource id, so narrowing it to int keeps the value.
                    itemClickListener.OnMenuItemClick((int)id);
                }
                // Unlike EleMenuPopupWindow, this popup notifies the listener first and dismisses
                // afterwards.
                dismiss();
            }
        });
        // Row clicks are handled by the list, so this listener receives only taps on the rest of
        // the full-screen content.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callers can use this to call setData on the adapter that backs the list.
     */
    public EleStudyMenuAdapter getStudyMenuAdapter() {
        return this.menuAdapter;
    }

    public void setOnItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.itemClickListener = onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        public void OnMenuItemClick(int menuId);
    }

}
