/*
 * Carries a creator's user type, posting limit and count already posted as three plain ints. It
 * does not implement IModel, and nothing ties the count to the limit.
 */
package com.elrebex.note.model;

/**
 * 创作者额度
 */
public class QuotaModel {

    /**
     * 用户类型
     */
    private int type;

    /**
     * 限制的发文数量
     */
    private int limit;

    /**
     * 当前用户已发的数量
     */
    private int quota;

    public int getLimit() {
        return limit;
    }

    public int getQuota() {
        return quota;
    }

    public int getType() {
        return type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setType(int type) {
        this.type = type;
    }
}
