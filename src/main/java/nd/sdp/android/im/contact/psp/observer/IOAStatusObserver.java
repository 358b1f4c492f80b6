package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** Hears the user follow and unfollow accounts, and accounts stopped. */
public interface IOAStatusObserver extends OfficialAccountObserver {
    void onOfficialAccountSubed(OfficialAccountDetail detail);

    void onOfficialAccountUnsubed(OfficialAccountDetail detail);

    void onOfficialAccountCanceled(long pspId);

    void onOfficialAccountUnCollect(OfficialAccountDetail detail);
}
