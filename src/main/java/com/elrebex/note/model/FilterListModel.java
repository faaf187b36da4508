package com.elrebex.note.model;

import java.io.Serializable;

/**
 * 滤镜: type 是滤镜序号, isVip 为 1 时仅会员可用
 */
public class FilterListModel implements Serializable
{
    private String name;
    private int type;
    private int isVip;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getIsVip() {
        return isVip;
    }
}
