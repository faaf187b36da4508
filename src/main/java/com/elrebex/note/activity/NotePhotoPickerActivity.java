package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.fragment.PhotoPickerFragment;

/**
 * 便签插图的选图界面: 确认后把选中图片的路径(SELECTED_PHOTOS)交回便签编辑页, 由编辑页插到光标处
 */
public final class NotePhotoPickerActivity extends PhotoPickerActivity {

    @Override
    public void clickConfirm() {
        PhotoPickerFragment pickerFragment = this.pickerFragment;
        ArrayList<String> selectedPhotos = null;
        if (pickerFragment != null) {
            selectedPhotos = pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths();
        }

        // 没有选中图片时不返回
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            return;
        }

        Intent intent = new Intent();
        intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selectedPhotos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
