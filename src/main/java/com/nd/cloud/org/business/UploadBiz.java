package com.nd.cloud.org.business;

public class UploadBiz {
}
