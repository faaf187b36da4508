/*
 * Maps an element type code to the element class to create for it. The same codes are passed as
 * the type to the BaseElementView constructor, such as 8 for BackgroundElementView. Codes without
 * a case, including 64 used by MaskElementView, give null, so callers must handle a missing class.
 */
package app.diy.element;

import lock.diy.element.text.DragLockElementView;
import lock.diy.element.text.FreeLockElementView;
import lock.diy.element.text.PasswordLockElement;
import lock.diy.element.text.PatternLockLayout;
import lock.diy.element.text.SlideTextElement;
import lock.diy.element.text.TextPasswordElementLayout;
import lock.element.view.BlurBgMaskElementView;

public class ElementClassResolver {
    /**
     * For example, 16 resolves to ImageStickerView, 259 to BlurBgMaskElementView and 1 to null.
     */
    public static Class<? extends BaseElementView> resolve(int type) {
        switch (type) {
            case 2:
                return TextElementController.class;
            case 16:
                return ImageStickerView.class;
            case 8:
                return BackgroundElementView.class;
            case 4:
                return SlideTextElement.class;
            case 35:
                return PatternLockLayout.class;
            case 36:
                return TextPasswordElementLayout.class;
            case 32:
                return PasswordLockElement.class;
            case 37:
                return DragLockElementView.class;
            case 38:
                return FreeLockElementView.class;
            case 259:
                return BlurBgMaskElementView.class;
            default:
                return null;
        }
    }
}
