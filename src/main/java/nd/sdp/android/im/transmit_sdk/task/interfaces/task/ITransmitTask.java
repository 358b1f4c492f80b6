package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

/** A transfer to or from the content service; submit() starts it and gives its result (or task id). */
public interface ITransmitTask<T> {
    T submit() throws Exception;
}
