package nd.sdp.android.im.core.im.messageSender;

public interface IMessageSender {
}
