package com.nd.module_im.psp.ui.widget;

public class PspItemView {
}
