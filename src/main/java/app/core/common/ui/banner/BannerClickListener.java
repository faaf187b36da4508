package app.core.common.ui.banner;

/**
 * 轮播图被点: position 为图片序号.
 */
public interface BannerClickListener {
    void onBannerClick(int position);
}
