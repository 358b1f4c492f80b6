package com.nd.smartcan.content.obj.listener;

public interface IDownLoadProcessListener {
}
