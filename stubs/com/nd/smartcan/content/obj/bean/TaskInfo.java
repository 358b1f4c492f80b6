package com.nd.smartcan.content.obj.bean;

public class TaskInfo {
}
