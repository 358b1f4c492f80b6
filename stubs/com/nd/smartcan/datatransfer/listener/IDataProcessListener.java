package com.nd.smartcan.datatransfer.listener;

public interface IDataProcessListener {
}
