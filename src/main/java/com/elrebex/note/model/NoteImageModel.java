/*
 * Describes one image in a note and works out its file path. getImagePath checks the note's own
 * directory first and otherwise points under the data cache root, and both paths are built from
 * the note UUID. Because the UUID is transient, setNoteUUID must be called before getImagePath on
 * a freshly deserialized instance.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import core.framework.base.cache.DataCache;
import app.util.StoragePaths;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * 笔记图片数据
 */
public final class NoteImageModel implements IModel {
    /**
     * Transient like the two flags below, so serializers that honor the keyword skip it and it
     * falls back to empty.
     */
    private transient @NotNull String noteUUID = "";
    /**
     * A constant, so getType always returns "photo".
     */
    private final @NotNull String type = "photo";
    private @NotNull String imgURL = "";
    private int index;
    private float ratio;
    private transient boolean sortMode;
    private transient boolean editMode;

    public final boolean getEditMode() {
        return editMode;
    }

    public final @NotNull String getImagePath() {
        // 笔记目录 + imgURL
        String prefixName = StoragePaths.getNoteDirPath(noteUUID) +
                imgURL;
        File file = new File(prefixName);
        // Only this path is checked on disk. The cache path below is returned unchecked: noteUUID
        // "n1" with imgURL "a.jpg" gives cacheRoot + "n1/a.jpg".
        if (file.exists()) return prefixName;

        DataCache dataCache = DataCache.getInstance();
        return dataCache.getCacheRootPath() + noteUUID + '/' + imgURL;
    }

    public final @NotNull String getImgURL() {
        return imgURL;
    }

    public final int getIndex() {
        return index;
    }

    public final @NotNull String getNoteUUID() {
        return noteUUID;
    }

    public final float getRatio() {
        return ratio;
    }

    public final boolean getSortMode() {
        return sortMode;
    }

    public final @NotNull String getType() {
        return type;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public final void setImgURL(@NotNull String imgURL) {
        this.imgURL = imgURL;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setNoteUUID(@NotNull String noteUUID) {
        this.noteUUID = noteUUID;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int getModelType() {
        return 75;
    }

}
