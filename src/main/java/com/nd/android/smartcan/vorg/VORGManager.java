package com.nd.android.smartcan.vorg;

public class VORGManager {
}
