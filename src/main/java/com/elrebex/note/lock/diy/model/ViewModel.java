/*
 * Stores a view's layout and transform: width, height, translations and offsets as LengthModel
 * objects, plus a rotation and two scale factors as floats. After construction the X-axis fields
 * all refer to one LengthModel object and the Y-axis fields to another. So a change made through
 * getWidth() is also seen through getTranslationX() and getOffsetX(), and likewise for height,
 * until a setter puts a separate instance in one of those fields.
 */
package com.elrebex.note.lock.diy.model;

public class ViewModel extends Model {
    private static final long serialVersionUID = 1L;
    private LengthModel mWidth;
    private LengthModel mHeight;
    private LengthModel mTranslationX;
    private LengthModel mTranslationY;
    private float mRotation;
    private float mScaleX;
    private float mScaleY;
    private LengthModel mOffsetX;
    private LengthModel mOffsetY;

    public ViewModel() {
        // Width is built as LengthModel(0, 1.0f) and height as LengthModel(1, 1.0f); each then
        // gets setPx(0), so both start with a px value of 0.
        LengthModel widthLengthModel = new LengthModel(0, 1.0f);
        widthLengthModel.setPx(0);
        LengthModel heightLengthModel = new LengthModel(1, 1.0f);
        heightLengthModel.setPx(0);

        // width and height models are shared with translation and offset
        setWidth(widthLengthModel);
        setHeight(heightLengthModel);
        setTranslationX(widthLengthModel);
        setTranslationY(heightLengthModel);
        // Rotation 0 and scales of 1.0 leave a freshly built view untransformed, whereas a scale
        // of 0 would collapse it on that axis.
        setRotation(0.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);
        setOffsetX(widthLengthModel);
        setOffsetY(heightLengthModel);
    }

    public LengthModel getHeight() {
        return mHeight;
    }

    public LengthModel getOffsetX() {
        return mOffsetX;
    }

    public LengthModel getOffsetY() {
        return mOffsetY;
    }

    public float getRotation() {
        return mRotation;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public LengthModel getTranslationX() {
        return mTranslationX;
    }

    public LengthModel getTranslationY() {
        return mTranslationY;
    }

    public LengthModel getWidth() {
        return mWidth;
    }

    public void setHeight(LengthModel height) {
        this.mHeight = height;
    }

    public void setOffsetX(LengthModel offsetX) {
        this.mOffsetX = offsetX;
    }

    public void setOffsetY(LengthModel offsetY) {
        this.mOffsetY = offsetY;
    }

    public void setRotation(float rotation) {
        this.mRotation = rotation;
    }

    public void setScaleX(float scaleX) {
        this.mScaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.mScaleY = scaleY;
    }

    public void setTranslationX(LengthModel translationX) {
        this.mTranslationX = translationX;
    }

    public void setTranslationY(LengthModel translationY) {
        this.mTranslationY = translationY;
    }

    public void setWidth(LengthModel width) {
        this.mWidth = width;
    }
}
