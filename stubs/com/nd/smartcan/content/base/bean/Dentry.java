package com.nd.smartcan.content.base.bean;

public class Dentry {
}
