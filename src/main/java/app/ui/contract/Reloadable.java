/*
 * One-method contract for anything that can reload its content; HintView builds on it.
 */
package app.ui.contract;

public interface Reloadable {
    void reload();
}
