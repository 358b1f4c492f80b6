package com.nd.module_im.psp.ui.activity;

public class PspInfoActivity {
}
