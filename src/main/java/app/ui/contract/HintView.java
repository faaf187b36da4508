/*
 * Reloadable view that can also show its hint.
 */
package app.ui.contract;

public interface HintView extends Reloadable {
    void showHint();
}
