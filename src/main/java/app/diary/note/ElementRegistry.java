package app.diary.note;

import app.AppConfig;

/**
 * 编辑素材的页面(模板、标签、素材编辑)是否以全屏显示: 全面屏上开启
 */
public class ElementRegistry {

    public static boolean isEnabled() {
        return AppConfig.isFullScreenSupported();
    }
}
