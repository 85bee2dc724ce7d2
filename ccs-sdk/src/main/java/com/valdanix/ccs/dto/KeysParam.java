/*
 * Request body carrying a key list; isNullKeys rejects a null or empty list.
 */
package com.valdanix.ccs.dto;

import java.util.List;

/**
 * 批量key参数
 */
public class KeysParam {

    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public boolean isNullKeys() {
        return keys == null || keys.isEmpty();
    }
}
