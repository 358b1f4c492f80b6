package com.nostra13.universalimageloader.core.assist;

public class ImageLoadingListener {
}
