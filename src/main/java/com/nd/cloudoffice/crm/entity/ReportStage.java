/*
 * Holds one state entry of a report as four plain fields, customerCount, scolor, stateName and
 * percentage, which are read and written only through getters and setters.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ReportStage {
    private  int customerCount;
    private  String scolor;
    private String stateName;
    /**
     * Stored as a double, so a value such as 12.5 keeps its fraction. It defaults to 0.0, and
     * nothing limits its range or ties it to customerCount.
     */
    private double percentage;

    public ReportStage() {
        // Never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getScolor() {
        return scolor;
    }

    public String getStateName() {
        return stateName;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public void setScolor(String scolor) {
        this.scolor = scolor;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

}
