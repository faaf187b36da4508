/*
 * Replays an on or off change through a listener: redo reports initialState and undo reports its
 * opposite.
 */
package app.undo;

import app.editor.element.BaseElement;

public class ToggleCommand extends EditCommand {
    public Listener listener;
    public boolean initialState;

    public ToggleCommand(BaseElement element, boolean initialState, Listener listener) {
        super(element);
        this.initialState = initialState;
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        // Only the listener is required, so the element may be null.
        return listener != null;
    }

    @Override
    public void redo() {
        if (initialState) {
            // For example, with initialState false, redo calls onChanged(false) and undo calls
            // onChanged(true).
            listener.onChanged(true);
        } else {
            listener.onChanged(false);
        }
    }

    @Override
    public void undo() {
        if (initialState) {
            listener.onChanged(false);
        } else {
            listener.onChanged(true);
        }
    }

    public interface Listener {
        void onChanged(boolean newState);
    }
}
