package app.ui.contract;

public interface ProgressView {
    void setProgress(int key);

    void showStatus(int key, boolean finish);

}
