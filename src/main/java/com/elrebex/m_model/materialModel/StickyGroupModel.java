/*
 * Describes a sticker group as both a category and a material. Its id is returned as the material
 * id and the type id, and its name as the type name. Fields are filled from JSON through Gson,
 * where three thumbnail fields take their values from keys with different names. A local type set
 * by callers picks the model type code, switching between the code for a normal group and the one
 * for a group in template detail.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.CategoryModel;
import com.google.gson.annotations.SerializedName;

/**
 * 贴纸组模型
 */

public class StickyGroupModel extends CategoryModel implements BaseMaterialModel
{
    //普通贴纸组
    private static final int TYPE_STICKY_GROUP_NORMAL = 1;
    //模板详情贴纸组
    private static final int TYPE_STICKY_GROUP_IN_TEMPLATE_DETAIL = 2;
    /**
     * This is the only public local type constant. getModelType treats it like the normal type and
     * returns 3.
     */
    public static final int TYPE_STICKY_GROUP_COMMON = 3;

    //贴纸组Id
    private long stickyGroupId;
    //贴纸组名称
    private String stickyGroupName;
    //标签名称
    private String stickyGroupTag;
    private String stickyGroupDesc;
    //贴纸个数
    private int stickyNumber;
    //缩略图
    @SerializedName("smallThumbUrl")
    private String thumbUrl;
    /**
     * Holds a local thumbnail resource id and has no JSON key annotation. It is zero until
     * setThumbRes is called.
     */
    private int thumbRes;
    //缩略图
    @SerializedName("stickyGroupIcon")
    private String smallThumbUrl;
    /**
     * Gson reads this field from the key stickyGroupThumbUrl. Likewise, thumbUrl above comes from
     * the key smallThumbUrl, and smallThumbUrl comes from stickyGroupIcon, so the JSON key names
     * do not match the Java field names.
     */
    @SerializedName("stickyGroupThumbUrl")
    private String detailThumbUrl;
    //价格
    private float price;
    //是否推荐
    private boolean recommend;
    private boolean isBuy;
    private boolean isMine;
    //是否需要会员
    private int needVip;
    private int isInAdFree;

    //用于本地显示
    private int mLocalType = TYPE_STICKY_GROUP_NORMAL;
    /**
     * Marked transient, so Gson and Java serialization skip it. Selection is view state and starts
     * false after each deserialization.
     */
    private transient boolean isSelect;

    public String getDetailThumbUrl()
    {
        return detailThumbUrl;
    }

    public int getIsInAdFree()
    {
        return isInAdFree;
    }

    /**
     * Starts as the normal type (1) through the field initializer. It is not transient, so Gson
     * also reads and writes it under the name mLocalType.
     */
    public int getLocalType()
    {
        return this.mLocalType;
    }

    @Override
    public long getMaterialId()
    {
        return getStickyGroupId();
    }

    /**
     * Any local type other than template detail maps to 3. The default 1 and
     * TYPE_STICKY_GROUP_COMMON (3) both give 3, and any value outside these constants also gives
     * 3. setLocalType(2) gives 56.
     */
    @Override
    public int getModelType()
    {
        if (getLocalType() != TYPE_STICKY_GROUP_IN_TEMPLATE_DETAIL)
        {
            return 3;
        }
        return 56;
    }

    public int getNeedVip()
    {
        return needVip;
    }

    public float getPrice()
    {
        return price;
    }

    public String getSmallThumbUrl()
    {
        return smallThumbUrl;
    }

    public String getStickyGroupDesc()
    {
        return stickyGroupDesc;
    }

    public long getStickyGroupId()
    {
        return stickyGroupId;
    }

    public String getStickyGroupName()
    {
        return stickyGroupName;
    }

    public String getStickyGroupTag()
    {
        return stickyGroupTag;
    }

    public int getStickyNumber()
    {
        return stickyNumber;
    }

    public int getThumbRes()
    {
        return thumbRes;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    /**
     * Returns the same value as getMaterialId, so the group id serves as both the category id and
     * the material id.
     */
    @Override
    public long getTypeId()
    {
        return getStickyGroupId();
    }

    @Override
    public String getTypeName()
    {
        return getStickyGroupName();
    }

    public boolean isBuy()
    {
        return isBuy;
    }

    public boolean isMine()
    {
        return isMine;
    }

    public boolean isRecommend()
    {
        return recommend;
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setBuy(boolean buy)
    {
        isBuy = buy;
    }

    public void setDetailThumbUrl(String detailThumbUrl)
    {
        this.detailThumbUrl = detailThumbUrl;
    }

    public void setIsInAdFree(int isInAdFree)
    {
        this.isInAdFree = isInAdFree;
    }

    public void setLocalType(int localType)
    {
        this.mLocalType = localType;
    }

    public void setMine(boolean mine)
    {
        isMine = mine;
    }

    public void setNeedVip(int needVip)
    {
        this.needVip = needVip;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public void setRecommend(boolean recommend)
    {
        this.recommend = recommend;
    }

    public void setSelect(boolean select)
    {
        isSelect = select;
    }

    public void setSmallThumbUrl(String smallThumbUrl)
    {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setStickyGroupDesc(String stickyGroupDesc)
    {
        this.stickyGroupDesc = stickyGroupDesc;
    }

    public void setStickyGroupId(long stickyGroupId)
    {
        this.stickyGroupId = stickyGroupId;
    }

    public void setStickyGroupName(String stickyGroupName)
    {
        this.stickyGroupName = stickyGroupName;
    }

    public void setStickyGroupTag(String stickyGroupTag)
    {
        this.stickyGroupTag = stickyGroupTag;
    }

    public void setStickyNumber(int stickyNumber)
    {
        this.stickyNumber = stickyNumber;
    }

    public void setThumbRes(int thumbRes)
    {
        this.thumbRes = thumbRes;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }
}
