/*
 * Plain record for one article: getters and setters store and return each field unchecked, and
 * getModelType reports the fixed value 22 through IModel.
 */
package com.elrebex.m_model.model;

/**
 * 攻略文章元素
 */
public class CourseArticleModel implements IModel{
    /**
     * 文章id
     */
    private long articleId;
    /**
     * 文章标题
     */
    private String articleTitle;
    /**
     * 文章描述
     */
    private String articleDesc;
    /**
     * 文章详情url
     */
    private String articleDetailUrl;
    /**
     * 文章图片id
     */
    private long articleImgId;
    /**
     * 文章图片id对应的Url
     */
    private String articleImg;
    /**
     * 文章状态
     */
    private int articleStatus;
    /**
     * 文章排序id
     */
    private int articleSort;
    /**
     * 创建时间
     */
    private String createDatetime;

    public String getArticleDesc() {
        return articleDesc;
    }

    /**
     * Detail URL is returned exactly as set, null if never set.
     */
    public String getArticleDetailUrl() {
        return articleDetailUrl;
    }

    public long getArticleId() {
        return articleId;
    }

    /**
     * articleImg and articleImgId are set separately; changing the ID does not refresh the URL, so
     * a caller must update both together.
     */
    public String getArticleImg() {
        return articleImg;
    }

    public long getArticleImgId() {
        return articleImgId;
    }

    /**
     * Sort and status are ints with no allowed range or named values in this class; unset, both
     * read 0.
     */
    public int getArticleSort() {
        return articleSort;
    }

    public int getArticleStatus() {
        return articleStatus;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    /**
     * Creation time is a string, not parsed or validated here.
     */
    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setArticleDesc(String articleDesc) {
        this.articleDesc = articleDesc;
    }

    public void setArticleDetailUrl(String articleDetailUrl) {
        this.articleDetailUrl = articleDetailUrl;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public void setArticleImgId(long articleImgId) {
        this.articleImgId = articleImgId;
    }

    public void setArticleSort(int articleSort) {
        this.articleSort = articleSort;
    }

    public void setArticleStatus(int articleStatus) {
        this.articleStatus = articleStatus;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    /**
     * The value is fixed and shared by every instance, unlike CommentModel, whose type depends on
     * a flag.
     */
    @Override
    public int getModelType() {
        return 22;
    }
}
