/*
 * Plain key and value pair built by client code through the constructor, with no Gson annotations
 * and no setters, so it does not change after creation.
 */
package com.EldaLio.remote.bean;

/**
 * 礼包详情中的一项内容（名称、数量）
 */
public class GiftBagShowDetailDao {
    private String key;
    private String value;

    public GiftBagShowDetailDao(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
