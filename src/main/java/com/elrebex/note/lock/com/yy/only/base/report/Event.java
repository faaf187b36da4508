/*
 * Serializable report event made of a name and a string-to-string parameter map.
 */
package com.elrebex.note.lock.com.yy.only.base.report;

import java.io.Serializable;
import java.util.HashMap;

public class Event implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String mName;
    private HashMap<String, String> mParams;

    /**
     * Starts with an empty name and an empty map; getParams returns that same map, so callers can
     * add parameters to it directly without a null check.
     */
    public Event()
    {
        this.setName("");
        this.setParams(new HashMap<String, String>());
    }

    public String getName()
    {
        return mName;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public HashMap<String, String> getParams()
    {
        return mParams;
    }

    public void setParams(HashMap<String, String> params)
    {
        mParams = params;
    }
}
