/*
 * Pairs an integer tag ID with a tag name; both start unset, at 0 and null, and the setters store
 * values without checks.
 */
package com.elrebex.note.lock.diy.model;

public class ThemeTagModel extends Model {
    private static final long serialVersionUID = 1L;
    private int mTagId;
    private String mTagName;

    public int getTagId() {
        return mTagId;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagId(int tagId) {
        this.mTagId = tagId;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }
}
