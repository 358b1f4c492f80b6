package com.nd.module_im.viewInterface.burn;

public interface IBurnModeManager {
}
