/*
 * Exports a lock-screen element's model and saves it to disk. load builds a BitmapRegistry for the
 * element's base directory and hands the element a LoadCallback carrying the ids, model class and
 * caller callback. When the element reports its model, the save runs on an IO thread: the shape
 * and background directories are prepared, the model is written as JSON, and the registry is
 * notified. Back on the main thread, the caller's callback receives the saved model, or null if
 * saving failed. The element's onSave runs only on success.
 */
package diy.theme.apply;

import androidx.annotation.MainThread;
import androidx.core.util.Pair;

import com.elrebex.note.lock.diy.model.ElementModel;
import com.elrebex.note.lock.diy.model.Model;
import com.google.gson.Gson;
import com.google.gson.stream.JsonWriter;

import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.ElementDir;
import app.bitmap.cache.ElementLauncher;
import app.bitmap.cache.FileUtils;
import app.bitmap.cache.StoragePaths;
import lock.diy.element.text.LockElement;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public class ElementLoader {
    public static ElementLoader instance;

    /**
     * Lazily creates the shared instance. The method is synchronized, so concurrent first calls
     * still get one instance.
     */
    public static synchronized ElementLoader getInstance() {
        if (instance == null) {
            instance = new ElementLoader();
        }
        return instance;
    }

    /**
     * The first id picks both the model class and the base directory through ElementLauncher.
     * elementId keys the storage paths. autoOrientation goes to exportModel and is also kept as
     * the flag later passed to onSave. A null element returns at once, and the callback is never
     * called.
     */
    public void load(int id, int elementId, final LockElement element, int type, boolean autoOrientation,
                     final ResultCallback callback) {
        if (element == null) {
            return;
        }
        Class modelClass = ElementLauncher.getElementModelClass(id);
        String baseDir = ElementLauncher.getElementModelName(id);
        // An empty set handed to exportModel, which fills or reads it; nothing here reads it
        // afterwards.
        HashSet<Long> path = new HashSet<>();
        BitmapRegistry registry = new BitmapRegistry(new ElementDir(baseDir));
        element.exportModel(registry, path, type, autoOrientation, new LoadCallback(registry, baseDir, elementId,
                modelClass, callback, element, autoOrientation));
    }

    /**
     * Results reach onResult on the main thread, because LoadCallback delivers them after
     * observeOn(mainThread).
     */
    public interface ResultCallback<Result> {
        @MainThread
        public void onResult(Result result);
    }

    /**
     * Receives the exported model and drives the save, then the notification, using the state
     * captured in load.
     */
    private static class LoadCallback implements ResultCallback<Model> {

        private final BitmapRegistry registry;
        private final String baseDir;
        private final int id;
        private final Class modelClass;
        private final ResultCallback callback;
        private final LockElement element;
        /**
         * Holds the autoOrientation value from load, not a separate editable setting.
         */
        private final boolean editable;

        private LoadCallback(BitmapRegistry registry, String baseDir, int id, Class modelClass,
                             ResultCallback callback, LockElement element, boolean editable) {
            this.registry = registry;
            this.baseDir = baseDir;
            this.id = id;
            this.modelClass = modelClass;
            this.callback = callback;
            this.element = element;
            this.editable = editable;
        }

        /**
         * The model must be an ElementModel; the cast happens before the Observable is built, so a
         * wrong type throws here on the calling thread. subscribeOn(io) puts the ElementSaver map
         * on an IO thread. observeOn(mainThread) moves ElementResultMapper to the main thread.
         */
        @Override
        public void onResult(Model model) {
            // A null model stops here: nothing is written and the caller's callback is never
            // invoked.
            if (model == null) {
                return;
            }
            // Save
            Observable.just(Pair.create((ElementModel) model, registry)).onBackpressureBuffer(11L).map(new ElementSaver(this))
                    .subscribeOn(Schedulers.io())
                    // Notify the callback on the main thread
                    .observeOn(AndroidSchedulers.mainThread()).map(new ElementResultMapper(this))
                    .subscribe();
        }

        private static class ElementSaver implements Func1<Pair<ElementModel, BitmapRegistry>, ElementModel> {
            private final LoadCallback owner;

            public ElementSaver(LoadCallback owner) {
                this.owner = owner;
            }

            @Override
            public ElementModel call(Pair<ElementModel, BitmapRegistry> pair) {
                try {
                    File file;
                    File baseDir = new File(owner.baseDir);
                    baseDir.mkdirs();
                    String shapeDir = StoragePaths.getShapedDir(owner.id);
                    file = new File(owner.baseDir + shapeDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    } else {
                        FileUtils.deleteRecursively(file);
                    }
                    String backgroundDir = StoragePaths.getBackgroundDir(owner.id);
                    file = new File(owner.baseDir + backgroundDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    } else {
                        FileUtils.deleteRecursively(file);
                    }

                    Gson gson = new Gson();
                    String modelFile = StoragePaths.getPasswordModelFile(owner.id);
                    JsonWriter writer = new JsonWriter(new FileWriter(owner.baseDir + modelFile));
                    // Serializes using modelClass rather than the runtime type, so the fields
                    // written are those of the class ElementLauncher returned.
                    gson.toJson(pair.first, owner.modelClass, writer);
                    writer.flush();
                    // Runs only after the JSON is written, so registry entries are announced once
                    // the model file exists.
                    pair.second.notifyEntries();
                    return pair.first;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }

        private static class ElementResultMapper implements Func1<ElementModel, ElementModel> {
            private final LoadCallback owner;

            public ElementResultMapper(LoadCallback owner) {
                this.owner = owner;
            }

            @Override
            public ElementModel call(ElementModel model) {
                // Notify the callback
                if (owner.callback != null) {
                    owner.callback.onResult(model);
                }
                if (model != null) {
                    owner.element.onSave(owner.editable);
                }
                return model;
            }
        }
    }
}
