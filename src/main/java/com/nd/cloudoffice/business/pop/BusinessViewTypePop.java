/*
 * Drops a small menu below targetView for choosing list (1), card (2) or funnel (3) display, and
 * reports the number to OnViewTypeSelListener. The constructor marks the current type by switching
 * the list or card icon to its blue version. Funnel has no icon state. List and card close through
 * setViewTypeSel, while funnel calls dismiss itself after notifying the listener.
 */
package com.nd.cloudoffice.business.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.cloudoffice.business.R;

public class BusinessViewTypePop extends PopupWindow implements View.OnClickListener{
    private Context mContext;

    private View rootView;
    private View targetView;

    private ImageView ivListView;
    private ImageView ivCardView;

    private LinearLayout llytListView;
    private LinearLayout llytCardView;
    private LinearLayout llytFunnelView;

    private OnViewTypeSelListener onViewTypeSelListener;

    public interface OnViewTypeSelListener {
        /**
         * The values match onClick: 1 for llyt_list_view, 2 for llyt_card_view and 3 for
         * llyt_funnel_view.
         */
        void onViewTypeBtnClicked(int viewType);
    }

    public BusinessViewTypePop(Context context, View targetView, int viewType) {
        super(context);

        this.mContext = context;
        this.targetView = targetView;

        rootView = View.inflate(mContext, R.layout.layout_pop_bus_view_type, null);

        setFocusable(true);
        setOutsideTouchable(true);
        // Both dimensions wrap content, so the menu is only as large as its rows and is placed by
        // showAsDropDown.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();

        setViewTypeSel(viewType);
    }

    private void findComponent() {
        ivListView = (ImageView) rootView.findViewById(R.id.iv_list_view);
        ivCardView = (ImageView) rootView.findViewById(R.id.iv_card_view);

        llytListView = (LinearLayout) rootView.findViewById(R.id.llyt_list_view);
        llytCardView = (LinearLayout) rootView.findViewById(R.id.llyt_card_view);
        llytFunnelView = (LinearLayout) rootView.findViewById(R.id.llyt_funnel_view);
    }

    private void initComponent() {
        llytListView.setOnClickListener(this);
        llytCardView.setOnClickListener(this);
        llytFunnelView.setOnClickListener(this);
    }

    /**
     * Only 1 and 2 have highlighted icons. A value of 3 or any other number shows both icons in
     * their plain form. The method always dismisses, which has no effect during construction.
     */
    private void setViewTypeSel(int viewType) {
        ivListView.setImageResource(1 == viewType ? R.drawable.business_list_view_blue : R.drawable.bus_home_list_view);
        ivCardView.setImageResource(2 == viewType ? R.drawable.business_card_view_blue : R.drawable.bus_home_card_view);

        dismiss();
    }

    @Override
    public void onClick(View v) {
        int sel = 0;

        if(v.getId() == R.id.llyt_list_view){
            setViewTypeSel(1);
            sel = 1;
            // There is no null check here, so the listener must be set before the menu is tapped.
            onViewTypeSelListener.onViewTypeBtnClicked(sel);
        } else if(v.getId() == R.id.llyt_card_view){
            setViewTypeSel(2);
            sel = 2;
            onViewTypeSelListener.onViewTypeBtnClicked(sel);
        } else if(v.getId() == R.id.llyt_funnel_view){
            // Funnel leaves both icons as they were and closes the popup after notifying the
            // listener.
            sel = 3;
            onViewTypeSelListener.onViewTypeBtnClicked(sel);
            dismiss();
        }
    }

    public void setOnViewTypeSelListener(OnViewTypeSelListener onViewTypeSelListener) {
        this.onViewTypeSelListener = onViewTypeSelListener;
    }

    public void show() {
        showAsDropDown(targetView);
    }
}
