/*
 * Four on/off switches for pushing on comments, likes, collects and follows. Each flag is a plain
 * boolean with a getter and setter, so a new instance has all four off until set; it is not an
 * IModel.
 */
package com.elrebex.m_model.model;

public class PushConfigModel
{
    private boolean pushWhenDiscuss;
    private boolean pushWhenLike;
    private boolean pushWhenCollect;
    private boolean pushWhenFollow;

    public boolean isPushWhenCollect() {
        return pushWhenCollect;
    }

    public boolean isPushWhenDiscuss() {
        return pushWhenDiscuss;
    }

    public boolean isPushWhenFollow() {
        return pushWhenFollow;
    }

    public boolean isPushWhenLike() {
        return pushWhenLike;
    }

    public void setPushWhenCollect(boolean pushWhenCollect) {
        this.pushWhenCollect = pushWhenCollect;
    }

    public void setPushWhenDiscuss(boolean pushWhenDiscuss) {
        this.pushWhenDiscuss = pushWhenDiscuss;
    }

    public void setPushWhenFollow(boolean pushWhenFollow) {
        this.pushWhenFollow = pushWhenFollow;
    }

    public void setPushWhenLike(boolean pushWhenLike) {
        this.pushWhenLike = pushWhenLike;
    }
}
