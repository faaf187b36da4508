/*
 * Bundles several TransformCommands into one history entry so that they undo and redo together.
 */
package app.undo;

import java.util.List;

public class TransformGroupCommand extends EditCommand
{
    public List<TransformCommand> transformActions;

    public TransformGroupCommand(List<TransformCommand> transformActions) {
        this.transformActions = transformActions;
    }

    @Override
    public boolean isValid() {
        // A null or empty list makes the group invalid, so push drops it.
        return transformActions != null && transformActions.size() > 0;
    }

    @Override
    public void redo() {
        if (!isValid()) return;

        for (TransformCommand action: transformActions) {
            action.redo();
        }
    }

    @Override
    public void undo() {
        if (!isValid()) return;

        // Undo runs through the list in the same forward order as redo.
        for (TransformCommand action: transformActions) {
            action.undo();
        }
    }
}
