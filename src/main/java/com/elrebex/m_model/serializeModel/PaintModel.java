/*
 * Wraps a list of PaintData entries in the public field brush, which is also exposed through a
 * getter and setter.
 */
package com.elrebex.m_model.serializeModel;

import java.util.List;

public class PaintModel extends BaseModel {

    public List<PaintData> brush;

    public List<PaintData> getBrush() {
        return brush;
    }

    public void setBrush(List<PaintData> brush) {
        this.brush = brush;
    }

    @Override
    public String toString() {
        return "PaintModel{" +
                "brush=" + brush +
                '}';
    }
}
