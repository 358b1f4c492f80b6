/*
 * Gives static access to an account, either from the followed-accounts map in MyOfficialAccounts
 * or fresh from the service's official_accounts address.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** An account: the followed one kept, or the service's. */
public final class OfficialAccountWrapper {
    private OfficialAccountWrapper() {
    }

    public static OfficialAccountDetail getOfficialAccountByUri(String uri) {
        return MyOfficialAccounts.INSTANCE.getOfficialAccountByUri(uri);
    }

    public static OfficialAccountDetail getPspInfoFromNet(long pspId) throws ResourceException {
        // Fetches the account by psp_id; the result is not put into the followed map.
        return new ClientResource(MyOfficialAccounts.url("/official_accounts/" + pspId)).get(OfficialAccountDetail.class);
    }

    public static OfficialAccountDetail updatePspInfoFromNet(long pspId) throws ResourceException {
        OfficialAccountDetail detail = getPspInfoFromNet(pspId);
        // Observers hear of the fetched account before it is returned; a failed fetch throws and
        // no one is told.
        nd.sdp.android.im.contact.psp.observer.PspObserverManager.getInstance().notifyChanged(detail);
        return detail;
    }
}
