/*
 * An AsyncTask whose subclasses do their work in runTask and whose lifecycle is reported to one
 * TaskListener. onPreExecute, onProgressUpdate, onPostExecute and onCancelled each forward to the
 * listener when one is set, so setListener must be called before execute for onTaskStart to be
 * seen. As an Observer, the task cancels itself when an observed event carries the CANCEL value
 * while it is running.
 */
package com.nd.android.u.tast.lottery.common.task;

import android.os.AsyncTask;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Observable;
import java.util.Observer;

/**
 * 自定义可监听异步任务
 * @see TaskListener
 */

public abstract class ObservableAsyncTask extends AsyncTask implements Observer {
	
	/**任务名称*/
	public  String taskName;
	/** What failed the task, when it failed with an exception. */
	public Exception error;
	/**任务监听器*/
	private TaskListener listener = null;
	/**任务是否能被中断*/
	private boolean cancellable = true; 

	public ObservableAsyncTask() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	protected abstract TaskResult runTask(TaskParams... params);
	
	public String getTaskName(){
		return this.taskName;
	}

	/** The status code of the failure ("-1" when no answer came), or null. */
	public String getErrorCode() {
		// Only a ResourceException yields a code; any other failure, or no error at all, gives
		// null.
		return error instanceof ResourceException ? String.valueOf(((ResourceException) error).getStatus().getCode()) : null;
	}
	
	/**
	 * Lets subclasses report a result themselves; the listener gets the same result object that is
	 * passed here.
	 */
	protected void finishWithResult(TaskResult result){
		super.onPostExecute(result);
		if (listener!=null){
			listener.onTaskFinished(this, result);
		}
	}
	
	public void setListener(TaskListener taskListener){
		listener = taskListener;
	}
	
	protected TaskResult runInBackground(TaskParams... params) {
		return runTask(params);
	}
	
	@Override
	protected Object doInBackground(Object[] objects) {
		// The raw Object array is copied into a TaskParams array, so every argument passed to
		// execute must be a TaskParams or null; any other element makes the copy throw
		// ArrayStoreException.
		Object result = runInBackground(java.util.Arrays.copyOf(objects, objects.length, TaskParams[].class));
		return result;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onTaskCancelled(this);
			// The log uses the listener's task name, not this task's taskName.
			Log.d("TaskManager", listener.getTaskName() + " has been Cancelled.");
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		finishWithResult((TaskResult)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onTaskStart(this);
		}
	}
	
	@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// Only the first progress value is forwarded; calls with no values are not reported.
			if (listener != null && values != null && values.length > 0) {
				listener.onTaskProgress(this, values[0]);
			}
	}

	/**
	 * data must be an Integer event code. A cancel request is ignored unless the task allows
	 * cancelling and is currently RUNNING, so pending or finished tasks are left alone.
	 * cancel(true) also interrupts the worker thread.
	 */
	public void update(Observable observable, Object data) {
		int mEvent = ((Integer) data).intValue();
		if (TaskEvent.CANCEL == mEvent
				&& this.cancellable 
				&& getStatus() == AsyncTask.Status.RUNNING){
			cancel(true);
		}
	}
}
