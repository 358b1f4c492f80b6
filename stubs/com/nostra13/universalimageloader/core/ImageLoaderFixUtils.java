package com.nostra13.universalimageloader.core;

public class ImageLoaderFixUtils {
}
