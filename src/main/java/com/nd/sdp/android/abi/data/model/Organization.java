package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * The company, department and job title of a contact.
 */
public class Organization implements Serializable {

    public String company;
    public String department;
    public String title;
}
