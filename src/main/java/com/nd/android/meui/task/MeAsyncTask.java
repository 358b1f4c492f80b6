/*
 * Base for background tasks that can show a blocking progress dialog while they run. Only the
 * hint-string constructor creates the dialog, and the resource-id constructor delegates to it.
 * onPreExecute shows the dialog and onPostExecute dismisses it, so subclasses that override either
 * must call super. While the dialog shows, the Back key is swallowed and cancels the task only
 * when mIsCanCancel is true. A maxId of Long.MAX_VALUE marks a pull-to-refresh load.
 */
package com.nd.android.meui.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.nd.smartcan.frame.exception.DaoException;

public abstract class MeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{

    protected String mWaitHintStr;
    protected Context mContext;
    /**
     * Stays 0 unless a maxId constructor is used, so isPullToRefresh is false by default.
     */
    protected long mMaxId;
    protected ProgressDialog mProgressDialog;
    protected StringBuilder mMsg = null;
    protected int mPageSize = 20;
    protected DaoException mDaoException;
    protected boolean mIsCanCancel = false;

    public MeAsyncTask(Context context) {
        mContext = context;
    }
    public MeAsyncTask(Context context, long maxId) {
        mContext = context;
        mMaxId = maxId;
    }

    //waitHintStr 等待提示信息
    public MeAsyncTask(Context context, String waitHintStr) {
        mContext = context;
        mWaitHintStr = waitHintStr;
        mProgressDialog = new ProgressDialog(context);
        // Touch and Back do not close the dialog on their own; the key listener below decides what
        // Back does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(
                    final DialogInterface dialog, final int keyCode,
                    final KeyEvent event) {
                boolean bReturn = false;
                // Returning true consumes the key, so Back and Search never reach the dialog's
                // default handling.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        bReturn = true;
                        // The flag is read when the key is pressed, so it can be set after
                        // construction.
                        if (mIsCanCancel) {
                            MeAsyncTask.this.cancel(true);
                            dismissProgressDialog();
                        }
                        break;
                    case KeyEvent.KEYCODE_SEARCH:
                        bReturn = true;
                        break;
                }
                return bReturn;
            }
        });
        mProgressDialog.setMessage(mWaitHintStr);
    }

    //waitHintInt 等待提示信息 Res Id
    public MeAsyncTask(Context context, int waitHintInt) {
        this(context, context.getString(waitHintInt));
    }
    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissProgressDialog();
    }

    private void dismissProgressDialog(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            //cancel时有可能已去掉
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    protected boolean isPullToRefresh() {
        return mMaxId == Long.MAX_VALUE;
    }

    /**
     * Runs on the shared thread pool, so tasks started this way run in parallel instead of on
     * AsyncTask's default serial executor.
     */
    public static <Params, Progress, Result> void executeOnExecutor(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

}
