/*
 * Shows a drop-down menu of four view types below a target view, highlights the current choice and
 * reports taps to a listener as codes 1 to 4. The constructor inflates the layout, looks up the
 * views, wires their clicks to this popup and then applies the starting selection; that order
 * matters because setViewTypeSel needs the image views already found. Taps on list or card redraw
 * the highlight before the listener is told, while taps on map or statistics only tell the
 * listener and close. setOnViewTypeSelListener must be called before any tap, because onClick
 * calls the listener without a null check.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.cloudoffice.crm.view.R;

public class CustomerViewTypePop extends PopupWindow implements OnClickListener{
	private Context mContext;
	private View rootView;
	private View targetView;
	private ImageView ivListView, ivCardView;
	private LinearLayout llytListView, llytCardView, llytMapView, llytStatiView;
	public CustomerViewTypePop(Context context, View target, int currTypeId) {
		super(context);
		this.mContext = context;
		this.targetView = target;
		rootView = View.inflate(mContext, R.layout.layout_pop_cus_view_type, null);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(rootView);
		// A non-null background lets PopupWindow treat outside touches and the back key as
		// dismissal, which the focusable and outside-touchable settings above rely on.
		this.setBackgroundDrawable(new BitmapDrawable());
		
		findComponent();
		initComponent();
		setViewTypeSel(currTypeId);
	}
	private void findComponent(){
		ivListView = (ImageView) rootView.findViewById(R.id.iv_list_view);
		ivCardView = (ImageView) rootView.findViewById(R.id.iv_card_view);
		llytListView = (LinearLayout) rootView.findViewById(R.id.llyt_list_view);
		llytCardView = (LinearLayout) rootView.findViewById(R.id.llyt_card_view);
		llytMapView = (LinearLayout) rootView.findViewById(R.id.llyt_map_view);
		llytStatiView = (LinearLayout) rootView.findViewById(R.id.llyt_stati_view);
	}
	private void initComponent(){
		llytListView.setOnClickListener(this);
		llytCardView.setOnClickListener(this);
		llytMapView.setOnClickListener(this);
		llytStatiView.setOnClickListener(this);
	}
	
	// view types: 1 list, 2 card, 3 map, 4 statistics
	private void setViewTypeSel(int typeId) {
		if (1 == typeId) {
			ivListView.setImageResource(R.drawable.customer_list_view_blue);
		} else {
			ivListView.setImageResource(R.drawable.crm_list_view);
		}

		if (2 == typeId) {
			ivCardView.setImageResource(R.drawable.customer_card_view_blue);
		} else {
			ivCardView.setImageResource(R.drawable.crm_card_view);
		}
		
		dismiss();
		
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llyt_list_view) {
			setViewTypeSel(1);
			onViewTypeSelListener.onViewTypeBtnClicked(1);
		}else if (v.getId() == R.id.llyt_card_view){
			setViewTypeSel(2);
			onViewTypeSelListener.onViewTypeBtnClicked(2);
		}else if (v.getId() == R.id.llyt_map_view){
			onViewTypeSelListener.onViewTypeBtnClicked(3);
			dismiss();
		}else if (v.getId() == R.id.llyt_stati_view){
			onViewTypeSelListener.onViewTypeBtnClicked(4);
			dismiss();
		}
	}
	
	private OnViewTypeSelListener onViewTypeSelListener;
	
	public void setOnViewTypeSelListener(OnViewTypeSelListener onViewTypeSelListener){
		this.onViewTypeSelListener = onViewTypeSelListener;
	}
	
	public interface OnViewTypeSelListener{
		void onViewTypeBtnClicked(int type);
	}
	
	/**
	 * Anchors the popup under the target view that was passed to the constructor.
	 */
	public void show(){
		this.showAsDropDown(targetView);
	}
	
	
}
