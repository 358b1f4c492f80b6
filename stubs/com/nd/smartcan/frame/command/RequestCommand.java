package com.nd.smartcan.frame.command;

/**
 * Stand-in for the host framework's command: work that execute() does off the main thread; post()
 * runs it and hands the result (or the exception) to the callback on the main thread.
 */
public abstract class RequestCommand<T> {

    public abstract T execute() throws Exception;

    public void post(CommandCallback<T> callback) {
        CommandHandler.postCommand(this, callback);
    }
}
