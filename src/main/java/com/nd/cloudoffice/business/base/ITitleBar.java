/*
 * Single-method contract whose implementers report a title bar layout as an int.
 */
package com.nd.cloudoffice.business.base;

public interface ITitleBar {
    public int getLayout();
}
