/*
 * Holds one page of TaskItem rows with a separate total count, under the keys "Items" and
 * "TotalCount".
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TaskItems {
	private List<TaskItem> Items;
	/**
	 * The total is set on its own, and nothing here keeps it equal to the size of Items.
	 */
	private int TotalCount;

	public TaskItems() {
		// Never runs, because the condition is the constant false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "Items")
	public List<TaskItem> getItems() {
		return Items;
	}

	@JSONField(name = "TotalCount")
	public int getTotalCount() {
		return TotalCount;
	}

	@JSONField(name = "Items")
	public void setItems(List<TaskItem> items) {
		// The caller's list is stored itself and may be null.
		Items = items;
	}

	@JSONField(name = "TotalCount")
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
}
