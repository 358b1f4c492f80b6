package com.nd.module_im.chatfilelist.bean;

/** Where the transfer of a listed file stands. */
public enum FileState {
    TRANSMIT_UNSTART, TRANSMITTING, TRANSMIT_PAUSE, TRANSMIT_SUCCESS, TRANSMIT_FAIL
}
