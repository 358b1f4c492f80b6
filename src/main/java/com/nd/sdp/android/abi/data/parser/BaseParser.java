package com.nd.sdp.android.abi.data.parser;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 通讯录项解析基类
 */
public abstract class BaseParser implements IParser {

    public BaseParser() {
        // Never true; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Default for parsers without type codes: every value, including null, maps to null.
     */
    protected String parseTypeValue(@Nullable Integer value) {
        return null;
    }

}
