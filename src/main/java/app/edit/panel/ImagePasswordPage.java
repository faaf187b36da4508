package app.edit.panel;

import app.diy.element.BaseElementView;
import lock.diy.element.text.TextPasswordElementLayout;

/**
 * 文字密码锁的编辑面板: 绑定文字密码锁元素, 应用字体页选中或新下载的字体
 */
public class ImagePasswordPage extends BasePanel {

    public int type; // 面板类型
    public int mode; // 编辑项
    public TextPasswordElementLayout element;

    public ImagePasswordPage(ElementRegistry registry, int type, int mode) {
        super(registry);
        this.type = type;
        this.mode = mode;
    }

    @Override
    public void onBind(BaseElementView element, boolean isNew) {
        if (element instanceof TextPasswordElementLayout) {
            this.element = (TextPasswordElementLayout) element;
        }
    }

    @Override
    public void onRelease() {
        element = null;
    }

    public void setTypefaceId(long typefaceId) {
        if (element != null) {
            element.setTypefaceId2(typefaceId);
        }
    }
}
