/*
 * Describes one paint material. The paint type and color are given at construction; the name, id,
 * price, image URLs, drawable resource id, selection flag and download URL list are set
 * afterwards. Its material id is the paint id, so code working through BaseMaterialModel sees
 * paintId. Color changes are allowed unless setCanChangeColor(false) is called.
 */
package com.elrebex.m_model.materialModel;

import java.util.List;

public class PaintMaterialModel implements BaseMaterialModel
{
    private String color;
    /*
     * 是否可以变色
     */
    private boolean canChangeColor = true;

    private String paintType;
    private String paintName;
    private long paintId;

    private float price;

    private String imgUrl;

    private String thumbUrl;

    private int drawbleId;

    private boolean isSelect;

    private List<String> downloadUrl;

    /**
     * This is the only constructor, so every instance starts with a paint type and color. Other
     * fields keep their defaults (zero, null or false) until their setters run.
     */
    public PaintMaterialModel(String paint, String color)
    {
        this.paintType = paint;
        this.color = color;
    }

    public boolean getCanChangeColor()
    {
        return canChangeColor;
    }

    public String getColor()
    {
        return color;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this model. It is null
     * until setDownloadUrl is called.
     */
    public List<String> getDownloadUrl()
    {
        return downloadUrl;
    }

    public int getDrawbleId()
    {
        return drawbleId;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    @Override
    public long getMaterialId()
    {
        return getPaintId();
    }

    public long getPaintId()
    {
        return paintId;
    }

    public String getPaintName()
    {
        return paintName;
    }

    public String getPaintType()
    {
        return paintType;
    }

    public float getPrice()
    {
        return price;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public boolean isSelect()
    {
        return isSelect;
    }

    public void setCanChangeColor(boolean canChangeColor)
    {
        this.canChangeColor = canChangeColor;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public void setDownloadUrl(List<String> downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public void setDrawbleId(int drawbleId)
    {
        this.drawbleId = drawbleId;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setPaintId(long paintId)
    {
        this.paintId = paintId;
    }

    public void setPaintName(String paintName)
    {
        this.paintName = paintName;
    }

    public void setPaintType(String paintType)
    {
        this.paintType = paintType;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public void setSelect(boolean select)
    {
        isSelect = select;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Fixed type code for paint materials, independent of any field.
     */
    @Override
    public int getModelType()
    {
        return 19;
    }
}
