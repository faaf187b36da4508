/*
 * Text editor callbacks for input with its start and end range, full text, index changes, confirm,
 * cancel and back, plus enabled, locked and editing state.
 */
package app.ui.contract.listener;

public interface EditorListener {
    void setEnabledState(boolean enabled);

    void onInput(String text, int start, int end);

    void onIndexChanged(int index);

    void onText(String text);

    void onBack();

    boolean isEditing();

    void setLocked(boolean locked);

    void onConfirm();

    void onCancel();
}
