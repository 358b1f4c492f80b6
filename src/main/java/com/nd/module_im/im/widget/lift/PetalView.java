package com.nd.module_im.im.widget.lift;

public class PetalView {
}
