package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** Hears an account's information, logo and menu change. */
public interface OfficialAccountObserver {
    void onOfficialAccountChanged(OfficialAccountDetail detail);

    void onOfficialAccountLogoChanged(OfficialAccountDetail detail);

    void onOfficialAccountMenuChanged(OfficialAccountDetail detail);
}
