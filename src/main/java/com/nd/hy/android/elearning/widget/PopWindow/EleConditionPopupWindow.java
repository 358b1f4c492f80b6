/*
 * Shows a drop-down panel, full width and half the window tall, that holds a grid and a three-way
 * sort choice. The constructor builds the window, inflates the layout and checks the radio button
 * that matches the incoming order value. It then wires the listeners and hands the grid to the
 * creation callback before the constructor returns. Picking a sort button rewrites orderby,
 * reports it to the order listener if one is set, and closes the window; tapping the outer layout
 * also closes it.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.DimensUtils;

/**
 * 资源筛选下拉页
 */
public class EleConditionPopupWindow extends PopupWindow {
    /**
     * 数据源
     */
    private Context context;
    /**
     * Sort key used in both directions: null selects the default button, "last" and "pop" the
     * other two, and any other string leaves every button unchecked by this code.
     */
    private String orderby;
    private OnGridViewAfterCreat gridViewCreatedListener;
    private OnOrderChangeListener orderChangeListener;

    /**
     * 布局控件
     */
    private View contentView;
    private GridView gridView;
    private RadioGroup sortGroup;
    private LinearLayout popupLayout;


    public EleConditionPopupWindow(Context context, String orderby,
                                   OnGridViewAfterCreat onGridViewAfterCreat) {
        super(context);
        this.context = context;
        this.orderby = orderby;
        this.gridViewCreatedListener = onGridViewAfterCreat;
        // Order matters: views can only be found after setupWindow inflates the content, and
        // listeners are attached after the initial check so that setting it does not fire the
        // order callback.
        setupWindow();
        bindViews();
        bindListeners();
    }

    private void setupWindow() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background, together with the focus and outside-touch flags, lets taps
        // outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is half the window height by a right shift, e.g. 1920 >> 1 = 960 pixels.
        setHeight(DimensUtils.getWindowHeight(context) >> 1);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.ele_condition_popupwindow, null);
        setContentView(contentView);
    }

    private void bindViews() {
        popupLayout = (LinearLayout) contentView.findViewById(R.id.ele_condition_popup_window_ll);
        gridView = (GridView) contentView.findViewById(R.id.ele_gv_condition);
        sortGroup = (RadioGroup) contentView.findViewById(R.id.ele_rg_common_sort_head);
        if (orderby == null) {
            sortGroup.check(R.id.ele_rb_sort_synthetical);
        } else if (orderby.equals("last")) {
            sortGroup.check(R.id.ele_rb_sort_new);
        } else if (orderby.equals("pop")) {
            sortGroup.check(R.id.ele_rb_sort_hot);
        }
    }

    private void bindListeners() {
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EleConditionPopupWindow.this.dismiss();
            }
        });
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ele_rb_sort_synthetical) {
                    orderby = null;
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    orderby = "last";
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    orderby = "pop";
                }
                if (orderChangeListener != null) {
                    // The callback receives null for the default sort, so listeners must accept a
                    // null key.
                    orderChangeListener.OnOrderChangeListener(orderby);
                }
                EleConditionPopupWindow.this.dismiss();
            }
        });

        if (gridViewCreatedListener != null) {
            // This runs inside the constructor, so the grid callback must be passed in there;
            // setOnOrderChangeListener can only be called afterwards.
            gridViewCreatedListener.OnGridViewAfterCreat(gridView);
        }
    }

    public void setOnOrderChangeListener(OnOrderChangeListener orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
    }

    /***
     * 当GridView创建完毕后返回回调事件
     */
    public interface OnGridViewAfterCreat {
        void OnGridViewAfterCreat(GridView gridView);
    }

    public interface OnOrderChangeListener {
        void OnOrderChangeListener(String orderby);
    }
}
