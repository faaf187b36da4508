/*
 * Holds the data of one diary entry: ids, text, image URLs, counters, flags, author, tags, topics
 * and included sticky groups, all reached through getters and setters. It meets BaseMaterialModel
 * by giving the diary id as its material id and an item type worked out from mModelType and type.
 * getUrl picks the first non-empty of three image URLs. saveToFile writes the whole object as JSON
 * through Gson so it can be read back later, as WelraRexDiaryModel.restoreFromJsonFile does for
 * its subclass. Int flags and counters are stored as given, with no range checks.
 */
package com.elrebex.m_model.model;

import android.text.TextUtils;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class DiaryModel implements Serializable, BaseMaterialModel{
    //还原为正常日记，即还原到普通日记
    public static final int TYPE_RESTORE_DIARY_NORMAL = 0;
    //还原到草稿，即进入编辑草稿
    public static final int TYPE_RESTORE_DIARY_DRAFT = 1;
    //自动还原，直接进入编辑
    public static final int TYPE_RESTORE_DIARY_AUTO = 2;

    //比例16:9
    public static final int TYPE_RATIO_16_9 = 1;

    //比例1:1
    public static final int TYPE_RATIO_1_1 = 2;

    //笔记本类型
    public static final int TYPE_NOTE = 3;

    private int recommendStatus;//用户设置推荐状态

    private long diaryId;

    private int diaryStatus; //日记状态

    private long welraRexId; //画册id

    private int welraRexType; //画册类型

    private long langId; //语言id

    private String thumbUrl; //缩略图url

    private String jsonUrl; //图文json

    private String originalZipUrl; //原图zip包

    private String diaryTitle; //diary title

    private String diaryUuid; //本地zip包绑定的唯一uuid

    private UserInfo user; //用户信息对象

    private String createDatetime; //创建时间

    private String updateDatetime; //修改时间

    private String addTime; //添加时间

    private String publishDatetime; //发布时间

    private String platform; //platform（mobile端）

    private String description; //图片story内容

    private List<String> imgUrlList; //图片集合

    /**
     * Starts at 1, the same value as TYPE_RATIO_16_9, so a diary whose JSON leaves out type counts
     * as 1 when Gson builds it through the no-arg constructor. getModelType maps 2 and 3 to other
     * item types.
     */
    private int type = 1; //日记类型( 1:16:9 ; 2:1:1; 3:笔记本)

    private int isAudit; //是否审核

    private int discussNum; //评论数量

    private int likeNum; //喜欢数量

    private int collectionNum; //收藏数量

    private String size;

    private String version;

    private boolean isSelect;

    private int isTemplate; //是否模板

    private String localJsonPath; //本地Json文件位置

    /**
     * Public and mutable. Nothing in this class reads it or checks that it holds one of the
     * TYPE_RESTORE_DIARY_ constants.
     */
    public int restoreType = TYPE_RESTORE_DIARY_NORMAL;

    /**
     * Public with no accessors, and 0 until a caller assigns it.
     */
    public long lastModifiedTime = 0; //最后编辑时间

    private int isVipTemplate; //是否Vip专属

    private int isLike; //是否已喜欢日记

    private int isPrivate; //隐私状态

    private int isCollection; //是否已经收藏

    private List<TagModel> tagList; //标签集合

    private List<TopicModel> topicList; //话题列表

    private String middleImageUrl; //中图图片路径

    private String longImgUrl; //长图图片路径

    private String smallThumbUrl; //小图图片路径

    private int isInAdFree;

    private String tagListStr; //标签字符串集合

    private String topicListStr;

    private float price;

    //手账贴纸组列表，默认为空
    private List<StickyGroupModel> mIncludeStickyGroupList;

    //日记在RecycleView的位置
    private int mPosition = -1;

    //类型
    private int mModelType = 12;

    private long rootDiaryId; //原稿日记ID

    public String getAddTime() {
        return addTime;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getDescription() {
        return description;
    }

    public long getWelraRexId() {
        return welraRexId;
    }

    public int getWelraRexType() {
        return welraRexType;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public int getDiaryStatus() {
        return diaryStatus;
    }

    public String getDiaryTitle() {
        return diaryTitle;
    }

    public String getDiaryUuid() {
        return diaryUuid;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Null until setIncludeStickyGroupList is called, because the field has no initializer.
     */
    public List<StickyGroupModel> getIncludeStickyGroupList() {
        return mIncludeStickyGroupList;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public int getIsInAdFree() {
        return isInAdFree;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getIsTemplate() {
        return isTemplate;
    }

    public int getIsVipTemplate() {
        return isVipTemplate;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public long getLangId() {
        return langId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLocalJsonPath() {
        return localJsonPath;
    }

    public String getLongImgUrl() {
        return longImgUrl;
    }

    public String getMiddleImageUrl() {
        return middleImageUrl;
    }

    /**
     * Meets BaseMaterialModel with the diary id. It goes through getDiaryId, so a subclass that
     * overrides that getter changes this result too.
     */
    @Override
    public long getMaterialId() {
        return getDiaryId();
    }

    @Override
    public int getModelType() {
        // The diary type matters only while mModelType still holds its default of 12: type 2
        // becomes 73 and type 3 becomes 81. Any other type, such as the default 1, falls through
        // and yields 12.
        if (mModelType == 12) {
            if (type == 2) {
                return 73;
            } else if (type == 3) {
                return 81;
            }
        }
        // Reached with any value passed to setModelType other than 12, or with the default 12 and
        // a type other than 2 or 3. For example, after setModelType(30) this returns 30 whatever
        // the type is.
        return mModelType;
    }

    public String getOriginalZipUrl() {
        return originalZipUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPosition() {
        return mPosition;
    }

    public float getPrice() {
        return price;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public long getRootDiaryId() {
        return rootDiaryId;
    }

    public String getSize() {
        return size;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public List<TagModel> getTagList() {
        return tagList;
    }

    public String getTagListStr() {
        return tagListStr;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    public String getTopicListStr() {
        return topicListStr;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDatetime() {
        return updateDatetime;
    }

    /**
     * Prefers the middle image, then the small thumbnail, then the plain thumbnail, and
     * TextUtils.isEmpty treats null as missing. With middleImageUrl null and smallThumbUrl
     * "a.jpg", the result is "a.jpg". The long image URL is never considered.
     */
    public String getUrl()
    {
        if(!TextUtils.isEmpty(middleImageUrl))
        {
            return middleImageUrl;
        }
        else if(!TextUtils.isEmpty(smallThumbUrl))
        {
            return smallThumbUrl;
        }
        else if(!TextUtils.isEmpty(thumbUrl))
        {
            return thumbUrl;
        }
        // Reached only when all three URLs are empty, so callers must handle a null result.
        return null;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Serializes this whole object with Gson, including the fields of any subclass since toJson
     * uses the runtime class, and writes it to path. It returns true only when the write call
     * completes; any exception is printed and turns into false.
     */
    public boolean saveToFile(String path) {
        File file = new File(path);
        // Parent folders are created first so the stream can open the file. If creating them
        // fails, opening the stream throws and the method returns false.
        if (!file.getParentFile().exists()) {
            //文件夹不存在，则创建
            file.getParentFile().mkdirs();
        }

        FileOutputStream outputStream = null;
        try {
            // Gson skips static fields by default, so the TYPE_ constants are not written. The
            // private fields and the public restoreType and lastModifiedTime are written.
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(this);
            // Opening the stream this way replaces any existing file at path instead of appending
            // to it.
            outputStream = new FileOutputStream(path);
            // String.getBytes encodes the JSON in the platform default charset.
            outputStream.write(json.getBytes());
            // Returning inside try still runs the finally block, so the stream is closed on
            // success as well as on failure.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is still null when the exception came before it was opened, for example
            // from Gson or from the stream constructor itself.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception in the try block.
        return false;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWelraRexId(long welraRexId) {
        this.welraRexId = welraRexId;
    }

    public void setWelraRexType(int welraRexType) {
        this.welraRexType = welraRexType;
    }

    public void setDiaryId(long diaryId) {
        this.diaryId = diaryId;
    }

    public void setDiaryStatus(int diaryStatus) {
        this.diaryStatus = diaryStatus;
    }

    public void setDiaryTitle(String diaryTitle) {
        this.diaryTitle = diaryTitle;
    }

    public void setDiaryUuid(String diaryUuid) {
        this.diaryUuid = diaryUuid;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setIncludeStickyGroupList(List<StickyGroupModel> includeStickyGroupList) {
        mIncludeStickyGroupList = includeStickyGroupList;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public void setIsInAdFree(int isInAdFree) {
        this.isInAdFree = isInAdFree;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsTemplate(int isTemplate) {
        this.isTemplate = isTemplate;
    }

    public void setIsVipTemplate(int isVipTemplate) {
        this.isVipTemplate = isVipTemplate;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setLangId(long langId) {
        this.langId = langId;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLocalJsonPath(String localJsonPath) {
        this.localJsonPath = localJsonPath;
    }

    public void setLongImgUrl(String longImgUrl) {
        this.longImgUrl = longImgUrl;
    }

    public void setMiddleImageUrl(String middleImageUrl) {
        this.middleImageUrl = middleImageUrl;
    }

    /**
     * Replaces the default of 12. Any value other than 12 makes getModelType ignore type, and
     * passing 12 brings back the type-based mapping.
     */
    public void setModelType(int modelType) {
        mModelType = modelType;
    }

    public void setOriginalZipUrl(String originalZipUrl) {
        this.originalZipUrl = originalZipUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The position is -1 until this is called, and the class only stores it.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPublishDatetime(String publishDatetime) {
        this.publishDatetime = publishDatetime;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setRootDiaryId(long rootDiaryId) {
        this.rootDiaryId = rootDiaryId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public void setTagList(List<TagModel> tagList) {
        this.tagList = tagList;
    }

    public void setTagListStr(String tagListStr) {
        this.tagListStr = tagListStr;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }

    public void setTopicListStr(String topicListStr) {
        this.topicListStr = topicListStr;
    }

    /**
     * Feeds getModelType, which maps 2 and 3 to other item types while mModelType is still 12.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDatetime(String updateDatetime) {
        this.updateDatetime = updateDatetime;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Lists only some of the fields: ids, URLs, dates and a few flags. Counters, user, tags,
        // topics and the local fields are left out, so two diaries that print the same can still
        // differ.
        return "DiaryModel{" +
                "isAudit=" + isAudit +
                ", originalZipUrl='" + originalZipUrl + '\'' +
                ", platform='" + platform + '\'' +
                ", description='" + description + '\'' +
                ", imgUrlList=" + imgUrlList +
                ", diaryId=" + diaryId +
                ", diaryStatus=" + diaryStatus +
                ", createDatetime='" + createDatetime + '\'' +
                ", updateDatetime='" + updateDatetime + '\'' +
                ", addTime='" + addTime + '\'' +
                ", langId=" + langId +
                ", version='" + version + '\'' +
                ", welraRexId=" + welraRexId +
                ", recommendStatus=" + recommendStatus +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", jsonUrl='" + jsonUrl + '\'' +
                ", diaryTitle='" + diaryTitle + '\'' +
                ", diaryUuid='" + diaryUuid + '\'' +
                ", size='" + size + '\'' +
                ", isTemplate=" + isTemplate +
                ", isPrivate=" + isPrivate +
                '}';
    }
}
