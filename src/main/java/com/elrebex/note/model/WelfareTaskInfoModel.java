/*
 * Describes a welfare task by id, type, extra text and a list of coin steps. Each step holds a
 * schedule, a coin amount and an isBig flag that defaults to 0.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import java.util.List;

/**
 * 福利任务信息gson对应的bean类
 */
public class WelfareTaskInfoModel implements IModel {
    public int id;
    public int type;
    public List<CoinBean> coinObject;
    public String extra;

    @Override
    public int getModelType() {
        return 0;
    }

    public class CoinBean {
        public int schedule;
        public int coin;
        public int isBig = 0;
    }
}
