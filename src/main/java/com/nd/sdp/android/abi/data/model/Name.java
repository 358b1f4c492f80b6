/*
 * Plain serializable holder for a contact's name parts, their phonetic forms and a nickname. Every
 * field is public and stays null until set.
 */
package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * The structured name and nickname of a contact.
 */
public class Name implements Serializable {

    public String displayName;
    public String givenName;
    public String familyName;
    public String prefix;
    public String middleName;
    public String suffix;
    public String phoneticGivenName;
    public String phoneticMiddleName;
    public String phoneticFamilyName;
    public String nickName;
}
