package app.diary;

/**
 * Callback for resource load or download operations
 */
public class LoadCallback {
    /**
     * Every method is an empty no-op, so subclasses override only the events they need.
     */
    public LoadCallback() {
    }

    /**
     * Called before load models
     */
    public void onStart() {

    }

    /**
     * Called when there is an error during load
     */
    public void onError(String error) {

    }

    /**
     * On download progress
     *
     * @param progress download progress
     * @param length length of the load file
     * @param useCache process from caching
     */
    public void onProgress(float progress, long length, boolean useCache) {
    }

    /**
     * Called when load complete
     */
    public void onComplete() {
    }
}
