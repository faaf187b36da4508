/*
 * An image element holding a URL, a Transform, a clip mode, a wallpaper flag, blur, filter and
 * matting options, and an optional ShapeModel and FrameModel. The three CLIP_TYPE constants name
 * the clip modes and the default is none. setClipType accepts any string, and nothing here ties
 * the chosen mode to which of svgShape or frame is filled in.
 */
package com.elrebex.m_model.serializeModel;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.FrameModel;

public class PhotoModel extends BaseModel
{
    public static final String CLIP_TYPE_NONE = "none";
    public static final String CLIP_TYPE_SHAPE = "shape";
    public static final String CLIP_TYPE_FRAME = "frame";

    private boolean isWallpaper;

    private String imageURL;
    /**
     * Created eagerly, so getTransform is non-null unless setTransform is given null; Gson
     * replaces it when the JSON supplies a transform.
     */
    private Transform transform = new Transform();
    private String clipType = CLIP_TYPE_NONE;

    //avatar param
    //背景模糊
    private int blurType = -1;
    //滤镜类型
    private int filterType = -1;
    //是否为抠图图片
    private boolean isMatting = false;

    private ShapeModel svgShape;
    private FrameModel frame;

    public int getBlurType()
    {
        return blurType;
    }

    public String getClipType()
    {
        return clipType;
    }

    public int getFilterType()
    {
        return filterType;
    }

    public FrameModel getFrame()
    {
        return frame;
    }

    public String getImageURL()
    {
        return imageURL;
    }


    public ShapeModel getSvgShape()
    {
        return svgShape;
    }

    public Transform getTransform()
    {
        return transform;
    }

    public boolean isMatting()
    {
        return isMatting;
    }

    public boolean isWallpaper()
    {
        return isWallpaper;
    }

    public void setBlurType(int blurType)
    {
        this.blurType = blurType;
    }

    public void setClipType(String clipType)
    {
        this.clipType = clipType;
    }

    public void setFilterType(int filterType)
    {
        this.filterType = filterType;
    }

    public void setFrame(FrameModel frame)
    {
        this.frame = frame;
    }

    public void setImageURL(String imageURL)
    {
        this.imageURL = imageURL;
    }

    public void setMatting(boolean isMatting)
    {
        this.isMatting = isMatting;
    }

    public void setSvgShape(ShapeModel svgShape)
    {
        this.svgShape = svgShape;
    }

    public void setTransform(Transform transform)
    {
        this.transform = transform;
    }

    public void setWallpaper(boolean wallpaper)
    {
        isWallpaper = wallpaper;
    }

    /**
     * Shows only the URL and transform; clip, blur, filter, matting and wallpaper settings are not
     * printed.
     */
    @Override
    public String toString()
    {
        return "PhotoModel{" +
                "imageURL='" + imageURL + '\'' +
                ", transform=" + transform +
                '}';
    }
}
