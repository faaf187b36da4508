/*
 * Serializable holder for a list of history strings; the getter returns the same list instance
 * that was set, and null until one is set.
 */
package com.elrebex.note.user;

import java.io.Serializable;
import java.util.List;

/**
 * 历史记录信息
 */
public class HistoryInfo implements Serializable
{
    private List<String> mHistoryList;

    public List<String> getHistoryList()
    {
        return mHistoryList;
    }

    public void setHistoryList(List<String> historyList)
    {
        mHistoryList = historyList;
    }
}
