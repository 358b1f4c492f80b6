/*
 * Shows a popup, half the window height tall, with a sort selector and a grid of filter
 * conditions. The constructor inflates the layout, then finds the views, then wires the listeners,
 * and each step needs the one before it. The current sort is kept in orderby as null, "last" or
 * "pop". Picking a radio button updates it, reports it to the OnOrderChangeListener and closes the
 * popup. The grid is not filled here but handed to OnGridViewAfterCreat at the end of
 * construction.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.mutual.frame.view.utils.DimensUtils;

public class EleConditionPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private GridView gridView;
    private LinearLayout container;
    private RadioGroup sortGroup;
    private String orderby;

    private OnOrderChangeListener orderChangeListener;
    private OnGridViewAfterCreat gridViewAfterCreat;
    public static final String ORDERBY_LAST = "last";
    public static final String ORDERBY_POP = "pop";

    public EleConditionPopupWindow(Context context, String orderby, OnGridViewAfterCreat gridViewAfterCreat) {
        super(context);
        this.context = context;
        this.orderby = orderby;
        this.gridViewAfterCreat = gridViewAfterCreat;

        initView();
        bindViews();
        bindListeners();

    }

    private void initView(){
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Shifting right by one halves the height, so 1920 px becomes 960 px.
        setHeight(DimensUtils.getWindowHeight(context) >> 1);
        contentView = LayoutInflater.from(context).inflate(R.layout.ele_condition_popupwindow, null);
        setContentView(contentView);
    }

    private void bindViews(){
        container = (LinearLayout) contentView.findViewById(R.id.ele_condition_popup_window_ll);
        gridView = (GridView) contentView.findViewById(R.id.ele_gv_condition);
        sortGroup = (RadioGroup) contentView.findViewById(R.id.ele_rg_common_sort_head);
        // Any orderby other than null, "last" or "pop" leaves no button checked by this code.
        if(orderby == null){
            sortGroup.check(R.id.ele_rb_sort_synthetical);
        }else if(orderby.equals(ORDERBY_LAST)){
            sortGroup.check(R.id.ele_rb_sort_new);
        }else if(orderby.equals(ORDERBY_POP)){
            sortGroup.check(R.id.ele_rb_sort_hot);
        }
    }

    private void bindListeners(){
        // Taps on the outer layout close the popup without changing the sort.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup only reports a change of selection, so tapping the button that is
                // already checked neither notifies nor dismisses.
                if(checkedId == R.id.ele_rb_sort_synthetical){
                    orderby = null;
                }else if(checkedId == R.id.ele_rb_sort_new){
                    orderby = ORDERBY_LAST;
                }else if(checkedId == R.id.ele_rb_sort_hot){
                    orderby = ORDERBY_POP;
                }
                if(orderChangeListener != null){
                    orderChangeListener.OnOrderChangeListener(orderby);
                }
                dismiss();
            }
        });

        // This runs inside the constructor, so the callback receives the grid before the caller
        // holds a reference to the popup.
        if(gridViewAfterCreat != null){
            gridViewAfterCreat.OnGridViewAfterCreat(gridView);
        }

    }

    /**
     * The checks made in the constructor happen before any listener can be set here, so only later
     * user selections are reported.
     */
    public void setOnOrderChangeListener(OnOrderChangeListener orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
    }

    public interface OnOrderChangeListener{
        public void OnOrderChangeListener(String order);
    }

    public interface OnGridViewAfterCreat{
        public void OnGridViewAfterCreat(GridView gridView);
    }
}
