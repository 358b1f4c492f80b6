package com.nd.module_im.common.singleton;

public class AvatarManger {
}
