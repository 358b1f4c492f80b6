package com.nd.module_im.im.fragment;

public interface ChatFragment {
}
