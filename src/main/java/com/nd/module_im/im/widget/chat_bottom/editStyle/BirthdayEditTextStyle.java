package com.nd.module_im.im.widget.chat_bottom.editStyle;

public class BirthdayEditTextStyle {
}
