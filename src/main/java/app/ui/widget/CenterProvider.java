package app.ui.widget;

/**
 * 中心点提供者
 */
public interface CenterProvider {

    /**
     * 获取中心点X坐标
     */
    public int getCenterX();

    /**
     * 获取中心点Y坐标
     */
    public int getCenterY();
}
