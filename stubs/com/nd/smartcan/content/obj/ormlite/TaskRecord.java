package com.nd.smartcan.content.obj.ormlite;

public class TaskRecord {
}
