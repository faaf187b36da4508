/*
 * Describes a note's visual template in three nested parts: font settings for body, bold and title
 * text, an optional border frame, and an optional background made of header, middle and footer
 * images plus a thumbnail. The nested parts implement Serializable, while the outer class only
 * implements IModel. Every field starts with a default, so a fresh template needs no setup.
 * Background and frame can be set to null, so readers must check them, while the font is annotated
 * not-null and starts as a new Font.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 笔记模板数据
 */
public class NoteTemplateModel implements IModel {
    private @NotNull
    Font font = new Font();
    /**
     * Starts at 1, and setBlankType stores any int without a range check.
     */
    private int blankType = 1;
    /**
     * Starts as an empty Frame rather than null, but setFrameType accepts null, so callers of
     * getFrameType must handle both cases.
     */
    private @Nullable
    Frame frameType = new Frame();
    /**
     * Same pattern: it starts as an empty Background and can be replaced by null through
     * setBackground.
     */
    private @Nullable
    Background background = new Background();

    /**
     * Returns the held object, not a copy, so a caller's changes show up in this template.
     */
    public final @Nullable Background getBackground() {
        return background;
    }

    public final int getBlankType() {
        return blankType;
    }

    /**
     * Returns the same Font each time, so editing it edits this template's font.
     */
    public final @NotNull Font getFont() {
        return font;
    }

    public final @Nullable Frame getFrameType() {
        return frameType;
    }

    /**
     * Stores the reference as passed; after null, getBackground returns null.
     */
    public final void setBackground(@Nullable Background background) {
        this.background = background;
    }

    public final void setBlankType(int blankType) {
        this.blankType = blankType;
    }

    /**
     * Replaces the whole Font object, so later reads see the new one.
     */
    public final void setFont(@NotNull Font font) {
        this.font = font;
    }

    public final void setFrameType(@Nullable Frame frameType) {
        this.frameType = frameType;
    }

    /**
     * 背景信息
     */
    public static class Background implements Serializable {

        /**
         * All four URLs start empty, and nothing in this class checks that they are set before
         * use.
         */
        private @NotNull String thumbImageURL = "";
        private @NotNull String headerImageURL = "";
        private @NotNull String middleImageURL = "";
        private @NotNull String footerImageURL = "";
        /**
         * Defaults to "repeat", and setMode accepts any string with no check against a known set.
         */
        private @NotNull String mode = "repeat";
        /**
         * Resource id, 0 until set, like the ids in Frame and Font.
         */
        private long resId;

        public final @NotNull String getFooterImageURL() {
            return footerImageURL;
        }

        public final @NotNull String getHeaderImageURL() {
            return headerImageURL;
        }

        public final @NotNull String getMiddleImageURL() {
            return middleImageURL;
        }

        public final @NotNull String getMode() {
            return mode;
        }

        public final long getResId() {
            return resId;
        }

        public final @NotNull String getThumbImageURL() {
            return thumbImageURL;
        }

        public final void setFooterImageURL(@NotNull String footerImageURL) {
            this.footerImageURL = footerImageURL;
        }

        public final void setHeaderImageURL(@NotNull String headerImageURL) {
            this.headerImageURL = headerImageURL;
        }

        public final void setMiddleImageURL(@NotNull String middleImageURL) {
            this.middleImageURL = middleImageURL;
        }

        public final void setMode(@NotNull String mode) {
            this.mode = mode;
        }

        public final void setResId(long resId) {
            this.resId = resId;
        }

        public final void setThumbImageURL(@NotNull String thumbImageURL) {
            this.thumbImageURL = thumbImageURL;
        }
    }

    /**
     * 边框信息
     */
    public static class Frame implements Serializable {

        /**
         * Frame has one image URL, the same "repeat" default mode and a resource id, like a single
         * section of Background.
         */
        private @NotNull String imgURL = "";
        private @NotNull String mode = "repeat";
        /**
         * Defaults to 0 until setResId is called.
         */
        private long resId;

        public final @NotNull String getImgURL() {
            return imgURL;
        }

        public final @NotNull String getMode() {
            return mode;
        }

        public final long getResId() {
            return resId;
        }

        public final void setImgURL(@NotNull String imgURL) {
            this.imgURL = imgURL;
        }

        public final void setMode(@NotNull String mode) {
            this.mode = mode;
        }

