package com.nd.module_im.contactCache.impl;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/** Public-account names, by URI: the followed account, else the service's (the URI is its id). */
public class PspCacheImpl extends SimpleCacheImpl<OfficialAccountDetail> {
    @Override
    protected OfficialAccountDetail load(String key) throws Exception {
        OfficialAccountDetail detail = OfficialAccountWrapper.getOfficialAccountByUri(key);
        return detail != null ? detail : OfficialAccountWrapper.getPspInfoFromNet(Long.parseLong(key));
    }

    @Override
    protected CharSequence nameOf(OfficialAccountDetail detail) {
        return detail.getPsp_name();
    }
}
