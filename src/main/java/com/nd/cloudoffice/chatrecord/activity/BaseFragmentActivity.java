/*
 * Skinned fragment-hosting base activity that forwards each activity result to the fragment last
 * passed to setCurrentFragment, after the base class has handled it.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.erp.skin.activity.ErpSkinFragmentActivity;

/**
 * function:所有Fragment父类，主要初始化一些其它的Fragment需要的通用属性工具
 *
 */
public class BaseFragmentActivity extends ErpSkinFragmentActivity {
	
	public static final String TAG = "BaseFragmentActivity";
	/**
	 * 当前显示的Fragment
	 */
	private Fragment currentFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// setCurrentFragment must be called before any result arrives, because the result is
		// forwarded here without a null check.
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 设置当前显示的Fragment
	 * @param currentFragment
	 */
	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}
}
