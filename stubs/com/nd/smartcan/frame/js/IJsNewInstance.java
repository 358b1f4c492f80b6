package com.nd.smartcan.frame.js;

import org.json.JSONObject;

/**
 * Stand-in for the host JS bridge's class that light apps create with "new", given the
 * constructor's argument.
 */
public interface IJsNewInstance {
    void setConstructParam(JSONObject jsonObject);
}
