package com.nd.module_im.notification;

public interface IMsgNotification {
}
