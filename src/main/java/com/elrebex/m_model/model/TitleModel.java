package com.elrebex.m_model.model;

import com.elrebex.m_model.ModelType;

/**
 * 列表中的标题行 (如 "全部评论"); 高度、颜色、字号为 0 时用布局的默认值
 */
public class TitleModel implements IModel
{
    private String title;
    private int height;
    private int backgroundColor;
    private int titleColor;
    private int titleSize;
    private boolean topDivider;
    private boolean bottomDivider;

    public TitleModel(String title)
    {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public boolean isTopDivider() {
        return topDivider;
    }

    public void setTopDivider(boolean topDivider) {
        this.topDivider = topDivider;
    }

    public boolean isBottomDivider() {
        return bottomDivider;
    }

    @Override
    public int getModelType()
    {
        return ModelType.TYPE_TITLE;
    }
}
