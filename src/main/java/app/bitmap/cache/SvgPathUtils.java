package app.bitmap.cache;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.graphics.PathParser;

/**
 * Turns a stored SVG shape string ("viewBox" line, then the path data, as written by
 * {@code SvgParser}) into a {@link Path}; the view box goes into the given bounds.
 */
public class SvgPathUtils {

    public static Path parsePath(String svgText, RectF bounds) {
        if (svgText == null) {
            return null;
        }
        String pathData = svgText.trim();
        int lineEnd = pathData.indexOf('\n');
        if (lineEnd > 0) {
            String[] items = pathData.substring(0, lineEnd).trim().split("[\\s,]+");
            pathData = pathData.substring(lineEnd + 1).trim();
            if (items.length == 4 && bounds != null) {
                bounds.set(Float.parseFloat(items[0]), Float.parseFloat(items[1]), Float.parseFloat(items[2]), Float.parseFloat(items[3]));
            }
        }
        Path path = PathParser.createPathFromPathData(pathData);
        if (path != null && bounds != null && bounds.isEmpty()) {
            path.computeBounds(bounds, true);
        }
        return path;
    }

    public static Path getPath(String svgText, RectF bounds) {
        return parsePath(svgText, bounds);
    }
}
