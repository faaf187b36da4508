/*
 * Describes one photo in a post by full and thumbnail URLs, width, height, total photo count and a
 * share ID, reported as model type 67.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;

public class DynamicDetailPhotoModel implements IModel {
    public String imgUrl;
    public String thumbImgUrl;
    public int imgWidth;
    public int imgHeight;
    public int totalPhotoCount;
    public long sharePictureId;

    @Override
    public int getModelType() {
        return 67;
    }
}
