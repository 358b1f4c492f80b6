package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the content-service SDK: a page of directory entries. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DentryList {
    @JsonProperty("items") private List<Dentry> dentries = new ArrayList<Dentry>();

    public List<Dentry> getDentries() { return dentries; }
    public void setDentries(List<Dentry> dentries) { this.dentries = dentries; }
}
