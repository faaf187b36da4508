/*
 * Groups one stage's serialized content: page number, brush list, canvas size, a background
 * WallpaperModel and a list of BaseModel elements. The content list is typed by the base class,
 * and StageModel's deserializer turns each element into the concrete subclass named by its type
 * field.
 */
package com.elrebex.m_model.serializeModel;

import java.io.Serializable;
import java.util.List;

public class StageData implements Serializable  {
    public float page;
    public List<PaintData> brush;
    public CanvasSize canvasSize;
    /**
     * Serialized under the key background, although the accessors call it wallpaper; StageModel's
     * exclusion rule reads its mode through getWallpaper.
     */
    public WallpaperModel background;
    public List<BaseModel> content;

    public List<PaintData> getBrush() {
        return brush;
    }

    public CanvasSize getCanvasSize() {
        return canvasSize;
    }

    public List<BaseModel> getContent() {
        return content;
    }

    public float getPage() {
        return page;
    }

    public WallpaperModel getWallpaper() {
        return background;
    }

    public void setBrush(List<PaintData> brush) {
        this.brush = brush;
    }

    public void setCanvasSize(CanvasSize canvasSize) {
        this.canvasSize = canvasSize;
    }

    public void setContent(List<BaseModel> content) {
        this.content = content;
    }

    /**
     * Takes an int that widens into the float field, so setPage(3) reads back as 3.0 from getPage.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setWallpaper(WallpaperModel wallpaper) {
        this.background = wallpaper;
    }

    @Override
    public String toString() {
        return "StageData{" +
                "page=" + page +
                ", canvasSize=" + canvasSize +
                ", background=" + background +
                ", content=" + content +
                ", brush=" + brush +
                '}';
    }
}
