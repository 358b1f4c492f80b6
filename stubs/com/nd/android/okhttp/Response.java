package com.nd.android.okhttp;

public class Response<T> {
}
