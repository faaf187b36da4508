/*
 * Holds one post's text, author, topic, like count, IDs, share link and photo list as public
 * fields, reported as model type 68.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicModel implements IModel {
    public List<DynamicDetailPhotoModel> imgUrlList;
    public UserInfo user;
    public String sentence;
    public String createDatetime;
    public String topicName;
    public int likeNum;
    public long userId;
    public long topicId;
    public long userShareId;
    public String shareUrl;// 动态分享的链接

    /**
     * Returns null, not an empty list, when imgUrlList is null; otherwise it builds a new list of
     * each photo's imgUrl in order, so two photos give two URLs, and a photo whose imgUrl is null
     * adds a null entry. The local variable shadows the field, so the loop reads the field through
     * this.
     */
    public ArrayList<String> getUrlStringList() {
        if (imgUrlList == null) {
            return null;
        }
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (DynamicDetailPhotoModel model : this.imgUrlList) {
            imgUrlList.add(model.imgUrl);
        }
        return imgUrlList;
    }

    @Override
    public int getModelType() {
        return 68;
    }
}
