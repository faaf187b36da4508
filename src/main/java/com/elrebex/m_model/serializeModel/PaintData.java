/*
 * One entry of a brush list: color string, line size, resource id, curve flag, image list,
 * rotation and the points that make up the stroke. StageData and PaintModel each keep these in a
 * List under the name brush.
 */
package com.elrebex.m_model.serializeModel;

import android.graphics.PointF;

import java.util.List;

public class PaintData extends BaseModel {

    private String color;
    private float size;//线条粗细
    private long resId;
    private int isCurve = 1;//1: 贝塞尔曲线平滑绘制, 0: 普通绘制, 默认1
    private List<String> images;
    private float rotate;
    /**
     * Android PointF values, which Gson writes and reads through their public x and y fields.
     */
    private List<PointF> points;

    public String getColor() {
        return color;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsCurve() {
        return isCurve;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public long getResId() {
        return resId;
    }

    public float getRotate() {
        return rotate;
    }

    public float getSize() {
        return size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setIsCurve(int isCurve) {
        this.isCurve = isCurve;
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /**
     * Leaves out isCurve and rotate, so two entries that differ only in those fields print the
     * same.
     */
    @Override
    public String toString() {
        return "PaintData{" +
                "points=" + points +
                ", color='" + color + '\'' +
                ", images=" + images +
                ", size=" + size +
                ", resId=" + resId +
                '}';
    }
}
