/*
 * Describes one typeface as the app handles it: identity and display text, image and download
 * URLs, price and ownership flags, a download Status and a selection flag. getMaterialId exposes
 * typefaceId through BaseMaterialModel, and getModelType returns 6 unless setModelType changes it.
 * createDefaultTypefaceModel builds the local default entry with ID -1, model type 26 and status
 * DOWNLOADED.
 */
package com.elrebex.m_model.materialModel.typeface;

import com.elrebex.m_model.materialModel.BaseMaterialModel;

/**
 * A new instance has typefaceId 0, the same value as SYSTEM_TYPEFACE_ID, until setTypefaceId is
 * called.
 */
public class TypefaceMaterialModel implements BaseMaterialModel {
    //系统默认字体
    public static final int SYSTEM_TYPEFACE_ID = 0;
    //本地默认字体
    public static final int DEFAULT_TYPEFACE_ID = -1;

    /**
     * 字体id
     */
    private long typefaceId;
    /**
     * 字体名
     */
    private String typefaceName;
    /**
     * 字体描述
     */
    private String typefaceDesc;
    /**
     * 大图Url
     */
    private String imgUrl;
    /**
     * 字体文件下载Url
     */
    private String downloadUrl;
    /**
     * 小缩略图Url
     */
    private String smallThumbUrl;
    /**
     * 小缩略图Url
     */
    private String smallThumbUrl2;
    /**
     * 字体包大小
     */
    private long typefaceSize;
    private int size;
    /**
     * 价格
     */
    private float price;
    /**
     * 是否已购买
     */
    private boolean isBuy;
    /**
     * 版权
     */
    public String copyright;
    /**
     * 是否是我的
     */
    private boolean isMine;

    /**
     * 是否存在免费活动
     */
    private int allowFree;

    /**
     * 是否在限免活动中
     */
    private int isInAdFree;

    /**
     * Download state starts at NO_DOWNLOAD and changes only through setStatus; no transition order
     * is enforced, so any Status can follow any other.
     */
    private Status mStatus = Status.NO_DOWNLOAD;

    /**
     * 是否选中
     */
    public transient boolean isSelect;

    /**
     * 模型类型
     */
    private int modelType = 6;

    /**
     * 下载进度
     */
    public int downloadProgress;

    /**
     * Only the ID, model type and status are set; every other field keeps its default, so name and
     * URLs are null and price is 0.
     */
    public static TypefaceMaterialModel createDefaultTypefaceModel() {
        TypefaceMaterialModel defaultTypefaceModel = new TypefaceMaterialModel();
        // The int constant -1 widens to the long -1L that setTypefaceId takes.
        defaultTypefaceModel.setTypefaceId(DEFAULT_TYPEFACE_ID);
        defaultTypefaceModel.setModelType(26);
        defaultTypefaceModel.setStatus(Status.DOWNLOADED);
        return defaultTypefaceModel;
    }

    /**
     * allowFree and isInAdFree are ints with no mapping to booleans in this class, so callers
     * decide which values count as set.
     */
    public int getAllowFree() {
        return allowFree;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsInAdFree() {
        return isInAdFree;
    }

    /**
     * Returns the same value as getTypefaceId, so material ID and typeface ID stay identical.
     */
    @Override
    public long getMaterialId()
    {
        return typefaceId;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    public float getPrice() {
        return price;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public String getSmallThumbUrl2() {
        return smallThumbUrl2;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getTypefaceDesc() {
        return typefaceDesc;
    }

    public long getTypefaceId() {
        return typefaceId;
    }

    public String getTypefaceName() {
        return typefaceName;
    }


    public boolean isBuy() {
        return isBuy;
    }

    public boolean isMine() {
        return isMine;
    }

    /**
     * isSelect is both a public transient field and wrapped by these accessors, so direct writes
     * and setSelect change the same value; serialization that honours transient leaves it out, so
     * a restored copy starts unselected.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setAllowFree(int allowFree) {
        this.allowFree = allowFree;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsInAdFree(int isInAdFree) {
        this.isInAdFree = isInAdFree;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setSmallThumbUrl2(String smallThumbUrl2) {
        this.smallThumbUrl2 = smallThumbUrl2;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    public void setTypefaceDesc(String typefaceDesc) {
        this.typefaceDesc = typefaceDesc;
    }

    public void setTypefaceId(long typefaceId) {
        this.typefaceId = typefaceId;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

    /**
     * 状态枚举
     */
    public enum Status {
        DOWNLOADING,   //正在下载
        NO_DOWNLOAD,   //没有下载
        PAUSE,         //下载暂停
        DOWNLOADED,    //已经下载但是没有应用
        APPLIED        //已经应用
    }
}
