package nd.sdp.android.im.contact.psp.observer;

public interface IOAStatusObserver {
}
