// Stand-in for PhotoPicker (me.iwf.photopicker): holds the photo paths picked so far (at most the max count).
package me.iwf.photopicker.adapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter {
    private final ArrayList<String> selectedPhotos = new ArrayList<>();
    private final int maxCount;

    public PhotoGridAdapter(int maxCount, List<String> originalPhotos) {
        this.maxCount = maxCount;
        if (originalPhotos != null) {
            for (String path : originalPhotos) {
                toggleSelection(path);
            }
        }
    }

    public void toggleSelection(String path) {
        if (selectedPhotos.contains(path)) {
            selectedPhotos.remove(path);
        } else if (selectedPhotos.size() < maxCount) {
            selectedPhotos.add(path);
        }
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        return new ArrayList<>(selectedPhotos);
    }
}
