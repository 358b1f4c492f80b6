/*
 * Searches an organization's users for a key, one page at a time, and keeps only users the shared
 * matcher also accepts. The organization is a static field shared by every instance. A search that
 * finds it unset fills it from the current user's organization, and the static setter can replace
 * it before or after that.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchProvider implements SearchProvider<PersonResult> {

    private static Organization searchOrganization;

    @Override
    public List<PersonResult> search(String key, int offset, int count)
            throws AccountException, DaoException {
        List<PersonResult> rst = new ArrayList<>();

        // With org search turned off, an empty list is returned and the organization is never
        // touched.
        if (IMComConfig.isOrgSearchAvailable()) {
            if (searchOrganization == null) {
                searchOrganization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            }

            // The third argument is a page index. Offset 40 with count 20 gives page 2, and an
            // offset that is not a multiple of count rounds down, so count must not be zero.
            List<User> userList = searchOrganization.searchUsers(key, count, offset / count);

            OrgTreeUserSortUtil.sortOrgTreeUserInSearch(userList);

            // Server results are sorted first, then re-checked locally with SearchUtils; each kept
            // user is tagged with the match type it produced.
            for (User u : userList) {
                MatchTypes matchType = SearchUtils.matchUser(key, u);
                if (matchType != MatchTypes.NO_MATCH) {
                    rst.add(PersonResult.fromUser(u, matchType));
                }
            }
        }

        return rst;
    }

    @Override
    public boolean supportPage() {
        return true;
    }

    public static void setSearchOrganization(Organization organization) {
        searchOrganization = organization;
    }

    public static Organization getSearchOrganization() {
        return searchOrganization;
    }
}
