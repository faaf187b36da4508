/*
 * Holds one task's state as public fields: a sign date string, a start timestamp, a completion
 * count and a list of completions. Each field keeps its Java default until filled.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import java.util.List;

/**
 * 每个任务的状态
 */
public class WelfareTaskStateModel implements IModel {
    /**
     * 签到日期
     */
    public String signDate;

    /**
     * 开始时间戳
     */
    public long startTimestamp;

    /**
     * 完成任务次数
     */
    public int num;

    /**
     * 完成任务列表
     */
    public List<Integer> completeList;

    @Override
    public int getModelType() {
        return 0;
    }
}
