/*
 * Callbacks an element uses to report a finished or cleared password.
 */
package lock.diy.element.text;

public interface PasswordListener {
    void onPasswordComplete(String password);

    void onPasswordCleared();
}
