/*
 * Maps a lowercase type tag to the BaseModel subclass for that kind of element, and returns null
 * when the tag is not recognised.
 */
package com.elrebex.m_model;

import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.CardModel;
import com.elrebex.m_model.serializeModel.PhotoModel;
import com.elrebex.m_model.serializeModel.StickyModel;
import com.elrebex.m_model.serializeModel.TextModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;

/**
 *
 * 序列化工具类
 */

public class SerializeUtil
{
    /**
     * These fields are not final, so assigning one changes what getModelClassByType returns from
     * then on.
     */
    public static Class<? extends BaseModel> PHOTO = PhotoModel.class;
    public static Class<? extends BaseModel> STICKY = StickyModel.class;
    public static Class<? extends BaseModel> TEXT = TextModel.class;
    public static Class<? extends BaseModel> CARD = CardModel.class;
    public static Class<? extends BaseModel> WALLPAPER = WallpaperModel.class;

    /**
     * Matching is exact and case-sensitive. Calling equals on the literal means a null type is
     * handled and falls through to null, as "Photo" or "wallpaper" also do.
     */
    public static Class<? extends BaseModel> getModelClassByType(String type)
    {
        if("photo".equals(type))
        {
            return PHOTO;
        }
        else if("sticky".equals(type))
        {
            return STICKY;
        }
        else if("text".equals(type))
        {
            return TEXT;
        }
        else if("card".equals(type))
        {
            return CARD;
        }
        return null;
    }

}
