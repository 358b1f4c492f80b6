package com.nd.erp.todo.view.action;

/**
 * The outcome of an action on an order: done with its result, cancelled, or failed.
 */
public interface ActionListener {
	void onDone(Object result);

	void onCancel();

	void onFail();
}
