package app.core.note.loader;

/** 相册里的一张图片 */
public class ElementItem {
    private final String path;

    public ElementItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
