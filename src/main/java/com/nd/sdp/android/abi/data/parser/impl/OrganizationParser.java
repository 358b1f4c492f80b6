/*
 * Fills the contact's single Organization from organization rows, reading company, job title and
 * department. The existing Organization is reused and written back, and a field is overwritten
 * only when the row has a non-null value. Several organization rows therefore merge into one
 * object, with later values winning.
 */
package com.nd.sdp.android.abi.data.parser.impl;

import android.content.Context;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.data.model.Organization;
import com.nd.sdp.android.abi.data.parser.BaseParser;
import com.nd.sdp.android.abi.data.query.CursorHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 组织机构解析器
 */
public class OrganizationParser extends BaseParser {

    public OrganizationParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(@NonNull Context context, @NonNull CursorHelper cursorHelper, @NonNull Contact contact) {
        String mimeType = cursorHelper.getMimeType();
        if (!TextUtils.equals(mimeType, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
            return;
        }

        Organization organization = (contact.getOrganization() == null)
                ? new Organization()
                : contact.getOrganization();

        // DATA1 is the company column; title and department are read through their named contract
        // columns. A row with all three null still stores an Organization with nothing set.
        String company = cursorHelper.getString(ContactsContract.Data.DATA1);
        if (company != null) {
            organization.company = company;
        }

        String title = cursorHelper.getString(ContactsContract.CommonDataKinds.Organization.TITLE);
        if (title != null) {
            organization.title = title;
        }

        String department = cursorHelper.getString(ContactsContract.CommonDataKinds.Organization.DEPARTMENT);
        if (department != null) {
            organization.department = department;
        }

        contact.addOrganization(organization);
    }

}
