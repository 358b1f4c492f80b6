package com.nd.sdp.android.module.mutual;

// SKELETON
public class MutualComponent {
}
