package com.nd.android.u.tast.lottery.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Claims one prize for a user in a turn and activity while a progress dialog is shown.
 * onPreExecute checks the network first and either shows the dialog or cancels the task with a
 * toast. The background step calls the jackpot service and turns any failure into errorMessage and
 * a null result. onPostExecute only closes the dialog, so subclasses read the result and
 * errorMessage.
 */
public class PickPrizeTask extends AsyncTask {
    protected Context context;
    protected long turnId;
    protected long activityId;
    protected long userId;
    protected Prize prize;
    /**
     * Left null unless pickPrize fails; it is set on the worker thread and is read after the
     * result is delivered.
     */
    protected String errorMessage;
    
    protected ProgressDialog progressDialog;
    public PickPrizeTask(Context context, Prize prize, long turnId, long activityId, long userId) {
        this.context = context;
        this.prize = prize;
        this.turnId = turnId;
        this.activityId = activityId;
        this.userId = userId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    protected Prize pickPrize2(Object... arg0) {
        try {
            return LotteryManager.INSTANCE.getJackpotService().pickPrize(turnId, activityId, userId, prize.getPrizeId());
        } catch (DaoException e) {
        	// DaoException is turned into a localized message through the wrapper; any other
        	// exception keeps its raw message.
        	this.errorMessage = new LotteryDaoExceptionWrapper(e).getErrorMessage(context);
            e.printStackTrace();
        } catch (Exception e) {
        	this.errorMessage = e.getMessage();
            e.printStackTrace();
        }
        return null;
    }
    
    protected void dismissProgress(Prize prize) {
        // Any exception thrown while dismissing is ignored, so closing the dialog cannot break
        // result handling.
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return pickPrize2(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissProgress((Prize)result);
    }

    @Override
    protected void onPreExecute() {
        if (AnalyticsUtil.isNetworkAvailable(context)) {
            // The dialog's title is empty and its indeterminate flag is false.
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.lot_on_picking_prize), false);
        } else {
            ToastUtil2.showShortToast(context, context.getString(R.string.lot_network_error));
            // A task cancelled here gets onCancelled instead of onPostExecute from AsyncTask, so
            // dismissProgress is never reached while progressDialog is still null.
            this.cancel(true);
        }
    }
}
