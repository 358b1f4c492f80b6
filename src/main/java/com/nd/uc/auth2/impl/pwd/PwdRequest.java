/*
 * Request body that getPwdTicket posts to auth2/ticket/password. It carries the salted MD5 hex of
 * the entered password, the app id from Auth2Manager and an optional dependent ticket, under the
 * JSON names password, sdp_app_id and dependent_ticket.
 */
package com.nd.uc.auth2.impl.pwd;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.auth2.impl.Ticket;

public class PwdRequest {
    @JsonProperty(value = "password")
    private String password;
    @JsonProperty(value = "sdp_app_id")
    private String sdpAppId;
    /**
     * Left null unless both the dependent session id and the ticket given to getPwdTicket are
     * non-empty.
     */
    @JsonProperty(value = "dependent_ticket")
    private Ticket dependentTicket;

    public PwdRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public Ticket getDependentTicket() {
        return dependentTicket;
    }

    @JsonIgnore
    public String getPassword() {
        return password;
    }

    @JsonIgnore
    public String getSdpAppId() {
        return sdpAppId;
    }

    @JsonIgnore
    public void setDependentTicket(Ticket dependentTicket) {
        this.dependentTicket = dependentTicket;
    }

    @JsonIgnore
    public void setPassword(String password) {
        this.password = password;
    }

    @JsonIgnore
    public void setSdpAppId(String sdpAppId) {
        this.sdpAppId = sdpAppId;
    }
}
