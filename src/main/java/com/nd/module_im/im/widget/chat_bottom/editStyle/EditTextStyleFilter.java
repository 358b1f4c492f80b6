/*
 * Picks the input box style from two flags: burn wins over birthday, and with neither set the
 * normal style is used; each call builds a new style object.
 */
package com.nd.module_im.im.widget.chat_bottom.editStyle;

/**
 * 输入框过滤
 */
public class EditTextStyleFilter implements IEditTextStyleFilter {
    private boolean birthday;
    private boolean burn;

    public EditTextStyleFilter(boolean isBirthday, boolean isBurn) {
        this.birthday = isBirthday;
        this.burn = isBurn;
    }

    @Override
    public IEditTextStyle getStyle() {
        return burn ? new BurnEditTextStyle() : birthday ? new BirthdayEditTextStyle() : new NormalEditTextStyle();
    }

}
