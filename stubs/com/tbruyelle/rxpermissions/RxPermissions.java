package com.tbruyelle.rxpermissions;

public interface RxPermissions {
}
