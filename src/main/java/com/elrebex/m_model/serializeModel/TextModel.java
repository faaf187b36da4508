/*
 * Holds one text element: the string, its resource id, font and colour styling, shadow settings
 * and a Transform for placement. equal compares two such elements field by field and hands the
 * placement check to Transform.equal, so two models match only when content, style and position
 * all agree. The rest are plain accessors plus a toString for logging.
 */
package com.elrebex.m_model.serializeModel;

import android.text.TextUtils;

public class TextModel extends BaseModel
{
    //文本内容
    private String text;
    //文本资源id
    private long resId;

    //文本样式相关
    private float fontSize;
    private String fontName;
    private String fontResURL;
    private String textColor;
    private int textAlignment;
    /**
     * Spacing starts at 1.0 rather than 0, so a model built without setTextSpacing keeps that
     * value and compares equal only to others also left at 1.0.
     */
    private float textSpacing = 1.0f;

    //字体阴影类型
    private int textShadowType;

    //字体阴影颜色
    private String textShadowColor;

    //文本的TrnasForm对象
    private Transform transform;

    @Override
    public boolean equal(BaseModel model)
    {
        // The instanceof test also rejects null, so equal(null) returns false before any field is
        // read.
        if (!(model instanceof TextModel))
        {
            return false;
        }

        if (model == this)
        {
            return true;
        }

        // The cast cannot fail, because the instanceof check above has already passed.
        TextModel textModel = (TextModel) model;
        // When this side has no Transform, the other must have none too; otherwise Transform.equal
        // decides, and it returns false for null, so a present and an absent Transform never
        // match.
        Transform transform = this.transform;
        if (transform == null ? textModel.getTransform() != null : !transform.equal(textModel.getTransform()))
        {
            return false;
        }

        // Strings go through TextUtils.equals, so two nulls count as equal; floats use ==, so a
        // NaN size or spacing never matches, while 0.0f and -0.0f do.
        return TextUtils.equals(textModel.text, text)
                && textModel.resId == resId
                && textModel.fontSize == fontSize
                && TextUtils.equals(textModel.fontName, fontName)
                && TextUtils.equals(textModel.fontResURL, fontResURL)
                && TextUtils.equals(textModel.textColor, textColor)
                && textModel.textAlignment == textAlignment
                && textModel.textSpacing == textSpacing
                && textModel.textShadowType == textShadowType
                && TextUtils.equals(textModel.textShadowColor, textShadowColor);
    }

    public String getFontName()
    {
        return fontName;
    }

    public String getFontResURL()
    {
        return fontResURL;
    }

    public float getFontSize()
    {
        return fontSize;
    }

    public long getResId()
    {
        return resId;
    }

    /**
     * Getter for textShadowType; its setter is setTextShadowType.
     */
    public int getShadowType()
    {
        return textShadowType;
    }

    public String getText()
    {
        return text;
    }

    public int getTextAlignment()
    {
        return textAlignment;
    }

    public String getTextColor()
    {
        return textColor;
    }

    public String getTextShadowColor()
    {
        return textShadowColor;
    }

    public float getTextSpacing()
    {
        return textSpacing;
    }

    public Transform getTransform()
    {
        return transform;
    }

    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }

    public void setFontResURL(String fontResURL)
    {
        this.fontResURL = fontResURL;
    }

    public void setFontSize(float fontSize)
    {
        this.fontSize = fontSize;
    }

    public void setResId(long resId)
    {
        this.resId = resId;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTextAlignment(int textAlignment)
    {
        this.textAlignment = textAlignment;
    }

    public void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }

    public void setTextShadowColor(String textShadowColor)
    {
        this.textShadowColor = textShadowColor;
    }

    public void setTextShadowType(int textShadowType)
    {
        this.textShadowType = textShadowType;
    }

    public void setTextSpacing(float textSpacing)
    {
        this.textSpacing = textSpacing;
    }

    public void setTransform(Transform transform)
    {
        this.transform = transform;
    }

    @Override
    public String toString()
    {
        return "TextModel{" +
                "text='" + text + '\'' +
                ", resId=" + resId +
                ", fontSize=" + fontSize +
                ", fontName='" + fontName + '\'' +
                ", fontResURL='" + fontResURL + '\'' +
                ", textColor='" + textColor + '\'' +
                ", textAlignment=" + textAlignment +
                ", textSpacing=" + textSpacing +
                ", textShadowType=" + textShadowType +
                ", textShadowColor='" + textShadowColor + '\'' +
                ", transform=" + transform +
                '}';
    }
}
