package nd.sdp.android.im.contact.psp;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** Names of public accounts. */
public final class PspUtils {
    private PspUtils() {
    }

    /** The name of the account of the URI, or null when it is not known. */
    public static String getPspName(String uri) {
        OfficialAccountDetail d = MyOfficialAccounts.INSTANCE.getOfficialAccountByUri(uri);
        return d == null ? null : d.getPsp_name();
    }
}
