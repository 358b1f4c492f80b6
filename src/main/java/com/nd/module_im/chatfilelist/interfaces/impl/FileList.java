package com.nd.module_im.chatfilelist.interfaces.impl;

public class FileList {
}
