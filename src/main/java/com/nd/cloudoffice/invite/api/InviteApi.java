package com.nd.cloudoffice.invite.api;

import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.Enterprise;
import com.nd.cloudoffice.invite.entity.ResponseEn;

import java.util.List;

/**
 * The invitations of the signed-in user: the companies that invited them, and joining one.
 */
public class InviteApi {

    public static List<Enterprise> getInvitedEnterprises() throws Exception {
        return BzInvite.mGetItationList();
    }

    public static ResponseEn joinEnterprise(String sComIdPw, String sBePersonIdPw) {
        return BzInvite.mUserJoin(sComIdPw, sBePersonIdPw);
    }
}
