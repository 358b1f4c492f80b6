package com.nd.smartcan.content.model;

public class Dentry {
}
