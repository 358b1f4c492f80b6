/*
 * Splits a colon-separated key into a project id and an app id, held as strings that stay empty
 * when the key is null or empty.
 */
package com.nd.hy.android.elearning.compulsory.data.inject.module;

public class ProjectAppIdPair {
  public static final String TAG = ProjectAppIdPair.class.getSimpleName();
  private String fullId = "";
  private String projectId = "";
  private String appId = "";

  public ProjectAppIdPair( String idStr) {
    if (idStr != null) {
      fullId = idStr;
      parseIdPair(fullId);
    }
  }

  public String getProjectId() {
    return projectId;
  }

  public String getAppId() {
    return appId;
  }

  // Splits "projectId:appId"; without a second part the app id equals the project id
  private void parseIdPair( String idStr) {
    String[] args;
    try {
      if (idStr == null || "".equals(idStr)) {
        return;
      }
      // split drops trailing empty parts, so 7: yields project and app id 7. A lone colon yields
      // no parts, and the array access throws into the catch, which leaves both ids empty.
      args = idStr.split(":");
      if (args != null && args.length >= 2) {
        projectId = args[0];
        appId = args[1];
      } else {
        projectId = args[0];
        appId = projectId;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }
}
