package com.nd.sdp.android.abi.data.model;

import java.io.Serializable;

/**
 * A related person of a contact. Nothing here reads one yet.
 */
public class Relation implements Serializable {
}
