/*
 * Skinned base activity whose findView casts the found view to whatever type the caller assigns it
 * to.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.view.View;

import com.nd.erp.skin.activity.ErpSkinActivity;

public class BaseActivity extends ErpSkinActivity {

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id){
		return (T) this.findViewById(id);
	}
}
