/*
 * Wraps a screen's root view in an AutoHideIMEFrameLayout, taking it from an activity's content
 * frame or from a fragment's parent container.
 */
package com.nd.cloudoffice.crm.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.nd.cloudoffice.crm.widget.AutoHideIMEFrameLayout;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 隐藏输入法适配工具类
 * 
 */
public class HideIMEUtil {
	public HideIMEUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void wrap(Activity activity){
		wrap((ViewGroup)activity.findViewById(android.R.id.content));
	}

	public static void wrap(Fragment fragment){
		// The fragment must already have its view, so call this after onCreateView.
		wrap((ViewGroup)fragment.getView().getParent());
	}

	public static void wrap(ViewGroup container){
		// Only the first child is moved, the container must have one, and a second call nests
		// another wrapper.
		View rootView = container.getChildAt(0);
		container.removeView(rootView);
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		AutoHideIMEFrameLayout layout = new AutoHideIMEFrameLayout(rootView.getContext());
		layout.addView(rootView);
		// Only width and height are copied to the wrapper, and it is appended after any remaining
		// children.
		container.addView(layout,new ViewGroup.LayoutParams(lp.width,lp.height));
	}
}
