package com.nd.cloudoffice.crm.service;

import com.nd.cloudoffice.crm.bz.CustomerGetBz;

/**
 * Fetches the contact form's tags (education, character, hobbies...) and keeps them under
 * "conTag", where the contact forms read them.
 */
public class ConTagService extends CusTagService {

    @Override
    protected String key() {
        return "conTag";
    }

    @Override
    protected String fetch() throws Exception {
        return CustomerGetBz.getAllTags();
    }
}
