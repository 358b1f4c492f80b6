package com.nd.module_im.psp.ui.activity;

public class ChatFragment_Psp {
}
