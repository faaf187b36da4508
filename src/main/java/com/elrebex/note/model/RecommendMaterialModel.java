/*
 * Groups featured materials into five lists: colors, filters, sticky groups, templates and
 * wallpapers. Each list holds its own bean type, which implements both the shared
 * IBaseRecommendMaterialModel interface and BaseMaterialModel. The shared interface lets callers
 * read group id, image URL, VIP flag and material id without knowing the concrete bean, and each
 * bean returns a different fixed value from getModelType. The list fields have no initializer, so
 * a list stays null if its setter is never called. ColorBean alone adds a title and subtitle.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.materialModel.BaseMaterialModel;

import java.util.List;

/**
 * 精选
 */
public class RecommendMaterialModel {

    /**
     * Like the other four lists, this one stays null until its setter runs, so callers must check
     * it before iterating.
     */
    private List<ColorBean> color;
    private List<FilterBean> filter;
    private List<StickyGroupBean> stickyGroup;
    private List<TemplateBean> template;
    private List<WallpaperBean> wallpaper;

    /**
     * Returns the stored list itself, so edits made through it change this model.
     */
    public List<ColorBean> getColor() {
        return color;
    }

    public List<FilterBean> getFilter() {
        return filter;
    }

    public List<StickyGroupBean> getStickyGroup() {
        return stickyGroup;
    }

    public List<TemplateBean> getTemplate() {
        return template;
    }

    public List<WallpaperBean> getWallpaper() {
        return wallpaper;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up here.
     */
    public void setColor(List<ColorBean> color) {
        this.color = color;
    }

    public void setFilter(List<FilterBean> filter) {
        this.filter = filter;
    }

    public void setStickyGroup(List<StickyGroupBean> stickyGroup) {
        this.stickyGroup = stickyGroup;
    }

    public void setTemplate(List<TemplateBean> template) {
        this.template = template;
    }

    public void setWallpaper(List<WallpaperBean> wallpaper) {
        this.wallpaper = wallpaper;
    }


    /**
     * Shared accessors that all five beans implement, so code can read id, image and VIP fields
     * across a mixed list through one type.
     */
    public interface IBaseRecommendMaterialModel{
        long getGroupId();
        String getImgUrl();
        int getIsVip();
        long getMaterialId();
        void setGroupId(long groupId);
        void setImgUrl(String imgUrl);
        void setIsVip(int isVip);
        void setMaterialId(long materialId);
    }

    public static class ColorBean implements IBaseRecommendMaterialModel,BaseMaterialModel{

        /**
         * groupId and materialId are separate longs, both 0 until set.
         */
        private long groupId;
        private String imgUrl;
        /**
         * Any int is accepted; only 0 and 1 carry the meaning noted here, and 0 is the default in
         * every bean.
         */
        private int isVip = 0;// 通用字段 0不需要VIP 1需要VIP
        private long materialId;
        /**
         * Title and subtitle exist only on this bean and start as null.
         */
        private String subTitle;
        private String title;

        public long getGroupId() {
            return groupId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsVip() {
            return isVip;
        }

        public long getMaterialId() {
            return materialId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns 56. The five beans use 56, 57, 3, 20 and 4, so the value alone tells them apart.
         */
        @Override
        public int getModelType() {
            return 56;
        }
    }


    /**
     * Holds only the four shared fields, without the title pair.
     */
    public static class FilterBean implements IBaseRecommendMaterialModel,BaseMaterialModel{

        private long groupId;
        private String imgUrl;
        private int isVip = 0;
        private long materialId;

        public long getGroupId() {
            return groupId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsVip() {
            return isVip;
        }

        public long getMaterialId() {
            return materialId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        /**
         * Stores the URL as given, possibly null; unlike the note models, these beans have no
         * not-null defaults.
         */
        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public int getModelType() {
            // Fixed value 57 for filter entries.
            return 57;
        }
    }

    /**
     * The four shared fields, with the same defaults as the other beans.
     */
    public static class StickyGroupBean implements IBaseRecommendMaterialModel,BaseMaterialModel{

        private long groupId;
        private String imgUrl;
        private int isVip = 0;
        private long materialId;


        public long getGroupId() {
            return groupId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsVip() {
            return isVip;
        }

        public long getMaterialId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public int getModelType() {
            // Fixed value 3 for sticky group entries.
            return 3;
        }
    }

    /**
     * Same four shared fields as FilterBean.
     */
    public static class TemplateBean implements IBaseRecommendMaterialModel,BaseMaterialModel {

        private long groupId;
        private String imgUrl;
        private int isVip = 0;
        private long materialId;

        public long getGroupId() {
            return groupId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsVip() {
            return isVip;
        }

        public long getMaterialId() {
            return materialId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public int getModelType() {
            // Fixed value 20.
            return 20;
        }
    }

    /**
     * Same four shared fields as FilterBean.
     */
    public static class WallpaperBean implements IBaseRecommendMaterialModel,BaseMaterialModel{

        private long groupId;
        private String imgUrl;
        private int isVip = 0;
        private long materialId;


        public long getGroupId() {
            return groupId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsVip() {
            return isVip;
        }

        public long getMaterialId() {
            return materialId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setMaterialId(long materialId) {
            this.materialId = materialId;
        }

        @Override
        public int getModelType() {
            // Fixed value 4.
            return 4;
        }
    }

}
