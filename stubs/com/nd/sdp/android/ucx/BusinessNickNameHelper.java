package com.nd.sdp.android.ucx;

public class BusinessNickNameHelper {
}
