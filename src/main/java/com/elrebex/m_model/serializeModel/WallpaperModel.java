/*
 * Describes a wallpaper: a layout mode, an optional colour, four image URLs and a resource id. The
 * fields are public and also have getters and setters, so both paths read and write the same
 * state.
 */
package com.elrebex.m_model.serializeModel;

import com.elrebex.m_model.SkipFieldAnnotation;

public class WallpaperModel extends BaseModel
{
    //图片铺设类型
    public static final String MODE_REPEAT = "repeat";
    public static final String MODE_STRETCH = "stretch";
    public static final String MODE_MIX = "mix";
    public static final String MODE_COLOR = "color";

    //壁纸图
    public String mode;
    public String color;//MODE_COLOR模式下的颜色值
    /**
     * The four URLs start as empty strings rather than null, so a new model's getters return ""
     * for them, while mode and color start as null.
     */
    public String thumbImageURL = "";
    public String headerImageURL = "";
    public String middleImageURL = "";
    public String footerImageURL = "";

    /**
     * Among these fields only resId carries SkipFieldAnnotation; its value is still stored and
     * returned by the accessors.
     */
    @SkipFieldAnnotation
    public long resId;

    public String getColor()
    {
        return color;
    }

    public String getFooterImageURL()
    {
        return footerImageURL;
    }

    public String getHeaderImageURL()
    {
        return headerImageURL;
    }

    public String getMiddleImageURL()
    {
        return middleImageURL;
    }

    public String getMode()
    {
        return mode;
    }

    public long getResId()
    {
        return resId;
    }

    public String getThumbImageURL()
    {
        return thumbImageURL;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public void setFooterImageURL(String footerImageURL)
    {
        this.footerImageURL = footerImageURL;
    }

    public void setHeaderImageURL(String headerImageURL)
    {
        this.headerImageURL = headerImageURL;
    }

    public void setMiddleImageURL(String middleImageURL)
    {
        this.middleImageURL = middleImageURL;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public void setResId(long resId)
    {
        this.resId = resId;
    }

    public void setThumbImageURL(String thumbImageURL)
    {
        this.thumbImageURL = thumbImageURL;
    }

    @Override
    public String toString()
    {
        // The output lists the mode and the four URLs.
        return "WallpaperModel{" +
                "mode='" + mode + '\'' +
                ", thumbImageURL='" + thumbImageURL + '\'' +
                ", headerImageURL='" + headerImageURL + '\'' +
                ", middleImageURL='" + middleImageURL + '\'' +
                ", footerImageURL='" + footerImageURL + '\'' +
                '}';
    }
}
