/*
 * Holds a user's coin balance, money, user id and version as public fields. The two times are
 * strings, and the model type is 0.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

/**
 * 用户金币信息
 */
public class UserCoinInfo implements IModel {

    public int coin;
    public String createdTime;
    public float money;
    public String updatedTime;
    public long userId;
    public int version;

    @Override
    public int getModelType() {
        return 0;
    }
}
