package com.nd.smartcan.content.base.utils;

public class Md5 {
}
