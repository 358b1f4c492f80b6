/*
 * Minimal view contract whose only callback is navigating back.
 */
package com.nd.cloudoffice.chatrecord.view.activity;

public interface IChatrecordRelaNewMainView
{
	void back();

}
