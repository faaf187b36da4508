/*
 * Serializable holder for a user's recent tag strings; the getter returns the same list instance
 * that was set, and null until one is set.
 */
package com.elrebex.note.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用户最近的标签
 */
public class UserRecentTag implements Serializable
{
    private List<String> mRecentTagList;

    public List<String> getRecentTagList()
    {
        return mRecentTagList;
    }

    public void setRecentTagList(List<String> recentTagList)
    {
        mRecentTagList = recentTagList;
    }
}
