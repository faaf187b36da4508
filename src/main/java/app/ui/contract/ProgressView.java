/*
 * Progress callbacks keyed by an int: report a load failure, or report a status with a finished
 * flag.
 */
package app.ui.contract;

public interface ProgressView {
    void onLoadFailed(int key);

    void showStatus(int key, boolean finish);

}
