package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * A web address of a contact. Nothing here reads one yet.
 */
public class Website implements Serializable {
}
