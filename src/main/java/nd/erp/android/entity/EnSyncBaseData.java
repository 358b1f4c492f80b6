/*
 * Bundles one batch of base data: a MaxCode number with lists of persons, departments and
 * projects. Every property is named for Jackson on the field and for fastjson on the accessors, so
 * both libraries read and write the same keys.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class EnSyncBaseData implements Serializable{
	/**
	 * The Jackson key on each field matches the fastjson name on its accessors; changing one
	 * without the other would make the two libraries disagree on the JSON layout.
	 */
	@JsonProperty("MaxCode") 
	private int MaxCode;	
	@JsonProperty("Persons") 
	private List<EnPerson> Persons;	
	@JsonProperty("Depts") 
	private List<EnDepartment> Depts;	
	@JsonProperty("Projects") 
	private List<EnProject> Projects;
	
	/**
	 * MaxCode starts at 0 and each list starts as null, so a JSON body without a list key leaves
	 * that list null, not empty.
	 */
	public EnSyncBaseData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name="MaxCode")
	public int getMaxCode() {
		return MaxCode;
	}
	@JSONField(name="MaxCode")
	public void setMaxCode(int maxCode) {
		this.MaxCode = maxCode;
	}
	
	@JSONField(name="Persons")
	public List<EnPerson> getPersons() {
		return Persons;
	}
	@JSONField(name="Persons")
	public void setPersons(List<EnPerson> persons) {
		this.Persons = persons;
	}
	
	@JSONField(name="Depts")
	public List<EnDepartment> getDepts() {
		return Depts;
	}
	@JSONField(name="Depts")
	public void setDepts(List<EnDepartment> depts) {
		this.Depts = depts;
	}
	
	@JSONField(name="Projects")
	public List<EnProject> getProjects() {
		return Projects;
	}
	@JSONField(name="Projects")
	public void setProjects(List<EnProject> projects) {
		this.Projects = projects;
	}
}
