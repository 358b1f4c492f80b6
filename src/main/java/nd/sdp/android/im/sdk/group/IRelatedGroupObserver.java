package nd.sdp.android.im.sdk.group;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;

/** Hears the changes of the invitations and join requests concerning the user. */
public interface IRelatedGroupObserver {
    void onRelatedGroupChanged(RelatedGroup relatedGroup);
}
