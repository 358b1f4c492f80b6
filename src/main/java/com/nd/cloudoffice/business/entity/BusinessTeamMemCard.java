/*
 * Card data for a business's team: the member list, a count, a new-item marker, and an adding
 * person's id and name.
 */
package com.nd.cloudoffice.business.entity;

import java.util.List;

public class BusinessTeamMemCard {

    /**
     * The list reference is stored and returned as given, so changes made through either side are
     * shared.
     */
    private List<BusinessTeamMem> bussTeams;
    /**
     * count is stored apart from bussTeams, and nothing here keeps it equal to the list size.
     */
    private int count;
    private String hasNew;
    private String laddPId;
    private String personName;

    public List<BusinessTeamMem> getBussTeams() {
        return bussTeams;
    }

    public void setBussTeams(List<BusinessTeamMem> bussTeams) {
        this.bussTeams = bussTeams;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHasNew() {
        return hasNew;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getLaddPId() {
        return laddPId;
    }

    public void setLaddPId(String laddPId) {
        this.laddPId = laddPId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
