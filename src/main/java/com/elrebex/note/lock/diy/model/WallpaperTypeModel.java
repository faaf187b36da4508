/*
 * Describes a wallpaper catalog entry by ID, name, image URL, tags, and creation and update times,
 * all held as strings and passed through without parsing or checks.
 */
package com.elrebex.note.lock.diy.model;

public class WallpaperTypeModel extends Model {
    private static final long serialVersionUID = 1L;
    private String catalogId;
    private String catalogName;
    /**
     * Both times are raw strings, so sorting or comparing them by date means parsing them first;
     * this class applies no format.
     */
    private String createTime;
    private String imgUrl;
    /**
     * Tags are held as a single string rather than a list, and nothing here splits it.
     */
    private String tags;
    private String updateTime;

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
