package com.nd.android.sdp.dm.state;

public class State {
}
