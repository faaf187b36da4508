/*
 * Undoes and redoes a wallpaper change together with the photo stickers removed along with it.
 * redo sets the after wallpaper and removes the listed stickers, and undo sets the before
 * wallpaper and attaches them again.
 */
package app.undo;

import com.elrebex.m_model.serializeModel.BaseModel;
import com.elrebex.m_model.serializeModel.WallpaperModel;

import app.diary.StageEditor;
import app.editor.element.PhotoStickerView;
import app.ui.contract.EditView;

import java.util.List;

public class WallpaperCommand extends EditCommand
{
    public EditView host;
    public StageEditor canvas;
    public List<PhotoStickerView> elements;

    public WallpaperCommand(StageEditor canvas, EditView host, BaseModel beforeModel, BaseModel afterModel) {
        // No element is passed, so getElement() returns null and CommandHistory skips selecting
        // one.
        super(null, beforeModel, afterModel);
        this.canvas = canvas;
        this.host = host;
    }

    /**
     * The list is optional, and without it only the wallpaper changes.
     */
    public void setElements(List<PhotoStickerView> elements) {
        this.elements = elements;
    }

    @Override
    public boolean isValid() {
        // Unlike the base check, no element is required here.
        return beforeModel!=null && afterModel!=null;
    }

    @Override
    public void redo() {
        // A model that is not a WallpaperModel is skipped, while the stickers are still processed.
        if (afterModel instanceof WallpaperModel) {
            host.setWallpaper((WallpaperModel) afterModel, false);
        }

        if (elements != null && !elements.isEmpty()) {
            for (PhotoStickerView element : elements) {
                canvas.removeElement(element, false);
            }
        }
    }

    @Override
    public void undo() {
        if (beforeModel instanceof WallpaperModel) {
            host.setWallpaper((WallpaperModel) beforeModel, false);
        }

        if (elements != null && !elements.isEmpty()) {
            for (PhotoStickerView element : elements) {
                canvas.attachElement(element, false);
            }
        }
    }
}
