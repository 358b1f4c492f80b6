package com.nd.android.sdp.common.photopicker.js;

/**
 * Stand-in for the photo picker library's light-app bridge base; the light-app module that extends
 * it brings its own methods.
 */
public abstract class PhotoPickerJsInterface {
}
