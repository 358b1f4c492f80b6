/*
 * Shows a feedback popup with a task's title and end date, a seek bar for progress with a live
 * percentage label, and a reason field. Confirm passes the reason text and the bar's value to the
 * listener in a map under KEY_REASON and KEY_PROGRESS, and cancel only closes the popup and
 * reports cancellation.
 */
package com.nd.erp.todo.view.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.erp.todo.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FeedbackAction extends Action {

	public static final String KEY_REASON = "reason";
	public static final String KEY_PROGRESS = "progress";

	public FeedbackAction(ActionListener listener) {
		super(listener);
	}

	public void showFeedback(String title, Date endDate, int progress, View parent,Context context) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.erp_todo_popup_feedback, null);

		((TextView) v.findViewById(R.id.txtName)).setText(title);
		((TextView) v.findViewById(R.id.endDate)).setText(sFormat.format(endDate));
		final TextView txtProgress = (TextView) v.findViewById(R.id.txtProgress);
		final SeekBar seekbar = (SeekBar) v.findViewById(R.id.progress);
		// The listener is attached before setProgress so the initial value updates the label; if
		// that value equals the bar's current one, no change event fires and the label keeps its
		// layout text.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				// At 100 the label adds a completion note after the percentage.
				if(100 == value)
				txtProgress.setText(value + "%(完成任务)");
				else
				txtProgress.setText(value + "%");
			}
		});
		seekbar.setProgress(progress);

		final TextView reasonView = (TextView) v.findViewById(R.id.txtReason);
		final PopupWindow popup = showPopup(v, parent);
		v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popup.dismiss();
				notifyCancel();}});
		v.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put(KEY_REASON, reasonView.getText().toString());
				// The progress is stored as a boxed Integer, so receivers must cast it from
				// Object.
				data.put(KEY_PROGRESS, seekbar.getProgress());
				notifyDone(data);
				popup.dismiss();
		}});
	}
}
