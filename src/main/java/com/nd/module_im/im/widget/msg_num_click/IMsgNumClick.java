package com.nd.module_im.im.widget.msg_num_click;

public interface IMsgNumClick {
}
