package com.nd.module_im.group.presenter;

public class GroupAssistancePresenter {
}
