package com.nd.smartcan.frame.js;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the host JS bridge's call context: the page's context, and the answers to the
 * light app (success or failure once, notify any number of times).
 */
public interface INativeContext {

    Context getContext();

    void success(String result);

    void success(JSONObject result);

    void fail(String error);

    void fail(JSONObject error);

    void notify(String message);

    void notify(JSONObject message);
}
