package nd.sdp.android.im.transmit_sdk.task.interfaces;

public interface IDoAfterTransmit<T> {
}
