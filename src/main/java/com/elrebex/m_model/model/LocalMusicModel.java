/*
 * Plain record of one local audio track's path, ids, tags, length and size, with play state flags;
 * it reports model type 63.
 */
package com.elrebex.m_model.model;

/*
     本地音乐model
 */
public class LocalMusicModel implements IModel {
    public String path;
    public long id;
    public String title;
    public String artist;
    public long duration;
    public long size;
    public String album;
    public long album_id;
    public int isMusic;
    public boolean isEmpty;
    public boolean playing; //音乐是否在播放

    /**
     * Joins nine fields with newlines in a fixed order; isEmpty and playing are left out.
     */
    @Override
    public String toString() {
        return path + "\n" + id + "\n" + title + "\n" + artist + "\n" + duration + "\n"
                + size + "\n" + album + "\n" + album_id + "\n" + isMusic;
    }

    @Override
    public int getModelType() {
        return 63;
    }
}
