// Stand-in for Tencent GDT ads SDK (com.qq.e): native ad video preload callbacks.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorNo, String msg);
}
