/*
 * Groups several VisibilityCommands into one history entry so that adding or removing many
 * elements undoes in one step.
 */
package app.undo;

import java.util.List;

public class VisibilityGroupCommand extends EditCommand
{
    public List<VisibilityCommand> visibilityActions;

    public VisibilityGroupCommand(List<VisibilityCommand> visibilityActions) {
        this.visibilityActions = visibilityActions;
    }

    @Override
    public boolean isValid() {
        // A null or empty list is invalid, and redo and undo then do nothing.
        return visibilityActions != null && visibilityActions.size() > 0;
    }

    @Override
    public void redo() {
        if (!isValid()) return;

        for (VisibilityCommand action: visibilityActions) {
            action.redo();
        }
    }

    @Override
    public void undo() {
        if (!isValid()) return;

        // Undo walks the list in the same order as redo.
        for (VisibilityCommand action: visibilityActions) {
            action.undo();
        }
    }
}
