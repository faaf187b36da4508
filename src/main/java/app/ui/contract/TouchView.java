/*
 * Sets a touch mode, and a touch area given by left, top, width and an editable flag.
 */
package app.ui.contract;

public interface TouchView {
    void setTouchMode(int touchMode);

    void setTouchArea(int left, int top, int width, boolean isEditable);
}
