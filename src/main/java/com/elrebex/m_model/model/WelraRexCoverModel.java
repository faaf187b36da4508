/*
 * Describes one welraRex cover: file id, name, thumbnail and content URLs, status, VIP flag,
 * creation time, render size type, cover kind, an optional in-memory Bitmap for a custom cover,
 * and the WelraRexModel it belongs to. Each value is kept exactly as its setter received it, with
 * no checks, and getModelType always returns 17. The RENDER_TYPE_ and cover-kind constants are
 * defined here, but nothing in the class compares against them.
 */
package com.elrebex.m_model.model;

import android.graphics.Bitmap;

import com.elrebex.m_model.model.welrarex.WelraRexModel;

/**
 * 画册封面
 */
public class WelraRexCoverModel implements IModel {
    /**
     * 渲染封面尺寸-默认
     */
    public static final int RENDER_TYPE_DEFAULT = 0;

    /**
     * 渲染封面尺寸-小
     */
    public static final int RENDER_TYPE_SMALL = 1;

    /**
     * 渲染封面尺寸-大
     */
    public static final int RENDER_TYPE_LARGE = 2;

    /**
     * 公共画册封面
     */
    public static final int SYSTEM_PUBLIC_COVER = 0;

    /**
     * 系统私有画册封面
     */
    public static final int SYSTEM_PRIVATE_COVER = 1;

    /**
     * 采集封面
     */
    public static final int SYSTEM_COLLECT_COVER = 2;

    /**
     * 普通封面
     */
    public static final int NORMAL_COVER = 3;

    /**
     * 用户配置封面
     */
    public static final int USER_COVER = 4;

    /**
     * 封面Id
     */
    private long fileId;

    /**
     * 封面文件名
     */
    private String fileName;

    /**
     * 封面缩略图
     */
    private String thumbImgUrl;

    /**
     * 封面内容
     */
    private String fileUrl;

    /**
     * 封面类型
     */
    private String fileType;

    /**
     * 封面状态
     */
    private int fileStatus;
    /**
     * 是否需要vip
     */
    private int needVip;

    /**
     * Kept as a plain string, and no date parsing happens in this class.
     */
    private String createDatetime;

    /**
     * 渲染封面尺寸类型
     */
    private int renderType;

    /**
     * 画册封面类型
     */
    private int welraRexCoverType;

    /**
     * 自定义封面
     */
    private Bitmap mCustomizeCover;

    /**
     * 封面画册
     */
    private WelraRexModel welraRexModel;

    public String getCreateDatetime() {
        return createDatetime;
    }

    public Bitmap getCustomizeCover() {
        return mCustomizeCover;
    }

    /**
     * Defaults to 0 when never set, which equals SYSTEM_PUBLIC_COVER. The setter accepts any int,
     * not only the cover-kind constants.
     */
    public int getWelraRexCoverType() {
        return welraRexCoverType;
    }

    public WelraRexModel getWelraRexModel() {
        return welraRexModel;
    }

    public long getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returned as an int rather than a boolean, and the class does not define which values mean a
     * VIP is needed.
     */
    public int getNeedVip() {
        return needVip;
    }

    /**
     * Defaults to 0 when never set, which equals RENDER_TYPE_DEFAULT. The setter accepts any int.
     */
    public int getRenderType() {
        return renderType;
    }

    public String getThumbImgUrl() {
        return thumbImgUrl;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    /**
     * Holds the Bitmap reference itself, and the model neither copies nor recycles it.
     */
    public void setCustomizeCover(Bitmap customizeCover) {
        mCustomizeCover = customizeCover;
    }

    public void setWelraRexCoverType(int welraRexCoverType) {
        this.welraRexCoverType = welraRexCoverType;
    }

    public void setWelraRexModel(WelraRexModel welraRexModel) {
        this.welraRexModel = welraRexModel;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setNeedVip(int needVip) {
        this.needVip = needVip;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setThumbImgUrl(String thumbImgUrl) {
        this.thumbImgUrl = thumbImgUrl;
    }

    @Override
    public int getModelType() {
        // The same for every cover, whatever its kind or render type.
        return 17;
    }
}
