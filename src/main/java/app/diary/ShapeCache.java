/*
 * Caches shape SVG files in the shape directory, mapping a model's SVG URL to a local path with
 * getLocalPath and parsing that file with SvgParser.
 */
package app.diary;

import com.elrebex.m_model.materialModel.ShapeModel;
import com.elrebex.m_model.model.SVG;

import app.common.SvgParser;
import app.util.StoragePaths;

import java.io.File;

/**
 * 形状缓存
 */
public class ShapeCache extends MediaCache {
    public static ShapeCache sSingleInstance;

    public static ShapeCache getInstance() {
        if (null == sSingleInstance) {
            sSingleInstance = new ShapeCache();
        }
        return sSingleInstance;
    }

    @Override
    public String getCacheDirectory() {
        return StoragePaths.getShapeDir();
    }

    public SVG loadSvg(ShapeModel shapeModel) {
        String filePath = getLocalPath(shapeModel.getSvgDownloadUrl());
        // Parses without checking that the file exists; isSvgCached performs that check.
        return SvgParser.parseSvgFile(new File(filePath));
    }

    public boolean isSvgCached(ShapeModel shapeModel) {
        String filePath = getLocalPath(shapeModel.getSvgDownloadUrl());
        File file = new File(filePath);
        return file.exists();
    }
}
