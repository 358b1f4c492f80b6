package com.nd.module_im.im.fragment;

public class ChatFragment_Group {
}
