/*
 * Holds the parts of a person's name, including phonetic forms and a nickname, as public strings
 * that start null and are set directly by callers.
 */
package com.nd.cloudoffice.crm.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Name implements Serializable {
    public String displayName;
    public String familyName;
    public String givenName;
    public String middleName;
    public String prefix;
    public String suffix;
    public String phoneticFamilyName;
    public String phoneticGivenName;
    public String phoneticMiddleName;
    public String nickName;

    public Name() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
