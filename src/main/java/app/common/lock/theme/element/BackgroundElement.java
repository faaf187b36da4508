package app.common.lock.theme.element;

/**
 * 锁屏主题元素类型
 */
public class BackgroundElement {

    /**
     * 是否是锁元素: 滑动解锁(4)、图案锁(32)、自由解锁(35)、数字密码锁(36)、图片密码锁(37)、拖动解锁(38)
     */
    public static boolean isLock(int elementType) {
        switch (elementType) {
            case 4:
            case 32:
            case 35:
            case 36:
            case 37:
            case 38:
                return true;
            default:
                return false;
        }
    }
}
