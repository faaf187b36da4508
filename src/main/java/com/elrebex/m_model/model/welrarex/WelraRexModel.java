/*
 * Holds one WelraRex record: id, title, description, cover in several forms, owner, diary and like
 * counts, background music, a status code, and view-side flags for selection and local storage.
 * One object serves three interfaces. As a CategoryModel, its id and name are the record id and
 * title. As a BaseMaterialModel, its material id and count are the record id and diary count. As a
 * list item, its model type is 18 unless reassigned. Cover reads are layered: the attached
 * WelraRexCoverModel takes precedence, and the plain cover string is the fallback.
 */
package com.elrebex.m_model.model.welrarex;

import android.text.TextUtils;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.BgmModel;
import com.elrebex.m_model.model.CategoryModel;
import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.m_model.model.UserInfo;

public class WelraRexModel extends CategoryModel implements BaseMaterialModel
{
    /**
     * 处于发布状态
     */
    public static final int PUBLIC_BOOK = 0;
    /**
     * 处于隐藏状态
     */
    public static final int PRIVATE_BOOK = 1;
    /**
     * 处于收藏状态
     */
    public static final int COLLECT_BOOK = 2;

    /**
     * Draft status; together with the three constants above it spans codes 0 to 3, the same codes
     * listed beside the deprecated isPrivate field.
     */
    public static final int DRAFT_BOOK = 3;

    /**
     * Per-instance list type read by getModelType; unlike the fixed types of AddWelraRexModel,
     * WelraRexModelV2 and WelraRexModelV3, it can be replaced through setModelType.
     */
    private int mModelType = 18;

    public int recommendStatus;

    private long welraRexId;
    private String welraRexCover;
    private long welraRexCoverFileId;
    private WelraRexCoverModel welraRexCoverBean;
    private String welraRexDesc;
    private String welraRexTitle;
    @Deprecated
    private int isPrivate; // 0.public 1.private 2.collect  3.草稿
    private int welraRexType = 0;
    private int isSystem;

    private String localCoverPath;  // 本地封面
    private int localWelraRexCoverId;  // 本地封面
    private int diaryCount;  // 日记条数
    private UserInfo user;  //日记本的作者信息
    private int likeNum;  // 日记本点赞次数

    private BgmModel music;

    /*********************************************日记本显示参数****************************************************/
    private boolean mSelected;
    public boolean isLocalBook = false; // 是否为本地日记本

    public WelraRexModel()
    {
    }


    public String getWelraRexCover()
    {
        return welraRexCover;
    }

    public void setWelraRexCover(String welraRexCover)
    {
        this.welraRexCover = welraRexCover;
    }

    public long getWelraRexCoverFileId()
    {
        return welraRexCoverFileId;
    }

    public void setWelraRexCoverFileId(long welraRexCoverFileId)
    {
        this.welraRexCoverFileId = welraRexCoverFileId;
    }

    public WelraRexCoverModel getWelraRexCoverModel()
    {
        return welraRexCoverBean;
    }

    public void setWelraRexCoverModel(WelraRexCoverModel welraRexCoverBean)
    {
        this.welraRexCoverBean = welraRexCoverBean;
    }

    /**
     * Yields 0 when no cover model is attached, otherwise the cover model's own render type, so
     * callers need no null check.
     */
    public int getRenderType()
    {
        if (welraRexCoverBean == null)
        {
            return 0;
        }
        return welraRexCoverBean.getRenderType();
    }

    /**
     * Uses the cover model's thumbnail when there is one; a null cover model or a null or empty
     * thumbnail falls back to the plain cover string, which may itself be null. Example: thumbnail
     * "" with cover "a.jpg" returns "a.jpg".
     */
    public String getThumbImgUrl()
    {
        if (welraRexCoverBean == null || TextUtils.isEmpty(welraRexCoverBean.getThumbImgUrl()))
        {
            return getWelraRexCover();
        }
        return welraRexCoverBean.getThumbImgUrl();
    }

    public long getWelraRexId()
    {
        return welraRexId;
    }

    public void setWelraRexId(long welraRexId)
    {
        this.welraRexId = welraRexId;
    }

    /**
     * Turns a null description into "", so callers can use it directly; the title getter has no
     * such guard and may return null.
     */
    public String getWelraRexDesc()
    {
        if (welraRexDesc == null)
		{
			return "";
		}
        return welraRexDesc;
    }

    public void setWelraRexDesc(String welraRexDesc)
    {
        this.welraRexDesc = welraRexDesc;
    }

    public String getWelraRexTitle()
    {
        return welraRexTitle;
    }

    public void setWelraRexTitle(String welraRexTitle)
    {
        this.welraRexTitle = welraRexTitle;
    }

    @Deprecated
    public int isPrivate()
    {
        return isPrivate;
    }

    @Deprecated
    public void setPrivate(int isPrivate)
    {
        this.isPrivate = isPrivate;
    }

    public int getIsSystem()
    {
        return isSystem;
    }

    public void setIsSystem(int isSystem)
    {
        this.isSystem = isSystem;
    }

    public int getWelraRexType()
    {
        return welraRexType;
    }

    public void setWelraRexType(int welraRexType)
    {
        this.welraRexType = welraRexType;
    }

    public String getLocalCoverPath()
    {
        return localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath)
    {
        this.localCoverPath = localCoverPath;
    }

    public int getLocalWelraRexCoverId()
    {
        return localWelraRexCoverId;
    }

    public void setLocalWelraRexCoverId(int localWelraRexCoverId)
    {
        this.localWelraRexCoverId = localWelraRexCoverId;
    }

    public int getDiaryCount()
    {
        return diaryCount;
    }

    public void setDiaryCount(int diaryCount)
    {
        this.diaryCount = diaryCount;
    }

    public int getLikeNum()
    {
        return likeNum;
    }

    public void setLikeNum(int likeNum)
    {
        this.likeNum = likeNum;
    }

    public UserInfo getUser()
    {
        return user;
    }

    public void setUser(UserInfo user)
    {
        this.user = user;
    }

    /**
     * Prints the raw description field, so a null shows as null here even though getWelraRexDesc
     * would give an empty string; counts, owner, music and cover model are left out.
     */
    @Override
    public String toString()
    {
        return "WelraRexModel{" +
                "welraRexId=" + welraRexId +
                ", welraRexCover='" + welraRexCover + '\'' +
                ", welraRexDesc='" + welraRexDesc + '\'' +
                ", welraRexTitle='" + welraRexTitle + '\'' +
                ", isPrivate=" + isPrivate +
                '}';
    }

    public BgmModel getMusic()
    {
        return music;
    }

    public void setMusic(BgmModel musicModel)
    {
        music = musicModel;
    }

    @Override
    public int getModelType()
    {
        return mModelType;
    }

    public void setModelType(int modelType)
    {
        mModelType = modelType;
    }

    /**
     * CategoryModel identity: the category id and name are the record id and title.
     */
    @Override
    public long getTypeId()
    {
        return getWelraRexId();
    }

    @Override
    public String getTypeName()
    {
        return getWelraRexTitle();
    }

    public boolean isSelected()
    {
        return mSelected;
    }

    public void setSelected(boolean selected)
    {
        mSelected = selected;
    }

    /**
     * BaseMaterialModel view: the material id is again the record id, and the count reported is
     * diaryCount.
     */
    @Override
    public long getMaterialId()
    {
        return getWelraRexId();
    }

    @Override
    public int getCount()
    {
        return getDiaryCount();
    }
}
