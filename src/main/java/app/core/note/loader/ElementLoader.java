package app.core.note.loader;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 从系统相册读出图片, 按相册分类 ("ALL" 为全部), 在主线程回调 */
public class ElementLoader {

    public interface Callback {
        void onLoaded(List<ElementCategory> categories);
    }

    public static void load(final FragmentActivity activity, final String selection, final Callback callback) {
        Observable.fromCallable(() -> query(activity, selection))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onLoaded, e -> callback.onLoaded(Collections.emptyList()));
    }

    private static List<ElementCategory> query(FragmentActivity activity, String selection) {
        Map<String, ElementCategory> categories = new LinkedHashMap<>();
        ElementCategory all = new ElementCategory("ALL");
        categories.put(all.getKey(), all);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ElementItem item = new ElementItem(cursor.getString(0));
                String bucket = cursor.getString(1);
                all.getItems().add(item);
                if (bucket != null) {
                    ElementCategory category = categories.get(bucket);
                    if (category == null) {
                        category = new ElementCategory(bucket);
                        categories.put(bucket, category);
                    }
                    category.getItems().add(item);
                }
            }
        }
        return new ArrayList<>(categories.values());
    }
}
