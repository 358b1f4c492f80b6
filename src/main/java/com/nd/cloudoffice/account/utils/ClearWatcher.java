/*
 * Shows a clear control next to a text field only while the field has focus and holds text, and
 * empties the field when the control is clicked. The constructor wires the focus and click
 * listeners itself. Text changes reach afterTextChanged only if the caller also adds this object
 * as the field's text watcher.
 */
package com.nd.cloudoffice.account.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

public class ClearWatcher implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

	private final TextView mMonitorView;
	private final View mObserverView;

	{
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	public ClearWatcher(TextView monitorView,View observerView ){
		mMonitorView=monitorView;
		mObserverView=observerView;
		mMonitorView.setOnFocusChangeListener(this);
		mObserverView.setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable arg0){
		// Both checks are needed, because text set while another view has focus must still keep
		// the control hidden.
		if(mMonitorView.isFocused()&&arg0.length()>0){
			mObserverView.setVisibility(View.VISIBLE);
		}else{
			mObserverView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){

	}

	@Override
	public void onClick(View v){
		// With the watcher attached, clearing the field fires afterTextChanged with length 0,
		// which hides the control.
		mMonitorView.setText(null);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus){
		if(mMonitorView.isFocused()&&mMonitorView.length()>0){
			mObserverView.setVisibility(View.VISIBLE);
		}else{
			mObserverView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){

	}

}
