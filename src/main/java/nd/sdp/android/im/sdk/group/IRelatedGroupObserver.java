package nd.sdp.android.im.sdk.group;

public interface IRelatedGroupObserver {
}
