/*
 * Describes a theme type by an integer code, a name, an icon URL and a visibility flag, each read
 * and written through plain accessors.
 */
package com.elrebex.note.lock.diy.model;

public class ThemeTypeModel extends Model {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to the empty string, not null, so getTypeIconUrl returns "" until a URL is set.
     */
    private String mTypeIconUrl = "";
    private int mTypeCode;
    private String mTypeName;
    /**
     * Starts true; isVisible reads and setVisiable writes this same field despite the differing
     * spellings.
     */
    private boolean mVisiable = true;

    public int getTypeCode() {
        return mTypeCode;
    }

    public String getTypeIconUrl() {
        return mTypeIconUrl;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public boolean isVisible() {
        return mVisiable;
    }

    public void setTypeCode(int typeCode) {
        this.mTypeCode = typeCode;
    }

    public void setTypeIconUrl(String typeIconUrl) {
        this.mTypeIconUrl = typeIconUrl;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public void setVisiable(boolean visiable) {
        this.mVisiable = visiable;
    }
}
