// Stand-in for PhotoPicker (me.iwf.photopicker): the picker's page; here it only keeps the grid adapter of picked paths.
package me.iwf.photopicker.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

import me.iwf.photopicker.adapter.PhotoGridAdapter;

public class PhotoPickerFragment extends Fragment {
    private PhotoGridAdapter photoGridAdapter;

    public static PhotoPickerFragment newInstance(int maxCount, List<String> originalPhotos) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.photoGridAdapter = new PhotoGridAdapter(maxCount, originalPhotos);
        return fragment;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }
}
