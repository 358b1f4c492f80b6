/*
 * Requirement-type picker built on the same layout as CustomerSourcePop: it retitles the shared
 * layout and binds a CusTypeAdapter to its list. The type list, the current selection and the
 * listener are all passed through to the adapter, which reports choices as Type objects. The popup
 * itself only dismisses, on cancel or on a tap on rlyt_all.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.crm.adapter.CusTypeAdapter;
import com.nd.cloudoffice.crm.entity.response.Type;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class CustomerTypePop extends PopupWindow implements android.view.View.OnClickListener {
	
	private Context mContext;
	private View rootView;
	private ListView mLvTypes;
	private CusTypeAdapter mCusTypesAdapter;

	public CustomerTypePop(Context context) {
		super(context);
		this.mContext = context;
		rootView = View.inflate(mContext, R.layout.layout_pop_custom_source, null);
		
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContentView(rootView);
		setBackgroundDrawable(new BitmapDrawable());
		
		findComponent();
		initComponent();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void findComponent() {
		// The list id is lv_cusSource because the layout is shared with the source picker.
		mLvTypes = (ListView) rootView.findViewById(R.id.lv_cusSource);
	}
	
	private void initComponent() {
		TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		// The shared layout's title is replaced with the requirement-type title.
		tvTitle.setText("需求类型");
		
		mCusTypesAdapter = new CusTypeAdapter(mContext);
		mLvTypes.setAdapter(mCusTypesAdapter);
		
		rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.rlyt_all).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.tv_cancel) {
			dismiss();
		} else if (vId == R.id.rlyt_all) {
			dismiss();
		}
	}
	
	/**
	 * Forwards the list and the current type to the adapter, which builds the rows from them.
	 */
	public void setTypeList(ArrayList<Type> mTypes, Type nowSel) {
		mCusTypesAdapter.setmCusTypes(mTypes, nowSel);
	}
	
	/**
	 * Stored on the adapter, since it creates the tapped rows.
	 */
	public void setmOnTypeSelListener(OnTypeSelListener mOnTypeSelListener) {
		mCusTypesAdapter.setmOnTypeSelListener(mOnTypeSelListener);
	}
	
	/**
	 * Placed at the window's top-left with no offset; targetView only supplies the window token.
	 */
	public void show(View targetView) {
		showAtLocation(targetView, 0, 0, 0);
	}
	
	public interface OnTypeSelListener {
		/**
		 * Receives the Type object the adapter reports for the tapped row.
		 */
		public void onTypeSelected(Type type);
	}
}
