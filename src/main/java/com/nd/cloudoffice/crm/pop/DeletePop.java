/*
 * Single-action drop-down that offers a delete entry for one customer file. show stores the file
 * and anchors the popup under a view. A tap on the delete row then passes the text 删除 and the
 * stored file to the shared CustomerOperationPop button listener and closes the popup. The file
 * passed is whatever the latest show call stored, so show must run before any tap.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.nd.cloudoffice.crm.entity.response.CusFile;
import com.nd.cloudoffice.crm.view.R;

public class DeletePop extends PopupWindow implements OnClickListener{
	private Context mContext;
	private  View rootView;
	private CustomerOperationPop.OnBtnClickListener mOnBtnClickListener;
	private CusFile mCusFile;
	
	public  DeletePop(Context context, CustomerOperationPop.OnBtnClickListener listener) {
		super(context);
		this.mContext = context;
		rootView =  View.inflate(mContext, R.layout.layout_pop_delete,null);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(rootView);
		this.setBackgroundDrawable(new BitmapDrawable());
		mOnBtnClickListener = listener;
		
		initComponent();
		
	}
	
	private void initComponent(){
		rootView.findViewById(R.id.llyt_Delete).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// When the listener is null, the tap does nothing and the popup stays open.
		if ((v.getId() == R.id.llyt_Delete) && (mOnBtnClickListener != null)) {
			mOnBtnClickListener.onBtnClicked("删除", mCusFile);
			dismiss();
		}
	}
	
	public void show(View view ,CusFile cusFile){
		this.mCusFile = cusFile;
		this.showAsDropDown(view);
	}
	
}
