package com.nd.module_im.im.widget;

public class CircleProcessor {
}
