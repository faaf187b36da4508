/*
 * Abstract base for element models that holds an element id, a DIY flag stored inverted so the
 * default means enabled, and the type code that each subclass supplies.
 */
package com.elrebex.note.lock.diy.model;

public abstract class ElementModel extends ViewModel {
    private static final long serialVersionUID = 1L;

    // 元素ID
    private int mElementId = 0;

    private boolean mDiyDisabled = false;

    public int mElementType;

    public ElementModel() {
        // Runs the subclass override before the subclass's own fields are initialized, so
        // overrides must return constants rather than read instance fields.
        mElementType = getElementType();
    }

    public int getElementId() {
        return mElementId;
    }

    public int getMinVersion() {
        return 1;
    }

    public boolean isDiyEnabled() {
        return !mDiyDisabled;
    }

    public void setDiyEnabled(boolean enable) {
        mDiyDisabled = !enable;
    }

    public abstract int getElementType();

    public void setElementId(int elementId) {
        this.mElementId = elementId;
    }
}
