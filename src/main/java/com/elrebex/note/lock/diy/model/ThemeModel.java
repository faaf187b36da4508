/*
 * Carries a theme's catalog and download record: local and server ids, text fields, size and
 * download counters, a status code, URLs, a category, an install location and an unlock-tip flag.
 * It also holds an optional StageModel and extra info. Status, category and directory codes are
 * plain ints checked by small predicates, and isInstalled combines two of them. updateTheme copies
 * the record fields from another instance, and the copy constructor uses it to fill a new one.
 */
package com.elrebex.note.lock.diy.model;

import com.elrebex.note.lock.diy.ThemeExtraInfo;

import java.util.Locale;

public class ThemeModel extends Model
{
    private static final long serialVersionUID = 1L;

    public static final int CATEGORY_TEMPLATE  = 0;
    public static final int CATEGORY_DIY       = 1;
    public static final int CATEGORY_DOWNLOAD  = 2;
    public static final int CATEGORY_ORIGINAL  = 3;

    /**
     * The status codes are not listed in numeric order: not downloaded is 3 and downloading is 2.
     * The default constructor starts at STATUS_NOT_DOWNLOAD.
     */
    public static final int STATUS_DOWNLOADED      = 0;
    public static final int STATUS_COULD_UPDATE    = 1;
    public static final int STATUS_NOT_DOWNLOAD    = 3;
    public static final int STATUS_DOWNLOADING     = 2;
    public static final int STATUS_DOWNLOAD_PAUSE  = 4;
    public static final int STATUS_COLLECTED       = 5;

    public static final int HIDE_UNLOCK_TIPS = 0;
    public static final int SHOW_UNLOCK_TIPS = 1;

    private StageModel mStageModel;

    public static final int DIR_NOT_INSTALL = 0;
    public static final int DIR_ASSETS      = 1;
    public static final int DIR_DATA        = 2;
    public static final int DIR_SDCARD      = 3;

    //本地Id
    public int  localID;
    //在服务器端的Id
    public long serverId;
    //主题标识
    public String themeID;

    //锁屏名称
    public  String name;
    //锁屏标签
    public  String tag;
    //锁屏描述
    public  String description;
    //资源文件大小
    public  int    size;
    public  String version;
    public  int downloadCount;
    public  long updateTime;
    //状态
    public  int status;
    //主题封面url
    public  String coverURL;
    //主题缩略图url
    public  String thumbURL;
    //主题下载链接
    public  String downloadURL;
    //已下载大小
    public  int    downloadSize;
    //解锁口令
    public  String password;
    //主题分类
    public  int    catagory;
    //包目录类型
    public  int    packDirType;

    public ThemeModel()
    {
        // password, extra and mStageModel are not set here and stay null. shareCode gets its empty
        // string from its field initializer.
        localID = -1;
        serverId = -1;
        themeID  = "";
        name = "";
        tag = "";
        description = "";
        size = 0;
        downloadCount = 0;
        updateTime = 0;
        status = ThemeModel.STATUS_NOT_DOWNLOAD;
        downloadURL = "";
        coverURL = "";
        thumbURL = "";
        downloadSize = 0;
        catagory = ThemeModel.CATEGORY_DIY;
        version = "1";
        packDirType = ThemeModel.DIR_NOT_INSTALL;
        showUnlockTips = SHOW_UNLOCK_TIPS;
    }

    /**
     * Copies through updateTheme, which skips mStageModel, password, extra and shareCode. The copy
     * therefore has null for the first three and an empty share code, and a null argument throws
     * NullPointerException.
     */
    public ThemeModel(ThemeModel parcel)
    {
        updateTheme(parcel);
    }

    public String getDebugDescription()
    {
        // Formats with Locale.US so numbers use ASCII digits whatever the device locale. The tag
        // field is printed under the label key.
        return String.format(Locale.US,"Theme:\n " +
                "themeID:%s\n " +
                "name=%s\n " +
                "label=%s\n " +
                "description=%s\n " +
                "size=%d\n " +
                "downloadCount=%d\n" +
                " updateTime=%d\n " +
                "status=%d\n " +
                "downloadurl=%s\n " +
                "coverUrl=%s\n " +
                "thumbUrl=%s\n " +
                "downloadsize=%d\n " +
                "catagory=%d\n " +
                "version=%s\n " +
                "packDirType=%s\n",themeID,name,tag,description,size,downloadCount,updateTime,status,downloadURL,coverURL,thumbURL,downloadSize,catagory,version,packDirType);
    }

    public StageModel getStageModel()
    {
        return mStageModel;
    }

    public void setStageModel(StageModel stageModel)
    {
        mStageModel = stageModel;
    }

    public boolean couldResumeDownload()
    {
        // A paused download and a collected theme can both resume.
        return status == STATUS_DOWNLOAD_PAUSE || status == STATUS_COLLECTED;
    }

    public boolean couldUpdate()
    {
        return status == STATUS_COULD_UPDATE;
    }

    public String getThemeID()
    {
        return themeID;
    }

    public boolean isDownloadTheme()
    {
        return catagory == CATEGORY_DOWNLOAD;
    }

    public boolean isInstalled()
    {
        // Needs both a finished status (downloaded or updatable) and a real directory. Status 1
        // with DIR_ASSETS counts as installed, while status 0 with DIR_NOT_INSTALL does not.
        return (status == STATUS_DOWNLOADED || status == STATUS_COULD_UPDATE) && packDirType != DIR_NOT_INSTALL;
    }

    public boolean isTemplateTheme()
    {
        return catagory == CATEGORY_TEMPLATE;
    }

    public void updateTheme(ThemeModel themeModel)
    {
        localID = themeModel.localID;
        serverId = themeModel.serverId;
        themeID  = themeModel.themeID;
        name = themeModel.name;
        tag = themeModel.tag;
        description = themeModel.description;
        size = themeModel.size;
        downloadCount = themeModel.downloadCount;
        updateTime = themeModel.updateTime;
        status = themeModel.status;
        downloadURL = themeModel.downloadURL;
        coverURL = themeModel.coverURL;
        thumbURL = themeModel.thumbURL;
        downloadSize = themeModel.downloadSize;
        catagory = themeModel.catagory;
        version = themeModel.version;
        packDirType = themeModel.packDirType;
        showUnlockTips = themeModel.showUnlockTips;
    }

    /**
     * Holds HIDE_UNLOCK_TIPS or SHOW_UNLOCK_TIPS. New instances start at SHOW_UNLOCK_TIPS, and
     * copies take the source's value.
     */
    public int showUnlockTips;


    public ThemeExtraInfo extra;
    // 分享码
    public String shareCode = "";
}
