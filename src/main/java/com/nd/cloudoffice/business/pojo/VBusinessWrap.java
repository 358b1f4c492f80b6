/*
 * Bundles a list of VBusiness records with a list of owner entries, and both lists are stored and
 * returned as the same references.
 */
package com.nd.cloudoffice.business.pojo;

import java.util.List;
import java.util.Map;

public class VBusinessWrap {

    private List<VBusiness> vBusinesses;
    /**
     * Owners are kept as raw string-keyed maps, not as VBusinessOwner objects.
     */
    private List<Map<String, Object>> owners;

    public void setvBusinesses(List<VBusiness> vBusinesses) {
        this.vBusinesses = vBusinesses;
    }

    public void setOwners(List<Map<String, Object>> owners) {
        this.owners = owners;
    }

    public List<VBusiness> getvBusinesses() {
        return vBusinesses;
    }

    public List<Map<String, Object>> getOwners() {
        return owners;
    }
}
