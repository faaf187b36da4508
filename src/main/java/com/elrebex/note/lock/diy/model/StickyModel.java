/*
 * Pairs a sticker's integer id with its image URL string. The accessors only read and write these
 * two fields, which stay unset until their setters are called.
 */
package com.elrebex.note.lock.diy.model;

public class StickyModel extends Model
{
    private static final long serialVersionUID = 1L;

    //贴纸ID
    private int mId;
    //贴纸图片Url
    private String mImageUrl;

    public int getId()
    {
        return mId;
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public void setImageUrl(String imageUrl)
    {
        mImageUrl = imageUrl;
    }
}
