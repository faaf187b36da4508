/*
 * Wraps a WelraRexModel so the same record can be listed under model type 35; the wrapped instance
 * is handed back as given.
 */
package com.elrebex.m_model.model.welrarex;

import com.elrebex.m_model.model.IModel;

/**
 * WelraRexModel的另一种展示方式
 */

public class WelraRexModelV2 implements IModel {

    private WelraRexModel mWelraRexModel;

    public WelraRexModelV2(WelraRexModel welraRexModel) {
        mWelraRexModel = welraRexModel;
    }

    public WelraRexModel getWelraRexModel() {
        return mWelraRexModel;
    }

    @Override
    public int getModelType() {
        return 35;
    }
}
