package com.nd.module_im.search_v2.action;

public interface ISystemShareType {
}
