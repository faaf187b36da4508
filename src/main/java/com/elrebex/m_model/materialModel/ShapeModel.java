/*
 * Describes a shape with an id, a name, an SVG download URL and an empty flag. Two static
 * factories return preset shapes with fixed ids, URLs and names, each marked not empty.
 * getModelType reports a constant type code.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.IModel;

public class ShapeModel implements IModel
{
    private long shapeId;
    private String shapeName;
    private String svgDownloadUrl;
    /**
     * False by default; the factories also set it to false explicitly.
     */
    private boolean isEmpty;

    public long getShapeId()
    {
        return shapeId;
    }

    public String getShapeName()
    {
        return shapeName;
    }

    public String getSvgDownloadUrl()
    {
        return svgDownloadUrl;
    }

    public boolean isEmpty()
    {
        return isEmpty;
    }

    public void setEmpty(boolean empty)
    {
        isEmpty = empty;
    }

    public void setShapeId(long shapeId)
    {
        this.shapeId = shapeId;
    }

    public void setShapeName(String shapeName)
    {
        this.shapeName = shapeName;
    }

    public void setSvgDownloadUrl(String svgDownloadUrl)
    {
        this.svgDownloadUrl = svgDownloadUrl;
    }

    /**
     * Returns a new instance on each call, so a caller may change it without affecting later
     * presets. Its id is 999999 and its name is diy_cover.
     */
    public static ShapeModel createDiyBookCoverShapeModel()
    {
        ShapeModel shapeModel = new ShapeModel();
        shapeModel.setShapeId(999999);
        shapeModel.setSvgDownloadUrl("http://img.app.example/upload_file/common/uploadFile/2790688960233537.svg");
        shapeModel.setEmpty(false);
        shapeModel.setShapeName("diy_cover");
        return shapeModel;
    }

    /**
     * Follows the same pattern as the cover preset, with the name diy and a long id literal.
     */
    public static ShapeModel createDiyWallpaperShapeModel()
    {
        ShapeModel shapeModel = new ShapeModel();
        shapeModel.setShapeId(2558477953400897L);
        shapeModel.setSvgDownloadUrl("http://img.app.example/upload_file/common/shape/2790649350488129.svg");
        shapeModel.setEmpty(false);
        shapeModel.setShapeName("diy");
        return shapeModel;
    }

    @Override
    public int getModelType()
    {
        return 29;
    }
}
