/*
 * Lock element model that stores two parallel sets of image settings, one prefixed Source and one
 * prefixed Dest, each with an image path, multi color, shader color, mono flag, image flag, border
 * width, border color, mask path string and size ratio. It reports type code 38 and a minimum
 * version of 2. It does not override the password hooks, so it keeps LockElementModel's
 * updatePassword, which ignores its argument, and hasPassword, which returns true.
 */
package com.elrebex.note.lock.diy.model;

public class DragLockElementModel extends LockElementModel {

    /**
     * No field here has an initializer: strings start null, numbers 0 and flags false, so a new
     * model has null image and mask paths until the setters run.
     */
    private String mSourceImagePath;
    private int mSourceMultiColor;
    private int mSourceShaderColor;
    private boolean mSourceImageIsMono;
    private int mSourceImageFlag;
    private float mSourceBorderWidth;
    private int mSourceBorderColor;
    private String mSourceMaskPathString;

    private int mDestImageFlag;
    private String mDestImagePath;
    private int mDestMultiColor;
    private boolean mDestImageIsMono;
    private int mDestShaderColor;
    private float mDestBorderWidth;
    private int mDestBorderColor;
    private String mDestMaskPathString;

    /**
     * Both size ratios start at 0, unlike the 0.8 default in ImagePasswordLockElementModel and
     * PatternLockElementModel, so a new instance reports 0 for each side until set.
     */
    private float mSourceSizeRatio;
    private float mDestSizeRatio;

    @Override
    public int getElementType() {
        return 38;
    }

    /**
     * Returns 2 unconditionally, without looking at either image flag.
     */
    @Override
    public int getMinVersion() {
        return 2;
    }

    public int getDestBorderColor() {
        return mDestBorderColor;
    }

    public float getDestBorderWidth() {
        return mDestBorderWidth;
    }

    /**
     * The flag is stored and returned exactly as given; this class tests none of its bits.
     */
    public int getDestImageFlag() {
        return mDestImageFlag;
    }

    public String getDestImagePath() {
        return mDestImagePath;
    }

    /**
     * Returned as stored, without parsing; it is null until setDestMaskPathString runs, and the
     * same holds for the source mask path.
     */
    public String getDestMaskPathString() {
        return mDestMaskPathString;
    }

    public int getDestMultiColor() {
        return mDestMultiColor;
    }

    public int getDestShaderColor() {
        return mDestShaderColor;
    }

    public float getDestSizeRatio() {
        return mDestSizeRatio;
    }

    public int getSourceBorderColor() {
        return mSourceBorderColor;
    }

    public float getSourceBorderWidth() {
        return mSourceBorderWidth;
    }

    public int getSourceImageFlag() {
        return mSourceImageFlag;
    }

    public String getSourceImagePath() {
        return mSourceImagePath;
    }

    public String getSourceMaskPathString() {
        return mSourceMaskPathString;
    }

    public int getSourceMultiColor() {
        return mSourceMultiColor;
    }

    public int getSourceShaderColor() {
        return mSourceShaderColor;
    }

    public float getSourceSizeRatio() {
        return mSourceSizeRatio;
    }

    /**
     * The mono getters use the is- prefix, while the matching setters are setDestImageIsMono and
     * setSourceImageIsMono; each pair touches the same field.
     */
    public boolean isDestImageMono() {
        return mDestImageIsMono;
    }

    public boolean isSourceImageMono() {
        return mSourceImageIsMono;
    }

    public void setDestBorderColor(int destBorderColor) {
        mDestBorderColor = destBorderColor;
    }

    public void setDestBorderWidth(float destBorderWidth) {
        mDestBorderWidth = destBorderWidth;
    }

    public void setDestImageFlag(int destImageFlag) {
        mDestImageFlag = destImageFlag;
    }

    public void setDestImageIsMono(boolean destImageIsMono) {
        mDestImageIsMono = destImageIsMono;
    }

    public void setDestImagePath(String destImagePath) {
        mDestImagePath = destImagePath;
    }

    public void setDestMaskPathString(String destMaskPathString) {
        mDestMaskPathString = destMaskPathString;
    }

    public void setDestMultiColor(int destMultiColor) {
        mDestMultiColor = destMultiColor;
    }

    public void setDestShaderColor(int destShaderColor) {
        mDestShaderColor = destShaderColor;
    }

    public void setDestSizeRatio(float destSizeRatio) {
        mDestSizeRatio = destSizeRatio;
    }

    public void setSourceBorderColor(int sourceBorderColor) {
        mSourceBorderColor = sourceBorderColor;
    }

    public void setSourceBorderWidth(float sourceBorderWidth) {
        mSourceBorderWidth = sourceBorderWidth;
    }

    public void setSourceImageFlag(int sourceImageFlag) {
        mSourceImageFlag = sourceImageFlag;
    }

    public void setSourceImageIsMono(boolean sourceImageIsMono) {
        mSourceImageIsMono = sourceImageIsMono;
    }

    public void setSourceImagePath(String sourceImagePath) {
        mSourceImagePath = sourceImagePath;
    }

    public void setSourceMaskPathString(String sourceMaskPathString) {
        mSourceMaskPathString = sourceMaskPathString;
    }

    public void setSourceMultiColor(int sourceMultiColor) {
        mSourceMultiColor = sourceMultiColor;
    }

    public void setSourceShaderColor(int sourceShaderColor) {
        mSourceShaderColor = sourceShaderColor;
    }

    public void setSourceSizeRatio(float sourceSizeRatio) {
        mSourceSizeRatio = sourceSizeRatio;
    }
}
