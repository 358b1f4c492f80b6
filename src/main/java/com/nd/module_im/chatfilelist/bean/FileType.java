package com.nd.module_im.chatfilelist.bean;

public class FileType {
}
