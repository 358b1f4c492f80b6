package com.nd.module_im.genericTask;

public class TaskResult {
}
