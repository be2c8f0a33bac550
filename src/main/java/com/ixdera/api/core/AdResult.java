/*
 * Holds the result handed to a ResponseListener: an untyped payload (AdInfoHandler puts an AdInfo2
 * here) plus type, index, total and count counters.
 */
package com.ixdera.api.core;

/**
 * 业务数据
 */
public class AdResult {

    private int type;

    private int count;

    private int index;

    /**
     * Declared as Object, so readers must cast it to whatever type the producing handler stored,
     * and must allow for null.
     */
    private Object payload;

    private int total;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
