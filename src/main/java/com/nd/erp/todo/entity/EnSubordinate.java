/*
 * Holds one subordinate record (name, flag and code) bound to JSON keys by fastjson annotations;
 * equality and hashing rest on Code alone, so sets and maps treat two records with the same code
 * as one.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnSubordinate {
	private String Name;
	private int Flag;
	private String Code;
	public EnSubordinate() {
		// Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
		// reference to Hack in the class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EnSubordinate){
			EnSubordinate subordinate = (EnSubordinate) obj;
			// Name and flag are ignored, so two records coded "A1" are equal even with different
			// names; two null codes also count as equal.
			return this.Code == null ? subordinate.Code == null : this.Code.equals(subordinate.Code);
		} 
		// Object identity applies here, which gives false because obj is not an EnSubordinate and
		// so cannot be this object.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, keeping this consistent with equals.
		return Code == null ? 0 : Code.hashCode();
	}
 
	@JSONField(name = "Code")
	public String getCode() {
		return Code;
	}

	@JSONField(name = "Flag")
	public int getFlag() {
		return Flag;
	}

	@JSONField(name = "Name")
	public String getName() {
		return Name;
	}

	@JSONField(name = "Code")
	public void setCode(String code) {
		this.Code = code;
	}

	@JSONField(name = "Flag")
	public void setFlag(int flag) {
		this.Flag = flag;
	}

	@JSONField(name = "Name")
	public void setName(String name) {
		this.Name = name;
	}

	@Override
	public String toString() {
		// Null fields print as "null", so code "A1" with no name gives "A1 null".
		return this.Code + " " + this.Name;
	}
}
