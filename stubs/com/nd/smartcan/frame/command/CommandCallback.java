package com.nd.smartcan.frame.command;

public class CommandCallback<T> {
}
