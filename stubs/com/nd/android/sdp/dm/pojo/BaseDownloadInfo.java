package com.nd.android.sdp.dm.pojo;

public class BaseDownloadInfo {
}
