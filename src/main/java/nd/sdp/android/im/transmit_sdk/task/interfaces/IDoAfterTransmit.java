package nd.sdp.android.im.transmit_sdk.task.interfaces;

/** Runs on the transmitted result (a dentry or a file) before the task counts as done. */
public interface IDoAfterTransmit<T> {
    void doAfterTransmit(T result) throws Exception;
}
