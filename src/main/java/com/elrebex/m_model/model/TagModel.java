/*
 * One tag with id, name, system flag, status and a sort key. It is Serializable but not an IModel,
 * and its setters store values as given.
 */
package com.elrebex.m_model.model;

import java.io.Serializable;

public class TagModel implements Serializable
{
    private int isSystem;

    private long tagId;

    private String tagName;

    /**
     * Sort key held as a double; compare it with Double.compare rather than casting to int, which
     * would merge 1.2 and 1.7.
     */
    private double tagSort;

    private int tagStatus;

    public int getIsSystem() {
        return isSystem;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public double getTagSort() {
        return tagSort;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagSort(double tagSort) {
        this.tagSort = tagSort;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }
}
