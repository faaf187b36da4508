package app.note.main.view.pageflip.core;

/**
 * 翻页渲染器：响应手指事件，并告诉翻页引擎能否翻到下一页/上一页
 */
public interface TouchHandler {
    /**
     * 手指抬起后的处理（翻页动画开始时返回 true 以请求重绘）
     */
    boolean onTouchDown(float x, float y);

    /**
     * 手指移动翻页时的处理（返回 true 以请求重绘）
     */
    boolean onTouchUp(float x, float y);

    /**
     * @return 是否还有下一页可以向前翻
     */
    boolean hasNextPage();

    /**
     * 准备向后翻回上一页（当前页移到底层），不能翻时返回 false
     */
    boolean tryRewind();
}
