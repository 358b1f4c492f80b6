package nd.sdp.android.im.contact.psp.observer;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * Hears an account's information, logo and menu change, and accounts coming and going. Every
 * method does nothing unless overridden; a change of the information, logo or menu also reaches
 * {@link #onAccountInfoChanged}.
 */
public interface OfficialAccountObserver {

    default void onOfficialAccountChanged(OfficialAccountDetail detail) {
        onAccountInfoChanged(detail);
    }

    default void onOfficialAccountLogoChanged(OfficialAccountDetail detail) {
        onAccountInfoChanged(detail);
    }

    default void onOfficialAccountMenuChanged(OfficialAccountDetail detail) {
        onAccountInfoChanged(detail);
    }

    default void onAccountInfoChanged(OfficialAccountDetail detail) {
    }

    default void onAccountDeleted(long pspId) {
    }

    default void onAccountAdded(OfficialAccountDetail detail) {
    }

    default void onAccountRemoved(OfficialAccountDetail detail) {
    }

    default void onAccountUpdated(OfficialAccountDetail detail) {
    }

    default void onAccountStatusChanged(OfficialAccountDetail detail) {
    }
}
