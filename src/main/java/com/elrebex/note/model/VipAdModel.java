package com.elrebex.note.model;

import java.io.Serializable;

/**
 * 会员广告 (弹窗图片)
 */
public class VipAdModel implements Serializable
{
    private int type;
    private String imgUrl;

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