        public final void setResId(long resId) {
            this.resId = resId;
        }
    }

    /**
     * 字体信息
     */
    public static class Font implements Serializable {

        /**
         * Each of the three faces (text, bold, title) has the same four fields: a font string, a
         * URL, a resource URL and a resource id, all empty or 0 by default.
         */
        private @NotNull String textFont = "";
        private @NotNull String textFontUrl = "";
        private @NotNull String textFontResourceUrl = "";
        private long textFontResId;
        private @NotNull String boldFont = "";
        private @NotNull String boldFontUrl = "";
        private @NotNull String boldFontResourceUrl = "";
        private long boldFontResId;
        /**
         * Body text defaults to size 15, four below the title's default of 19.
         */
        private int textSize = 15;
        /**
         * Colors are held as hex strings, and "#333333" is the default for both text and title.
         * The setters accept any string without parsing it.
         */
        private @NotNull String textColor = "#333333";
        private @NotNull String titleFont = "";
        private @NotNull String titleFontUrl = "";
        private @NotNull String titleFontResourceUrl = "";
        private long titleFontResId;
        private int titleSize = 19;
        private @NotNull String titleColor = "#333333";

        public final @NotNull String getBoldFont() {
            return boldFont;
        }

        public final long getBoldFontResId() {
            return boldFontResId;
        }

        public final @NotNull String getBoldFontResourceUrl() {
            return boldFontResourceUrl;
        }

        public final @NotNull String getBoldFontUrl() {
            return boldFontUrl;
        }

        public final @NotNull String getTextColor() {
            return textColor;
        }

        public final @NotNull String getTextFont() {
            return textFont;
        }

        public final long getTextFontResId() {
            return textFontResId;
        }

        public final @NotNull String getTextFontResourceUrl() {
            return textFontResourceUrl;
        }

        public final @NotNull String getTextFontUrl() {
            return textFontUrl;
        }

        public final int getTextSize() {
            return textSize;
        }

        public final @NotNull String getTitleColor() {
            return titleColor;
        }

        public final @NotNull String getTitleFont() {
            return titleFont;
        }

        public final long getTitleFontResId() {
            return titleFontResId;
        }

        public final @NotNull String getTitleFontResourceUrl() {
            return titleFontResourceUrl;
        }

        public final @NotNull String getTitleFontUrl() {
            return titleFontUrl;
        }

        public final int getTitleSize() {
            return titleSize;
        }

        public final void setBoldFont(@NotNull String boldFont) {
            this.boldFont = boldFont;
        }

        public final void setBoldFontResId(long boldFontResId) {
            this.boldFontResId = boldFontResId;
        }

        public final void setBoldFontResourceUrl(@NotNull String boldFontResourceUrl) {
            this.boldFontResourceUrl = boldFontResourceUrl;
        }

        public final void setBoldFontUrl(@NotNull String boldFontUrl) {
            this.boldFontUrl = boldFontUrl;
        }

        public final void setTextColor(@NotNull String textColor) {
            this.textColor = textColor;
        }

        public final void setTextFont(@NotNull String textFont) {
            this.textFont = textFont;
        }

        public final void setTextFontResId(long textFontResId) {
            this.textFontResId = textFontResId;
        }

        public final void setTextFontResourceUrl(@NotNull String textFontResourceUrl) {
            this.textFontResourceUrl = textFontResourceUrl;
        }

        public final void setTextFontUrl(@NotNull String textFontUrl) {
            this.textFontUrl = textFontUrl;
        }

        public final void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public final void setTitleColor(@NotNull String titleColor) {
            this.titleColor = titleColor;
        }

        public final void setTitleFont(@NotNull String titleFont) {
            this.titleFont = titleFont;
        }

        public final void setTitleFontResId(long titleFontResId) {
            this.titleFontResId = titleFontResId;
        }

        public final void setTitleFontResourceUrl(@NotNull String titleFontResourceUrl) {
            this.titleFontResourceUrl = titleFontResourceUrl;
        }

        public final void setTitleFontUrl(@NotNull String titleFontUrl) {
            this.titleFontUrl = titleFontUrl;
        }

        public final void setTitleSize(int titleSize) {
            this.titleSize = titleSize;
        }
    }

    /**
     * Returns the fixed value 83 whatever the template holds.
     */
    @Override
    public int getModelType() {
        return 83;
    }
}
