package com.nd.module_im.qrcode.presenter.impl;

public class SuperView {
}
