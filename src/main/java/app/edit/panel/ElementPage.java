package app.edit.panel;

/**
 * 图案锁的编辑页: 按面板类型显示图案锁的样式面板(图片、线框、缩放/颜色/线宽、边框样式)
 */
public class ElementPage extends EffectPanel {

    public ElementPage(ElementRegistry registry, int type) {
        super(registry, type);
    }
}
