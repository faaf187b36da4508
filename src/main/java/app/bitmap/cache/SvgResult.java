/*
 * Carries SvgParser output: the combined Path, the viewBox-plus-path-data text and the bounds,
 * each filled through its setter. picture has a getter but no setter, so it stays null unless
 * assigned directly.
 */
package app.bitmap.cache;

import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

public class SvgResult {
    public Path path;
    public Picture picture;
    public String text;
    public RectF bounds;

    public SvgResult() {
    }

    public Path getPath() {
        return this.path;
    }

    public String getText() {
        return this.text;
    }

    public Picture getPicture() {
        return this.picture;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public void setPath(Path path2) {
        this.path = path2;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setBounds(RectF rectF) {
        this.bounds = rectF;
    }
}
