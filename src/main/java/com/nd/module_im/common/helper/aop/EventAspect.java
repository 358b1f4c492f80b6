package com.nd.module_im.common.helper.aop;

public class EventAspect {
}
