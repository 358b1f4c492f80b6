package com.nd.module_im.common.utils;

public class ExpiringLruCache<T0,T1> {
}
