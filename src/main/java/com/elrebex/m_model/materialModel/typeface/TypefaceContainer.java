/*
 * Holds one typeface record as plain private fields with a getter and setter for each; nothing is
 * computed, checked or copied, so every setter stores the value exactly as passed, nulls included.
 * Several IDs differ in type: downloadUrlFileId is a long while the other file IDs are strings,
 * and typefaceGroupId is a string here but a long in TypefaceCategoryModel, so matching the two
 * needs a conversion.
 */
package com.elrebex.m_model.materialModel.typeface;

/**
 * Unset fields read as null for strings and 0 for numbers, because no constructor or field
 * initializer supplies other defaults.
 */
public class TypefaceContainer
{

    /**
     * typefaceId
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
     * 缩略图Url
     */
    private String thumbUrl;
    /**
     * 缩略图fileId
     */
    private String thumbUrlFileId;
    /**
     * 大图Url
     */
    private String imgUrl;
    /**
     * 大图fileId
     */
    private String imgUrlFileId;
    /**
     * 字体文件下载Url
     */
    private String downloadUrl;
    /**
     * 字体文件下载Url的FileId
     */
    private long downloadUrlFileId;
    /**
     * 小缩略图Url
     */
    private String smallThumbUrl;
    /**
     * 小缩略图fileId
     */
    private String smallThumbUrlFileId;
    /**
     * 小缩略图Url
     */
    private String smallThumbUrl2;
    /**
     * 小缩略图fileId
     */
    private String smallThumbUrlFileId2;
    /**
     * 字体包大小
     */
    private long typefaceSize;
    /**
     * 字体所属类别
     */
    private String typefaceGroupId;

    /**
     * 字体排序值
     */
    private float fontSort;
    /**
     * 语言id
     */
    private String langId;
    /**
     * 版权
     */
    private String copyright;
    /**
     * 价格
     */
    private float price;
    /**
     * 今日销售额
     */
    private String todayAmount;
    /**
     * 今日销售数
     */
    private int todayCount;
    /**
     * 显示设置
     */
    private String display;

    /**
     * 字体标签列表
     */
    private String tagList;
    /**
     * 单品已绑定套餐列表
     */
    private String payOrderList;

    /**
     * Owner identifier kept as a string; no rule in this class ties it to any other field.
     */
    private String ownerId;

    /**
     * 是否显示
     */
    private String isDisplay;
    /**
     * 状态
     */
    private String typefaceStatus;
    /**
     * 创建时间
     */
    private String createDatetime;


    public String getCopyright() {
        return copyright;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getDisplay() {
        return display;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returned as a long, unlike thumbUrlFileId, imgUrlFileId and the small thumbnail file IDs,
     * which are strings; code that handles all file IDs alike must convert this one.
     */
    public long getDownloadUrlFileId() {
        return downloadUrlFileId;
    }

    /**
     * Returned as a float, so fractional sort values such as 1.5 are kept rather than truncated.
     */
    public float getFontSort() {
        return fontSort;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgUrlFileId() {
        return imgUrlFileId;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public String getLangId() {
        return langId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getPayOrderList() {
        return payOrderList;
    }

    /**
     * Price is a float, so amounts like 0.1 are held only approximately; todayAmount, by contrast,
     * is kept as a string.
     */
    public float getPrice() {
        return price;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    /**
     * Second small thumbnail URL, stored independently of smallThumbUrl; neither falls back to the
     * other when null.
     */
    public String getSmallThumbUrl2() {
        return smallThumbUrl2;
    }

    public String getSmallThumbUrlFileId() {
        return smallThumbUrlFileId;
    }

    public String getSmallThumbUrlFileId2() {
        return smallThumbUrlFileId2;
    }

    public String getTagList() {
        return tagList;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumbUrlFileId() {
        return thumbUrlFileId;
    }

    /**
     * Returned as the raw string it was set with; no parsing into a number happens here, unlike
     * todayCount, which is an int.
     */
    public String getTodayAmount() {
        return todayAmount;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public String getTypefaceDesc() {
        return typefaceDesc;
    }

    /**
     * Group ID as a string; comparing it with the long TypefaceCategoryModel.typefaceGroupId
     * requires parsing, e.g. "12" to 12L.
     */
    public String getTypefaceGroupId() {
        return typefaceGroupId;
    }

    public long getTypefaceId() {
        return typefaceId;
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    /**
     * Package size as a long, so values above the int limit of 2147483647 still fit.
     */
    public long getTypefaceSize() {
        return typefaceSize;
    }

    public String getTypefaceStatus() {
        return typefaceStatus;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Takes a long, so the value cannot be passed straight to the string-typed file ID setters.
     */
    public void setDownloadUrlFileId(long downloadUrlFileId) {
        this.downloadUrlFileId = downloadUrlFileId;
    }

    public void setFontSort(float fontSort) {
        this.fontSort = fontSort;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgUrlFileId(String imgUrlFileId) {
        this.imgUrlFileId = imgUrlFileId;
    }

    /**
     * display and isDisplay are separate free-form strings; setting one leaves the other
     * unchanged.
     */
    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPayOrderList(String payOrderList) {
        this.payOrderList = payOrderList;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setSmallThumbUrl2(String smallThumbUrl2) {
        this.smallThumbUrl2 = smallThumbUrl2;
    }

    public void setSmallThumbUrlFileId(String smallThumbUrlFileId) {
        this.smallThumbUrlFileId = smallThumbUrlFileId;
    }

    public void setSmallThumbUrlFileId2(String smallThumbUrlFileId2) {
        this.smallThumbUrlFileId2 = smallThumbUrlFileId2;
    }

    /**
     * The tag list and payOrderList are single strings, not collections; any list structure inside
     * them is left to the caller to parse.
     */
    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setThumbUrlFileId(String thumbUrlFileId) {
        this.thumbUrlFileId = thumbUrlFileId;
    }

    public void setTodayAmount(String todayAmount) {
        this.todayAmount = todayAmount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public void setTypefaceDesc(String typefaceDesc) {
        this.typefaceDesc = typefaceDesc;
    }

    public void setTypefaceGroupId(String typefaceGroupId) {
        this.typefaceGroupId = typefaceGroupId;
    }

    public void setTypefaceId(long typefaceId) {
        this.typefaceId = typefaceId;
    }

    public void setTypefaceName(String typefaceName) {
        this.typefaceName = typefaceName;
    }

    public void setTypefaceSize(long typefaceSize) {
        this.typefaceSize = typefaceSize;
    }

    public void setTypefaceStatus(String typefaceStatus) {
        this.typefaceStatus = typefaceStatus;
    }
}
