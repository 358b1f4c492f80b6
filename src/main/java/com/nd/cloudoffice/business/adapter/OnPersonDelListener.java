/*
 * Callbacks BusinessTeamAdapter invokes to request removing a team member or changing their edit
 * rights.
 */
package com.nd.cloudoffice.business.adapter;

public interface OnPersonDelListener {
    void onDelClicked(String bussId, String pesonId, String pesonName,String joinId);

    void onUpdateClicked(String bussId, String pesonId, String pesonName, String sjoinPri, int pos, String joinId);
}
