/*
 * Models a sticker-group API reply whose payload, DataBean, carries the group's metadata plus its
 * list of sticker materials. getResult meets the MaterialResponse contract by unwrapping that list
 * through getData, so a reply with no payload yields null rather than an empty list. DataBean is a
 * plain holder of fields with getters and setters, and several of its getters return Object, which
 * boxes the primitive fields.
 */
package com.elrebex.m_model.apiModel;

import com.elrebex.m_model.materialModel.StickyMaterialModel;

import java.util.List;

public class StickyApiResponse extends MaterialResponse<StickyMaterialModel>
{
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public List<StickyMaterialModel> getResult()
    {
        // This reads through getData instead of the field, so a subclass that overrides getData
        // changes what is returned here.
        if(getData() != null)
        {
            return getData().getStickyList();
        }
        return null;
    }

    /**
     * This is a static nested class, so it can be built without an enclosing StickyApiResponse
     * instance.
     */
    public static class DataBean {
        private int isInAdFree;
        private int needVip;
        private float price;
        private int recommendStatus;
        private long stickyGroupCategoryId;
        private String stickyGroupDesc;
        private String stickyGroupIcon;
        private long stickyGroupIconFileId;
        private long stickyGroupId;
        private String stickyGroupName;
        private int stickyGroupStatus;
        private long stickyGroupThumbFileId;
        private String stickyGroupThumbUrl;
        /**
         * This is the same list that getResult returns. The getter and setter hand over the
         * reference as is, so changes made through either are shared.
         */
        private List<StickyMaterialModel> stickyList;
        private int stickySort;

        public int getIsInAdFree() {
            return isInAdFree;
        }

        public void setIsInAdFree(int isInAdFree) {
            this.isInAdFree = isInAdFree;
        }

        public int getNeedVip() {
            return needVip;
        }

        public void setNeedVip(int needVip) {
            this.needVip = needVip;
        }

        public float getPrice() {
            return price;
        }

        /**
         * The int overload widens to float, so setPrice(3) stores 3.0f. Above 2^24 precision is
         * lost, so setPrice(16777217) stores 16777216.0f.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getRecommendStatus() {
            return recommendStatus;
        }

        public void setRecommendStatus(int recommendStatus) {
            this.recommendStatus = recommendStatus;
        }

        public long getStickyGroupCategoryId() {
            return stickyGroupCategoryId;
        }

        public void setStickyGroupCategoryId(long stickyGroupCategoryId) {
            this.stickyGroupCategoryId = stickyGroupCategoryId;
        }

        public String getStickyGroupDesc() {
            return stickyGroupDesc;
        }

        public void setStickyGroupDesc(String stickyGroupDesc) {
            this.stickyGroupDesc = stickyGroupDesc;
        }

        /**
         * This returns Object although the field is a String, so callers must cast to String to
         * use the text.
         */
        public Object getStickyGroupIcon() {
            return stickyGroupIcon;
        }

        public void setStickyGroupIcon(String stickyGroupIcon) {
            this.stickyGroupIcon = stickyGroupIcon;
        }

        /**
         * The long field is autoboxed to Long here, so casting the result to Integer throws
         * ClassCastException.
         */
        public Object getStickyGroupIconFileId() {
            return stickyGroupIconFileId;
        }

        public void setStickyGroupIconFileId(long stickyGroupIconFileId) {
            this.stickyGroupIconFileId = stickyGroupIconFileId;
        }

        public long getStickyGroupId() {
            return stickyGroupId;
        }

        public void setStickyGroupId(long stickyGroupId) {
            this.stickyGroupId = stickyGroupId;
        }

        public String getStickyGroupName() {
            return stickyGroupName;
        }

        public void setStickyGroupName(String stickyGroupName) {
            this.stickyGroupName = stickyGroupName;
        }

        /**
         * The int field is autoboxed to Integer, so a cast to Integer, not Long, recovers it.
         */
        public Object getStickyGroupStatus() {
            return stickyGroupStatus;
        }

        public void setStickyGroupStatus(int stickyGroupStatus) {
            this.stickyGroupStatus = stickyGroupStatus;
        }

        /**
         * Like getStickyGroupIconFileId, this boxes a long into a Long behind an Object return
         * type.
         */
        public Object getStickyGroupThumbFileId() {
            return stickyGroupThumbFileId;
        }

        public void setStickyGroupThumbFileId(long stickyGroupThumbFileId) {
            this.stickyGroupThumbFileId = stickyGroupThumbFileId;
        }

        public String getStickyGroupThumbUrl() {
            return stickyGroupThumbUrl;
        }

        public void setStickyGroupThumbUrl(String stickyGroupThumbUrl) {
            this.stickyGroupThumbUrl = stickyGroupThumbUrl;
        }

        public List<StickyMaterialModel> getStickyList() {
            return stickyList;
        }

        public void setStickyList(List<StickyMaterialModel> stickyList) {
            this.stickyList = stickyList;
        }

        public int getStickySort() {
            return stickySort;
        }

        public void setStickySort(int stickySort) {
            this.stickySort = stickySort;
        }
    }

}
