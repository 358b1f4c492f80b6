/*
 * Holds a session id and ticket string that travel as JSON under the names session_id and ticket:
 * read from ticket responses in PwdAuthentication and nested as the dependent ticket inside
 * password requests.
 */
package com.nd.uc.auth2.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class Ticket {
	@JsonProperty(value = "session_id")
	private String sessionId;
	@JsonProperty(value = "ticket")
	private String ticket;

	public Ticket() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JsonIgnore
	public String getSessionId() {
		return sessionId;
	}

	@JsonIgnore
	public String getTicket() {
		return ticket;
	}

	@JsonIgnore
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@JsonIgnore
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
