package com.nd.module_im.im.widget.quick_replay;

public class QuickReplayItemView {
}
