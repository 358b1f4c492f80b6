package com.nd.android.okhttp;

public class MediaType {
}
