package app.core.note.loader;

import java.util.ArrayList;
import java.util.List;

/** 相册分类, key 为 "ALL" 的是全部图片 */
public class ElementCategory {
    private final String key;
    private final List<ElementItem> items = new ArrayList<>();

    public ElementCategory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<ElementItem> getItems() {
        return items;
    }
}
