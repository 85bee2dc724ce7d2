/*
 * Request body carrying one key; isNullKey treats null and empty alike.
 */
package com.valdanix.ccs.dto;

/**
 * 单个key参数
 */
public class KeyParam {

    private String key;

    public String getKey() {
        return key;
    }

    public boolean isNullKey() {
        return key == null || key.isEmpty();
    }
}
