package app.core.main.lock.content;

public class ContentUtil {

    /**
     * Lock (password) element types carry the 0x20 flag: 32 paged lock, 35 pattern, 36 text password,
     * 37 image password, 38 free lock (see ElementClassResolver); a stage holds only one of them.
     */
    public static boolean isPasswordType(int type) {
        return (type & 0x20) != 0;
    }
}
