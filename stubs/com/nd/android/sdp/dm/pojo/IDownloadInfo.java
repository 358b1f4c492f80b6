package com.nd.android.sdp.dm.pojo;

public interface IDownloadInfo {
}
