/*
 * Answers a fragment's organisation pick without opening a screen. It reads the signed-in user's
 * organisation from UCManager and calls the fragment's onActivityResult directly with the caller's
 * request code. The singleton holds no state. Callers read the id and name from the result extras.
 */
package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;

/**
 * Choosing the (virtual) organisation to browse. The account server knows one organisation per
 * user, so the choice is that organisation: it comes back at once as the result extras
 * SEL_VORG_RESULT_KEY_ORG_ID / _NAME.
 */
public final class VOrgTreeManager {

    public static final String SEL_VORG_RESULT_KEY_ORG = "SEL_VORG_RESULT_KEY_ORG";
    public static final String SEL_VORG_RESULT_KEY_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
    public static final String SEL_VORG_RESULT_KEY_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME";

    private static final VOrgTreeManager INSTANCE = new VOrgTreeManager();

    private VOrgTreeManager() {
    }

    public static VOrgTreeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs synchronously: the fragment's onActivityResult has already run when this returns.
     */
    public void startSelVOrg(Fragment fragment, int requestCode, long selectedOrgId, String title) {
        Organization org = null;
        try {
            if (UCManager.getInstance().getCurrentUser() != null) {
                org = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            }
        } catch (Exception e) {
            // Any exception on the way to the organisation, such as one thrown when getUser()
            // returns null, is handled like having no organisation.
            org = null;
        }
        if (org == null) {
            // RESULT_CANCELED comes with a null Intent, so a handler must check the result code
            // before reading extras.
            fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent data = new Intent()
                .putExtra(SEL_VORG_RESULT_KEY_ORG_ID, org.getOrgId())
                .putExtra(SEL_VORG_RESULT_KEY_ORG_NAME, org.getOrgName());
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
    }
}
