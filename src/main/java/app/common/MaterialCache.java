/*
 * Keeps one list per key of recently used materials, either paint or sticky models. The list is
 * loaded from a JSON preference when the cache is built and is written back after each addition.
 * getInstance hands out a single cache per key and builds it on first request. addRecentAsync
 * hands addRecent to the application's background runner; addRecent moves the model to the front,
 * keeps at most 20 entries and saves them again. getModels strips VIP-only stickers for non-VIP
 * users and then returns the shared list itself.
 */
package app.common;

import com.elrebex.m_model.materialModel.BaseMaterialModel;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.note.DiaryApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.prefs.Preferences;
import app.user.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaterialCache {
    /**
     * Maps each key string to its one cache; entries are added by getInstance and never removed.
     */
    public static Map<String, MaterialCache> instances = new HashMap<>();
    public List<BaseMaterialModel> models;
    public Gson gson;
    public String key;

    public MaterialCache(String key) {
        this.key = key;
        gson = new Gson();
        // A copy-on-write list lets addRecent and filterVipMaterials remove entries while
        // iterating without a ConcurrentModificationException.
        models = new CopyOnWriteArrayList<>();

        String value = Preferences.getString(key, "");
        List list = null;

        // Only these two keys are deserialized; any other key leaves list null and the cache
        // starts empty.
        switch (key) {
            case "KEY_COMMON_PAINT_ID":
                list = gson.fromJson(value, new TypeToken<List<PaintMaterialModel>>(){}.getType());
                break;
            case "KEY_COMMON_STICKY_ID":
                list = gson.fromJson(value, new TypeToken<List<StickyMaterialModel>>(){}.getType());
                break;
        }

        if(list != null && !list.isEmpty()){
            models.addAll(list);
            list.clear();
        }
    }

    /**
     * The outer check avoids taking the lock once a key is cached; the inner check stops two
     * threads that both saw null from building two caches.
     */
    public static MaterialCache getInstance(String key){
        if(instances.get(key) == null){
            synchronized (MaterialCache.class){
                if(instances.get(key) == null){
                    instances.put(key, new MaterialCache(key));
                }
            }
        }

        return instances.get(key);
    }

    /**
     * For [A, B, C], re-adding B gives [B, A, C]; adding a new D to a full list of 20 puts D first
     * and drops the last entry.
     */
    private void addRecent(BaseMaterialModel model){
        for (BaseMaterialModel tmp : models) {
            // Entries match by material id, and only the first match is removed.
            if(tmp.getMaterialId() == model.getMaterialId()){
                models.remove(tmp);
                break;
            }
        }
        models.add(0, model);
        // keep at most 20 recent entries
        if(models.size() > 20){
            models.remove(models.size() - 1);
        }

        // For a key that is neither branch, the empty string is stored.
        String value = "";
        if(key == "KEY_COMMON_PAINT_ID"){
            value = gson.toJson(models, new TypeToken<List<PaintMaterialModel>>(){}.getType());
        } else if(key == "KEY_COMMON_STICKY_ID"){
            value = gson.toJson(models, new TypeToken<List<StickyMaterialModel>>(){}.getType());
        }

        Preferences.putString(key, value);
    }

    // VIP-only stickers are hidden from users who are not VIP
    public final void filterVipMaterials(){
        UserManager userManager = UserManager.getInstance();
        if(userManager.isVip()){
            return;
        }

        // Only the sticky list is filtered; for any other key this method changes nothing.
        switch (key) {
            case "KEY_COMMON_STICKY_ID":
                for (int i = 0; i < models.size(); i++) {
                    StickyMaterialModel model = (StickyMaterialModel) models.get(i);
                    if (model.getNeedVip() == 1) {
                        models.remove(model);
                        // Stepping i back re-checks the element that moved into the removed slot,
                        // so [vip, vip, free] removes both VIP entries.
                        i--;
                    }
                }
                break;
        }
    }


    /**
     * Filtering changes the shared list itself, so the removed entries are gone for every caller
     * of this key.
     */
    public List<BaseMaterialModel> getModels(){
        filterVipMaterials();
        return models;
    }

    public void addRecentAsync(final BaseMaterialModel model){
        DiaryApplication.getInstance().runInBackground(() -> addRecent(model));
    }
}
