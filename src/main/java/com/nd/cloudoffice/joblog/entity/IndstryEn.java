/*
 * Plain bean holding two strings, counet and text, each with a getter and setter.
 */
package com.nd.cloudoffice.joblog.entity;

import com.nd.sdp.imapp.fix.Hack;

public class IndstryEn {
   private String counet;
   private String text;
public IndstryEn() {
	if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
}
public String getCounet() {
	return counet;
}
public String getText() {
	return text;
}
public void setCounet(String counet) {
	this.counet = counet;
}
public void setText(String text) {
	this.text = text;
}
}
