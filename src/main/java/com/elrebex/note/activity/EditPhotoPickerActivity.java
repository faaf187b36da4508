/*
 * Extends the photo picker so that confirming either returns the selection straight to the caller
 * or first passes it through MultiPhotoEditActivity. The EXTRA_FROM_MULTI_EDIT_PHOTO_ACTIVITY flag
 * read in onCreate chooses the route. On the edit route, the edited result that arrives in
 * onActivityResult is passed on unchanged to this activity's caller.
 */
package com.elrebex.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.fragment.PhotoPickerFragment;

import org.jetbrains.annotations.Nullable;

/**
 * 多选编辑界面
 */
public final class EditPhotoPickerActivity extends PhotoPickerActivity {
    public boolean fromMultiEdit = false;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        fromMultiEdit = getIntent().getBooleanExtra("EXTRA_FROM_MULTI_EDIT_PHOTO_ACTIVITY", false);
    }

    @Override
    public void clickConfirm() {
        // Reads the selection from the picker fragment's adapter. A missing fragment or an empty
        // selection makes the confirm a no-op.
        PhotoPickerFragment pickerFragment = this.pickerFragment;
        PhotoGridAdapter photoGridAdapter;
        ArrayList<String> selectedPhotos;
        if (pickerFragment != null) {
            photoGridAdapter = pickerFragment.getPhotoGridAdapter();
            selectedPhotos = photoGridAdapter.getSelectedPhotoPaths();
        } else {
            selectedPhotos = null;
        }

        if (selectedPhotos == null) {
            return;
        } else {
            if (selectedPhotos.size() == 0) {
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("SELECTED_PHOTOS", selectedPhotos);
        if (fromMultiEdit) {
            // -1 is Activity.RESULT_OK, the same value onActivityResult tests for.
            setResult(-1, intent);
            finish();
        } else {
            intent.setClass(this, MultiPhotoEditActivity.class);
            // Request code 1030 ties this launch to the check in onActivityResult.
            startActivityForResult(intent, 1030);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit that carries data closes the picker. A cancel or null data leaves
        // it open so the user can change the selection.
        if (requestCode == 1030 && resultCode == -1) {
            if (data != null) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }

    }
}
