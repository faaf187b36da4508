/*
 * Keeps two stacks of edit commands whose last list entries are the tops. push records a valid
 * command and clears the redo stack. undo and redo replay the top command, move it to the other
 * stack, then select its element on its editor if the element is stretchable.
 */
package app.undo;

import app.diary.StageEditor;
import app.editor.element.BaseElement;

import java.util.ArrayList;
import java.util.List;

public class CommandHistory {
    public List<EditCommand> redoStack = new ArrayList<EditCommand>();
    public List<EditCommand> undoStack = new ArrayList<EditCommand>();

    public void push(EditCommand action) {
        // Invalid commands are dropped and leave both stacks, including redo history, unchanged.
        if (action.isValid()) {
            undoStack.add(action);
            redoStack.clear();
        }
    }

    public boolean canRedo() {
        return redoStack.size() > 0;
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public void redo() {
        if (!canRedo()) return;

        EditCommand action = redoStack.get(redoStack.size() - 1);
        // The command is replayed before it moves, so if replaying throws it stays on the redo
        // stack.
        action.redo();
        redoStack.remove(action);
        undoStack.add(action);

        // 重做后选中
        BaseElement element = action.getElement();
        if (element != null) {
            StageEditor editor = element.getEditor();
            if (editor != null && element.isStretchable()) {
                editor.setSelected(element);
            }
        }
    }

    public void undo() {
        if (!canUndo()) return;

        EditCommand action = undoStack.get(undoStack.size() - 1);
        // For example, after three pushes, undo reverts the third command and puts it on the redo
        // stack, and redo replays it and puts it back.
        action.undo();
        undoStack.remove(action);
        redoStack.add(action);

        // 撤销后选中
        BaseElement element = action.getElement();
        if (element != null) {
            StageEditor editor = element.getEditor();
            if (editor != null && element.isStretchable()) {
                editor.setSelected(element);
            }
        }
    }
}
