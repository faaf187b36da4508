/*
 * Describes one invited user by name, ID, coin count and creation time, both as a string and as a
 * timestamp, reported as model type 0.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

public class InviteUserInfo implements IModel {

    public String createdTime;
    public long createdTimeStamp;
    public String username;
    public int coin;
    public long userId;


    @Override
    public int getModelType() {
        return 0;
    }

}
