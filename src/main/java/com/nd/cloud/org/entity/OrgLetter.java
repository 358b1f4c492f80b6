package com.nd.cloud.org.entity;

/**
 * A letter heading in a list of people sorted by name.
 */
public class OrgLetter extends OrgPeople {

    private final String mLetter;

    public OrgLetter(String letter) {
        mLetter = letter;
    }

    public String getLetter() {
        return mLetter;
    }
}
