package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.Gravity;

import app.bitmap.cache.TypefaceManager;
import app.util.ScreenUtils;

/**
 * 锁屏DIY的文字: 字号按舞台宽度的比例, 字体Id, 填充色或填充图(背景图), 描边, 阴影(0无/1小/2大), 透明度, 对齐, 流光.
 */
public class LWTextView extends ShimmerTextView {

    // 默认字号(整屏宽下的像素)
    public static int defaultTextSizePx = ScreenUtils.dpToPx(20);

    public int stageWidth = ScreenUtils.getScreenWidth();
    public float textSizeRatio = 0.06f;
    public long typefaceId = 0;
    public int textFillColor = Color.WHITE;
    public int textBorderColor = 0;
    public int textShadowColor = 0;
    public int textShadowDegree = 0;
    public float textShadowRadius = 0f;
    public float textAlpha = 1f;
    public int alignment = Gravity.LEFT;
    public Bitmap bgImage;
    public boolean bgIsGradient;
    public int bgResourceIndex = -1;
    public boolean drawingBorder = false;

    public LWTextView(Context context) {
        super(context);
        setTextColor(textFillColor);
        setGravity(alignment);
        applyTextSize();
    }

    public void setStageWidth(int stageWidth) {
        this.stageWidth = stageWidth;
        applyTextSize();
    }

    public void setTextSizeRatio(float ratio) {
        textSizeRatio = ratio;
        applyTextSize();
    }

    public float getTextSizeRatio() {
        return textSizeRatio;
    }

    // 整屏宽下的像素字号, 换算成比例后按舞台宽度显示
    public void setTextSizePx(float px) {
        setTextSizeRatio(px / ScreenUtils.getScreenWidth());
    }

    public void applyTextSize() {
        if (stageWidth > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRatio * stageWidth);
            applyShadow();
        }
    }

    public void setTypefaceId(long id) {
        typefaceId = id;
        setTypeface(TypefaceManager.getInstance(getContext()).getTypeface(id));
    }

    public long getTypefaceId() {
        return typefaceId;
    }

    // 纯色填充, 取代填充图
    public void setTextFillColor(int color) {
        textFillColor = color;
        bgImage = null;
        bgIsGradient = false;
        bgResourceIndex = -1;
        setTextColor(color);
    }

    public int getTextFillColor() {
        return textFillColor;
    }

    public void setTextBorderColor(int color) {
        textBorderColor = color;
        invalidate();
    }

    public int getTextBorderColor() {
        return textBorderColor;
    }

    public void setTextShadowColor(int color) {
        textShadowColor = color;
        applyShadow();
    }

    public int getTextShadowColor() {
        return textShadowColor;
    }

    public void setTextShadowDegree(int degree) {
        textShadowDegree = degree;
        applyShadow();
    }

    public int getTextShadowDegree() {
        return textShadowDegree;
    }

    public void setTextShadowRadius(float radius) {
        textShadowRadius = radius;
        applyShadow();
    }

    public float getTextShadowRadius() {
        return textShadowRadius;
    }

    // 阴影程度0为无; 半径未给出时按字号取
    public void applyShadow() {
        if (textShadowDegree <= 0) {
            setShadowLayer(0f, 0f, 0f, 0);
            return;
        }
        float radius = textShadowRadius > 0f ? textShadowRadius : getTextSize() * 0.05f;
        float offset = radius * textShadowDegree;
        setShadowLayer(radius * textShadowDegree, offset, offset, textShadowColor);
    }

    public void setTextAlpha(float alpha) {
        textAlpha = alpha;
        setAlpha(alpha);
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        setGravity(alignment);
    }

    public int getAlignment() {
        return alignment;
    }

    // 用图片填充文字; 渐变图拉伸到整段文字, 其余平铺
    public void setBgImage(Bitmap bitmap, boolean isGradient, int bgResIndex) {
        bgImage = bitmap;
        bgIsGradient = isGradient;
        bgResourceIndex = bgResIndex;
        invalidate();
    }

    public Bitmap getBgImage() {
        return bgImage;
    }

    public boolean getBgIsGradient() {
        return bgIsGradient;
    }

    public int getBgResourceIndex() {
        return bgResourceIndex;
    }

    @Override
    public void invalidate() {
        if (!drawingBorder) {
            super.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        if (Color.alpha(textBorderColor) != 0) {
            // 描边: 先用描边色画粗一圈, 再画填充
            drawingBorder = true;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(2f, getTextSize() * 0.08f));
            setTextColor(textBorderColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0f);
            setTextColor(textFillColor);
            drawingBorder = false;
        }
        if (bgImage != null && !bgImage.isRecycled() && getWidth() > 0 && getHeight() > 0) {
            BitmapShader shader;
            if (bgIsGradient) {
                shader = new BitmapShader(bgImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.setScale((float) getWidth() / bgImage.getWidth(), (float) getHeight() / bgImage.getHeight());
                shader.setLocalMatrix(matrix);
            } else {
                shader = new BitmapShader(bgImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            paint.setShader(shader);
            super.onDraw(canvas);
            paint.setShader(null);
        } else {
            super.onDraw(canvas);
        }
    }
}
