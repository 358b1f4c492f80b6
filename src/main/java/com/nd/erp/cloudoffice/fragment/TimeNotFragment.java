package com.nd.erp.cloudoffice.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.erp.cloudoffice.view.R;

/**
 * The page shown in a work sub-tab whose component gives no page for it.
 */
public class TimeNotFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText(R.string.cloudhome_page_unavailable);
		return text;
	}
}
