package com.nd.module_im.genericTask;

public interface TaskListener {
}
