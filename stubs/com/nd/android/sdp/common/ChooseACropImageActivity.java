package com.nd.android.sdp.common;

public class ChooseACropImageActivity {
}
