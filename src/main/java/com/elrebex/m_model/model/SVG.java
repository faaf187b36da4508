/*
 * Holds the results of one SVG load: a Picture, a path string and Path, and two rectangles.
 * Setters and getters pass object references straight through, so changing a returned Path or
 * RectF changes what the holder keeps.
 */
package com.elrebex.m_model.model;

import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import java.io.Serializable;

public class SVG implements Serializable
{
    private Picture mPicture;
    private String mPathString;
    private Path mPath;
    private RectF mRect;
    private RectF mLimits;

    /**
     * Wraps the stored Picture in a new PictureDrawable on each call, so the picture must be set
     * first.
     */
    public PictureDrawable createPictureDrawable()
    {
        return new PictureDrawable(mPicture);
    }

    public RectF getLimits()
    {
        return mLimits;
    }

    public Path getPath()
    {
        return mPath;
    }

    public String getPathString()
    {
        return mPathString;
    }

    public Picture getPicture()
    {
        return mPicture;
    }

    public RectF getRect()
    {
        return mRect;
    }

    public void setLimits(RectF limits)
    {
        mLimits = limits;
    }

    public void setPath(Path path)
    {
        mPath = path;
    }

    public void setPathString(String pathString)
    {
        mPathString = pathString;
    }

    public void setPicture(Picture picture)
    {
        mPicture = picture;
    }

    public void setRect(RectF rect)
    {
        mRect = rect;
    }
}
