/*
 * Bean pairing a long type id and a text with a list of TemplateEntity objects.
 */
package com.nd.cloudoffice.joblog.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class JbIndstry{
   /**
    * The field starts upper-case, but the JavaBeans property taken from getTypId and setTypId is
    * typId.
    */
   private long TypId;
   private String text;
   private List<TemplateEntity> templates;
public JbIndstry() {
	if (Boolean.FALSE) {
		System.out.println(Hack.class);
	}
}
public List<TemplateEntity> getTemplates() {
	return templates;
}
public String getText() {
	return text;
}
public long getTypId() {
	return TypId;
}
public void setTemplates(List<TemplateEntity> templates) {
	this.templates = templates;
}
public void setText(String text) {
	this.text = text;
}
public void setTypId(long typId) {
	TypId = typId;
}
}
