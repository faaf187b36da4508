package app;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elrebex.m_common.BaseApplication;
import com.elrebex.note.R;
import com.elrebex.note.ui.paint.PaintType;

import app.util.ScreenUtils;

/**
 * 手账编辑器的尺寸与显示配置: 一页手账为 9:16 的竖版画布, 宽度为屏幕宽度
 */
public class AppConfig {

    // 页面宽高比(宽/高)
    public static final float PAGE_RATIO = 9f / 16f;

    // 文字元素默认字号(px)
    public static final float TEXT_DEFAULT_SiZE = ScreenUtils.spToPx(16.0f);

    // 画笔默认粗细(px)
    public static final float DEFAULT_STROKE_WIDTH = ScreenUtils.dpToPx(4.0f);

    // 缩略图圆角
    public static final BitmapTransformation RECT_ROUNDED_OPTION = new RoundedCorners(ScreenUtils.dpToPx(8.0f));
    public static final BitmapTransformation defaultTransform = RECT_ROUNDED_OPTION;

    // 大图: 缓存原图与变换后的图
    public static final RequestOptions IMAGE_OPTIONS = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * 画布宽度
     */
    public static int getPlatformConfig() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * 一页的高度
     */
    public static int getPageUnit() {
        return (int) (getPlatformConfig() / PAGE_RATIO);
    }

    public static int getPageHeight() {
        return getPageUnit();
    }

    public static int getRowHeight() {
        return getPageUnit();
    }

    /**
     * 壁纸对齐的基准线间距
     */
    public static int getGuideSpacing() {
        return getPageUnit();
    }

    /**
     * 日记本阅读页的页面高度
     */
    public static int getNavigationHeight() {
        return getPageUnit();
    }

    /**
     * pageCount 页的画布高度
     */
    public static int getSizeConfig(int pageCount) {
        return getPageUnit() * Math.max(pageCount, 1);
    }

    /**
     * 舞台顶部名片栏的高度
     */
    public static int getStageTopOffset() {
        return BaseApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.banner_name_card_height);
    }

    /**
     * 全面屏(高宽比不小于 2:1)上编辑器全屏显示
     */
    public static boolean isFullScreenSupported() {
        return (float) ScreenUtils.getRealHeight() / ScreenUtils.getRealWidth() >= 2.0f;
    }

    /**
     * 全屏时窗口不随键盘缩放, 文字属性面板高度跟随键盘高度
     */
    public static boolean isPanelHeightAdjustable() {
        return isFullScreenSupported();
    }

    /**
     * 画笔粗细(px): 颜色笔/曲线笔细, 图案与胶带笔刷宽
     *
     * @param size 粗细档位, 从0开始
     */
    public static float getPaintWidth(PaintType paintType, int size) {
        if (paintType == PaintType.PATTERN || paintType == PaintType.TAPE) {
            return ScreenUtils.dpToPx(12.0f + size * 6.0f);
        }
        return ScreenUtils.dpToPx(1.0f + size * 1.5f);
    }
}
