package com.nd.cloudoffice.announcement.http;

/**
 * Calls the cloud office server for the announcement screens: the job log's HTTP call (the
 * company and user headers, the signed Authorization), GET or POST with a JSON body.
 */
public class BaseHelper extends com.nd.cloudoffice.joblog.common.BaseHelper {
}
