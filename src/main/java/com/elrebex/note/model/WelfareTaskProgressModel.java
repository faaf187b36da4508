/*
 * Maps the Gson JSON keys "1" to "5" onto five task state fields, so numeric keys become named
 * fields. Any key missing from the JSON leaves its field null.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;
import com.google.gson.annotations.SerializedName;

/**
 * 获取福利任务进度gson对应的bean类
 */
public class WelfareTaskProgressModel implements IModel {
    /**
     * 签到
     */
    @SerializedName("1")
    public WelfareTaskStateModel signinState;

    /**
     * 观看视频
     */
    @SerializedName("2")
    public WelfareTaskStateModel watchVideoState;

    /**
     * 邀请好友
     */
    @SerializedName("3")
    public WelfareTaskStateModel inviteState;

    /**
     * 玩游戏
     */
    @SerializedName("4")
    public WelfareTaskStateModel cmGamesState;

    /**
     * 小红书关注我们
     */
    @SerializedName("5")
    public WelfareTaskStateModel attentionXhsState;

    @Override
    public int getModelType() {
        return 0;
    }
}
