package com.elrebex.m_model.model;

import app.user.UserManager;
import app.util.DateFormatUtil;
import app.util.DeviceUtils;

/**
 * 上传日记 (diary/uploadDiary) 的表单内容, 由 Builder 生成; 未设置的文字字段为 ""
 */
public class UploadDiaryModel
{
    private String createTime;
    private long welraRexId;
    private long userId;
    private String diaryTitle;
    private String language;
    private String description;
    private String diaryTag;
    private String diaryTopic;
    private long diaryId;
    private long rootDiaryId;
    private String diaryPackage;
    private String publishDatetime;
    private int type;
    private String smallThumbUrl;
    private String version;
    private String platform;

    public String getCreateTime() {
        return createTime;
    }

    public long getWelraRexId() {
        return welraRexId;
    }

    public long getUserId() {
        return userId;
    }

    public String getDiaryTitle() {
        return diaryTitle;
    }

    public String getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    public String getDiaryTag() {
        return diaryTag;
    }

    public String getDiaryTopic() {
        return diaryTopic;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public long getRootDiaryId() {
        return rootDiaryId;
    }

    public String getDiaryPackage() {
        return diaryPackage;
    }

    public String getPublishDatetime() {
        return publishDatetime;
    }

    public int getType() {
        return type;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    @Override
    public String toString()
    {
        return "UploadDiaryModel{" +
                "createTime='" + createTime + '\'' +
                ", welraRexId=" + welraRexId +
                ", userId=" + userId +
                ", diaryTitle='" + diaryTitle + '\'' +
                ", language='" + language + '\'' +
                ", description='" + description + '\'' +
                ", diaryTag='" + diaryTag + '\'' +
                ", diaryTopic='" + diaryTopic + '\'' +
                ", diaryId=" + diaryId +
                ", rootDiaryId=" + rootDiaryId +
                ", diaryPackage='" + diaryPackage + '\'' +
                ", publishDatetime='" + publishDatetime + '\'' +
                ", type=" + type +
                ", smallThumbUrl='" + smallThumbUrl + '\'' +
                ", version='" + version + '\'' +
                ", platform='" + platform + '\'' +
                "}";
    }

    public static class Builder
    {
        private final UploadDiaryModel model = new UploadDiaryModel();

        public Builder createTime(String createTime) {
            model.createTime = createTime;
            return this;
        }

        public Builder welraRexId(long welraRexId) {
            model.welraRexId = welraRexId;
            return this;
        }

        public Builder userId(long userId) {
            model.userId = userId;
            return this;
        }

        public Builder diaryTitle(String diaryTitle) {
            model.diaryTitle = diaryTitle;
            return this;
        }

        public Builder language(String language) {
            model.language = language;
            return this;
        }

        public Builder description(String description) {
            model.description = description;
            return this;
        }

        public Builder diaryTag(String diaryTag) {
            model.diaryTag = diaryTag;
            return this;
        }

        public Builder diaryTopic(String diaryTopic) {
            model.diaryTopic = diaryTopic;
            return this;
        }

        public Builder diaryId(long diaryId) {
            model.diaryId = diaryId;
            return this;
        }

        public Builder rootDiaryId(long rootDiaryId) {
            model.rootDiaryId = rootDiaryId;
            return this;
        }

        public Builder diaryPackage(String diaryPackage) {
            model.diaryPackage = diaryPackage;
            return this;
        }

        public Builder diaryPublishDateTime(String publishDatetime) {
            model.publishDatetime = publishDatetime;
            return this;
        }

        public Builder type(int type) {
            model.type = type;
            return this;
        }

        public Builder smallThumbUrl(String smallThumbUrl) {
            model.smallThumbUrl = smallThumbUrl;
            return this;
        }

        public UploadDiaryModel build()
        {
            if (model.createTime == null) {
                model.createTime = DateFormatUtil.currentDateTime();
            }
            if (model.language == null) {
                model.language = "中文";
            }
            if (model.userId == 0) {
                model.userId = UserManager.getInstance().getUserId();
            }
            model.version = DeviceUtils.getVersionName();
            model.platform = "android";
            if (model.diaryTitle == null) {
                model.diaryTitle = "";
            }
            if (model.description == null) {
                model.description = "";
            }
            if (model.diaryTag == null) {
                model.diaryTag = "";
            }
            if (model.diaryTopic == null) {
                model.diaryTopic = "";
            }
            if (model.diaryPackage == null) {
                model.diaryPackage = "";
            }
            if (model.publishDatetime == null) {
                model.publishDatetime = "";
            }
            if (model.smallThumbUrl == null) {
                model.smallThumbUrl = "";
            }
            return model;
        }
    }
}
