/*
 * Builds a selection dialog anchored to the bottom of the screen, listing NationData items on a
 * WheelView with a search field above them. The Builder collects the title, the items and two
 * listeners. create then inflates the layout, sizes the window and wires the widgets. The current
 * choice lives in the Builder fields selectTitle and selectId: create seeds them from the first
 * item, and both wheel scrolling and search typing overwrite them. Confirm hands the latest choice
 * to OnPositiveButtonListener and cancel forwards to the negative listener. Neither button
 * dismisses the dialog itself, so each listener receives the dialog to do that.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.entity.NationData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class NationDialog extends Dialog {

	public NationDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public NationDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context mContext;
		private String title;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private OnPositiveButtonListener onSelectListener;
		private String selectTitle;
		/**
		 * Stays 0, with selectTitle null, when the item list is null or empty, since create only
		 * seeds both from a first item.
		 */
		private long selectId;
		private List<NationData> mDatas;
		/**
		 * Assigned in create. textWatcher reads it, which works because text changes only come
		 * from the search field that create wires up after this assignment.
		 */
		private WheelView wheelView;

		public Builder(Context context) {
			this.mContext = context;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Set the Dialog title from String
		 *
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		

		public Builder setDatas(List<NationData> datas) {
			this.mDatas = datas;
			return this;
		}

		/**
		 * Set the cancel button listener
		 *
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(OnPositiveButtonListener listener) {
			this.onSelectListener = listener;
			return this;
		}

		/**
		 * Moves the wheel and the current choice to the item that the typed text finds.
		 */
		private TextWatcher textWatcher = new TextWatcher() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				
				// Empty text leaves the current choice unchanged. Otherwise the first item in list
				// order whose match accepts the text wins. For example, if items 2 and 5 both
				// match, item 2 becomes the choice and the wheel moves to index 2.
				if(!TextUtils.isEmpty(text)){
					for (int i = 0; i < mDatas.size(); i++) {
						if(mDatas.get(i).match(text)){
							selectTitle = mDatas.get(i).getTitle();
							selectId = mDatas.get(i).getId();
							wheelView.setSeletion(i);
							break;
						}
					}
				}
				
			}

			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			
			public void afterTextChanged(Editable s) {
				
			}
		};

		/**
		 * Create the custom dialog
		 */
		public NationDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme

			final NationDialog dialog = new NationDialog(mContext, R.style.HrproFile_Dialog);
			View layout = inflater.inflate(R.layout.hrprofile_common_nation_list, null);

			// This cast requires the Builder's context to be an Activity.
			WindowManager wm = ((Activity) mContext).getWindowManager();

			int width = wm.getDefaultDisplay().getWidth(); // 设置宽度
			int height = wm.getDefaultDisplay().getHeight();
			dialog.setContentView(layout);

			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = width;
			// The dialog takes the full display width and 30% of the height, with the int cast
			// dropping any fraction. On a 1080×1920 display it measures 1080 by 576 pixels.
			lp.height = (int) (height * 0.3);

			window.setAttributes(lp);

			Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
			Button confirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
			TextView titleTv = (TextView) layout.findViewById(R.id.tv_title);
			if (title != null) {
				titleTv.setText(title);
			}
			final EditText searchEdit = (EditText) layout.findViewById(R.id.search_view);
			wheelView = (WheelView) layout.findViewById(R.id.wheel_view);
			wheelView.setOffset(1);
			wheelView.setSeletion(0);
			wheelView.setItems(mDatas); 
			// Seeds the choice with the first item, so confirming without touching the wheel or
			// the search field returns that item.
			if(mDatas!=null&&mDatas.size()>0){
				selectTitle = mDatas.get(0).getTitle();
				selectId = mDatas.get(0).getId();
			}
			wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener(){
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
		            
				// Whatever the wheel reports as selected replaces the current choice, the same
				// fields the search watcher writes.
				public void onSelected(int selectedIndex, String item, long id){
					selectTitle = item;
					selectId = id;
		            }

			});
			// set the cancel button
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				public void onClick(View v) {

					negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
				}
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				public void onClick(View v) {

					// Sends the latest choice from either the wheel or the search field. The
					// dialog stays open unless the listener closes it.
					onSelectListener.onDataSelect(dialog,selectId,selectTitle);
				}
			});
			// Attached last, after the wheel already holds its items, so a search can select among
			// them.
			searchEdit.addTextChangedListener(textWatcher);
			return dialog;
		}

	}

	public interface OnPositiveButtonListener {
		void onDataSelect(DialogInterface dialog, long id,String title);
	}

}
