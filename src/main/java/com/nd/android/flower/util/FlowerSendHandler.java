package com.nd.android.flower.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.backpacksystem.sdk.dao.FlowerSendStatusDao;
import com.nd.android.flower.R;
import com.nd.android.flower.error.ErrorMessages;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.TaskItemStateBinder;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * What follows a send: the server's error as a toast, or, on success, the flowers left lowered,
 * the send to this user recorded for today, the task row marked and the receiver's thank message
 * (or a plain success note) shown.
 */
public class FlowerSendHandler {

    private final Context context;

    public FlowerSendHandler(Context context) {
        this.context = context;
    }

    /** Returns true when the flowers were sent. */
    public boolean handleSendResult(FlowerService.SendResult result, int count, DaoException e, long uid, boolean isReturn) {
        if (e != null || result == null || result.status < 0) {
            FlowerToast.show(context, ErrorMessages.getErrorMessage(context, e));
            return false;
        }
        int left = FlowerService.getFlowerLeft(context);
        if (left > 0) {
            FlowerService.saveFlowerLeft(context, left - count);
        }
        new FlowerSendStatusDao().saveData(GlobalSetting.getCurrentUserUid(), uid, System.currentTimeMillis());
        TaskItemStateBinder.getInstance().markSent(uid);
        FlowerToast.show(context, TextUtils.isEmpty(result.message)
                ? context.getString(isReturn ? R.string.flower_return_success : R.string.flower_send_success, count)
                : result.message);
        return true;
    }
}
