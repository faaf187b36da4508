/*
 * Describes one sticker inside a sticker group. It holds its own id, the parent group id,
 * thumbnail URLs, a color-change flag, an integer price and access flags. Its material id is the
 * sticker id, not the group id, so materials handled through BaseMaterialModel are keyed per
 * sticker rather than per group.
 */
package com.elrebex.m_model.materialModel;

/**
 * 贴纸素材模型
 */

public class StickyMaterialModel implements BaseMaterialModel
{
    private long stickyGroupId;
    private long stickyId;
    @Deprecated
    private String downloadUrl;
    private String thumbUrl;
    private String smallThumbUrl;
    /**
     * isInAdFree and needVip are ints, not booleans, and their getters return them as stored.
     */
    private int isInAdFree;
    /**
     * False unless set, unlike PaintMaterialModel, where color changes are allowed by default.
     */
    private boolean canchangecolor;
    //价格
    private int price;
    //是否需要会员
    private int needVip;

    public int getIsInAdFree()
    {
        return isInAdFree;
    }

    @Override
    public long getMaterialId()
    {
        return getStickyId();
    }

    public int getNeedVip()
    {
        return needVip;
    }

    public int getPrice()
    {
        return price;
    }

    public String getSmallThumbUrl()
    {
        return smallThumbUrl;
    }

    public long getStickyGroupId()
    {
        return stickyGroupId;
    }

    public long getStickyId()
    {
        return stickyId;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public boolean isCanchangecolor()
    {
        return canchangecolor;
    }

    public void setCanchangecolor(boolean canchangecolor)
    {
        this.canchangecolor = canchangecolor;
    }

    public void setIsInAdFree(int isInAdFree)
    {
        this.isInAdFree = isInAdFree;
    }

    public void setNeedVip(int needVip)
    {
        this.needVip = needVip;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public void setSmallThumbUrl(String smallThumbUrl)
    {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setStickyGroupId(long stickyGroupId)
    {
        this.stickyGroupId = stickyGroupId;
    }

    public void setStickyId(long stickyId)
    {
        this.stickyId = stickyId;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Fixed type code 1, separate from the codes StickyGroupModel returns for its groups.
     */
    @Override
    public int getModelType()
    {
        return 1;
    }
}
