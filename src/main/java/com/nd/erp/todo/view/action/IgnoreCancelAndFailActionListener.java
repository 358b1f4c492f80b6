/*
 * Listener base that lets a caller implement only onDone, ignoring cancellation and failure.
 */
package com.nd.erp.todo.view.action;

public abstract class IgnoreCancelAndFailActionListener implements ActionListener {
	@Override
	public abstract void onDone(Object result);

	@Override
	public void onCancel() {
	}

	@Override
	public void onFail() {
	}

}
