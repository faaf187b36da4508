/*
 * Caches photo-frame assets, a thumbnail and an SVG, under a subdirectory named by the frame id
 * inside the frame directory, using MediaCache's downloadAll. downloadFrame stores the frame id in
 * the shared field mPhotoFrameId, and getCacheDirectory builds its path from that field. The path
 * getters and isFrameCached compute the same per-frame folder straight from the model, without
 * reading the field.
 */
package app.diary;

import com.elrebex.m_model.model.FrameModel;

import app.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoFrameCache extends MediaCache {
    public static PhotoFrameCache sSingleInstance;

    public long mPhotoFrameId;

    public static PhotoFrameCache getInstance() {
        if (sSingleInstance == null) {
            sSingleInstance = new PhotoFrameCache();

        }

        return sSingleInstance;
    }

    @Override
    public String getCacheDirectory() {
        // An id of 0 means no frame was requested yet, giving the bare frame directory; id 15
        // gives the frame directory plus "15" and a separator.
        if (mPhotoFrameId != 0) {
            return StoragePaths.getFrameDir() + mPhotoFrameId + StoragePaths.PATH_SEPARATOR;
        } else {
            return StoragePaths.getFrameDir();
        }
    }

    public void downloadFrame(FrameModel frameModel, LoadCallback callback) {
        // Set before downloadAll so getCacheDirectory reports this frame's folder during the
        // download.
        mPhotoFrameId = frameModel.getPhotoFrameId();
        List<String> mediaPathList = new ArrayList<String>();
        mediaPathList.add(frameModel.getThumbUrl());
        mediaPathList.add(frameModel.getSvgDownloadUrl());
        downloadAll(mediaPathList, callback);
    }

    public String getThumbPath(FrameModel frameModel) {
        // The file name is the text after the last "/", e.g. ".../a/thumb.png" gives "thumb.png";
        // a URL with no slash is used whole, since lastIndexOf gives -1 and the substring starts
        // at 0.
        String imageName = frameModel.getThumbUrl().substring(frameModel.getThumbUrl().lastIndexOf("/") + 1, frameModel.getThumbUrl().length());
        return StoragePaths.getFrameDir() + frameModel.getPhotoFrameId() + StoragePaths.PATH_SEPARATOR + imageName;
    }

    public String getSvgPath(FrameModel frameModel) {
        String imageName = frameModel.getSvgDownloadUrl().substring(frameModel.getSvgDownloadUrl().lastIndexOf("/") + 1, frameModel.getSvgDownloadUrl().length());
        return StoragePaths.getFrameDir() + frameModel.getPhotoFrameId() + StoragePaths.PATH_SEPARATOR + imageName;
    }

    public boolean isFrameCached(FrameModel frameModel) {
        String svgPath = getSvgPath(frameModel);
        String thumbPath = getThumbPath(frameModel);
        File file = new File(svgPath);
        File thumbFile = new File(thumbPath);
        // True only when both the SVG and the thumbnail exist.
        return file.exists() && thumbFile.exists();
    }
}
