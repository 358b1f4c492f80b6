package com.nd.smartcan.frame.command;

public interface RequestCommand<T> {
}
