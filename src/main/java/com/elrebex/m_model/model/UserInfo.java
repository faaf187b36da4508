package com.elrebex.m_model.model;

import com.elrebex.m_model.ModelType;
import com.google.gson.annotations.SerializedName;

/*
    用户信息 (服务器返回的用户对象; 字段名同 user/updateUserInfo.api 的参数)
 */
public class UserInfo implements IModel
{
    @SerializedName(value = "userId", alternate = {"id"})
    private long id;
    @SerializedName(value = "userName", alternate = {"name"})
    private String name;
    private String userImg;
    private String userMiddleImg;
    private String userSmallImg;
    @SerializedName(value = "userDesc", alternate = {"desc"})
    private String desc;
    @SerializedName(value = "userAge", alternate = {"age"})
    private int age;
    @SerializedName(value = "userEmail", alternate = {"email"})
    private String email;
    private int sex;
    private String appToken;
    private boolean isSVip;
    private String svipExpiretime;
    private int isForeverVip;
    private int talentLevel;
    private int credit;
    private int followStatus;
    private int fansNum;
    private int followNum;
    private int likeNum;
    // 0: 显示在日记详情页的用户栏
    private int userInfoPlace = -1;

    @Override
    public int getModelType()
    {
        return userInfoPlace == 0 ? ModelType.TYPE_DIARY_DETAIL_USER_INFO : ModelType.TYPE_USER_INFO;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUserImg()
    {
        return userImg;
    }

    public void setUserImg(String userImg)
    {
        this.userImg = userImg;
    }

    public String getUserMiddleImg()
    {
        return userMiddleImg;
    }

    public String getUserSmallImg()
    {
        return userSmallImg;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public int getAge()
    {
        return age;
    }

    public void setAge(int age)
    {
        this.age = age;
    }

    public String getEmail()
    {
        return email;
    }

    public int getSex()
    {
        return sex;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public String getSexString()
    {
        // 0: 男, 1: 女 (UserInfoFragment)
        return sex == 1 ? "女" : "男";
    }

    public String getAppToken()
    {
        return appToken;
    }

    public void setAppToken(String appToken)
    {
        this.appToken = appToken;
    }

    public boolean isSVip()
    {
        return isSVip;
    }

    public String getSvipExpiretime()
    {
        return svipExpiretime;
    }

    public int getIsForeverVip()
    {
        return isForeverVip;
    }

    public int getTalentLevel()
    {
        return talentLevel;
    }

    public int getCredit()
    {
        return credit;
    }

    public int getFollowStatus()
    {
        return followStatus;
    }

    public void setFollowStatus(int followStatus)
    {
        this.followStatus = followStatus;
    }

    public int getFansNum()
    {
        return fansNum;
    }

    public int getFollowNum()
    {
        return followNum;
    }

    public void setFollowNum(int followNum)
    {
        this.followNum = followNum;
    }

    public int getLikeNum()
    {
        return likeNum;
    }

    public int getUserInfoPlace()
    {
        return userInfoPlace;
    }

    public void setUserInfoPlace(int userInfoPlace)
    {
        this.userInfoPlace = userInfoPlace;
    }

    @Override
    public String toString()
    {
        return "UserInfo{id=" + id + ", name='" + name + "', isSVip=" + isSVip + "}";
    }
}
