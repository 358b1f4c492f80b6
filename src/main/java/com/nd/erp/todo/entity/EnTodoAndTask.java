/*
 * Wraps a list of to-do items together with two int values, MaxToDoCode and MaxTaskCode, each
 * under a JSON key equal to its field name.
 */
package com.nd.erp.todo.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EnTodoAndTask {
	/**
	 * The list is null until set or parsed.
	 */
	private List<EnToDoListItem> ToDoListItems;
	/**
	 * Both max values default to 0, and nothing here compares them with the codes of the items in
	 * the list.
	 */
	private int MaxToDoCode;
	private int MaxTaskCode;

	public EnTodoAndTask() {
		// Never runs, because Boolean.FALSE unboxes to false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "MaxTaskCode")
	public int getMaxTaskCode() {
		return MaxTaskCode;
	}

	@JSONField(name = "MaxToDoCode")
	public int getMaxToDoCode() {
		return MaxToDoCode;
	}

	@JSONField(name = "ToDoListItems")
	public List<EnToDoListItem> getToDoListItems() {
		return ToDoListItems;
	}

	@JSONField(name = "MaxTaskCode")
	public void setMaxTaskCode(int maxTaskCode) {
		MaxTaskCode = maxTaskCode;
	}

	@JSONField(name = "MaxToDoCode")
	public void setMaxToDoCode(int maxToDoCode) {
		MaxToDoCode = maxToDoCode;
	}

	@JSONField(name = "ToDoListItems")
	public void setToDoListItems(List<EnToDoListItem> toDoListItems) {
		// The given list is kept by reference, not copied.
		ToDoListItems = toDoListItems;
	}
}
