package com.nd.module_im.group.exception;

public class GroupExceptionUtil {
}
