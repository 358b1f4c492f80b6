package com.nd.module_im.common.dialog;

public class LoadingDialog {
}
