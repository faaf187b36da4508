/*
 * A BaseModel subtype storing a sub type, info text, date, layout id, font settings (resource id,
 * URL, name), text color and a Transform. Only accessors and toString are defined, and no value is
 * checked, so unset strings stay null and unset ids stay 0.
 */
package com.elrebex.m_model.serializeModel;

public class CardModel extends BaseModel {

    private String sub_type;
    private String info;

    private String date;
    private long layoutId;

    //字体属性
    private long fontResId;
    private String fontResURL;
    private String fontName;
    private String textColor;

    /**
     * Starts null, unlike PhotoModel, which creates its Transform eagerly; readers must handle a
     * missing transform.
     */
    private Transform transform;

    public String getDate() {
        return date;
    }

    public String getFontName() {
        return fontName;
    }

    public long getFontResId() {
        return fontResId;
    }

    public String getFontResURL() {
        return fontResURL;
    }

    public String getInfo() {
        return info;
    }

    public long getLayoutId() {
        return layoutId;
    }

    public String getSub_type() {
        return sub_type;
    }

    public String getTextColor() {
        return textColor;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontResId(long fontResId) {
        this.fontResId = fontResId;
    }

    public void setFontResURL(String fontResURL) {
        this.fontResURL = fontResURL;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLayoutId(long layoutId) {
        this.layoutId = layoutId;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTransform(Transform transform) {
        this.transform = transform;
    }

    /**
     * Lists every field declared here but does not call super, so BaseModel state is not shown.
     */
    @Override
    public String toString() {
        return "CardModel{" +
                "sub_type='" + sub_type + '\'' +
                ", info='" + info + '\'' +
                ", date='" + date + '\'' +
                ", fontResId=" + fontResId +
                ", fontResURL='" + fontResURL + '\'' +
                ", fontName='" + fontName + '\'' +
                ", textColor='" + textColor + '\'' +
                ", layoutId=" + layoutId +
                ", transform=" + transform +
                '}';
    }
}
