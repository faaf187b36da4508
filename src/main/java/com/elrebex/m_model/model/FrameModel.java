/*
 * Holds one photo frame's server fields behind getters and setters, plus orientation constants and
 * a factory for a fixed book-cover frame. The fields are plain state with no checks, so any value
 * passed to a setter is kept as is. The class reports model type 10 through IModel, which also
 * makes it Serializable.
 */
package com.elrebex.m_model.model;

public class FrameModel implements IModel
{
    private long photoFrameId;
    private String photoFrameName;
    private String photoFrameType;
    private int photoFrameStatus;
    private String smallThumbUrl;
    private String thumbUrl;
    private String svgDownloadUrl;
    private String createDatetime;

    /**
     * Public and separate from photoFrameType; no code here copies one into the other, so callers
     * must set whichever one they later read.
     */
    public String mFrameType;
    /**
     * The three FRAME_TYPE constants hold the orientation words "square", "vertical" and
     * "horizontal" as plain strings for comparison.
     */
    public static final String FRAME_TYPE_11 = "square";
    public static final String FRAME_TYPE_34 = "vertical";
    public static final String FRAME_TYPE_43 = "horizontal";

    //头像框相关
    public static final String FRAME_NONE = "none";


    private int mSvgResourceId;
    private int mFrameResourceId;//边框资源位图,本地资源特有,drawable资源
    private int mFramePreviewResId;

    /**
     * Builds a frame with only two fields set: a fixed SVG download URL and a photo frame id of
     * -1000. Name, type, thumbnails and date stay null and status stays 0, so only the SVG URL and
     * id carry data.
     */
    public static FrameModel createFrameForBookCover()
    {
        FrameModel frameModel = new FrameModel();
        frameModel.setSvgDownloadUrl("http://img.example/upload_file/common/uploadFile/2790688960233537.svg");

        frameModel.setPhotoFrameId(-1000);
        return frameModel;
    }

    public String getCreateDatetime()
    {
        return createDatetime;
    }

    public long getPhotoFrameId()
    {
        return photoFrameId;
    }

    public String getPhotoFrameName()
    {
        return photoFrameName;
    }

    public int getPhotoFrameStatus()
    {
        return photoFrameStatus;
    }

    public String getPhotoFrameType()
    {
        return photoFrameType;
    }

    public String getSmallThumbUrl()
    {
        return smallThumbUrl;
    }

    public String getSvgDownloadUrl()
    {
        return svgDownloadUrl;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public void setCreateDatetime(String createDatetime)
    {
        this.createDatetime = createDatetime;
    }

    public void setPhotoFrameId(long photoFrameId)
    {
        this.photoFrameId = photoFrameId;
    }

    public void setPhotoFrameName(String photoFrameName)
    {
        this.photoFrameName = photoFrameName;
    }

    public void setPhotoFrameStatus(int photoFrameStatus)
    {
        this.photoFrameStatus = photoFrameStatus;
    }

    public void setPhotoFrameType(String photoFrameType)
    {
        this.photoFrameType = photoFrameType;
    }

    public void setSmallThumbUrl(String smallThumbUrl)
    {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setSvgDownloadUrl(String svgDownloadUrl)
    {
        this.svgDownloadUrl = svgDownloadUrl;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Returns the fixed code 10 so type-based code can tell a frame from other IModel objects.
     */
    @Override
    public int getModelType()
    {
        return 10;
    }

}
