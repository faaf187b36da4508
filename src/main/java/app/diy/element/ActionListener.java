/*
 * Callback with one method, invoked by ActionStickerView when its trigger button is tapped.
 */
package app.diy.element;

public interface ActionListener {
    void onTriggered();
}
