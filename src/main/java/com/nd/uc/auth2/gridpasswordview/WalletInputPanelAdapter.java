/*
 * Supplies the twelve keys of a numeric keypad to a GridView: digits 1–9, a blank key, 0 and a
 * delete key. Each cell is inflated once and tagged with a ViewHolder for reuse. The label and
 * background are set only when a view is first created.
 */
package com.nd.uc.auth2.gridpasswordview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.auth2.R;

@SuppressWarnings("unused")
public class WalletInputPanelAdapter extends BaseAdapter {

	private Context context = null;

	/**
	 * The order matches the positions SetPasswordActivity checks: index 9 is the blank key, 10 is
	 * "0" and 11 is delete. Index 11 has an empty label and gets the delete selector background
	 * instead.
	 */
	private String[] mInputArr = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "" };

	public WalletInputPanelAdapter(Context context) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getCount() {
		return mInputArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mInputArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.auth2_password_panel_num, parent, false);
				holder.numBut = (TextView) convertView.findViewById(R.id.module_wallet_password_input_panel_num);
				holder.numBut.setText((String) getItem(position));
				// Position 11 takes the delete selector, position 9 a plain color, and every digit
				// key the shared keypad color.
				if (position == 11) {
					holder.numBut.setBackgroundResource(R.drawable.auth2_password_delete_but_selector);
				} else if (position == 9) {
					holder.numBut.setBackgroundColor(0xcccccc);
				} else {
					holder.numBut.setBackgroundResource(R.color.auth2_num_background);
				}
				convertView.setTag(holder);
			} else {
				// A reused view keeps the label and background from the position it was built for;
				// only position 9 is reset here to blank.
				holder = (ViewHolder) convertView.getTag();
				if (position == 9) {
					holder.numBut.setText("");
					holder.numBut.setBackgroundColor(0xcccccc);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		private TextView numBut;

		ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
