/*
 * Wraps a WelraRexModel under model type 36 and adds one display option, whether count text is
 * drawn. That option starts false and can be toggled at any time after construction.
 */
package com.elrebex.m_model.model.welrarex;

import com.elrebex.m_model.model.IModel;

/**
 * WelraRexModel的另一种展示方式，可选绘制数量文字
 */

public class WelraRexModelV3 implements IModel {

    private WelraRexModel mWelraRexModel;
    private boolean mDrawCountText = false; // 是否绘制数量文字

    public WelraRexModelV3(WelraRexModel welraRexModel) {
        mWelraRexModel = welraRexModel;
    }

    public WelraRexModel getWelraRexModel() {
        return mWelraRexModel;
    }

    public boolean isDrawCountText() {
        return mDrawCountText;
    }

    public void setDrawCountText(boolean drawCountText) {
        mDrawCountText = drawCountText;
    }

    @Override
    public int getModelType() {
        return 36;
    }
}
