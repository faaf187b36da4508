/*
 * Swaps a photo sticker's image URL and size between their old and new values, then reloads the
 * image.
 */
package app.undo;

import android.text.TextUtils;

import app.editor.element.BaseElement;
import app.editor.element.PhotoStickerView;

public class ImageUrlCommand extends EditCommand
{
    public String oldImageUrl;
    public String newImageUrl;
    public float oldWidth;
    public float oldHeight;
    public float newWidth;
    public float newHeight;

    public ImageUrlCommand(BaseElement element, String oldImageUrl, String newImageUrl, float oldWidth, float oldHeight, float newWidth, float newHeight) {
        super(element);
        this.oldImageUrl = oldImageUrl;
        this.newImageUrl = newImageUrl;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
        this.newWidth = newWidth;
        this.newHeight = newHeight;
    }

    @Override
    public boolean isValid() {
        // Null or empty URLs make the command invalid, and the sizes are not checked.
        return element != null && !TextUtils.isEmpty(oldImageUrl) && !TextUtils.isEmpty(newImageUrl);
    }

    @Override
    public void redo() {
        // Needs a PhotoStickerView. The URL and size are set before loadImage so the reload uses
        // them.
        PhotoStickerView photoStickerView = (PhotoStickerView) element;
        photoStickerView.getPhotoModel().setImageURL(newImageUrl);
        photoStickerView.setSize(newWidth, newHeight);
        photoStickerView.loadImage();
    }

    @Override
    public void undo() {
        PhotoStickerView photoStickerView = (PhotoStickerView) element;
        photoStickerView.getPhotoModel().setImageURL(oldImageUrl);
        // For example, undoing a change from 300 by 200 to 400 by 400 sets the size back to 300 by
        // 200 before reloading the old URL.
        photoStickerView.setSize(oldWidth, oldHeight);
        photoStickerView.loadImage();
    }
}
