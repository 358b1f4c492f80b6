package com.nd.smartcan.frame.command;

public class CommandHandler {
}
