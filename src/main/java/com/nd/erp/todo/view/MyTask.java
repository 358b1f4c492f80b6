/*
 * Subclass of OuOrderProvider that sets mDataType to 0 before the inherited onCreate runs.
 */
package com.nd.erp.todo.view;

import android.os.Bundle;

import com.nd.erp.todo.task.OuOrderProvider;

public class MyTask extends OuOrderProvider {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mDataType = 0;
		super.onCreate(savedInstanceState);
	}
}
