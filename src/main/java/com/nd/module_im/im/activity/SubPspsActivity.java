package com.nd.module_im.im.activity;

public class SubPspsActivity {
}
