/*
 * Shows a popup that is half the screen high, where the user picks one of three sort orders, plus
 * a grid that the caller fills. The constructor sizes the window, inflates the content, checks the
 * radio button for the given order code, then wires the listeners and passes the grid to the
 * OnGridViewAfterCreate callback so the caller can attach its adapter. Picking a sort option
 * stores the new code, reports it to the OnOrderChangeListener if one is set, and closes the
 * popup. Tapping the outer layout also closes it.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;

public class ExamCenterSearchConditionPpw extends PopupWindow {

    private Context context;
    private View contentView;
    private LinearLayout popupLayout;
    private RadioGroup sortGroup;
    private GridView conditionGrid;
    /**
     * Sort code: 0, 1 and 2 map to the comprehensive, new and hot radio buttons.
     */
    private int orderBy;
    private OnGridViewAfterCreate gridViewAfterCreate;

    public ExamCenterSearchConditionPpw(Context context, int orderBy, OnGridViewAfterCreate onGridViewAfterCreate) {

        super(context);

        this.context = context;
        this.orderBy = orderBy;
        this.gridViewAfterCreate = onGridViewAfterCreate;

        // Order matters: setupWindow inflates contentView, which initViews searches. initViews
        // checks the initial button before setListeners attaches the change listener, so the
        // initial selection neither reports nor dismisses.
        setupWindow();
        initViews();
        setListeners();
    }

    @SuppressWarnings("deprecation")
    private void setupWindow() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        setWidth(width);
        // Half the window height by a right shift; for example, 1920 px gives 960.
        int height = DimensUtils.getWindowHeight(context) >> 1;
        setHeight(height);
        contentView = LayoutInflater.from(context).inflate(R.layout.hyeec_ppw_search_condition, null);
        setContentView(contentView);
    }

    private void initViews() {
        popupLayout = (LinearLayout) contentView.findViewById(R.id.ele_condition_popup_window_ll);
        conditionGrid = (GridView) contentView.findViewById(R.id.hyeec_gv_condition);
        sortGroup = (RadioGroup) contentView.findViewById(R.id.rg_sort_search);

        // A code other than 0 to 2 leaves no button checked.
        switch (orderBy){
            case 0:
                sortGroup.check(R.id.ele_rb_sort_comprehensive);
                break;
            case 1:
                sortGroup.check(R.id.ele_rb_sort_new);
                break;
            case 2:
                sortGroup.check(R.id.ele_rb_sort_hot);
            default:
                break;
        }
    }

    private void setListeners() {
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                if (checkedId == R.id.ele_rb_sort_comprehensive) {
                    ExamCenterSearchConditionPpw.this.orderBy = 0;
                } else if (checkedId == R.id.ele_rb_sort_new) {
                    ExamCenterSearchConditionPpw.this.orderBy = 1;
                } else if (checkedId == R.id.ele_rb_sort_hot) {
                    ExamCenterSearchConditionPpw.this.orderBy = 2;
                }

                // Reports even when checkedId matched none of the three, in which case orderBy
                // keeps its previous value; this listener can only be set after construction.
                if (orderChangeListener != null) {
                    orderChangeListener.onOrderChange(ExamCenterSearchConditionPpw.this.orderBy);
                }
                dismiss();
            }
        });

        // Runs inside the constructor, so the callback gets the grid before the caller even holds
        // the popup.
        if (gridViewAfterCreate != null) {
            gridViewAfterCreate.onAfterCreate(conditionGrid);
        }
    }

    public interface OnGridViewAfterCreate {
        void onAfterCreate(GridView gridView);
    }

    private OnOrderChangeListener orderChangeListener;

    public interface OnOrderChangeListener {
        void onOrderChange(int orderBy);
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        orderChangeListener = listener;
    }
}
