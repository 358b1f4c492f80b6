package com.nd.android.sdp.dm;

public class DownloadManager {
}
