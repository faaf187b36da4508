/*
 * Holds one background music entry: its id, name, URL and status as loaded fields, plus selected
 * and playing flags that change only through their setters. The static factory builds a fixed
 * entry for playing no music, and getModelType reports a constant type code.
 */
package com.elrebex.m_model.materialModel;

import com.elrebex.m_model.model.IModel;

public class BgmModel implements IModel
{
    private long musicId;
    private String musicName;
    private String musicUrl;
    private boolean musicStatus;

    /**
     * Selection and playback flags start false, and no other member of this class sets them.
     */
    private boolean selected;
    private boolean isPlaying;

    public long getMusicId()
    {
        return musicId;
    }

    public String getMusicName()
    {
        return musicName;
    }

    public String getMusicUrl()
    {
        return musicUrl;
    }

    public boolean isMusicStatus()
    {
        return musicStatus;
    }

    public boolean isPlaying()
    {
        return isPlaying;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setMusicId(long musicId)
    {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName)
    {
        this.musicName = musicName;
    }

    public void setMusicStatus(boolean musicStatus)
    {
        this.musicStatus = musicStatus;
    }

    public void setMusicUrl(String musicUrl)
    {
        this.musicUrl = musicUrl;
    }

    public void setPlaying(boolean playing)
    {
        isPlaying = playing;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Builds the no-music entry with id -1 and URL "silent", so callers can recognize it by either
     * value. Its status, selected and playing flags stay false.
     */
    public static BgmModel createSilentModel()
    {
        BgmModel bgmModel = new BgmModel();
        bgmModel.setMusicId(-1);
        bgmModel.setMusicName("静音");
        bgmModel.setMusicUrl("silent");
        return bgmModel;
    }

    @Override
    public int getModelType()
    {
        return 37;
    }
}
