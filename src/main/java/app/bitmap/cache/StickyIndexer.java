package app.bitmap.cache;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.widget.ImageView;

import com.elrebex.note.lock.diy.model.StickyModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.api.LockApi;
import app.lock.common.library.core.net.client.transport.ResponseListener;

/**
 * Index of the stickers of the lock DIY, per category, paged from the old locker server
 * (LockApi.fetchStickerList); the images are downloaded into StoragePaths.getStickyDir().
 */
public class StickyIndexer {
    public static final int PAGE_SIZE = 24;

    public interface LoadCallback {
        void onLoaded(int count);
    }

    /** A view showing the stickers of a category; told when a category got new stickers. */
    public interface ViewObserver {
        default void onStickyChanged(int category) {
        }
    }

    public static StickyIndexer instance;

    public SparseArray<ArrayList<StickyModel>> models = new SparseArray<>();
    public SparseIntArray totals = new SparseIntArray();
    public SparseBooleanArray loading = new SparseBooleanArray();
    public ArrayList<ViewObserver> observers = new ArrayList<>();
    public ImageLoader imageLoader = new ImageLoader();

    public static synchronized StickyIndexer getInstance() {
        if (instance == null) {
            instance = new StickyIndexer();
        }
        return instance;
    }

    public static void ensureDirs() {
        new File(StoragePaths.getStickyDir()).mkdirs();
    }

    public ArrayList<StickyModel> modelsAt(int category) {
        ArrayList<StickyModel> list = models.get(category);
        if (list == null) {
            list = new ArrayList<>();
            models.put(category, list);
        }
        return list;
    }

    public int totalCount(int category) {
        return Math.max(totals.get(category, 0), modelsAt(category).size());
    }

    public String modelImagePath(int category, int position) {
        ArrayList<StickyModel> list = modelsAt(category);
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return StoragePaths.getStickyDir() + list.get(position).getId();
    }

    public void bindImage(int category, int position, ImageView imageView) {
        ArrayList<StickyModel> list = modelsAt(category);
        if (position < 0 || position >= list.size()) {
            return;
        }
        imageLoader.displayImageSimple(imageView, null, list.get(position).getImageUrl(), modelImagePath(category, position), true);
    }

    public void addObserver(ViewObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ViewObserver observer) {
        observers.remove(observer);
    }

    /** Drops the cached sticker pages; the next view showing a category loads it again. */
    public void release() {
        models.clear();
        totals.clear();
    }

    public void requestFirstPage(int category, LoadCallback callback) {
        loadMore(category, PAGE_SIZE, callback);
    }

    /** Loads the next page of a category; the callback gets the number of new stickers (0 when none). */
    public void loadMore(final int category, int count, final LoadCallback callback) {
        final ArrayList<StickyModel> list = modelsAt(category);
        boolean complete = totals.indexOfKey(category) >= 0 && list.size() >= totals.get(category);
        if (loading.get(category) || complete) {
            if (callback != null) {
                callback.onLoaded(0);
            }
            return;
        }
        loading.put(category, true);
        LockApi.fetchStickerList(category, list.size(), count, true, new ResponseListener<JSONObject>() {
            @Override
            public void onSuccess(String key, JSONObject response) {
                loading.put(category, false);
                int added = parsePage(category, response);
                if (added > 0) {
                    for (ViewObserver observer : new ArrayList<>(observers)) {
                        observer.onStickyChanged(category);
                    }
                }
                if (callback != null) {
                    callback.onLoaded(added);
                }
            }

            @Override
            public void onError(String key, int errorCode) {
                loading.put(category, false);
                if (callback != null) {
                    callback.onLoaded(0);
                }
            }
        });
    }

    /** Adds the stickers of a server page ({data: [{id, url}]} or {data: {total, list: [...]}}) not yet known. */
    public final int parsePage(int category, JSONObject response) {
        ArrayList<StickyModel> list = modelsAt(category);
        int added = 0;
        try {
            Object data = response.opt("data");
            JSONArray items = data instanceof JSONArray ? (JSONArray) data : null;
            if (data instanceof JSONObject) {
                JSONObject page = (JSONObject) data;
                items = page.optJSONArray("list");
                if (page.has("total")) {
                    totals.put(category, page.optInt("total"));
                }
            }
            if (items == null) {
                return 0;
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int id = item.optInt("id");
                boolean known = false;
                for (StickyModel model : list) {
                    if (model.getId() == id) {
                        known = true;
                        break;
                    }
                }
                if (known) {
                    continue;
                }
                StickyModel model = new StickyModel();
                model.setId(id);
                model.setImageUrl(item.optString("url", item.optString("imgUrl")));
                list.add(model);
                added++;
            }
            if (items.length() == 0) {
                totals.put(category, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return added;
    }
}
