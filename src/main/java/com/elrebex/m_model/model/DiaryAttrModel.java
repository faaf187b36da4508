/*
 * Holds a diary's collection, comment and like counts plus collected, liked and followed flags;
 * the flags are stored as ints and read back as booleans, and the flag setters never adjust the
 * counts.
 */
package com.elrebex.m_model.model;

public class DiaryAttrModel
{
    /**
     * 收藏数量
     */
    private int collectionNum;
    /**
     * 评论数量
     */
    private int discussNum;
    /**
     * 点赞数量
     */
    private int likeNum;
    /**
     * 是否被收藏
     */
    private int isCollection;
    /**
     * 是否喜欢
     */
    private int isLike;
    /**
     * 是否关注
     */
    private int isFollow;

    public int getCollectionNum()
    {
        return collectionNum;
    }

    public int getDiscussNum()
    {
        return discussNum;
    }

    public int getLikeNum()
    {
        return likeNum;
    }

    public boolean isCollection()
    {
        // Only the exact value 1 reads true; 0, 2 or -1 all read false.
        return isCollection == 1;
    }

    public boolean isFollow()
    {
        return isFollow == 1;
    }

    public boolean isLike()
    {
        return isLike == 1;
    }

    public void setCollection(boolean collection)
    {
        isCollection = collection ? 1 : 0;
    }

    public void setCollectionNum(int collectionNum)
    {
        this.collectionNum = collectionNum;
    }

    public void setDiscussNum(int discussNum)
    {
        this.discussNum = discussNum;
    }

    public void setIsFollow(boolean follow)
    {
        isFollow = follow ? 1 : 0;
    }

    /**
     * Writes only 1 or 0; likeNum is left unchanged, so toggling a like needs a matching
     * setLikeNum call.
     */
    public void setLike(boolean like)
    {
        isLike = like ? 1 : 0;
    }

    public void setLikeNum(int likeNum)
    {
        this.likeNum = likeNum;
    }
}
