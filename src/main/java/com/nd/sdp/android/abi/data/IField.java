package com.nd.sdp.android.abi.data;

/**
 * A contacts data column: the row's MIME type and the column name.
 */
public interface IField {

    String getColumn();

    String getMimeType();
}
