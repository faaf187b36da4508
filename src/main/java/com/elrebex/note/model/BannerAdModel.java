/*
 * Wraps an express ad view as a list item. The view may be null, is passed in through the
 * constructor and can be replaced later with setAdView.
 */
package com.elrebex.note.model;

import com.elrebex.m_model.model.IModel;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.jetbrains.annotations.Nullable;

public final class BannerAdModel implements IModel {
    @Nullable
    private NativeExpressADView adView;

    public BannerAdModel(@Nullable NativeExpressADView nativeExpressADView) {
        this.adView = nativeExpressADView;
    }

    @Nullable
    public final NativeExpressADView getAdView() {
        return this.adView;
    }

    public final void setAdView(@Nullable NativeExpressADView v) {
        this.adView = v;
    }

    @Override
    public int getModelType() {
        // The type code this item reports; it differs from the codes the other models here return,
        // such as 65 to 68, 74, 79 and 80.
        return 85;
    }
}
