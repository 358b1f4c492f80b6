package com.nd.android.smartcan.network.mime;

public class TypedString {
}
