package com.elrebex.note.model;

import java.io.Serializable;

/**
 * 抠图结果: code 为 0 时 imageUrl 是抠好的图
 */
public class CutImageResultModel implements Serializable
{
    private int code;
    private String message;
    private String imageUrl;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
