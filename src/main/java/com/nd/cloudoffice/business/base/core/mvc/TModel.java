/*
 * Deprecated model base whose only hook, onDestrory, does nothing by default.
 */
package com.nd.cloudoffice.business.base.core.mvc;

/**
 * 数据模型层。
 *
 */
@Deprecated
public abstract class TModel {

    public void onDestrory() {
    }

}
