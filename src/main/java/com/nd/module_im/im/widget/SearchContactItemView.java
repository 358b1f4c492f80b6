/*
 * Row view that, when clicked, asks its RecentConversation to open the contact using the view's
 * context.
 */
package com.nd.module_im.im.widget;

import android.view.View;
import android.widget.RelativeLayout;

import com.nd.module_im.im.bean.RecentConversation;

public class SearchContactItemView extends RelativeLayout implements View.OnClickListener
{
	private RecentConversation action;

	@Override
	public void onClick(View v)
	{
		action.openContact(getContext());
	}

	protected SearchContactItemView()
	{
		super(null);
	}
}
