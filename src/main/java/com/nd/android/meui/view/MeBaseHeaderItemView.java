/*
 * Base view for one header entry that opens the entry's address when tapped. Subclasses inflate
 * their layout in _initView during construction and redraw in updateView, which setValue calls
 * after storing the item and URL parameters. The click listener reads those stored fields at click
 * time, so a tap does nothing until setValue supplies an item with a non-empty address.
 */
package com.nd.android.meui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.meui.listener.LimitQuickClickListener;
import com.nd.android.meui.util.JumpHelper;
import com.nd.android.pagesdk.bean.PageHeaderItem;

import utils.urlParam.UrlMacroparameterUtils;

public abstract class MeBaseHeaderItemView extends LinearLayout {
	
	protected Context mContext;
	protected PageHeaderItem mHeaderItem;
	private UrlMacroparameterUtils.UrlParamValue urlParamValue;
	
	public MeBaseHeaderItemView(Context context) {
		this(context, null);
	}
	public MeBaseHeaderItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MeBaseHeaderItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// _initView runs inside this superclass constructor, before any subclass constructor body,
		// so subclasses must not depend on their own constructor work there.
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context;
		_initView();
		setOnClickListener(new LimitQuickClickListener() {
			
			@Override
			protected void performClick(View v) {
				if(mHeaderItem != null && !TextUtils.isEmpty(mHeaderItem.getAddress())){
					//处理点击跳转
					JumpHelper.performHeaderJump(mContext, mHeaderItem.getAddress(),urlParamValue);
				}				
			}
		});
	}
	
	/**
	 * Final so subclasses cannot skip storing both fields before updateView reads them.
	 */
	public final void setValue(PageHeaderItem headerItem,UrlMacroparameterUtils.UrlParamValue urlParamValue){
		mHeaderItem = headerItem;
		this.urlParamValue = urlParamValue;
		updateView();
	}
	
	protected abstract void _initView();
	protected abstract void updateView();

}
