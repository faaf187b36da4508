/*
 * Holds one sticker's data as a BaseModel: its image URL, resource and group ids, placement as a
 * Transform, and blend settings. Every field is set and read only through plain accessors, and
 * toString gives a one-line dump for logging.
 */
package com.elrebex.m_model.serializeModel;

public class StickyModel extends BaseModel
{
    private String imageURL;

    private long resId;
    private long stickyGroupId;

    /**
     * Placement of the sticker; it stays null until setTransform is called, so callers must check
     * it before reading its fields.
     */
    private Transform transform;

    /**
     * Blend flag, false by default; blendColor alongside it is a colour string that stays null
     * until set.
     */
    private boolean isBlend;

    private String blendColor;

    public String getBlendColor()
    {
        return blendColor;
    }

    public String getImageURL()
    {
        return imageURL;
    }

    public long getResId()
    {
        return resId;
    }

    public long getStickyGroupId()
    {
        return stickyGroupId;
    }

    public Transform getTransform()
    {
        return transform;
    }

    public boolean isBlend()
    {
        return isBlend;
    }

    public void setBlend(boolean blend)
    {
        isBlend = blend;
    }

    public void setBlendColor(String blendColor)
    {
        this.blendColor = blendColor;
    }

    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
    }

    public void setResId(long resId)
    {
        this.resId = resId;
    }

    public void setStickyGroupId(long stickyGroupId)
    {
        this.stickyGroupId = stickyGroupId;
    }

    public void setTransform(Transform transform)
    {
        this.transform = transform;
    }

    @Override
    public String toString()
    {
        return "StickyModel{" +
                "imageURL='" + imageURL + '\'' +
                ", resId=" + resId +
                ", transform=" + transform +
                ", isBlend=" + isBlend +
                ", blendColor='" + blendColor + '\'' +
                '}';
    }
}
