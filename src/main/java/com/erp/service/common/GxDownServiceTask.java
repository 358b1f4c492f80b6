/*
 * Drives one file download through CommonDownService by sending it command intents, and turns the
 * service's status broadcasts back into listener callbacks. The task id, derived from the URL and
 * local path, links the two directions: it goes into every command and is the action the receiver
 * listens for. startDownFile, pauseDownFile and stopDownFile each start the service with an order
 * code. setmOnDownLoadListener registers or removes the receiver, and release must be called to
 * unregister it when the task is dropped.
 */
package com.erp.service.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.smartcan.frame.downservice.CommonDownService;
import com.nd.smartcan.frame.downservice.CommonDownServiceConstant.DOWNLOAD_STATUS;
import com.nd.smartcan.frame.downservice.CommonDownServiceUtils;

public class GxDownServiceTask {
    private String serverUrl;
    private String localPath;
    private Context mContext;
    private String mTaskId;
    private String mKey;
    /**
     * Sent with the create command as key_broadcast_time, so changing it after startDownFile has
     * no effect on a download already started.
     */
    private Long broadcastTime = 2000l;
    private boolean isReceiverRegistered = false;
    private OnDownLoadListener mOnDownLoadListener;

    public GxDownServiceTask(Context mContext, String serverUrl, String localPath) {
        this.serverUrl = serverUrl;
        this.localPath = localPath;
        this.mContext = mContext;
        this.mTaskId = CommonDownServiceUtils.generateTaskId(serverUrl, localPath);
        // The key handed to listener callbacks defaults to the task id until setMyKey replaces it.
        this.mKey = mTaskId;
    }

    /**
     * Changes only the key passed to callbacks; the task id, and with it the broadcast filter and
     * the service commands, stays the same.
     */
    public void setMyKey(String key) {
        this.mKey = key;
    }

    public void startDownFile(boolean isDownInNotWifi) {

        Intent intent = new Intent(mContext, CommonDownService.class);
        intent.putExtra("key_remote_down_url", serverUrl);
        intent.putExtra("key_remote_down_file_path", localPath);
        intent.putExtra("key_down_order_task_id", mTaskId);
        intent.putExtra("key_is_down_in_not_wifi", isDownInNotWifi);
        intent.putExtra("key_down_order_code", "value_order_code_status_create");
        intent.putExtra("key_broadcast_time" , broadcastTime);

        mContext.startService(intent);

    }

    /**
     * Pause and stop identify the download by task id alone, without the URL or the path.
     */
    public void pauseDownFile() {
        Intent intent = new Intent(mContext, CommonDownService.class);
        intent.putExtra("key_down_order_task_id", mTaskId);
        intent.putExtra("key_down_order_code", "value_order_code_status_pause");

        mContext.startService(intent);
    }

    public void stopDownFile() {
        Intent intent = new Intent(mContext, CommonDownService.class);
        intent.putExtra("key_down_order_task_id", mTaskId);
        intent.putExtra("key_down_order_code", "value_order_code_status_stop");

        mContext.startService(intent);
    }

    public String getmTaskId() {
        return mTaskId;
    }

    public void setmOnDownLoadListener(OnDownLoadListener listener) {
        mOnDownLoadListener = listener;
        // A non-null listener registers the receiver once, and setting another non-null listener
        // just swaps the callback target. Passing null unregisters the receiver, so no later
        // broadcast reaches anyone.
        if(mOnDownLoadListener != null && !isReceiverRegistered) {
            mContext.registerReceiver(mDownLoadReceiver , new IntentFilter(mTaskId));
            isReceiverRegistered = true;
        } else  if(mOnDownLoadListener == null && isReceiverRegistered){
            mContext.unregisterReceiver(mDownLoadReceiver);
            isReceiverRegistered = false;
        }
    }

    public void setBroadcaseTime(Long time) {
        this.broadcastTime = time;
    }

    public void release() {
        // Does nothing when no receiver is registered, so calling it twice, or before any listener
        // was set, does not throw.
        if(isReceiverRegistered) {
            mContext.unregisterReceiver(mDownLoadReceiver);
            isReceiverRegistered = false;
        }
    }

    private BroadcastReceiver mDownLoadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check repeats the filter's match, and broadcasts that arrive after the
            // listener was cleared are ignored.
            if(mOnDownLoadListener != null && intent.getAction().equals(mTaskId)) {
                DOWNLOAD_STATUS downloadStatus = (DOWNLOAD_STATUS)intent.getSerializableExtra("broadcast_download_status");
                // A status not listed below, or no status extra at all, produces no callback.
                if(downloadStatus == DOWNLOAD_STATUS.DOWNLOADING) {
                    // Missing extras read as progress 0 and total 100.
                    long process = intent.getLongExtra("broadcast_long_progress" ,0 );
                    long total = intent.getLongExtra("broadcast_long_total" , 100);
                    mOnDownLoadListener.downLoadProcess(mKey, process, total);
                } else if(downloadStatus == DOWNLOAD_STATUS.BEGIN) {
                    mOnDownLoadListener.startDownLoad(mKey);
                } else if(downloadStatus == DOWNLOAD_STATUS.FAIL) {
                    mOnDownLoadListener.downLoadFailed(mKey);
                } else if(downloadStatus == DOWNLOAD_STATUS.FINISH) {
                    mOnDownLoadListener.downLoadFinished(mKey);
                } else if(downloadStatus == DOWNLOAD_STATUS.AUTO_PAUSE) {
                    mOnDownLoadListener.autoPauseDownLoad(mKey);
                } else if(downloadStatus == DOWNLOAD_STATUS.MANUAL_PAUSE) {
                    mOnDownLoadListener.manualPauseDownLoad(mKey);
                } else if(downloadStatus == DOWNLOAD_STATUS.STOP) {
                    mOnDownLoadListener.manualStopDownLoad(mKey);
                }else if(downloadStatus == DOWNLOAD_STATUS.BEGIN_FAIL) {
                    mOnDownLoadListener.startDownLoadFailued(mKey);
                }
            }
        }
    };



    public interface OnDownLoadListener {
        void downLoadProcess(String key, Long proecess, Long total);

        void downLoadFailed(String key);

        void downLoadFinished(String key);

        void startDownLoad(String key);

        void startDownLoadFailued(String key);

        void autoPauseDownLoad(String key);

        void manualPauseDownLoad(String key);

        void manualStopDownLoad(String key);
    }

}
