package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 锁屏DIY文字元素的内容: 包着一个 {@link LWTextView}(第0个子view), 把文字的各项设置交给它.
 */
public class LWEditableTextView extends FrameLayout {

    // 缩放时字号比例的上下限
    public static final float MIN_TEXT_SIZE_RATIO = 0.02f;
    public static final float MAX_TEXT_SIZE_RATIO = 0.5f;

    public LWTextView textView;
    public String text = "";

    public LWEditableTextView(Context context) {
        super(context);
        textView = new LWTextView(context);
        addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        textView.setText(this.text);
    }

    public String getText() {
        return text;
    }

    public void setStageWidth(int stageWidth) {
        textView.setStageWidth(stageWidth);
    }

    public void setTextSizeRatio(float ratio) {
        textView.setTextSizeRatio(ratio);
    }

    public float getTextSizeRatio() {
        return textView.getTextSizeRatio();
    }

    public void setTextSizePx(float px) {
        textView.setTextSizePx(px);
    }

    public void setTypefaceId(long id) {
        textView.setTypefaceId(id);
    }

    public long getTypefaceId() {
        return textView.getTypefaceId();
    }

    public void setTextFillColor(int color) {
        textView.setTextFillColor(color);
    }

    public int getTextFillColor() {
        return textView.getTextFillColor();
    }

    public void setTextBorderColor(int color) {
        textView.setTextBorderColor(color);
    }

    public int getTextBorderColor() {
        return textView.getTextBorderColor();
    }

    public void setTextShadowColor(int color) {
        textView.setTextShadowColor(color);
    }

    public int getTextShadowColor() {
        return textView.getTextShadowColor();
    }

    public void setTextShadowDegree(int degree) {
        textView.setTextShadowDegree(degree);
    }

    public int getTextShadowDegree() {
        return textView.getTextShadowDegree();
    }

    public void setTextShadowRadius(float radius) {
        textView.setTextShadowRadius(radius);
    }

    public float getTextShadowRadius() {
        return textView.getTextShadowRadius();
    }

    public void setTextAlpha(float alpha) {
        textView.setTextAlpha(alpha);
    }

    public float getTextAlpha() {
        return textView.getTextAlpha();
    }

    public void setAlignment(int alignment) {
        textView.setAlignment(alignment);
    }

    public int getAlignment() {
        return textView.getAlignment();
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setBgImage(Bitmap bitmap, boolean isGradient, int bgResIndex) {
        textView.setBgImage(bitmap, isGradient, bgResIndex);
    }

    public Bitmap getBgImage() {
        return textView.getBgImage();
    }

    public boolean getBgIsGradient() {
        return textView.getBgIsGradient();
    }

    public int getBgResourceIndex() {
        return textView.getBgResourceIndex();
    }

    public void setShimmer(Bitmap image, int resourceIndex) {
        textView.setShimmer(image, resourceIndex);
    }

    public void clearShimmer() {
        textView.reset();
    }

    public Bitmap getShimmerImage() {
        return textView.getShimmerImage();
    }

    public int getShimmerResourceIndex() {
        return textView.getShimmerResourceIndex();
    }

    /**
     * 元素被缩放(横向/纵向倍数): 字号比例随之缩放, 超出上下限时不处理.
     */
    public boolean handleTouch(float scaleX, float scaleY) {
        float ratio = getTextSizeRatio() * (float) Math.sqrt(scaleX * scaleY);
        if (ratio < MIN_TEXT_SIZE_RATIO || ratio > MAX_TEXT_SIZE_RATIO) {
            return false;
        }
        setTextSizeRatio(ratio);
        return true;
    }

    /**
     * 结束阴影的编辑: 样式面板里选 "无" 时去掉阴影.
     */
    public void endEdit() {
        textView.setTextShadowDegree(0);
    }
}
