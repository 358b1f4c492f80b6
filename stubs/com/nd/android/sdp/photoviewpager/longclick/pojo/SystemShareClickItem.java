package com.nd.android.sdp.photoviewpager.longclick.pojo;

public class SystemShareClickItem {
}
