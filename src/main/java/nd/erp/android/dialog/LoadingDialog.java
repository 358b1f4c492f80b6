/*
 * A spinner progress dialog shown while data loads. It may carry a cancel button. When that button
 * is pressed, the dialog notifies an optional click listener, then cancels an optional Future with
 * interruption, then cancels itself. Both hooks are read only when the button is clicked, so they
 * can be set after construction.
 */
package nd.erp.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.concurrent.Future;

import nd.erp.android.library.R;

/**
 * 对话框，在加载数据的时候显示。
 * 点击取消按钮时会通知OnCancelClickListener，取消关联的Future，并关闭对话框。
 */
public class LoadingDialog extends ProgressDialog {
	private Future abortFutureOnCancel;
	private DialogInterface.OnClickListener onCancelClickListener;
	public LoadingDialog(Context context, String title, String message) {
		this(context,title,message,true);
	}
	public LoadingDialog(Context context, String title, String message,boolean showCancelButton) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setTitle(title);
		setMessage(message);
		setIndeterminate(false);
		setCancelable(true);
		if (showCancelButton) {
			// The button is added only when showCancelButton is true; otherwise the listener and
			// Future set on this dialog are never used.
			setButton(context.getString(R.string.erp_library_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//先通知取消监听，再取消关联的异步任务
							if(onCancelClickListener != null){
								onCancelClickListener.onClick(dialog,which);
							}
							if (abortFutureOnCancel != null) {
								abortFutureOnCancel.cancel(true);
							}
							// Only this button path runs the listener and cancels the Future; a
							// back-key cancel allowed by setCancelable(true) does neither.
							cancel();
						}
					});
		}
	}
	
	public Future getAbortFutureOnCancel() {
		return abortFutureOnCancel;
	}

	public void setAbortFutureOnCancel(Future abortFutureOnCancel) {
		this.abortFutureOnCancel = abortFutureOnCancel;
	}
	//设置取消按钮的点击监听
	public void setOnCancelListener(OnClickListener onCancelClickListener){
		// This overloads rather than replaces Dialog.setOnCancelListener, taking a click listener
		// used only by the cancel button.
		this.onCancelClickListener = onCancelClickListener;
	}
}
