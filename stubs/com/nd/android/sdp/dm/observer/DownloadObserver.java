package com.nd.android.sdp.dm.observer;

public class DownloadObserver {
}
