/*
 * Holds the two owner lists that OwnerListView.setData spreads over its pages, each field bound by
 * InjectMap to the key named on it: personListAll feeds the first page and personListInDep the
 * second.
 */
package com.nd.cloudoffice.business.module.detail;

import com.nd.cloudoffice.business.base.InjectMap;
import com.nd.cloudoffice.business.pojo.VBusinessOwner;

import java.util.List;

public class VBusinessOwnerData {
    @InjectMap(name = "personListAll")
    List<VBusinessOwner> personListAll;
    @InjectMap(name = "personListInDep")
    List<VBusinessOwner> personListInDep;

    public List<VBusinessOwner> getPersonListAll() {
        return personListAll;
    }

    public void setPersonListAll(List<VBusinessOwner> personListAll) {
        this.personListAll = personListAll;
    }

    public List<VBusinessOwner> getPersonListInDep() {
        return personListInDep;
    }

    public void setPersonListInDep(List<VBusinessOwner> personListInDep) {
        this.personListInDep = personListInDep;
    }
}
