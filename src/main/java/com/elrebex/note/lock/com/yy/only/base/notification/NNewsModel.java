/*
 * Push model variant that carries an Android View given at construction, plus an image URL that
 * starts null; both can be replaced later through setters.
 */
package com.elrebex.note.lock.com.yy.only.base.notification;

import android.view.View;

public class NNewsModel extends PushModel {
    private String mImgUrl;
    private View mView;

    public NNewsModel(View view) {
        mView = view;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public View getView() {
        return mView;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setView(View view) {
        mView = view;
    }
}
