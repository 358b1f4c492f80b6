package nd.sdp.android.im.transmit_sdk.task.interfaces.builder;

public interface ICommonUploadTaskBuilder<T0,T1> {
}
