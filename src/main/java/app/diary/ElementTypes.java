package app.diary;

import app.editor.element.PaintElement;
import app.editor.element.PhotoStickerView;
import app.editor.element.StickerView;
import app.editor.element.TextElementView;

/**
 * Resolves a serialized element {@code type} string (e.g. "photo", "text") to its
 * concrete view class.
 */
public class ElementTypes {

    /**
     * @return the view class registered for {@code type}, or {@code null} if unknown.
     */
    public static Class<?> classForType(String type) {
        // Matching is case-sensitive, and a null type returns null. color, pattern and tape all
        // map to PaintElement, so the type string is the only thing that tells them apart.
        if ("photo".equals(type)) {
            return PhotoStickerView.class;
        } else if ("sticky".equals(type)) {
            return StickerView.class;
        } else if ("text".equals(type)) {
            return TextElementView.class;
        } else if ("color".equals(type)) {
            return PaintElement.class;
        } else if ("pattern".equals(type)) {
            return PaintElement.class;
        } else if ("tape".equals(type)) {
            return PaintElement.class;
        }
        return null;
    }
}
