package com.nd.android.sdp.dm.downloader;

/** Stand-in for the download manager library's plain HTTP downloader (the only one there is). */
public class BaseDownloader {
}
