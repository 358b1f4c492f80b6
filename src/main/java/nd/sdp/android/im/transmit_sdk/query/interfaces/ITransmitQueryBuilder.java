package nd.sdp.android.im.transmit_sdk.query.interfaces;

public interface ITransmitQueryBuilder {
}
