package com.nd.android.sdp.common.photoviewpager.ability;

public interface IExternalView {
}
