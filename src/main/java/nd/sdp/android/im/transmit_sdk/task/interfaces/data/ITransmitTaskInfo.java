/*
 * Describes one transfer's progress and outcome. T is the result type read through getData: a File
 * for downloads and a Dentry for uploads. Progress is counted against getTotal.
 */
package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

/** The state of a transfer and its result. */
public interface ITransmitTaskInfo<T> {
    T getData();

    String getTaskId();

    String getDentryId();

    TransmitStatus getTransmitStatus();

    Exception getError();

    long getProgress();

    long getTotal();

    float getSpeed();

    int getType();

    String getTag();

    String getLocalPath();

    long getLastUpdateTime();

    String getMd5();
}
