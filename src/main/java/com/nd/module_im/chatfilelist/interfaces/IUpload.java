package com.nd.module_im.chatfilelist.interfaces;

public interface IUpload {
}
