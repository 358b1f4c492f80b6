package com.nd.module_im;

public class CurrentUser {
}
