/*
 * Minimal hint contract for showing a message and dismissing it, extended by several other view
 * contracts.
 */
package app.ui.contract;

public interface MessageView {
    /**
     * 显示提示框.
     */
    void showMessage(String hint);

    void dismissMessage();
}
