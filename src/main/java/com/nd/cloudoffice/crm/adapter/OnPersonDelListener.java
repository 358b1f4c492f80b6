/*
 * Declares callbacks for a delete click and an update click, both keyed by a task key plus path
 * and file name.
 */
package com.nd.cloudoffice.crm.adapter;

//人员
public interface OnPersonDelListener {
    void onDelClicked(String taskKey, int customerId, String taskPathString, String fileName);

    void onUpdateClicked(String taskKey, String taskId, String path, String fileName, int perfix, String hashkey);
}
