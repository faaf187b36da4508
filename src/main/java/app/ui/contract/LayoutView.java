/*
 * Layout callbacks that set a scroll area's size and scrollability, and a scale chosen by an int
 * key.
 */
package app.ui.contract;

public interface LayoutView {
    void setRect(int scrollId, int bottomHeight, int height, boolean isScrollAble);

    void setScale(int key);
}
