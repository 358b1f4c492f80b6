/*
 * Describes a change to the subordinates of one user id, with a list of ids to add and a list of
 * ids to remove, each under its own JSON key.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EnSubordinateOperation {
	private String uid;
	/**
	 * Both lists are null until set, and a missing JSON key leaves them null.
	 */
	private List<String> add_ids;
	private List<String> del_ids;

	public EnSubordinateOperation() {
		// Constant false, so this never prints and only references Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "add_ids")
	public List<String> getAdd_ids() {
		return add_ids;
	}

	@JSONField(name = "del_ids")
	public List<String> getDel_ids() {
		return del_ids;
	}

	@JSONField(name = "uid")
	public String getUid() {
		return uid;
	}

	@JSONField(name = "add_ids")
	public void setAdd_ids(List<String> add_ids) {
		// The caller's list itself is stored, so later changes to that list show up here.
		this.add_ids = add_ids;
	}

	@JSONField(name = "del_ids")
	public void setDel_ids(List<String> del_ids) {
		this.del_ids = del_ids;
	}

	@JSONField(name = "uid")
	public void setUid(String uid) {
		this.uid = uid;
	}
}
