package com.nd.cloudoffice.announcement.utils;

/**
 * The announcement screens' empty checks and dip conversion: the job log's helpers, which are the
 * same.
 */
public class Utils extends com.nd.cloudoffice.joblog.utils.Utils {
}
