package com.nd.smartcan.content.base.exception;

public class TaskStopException {
}
