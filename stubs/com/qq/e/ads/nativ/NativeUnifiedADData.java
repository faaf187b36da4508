// Stand-in for Tencent GDT ads SDK (com.qq.e): a loaded native ad (never handed out here: every load answers "no ad").
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    Map<String, Object> ext = new HashMap<>();

    int getAdPatternType();

    boolean isAppAd();

    String getImgUrl();

    void preloadVideo(VideoPreloadListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setVideoMute(boolean mute);

    void setNativeAdEventListener(NativeADEventListener listener);

    void destroy();
}
