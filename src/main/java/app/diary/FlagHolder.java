/*
 * Lazily created shared holder for one boolean flag, false until set.
 */
package app.diary;

public class FlagHolder {
    public static FlagHolder instance;
    public boolean enabled = false;


    public FlagHolder() {
    }

    public static FlagHolder getInstance() {
        if (null == instance) {
            instance = new FlagHolder();
        }
        return instance;
    }

}
