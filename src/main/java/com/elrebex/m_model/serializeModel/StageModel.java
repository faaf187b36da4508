/*
 * The top-level document saved and loaded as JSON with Gson. It holds a format version, diary id,
 * platform, type, theme id, app version, lists of image paths, model class names and typeface
 * indices, and the StageData payload. restoreFromJsonFile and restoreFromString both register
 * BaseModelDeserialiser, so each BaseModel element becomes the subclass named by its type field.
 * saveToJsonFile drops fields marked with SkipFieldAnnotation by a rule that depends on the
 * background mode, then writes the text to the given path.
 */
package com.elrebex.m_model.serializeModel;

import android.text.TextUtils;

import com.elrebex.m_model.SerializeUtil;
import com.elrebex.m_model.SkipFieldAnnotation;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

/**
 * 序列化的模型, 封装了要保存的自己的结构数据和版本号等。
 */
public class StageModel implements Serializable{

    /**
     * Static and not final; each new instance copies it into version, so changing it affects only
     * models built afterwards. When loading, Gson overwrites version with the file's value, and
     * keeps this default if the key is absent.
     */
    public static String sversion = "2.0.0"; // version

    public String version = sversion;
    private long diaryId;

    private String platform;

    private int type = 1;

    private StageData data;

    public ArrayList<String> mImagePaths;

    public ArrayList<String> mModelClasses;

    public Set<Integer> mTypefaceIndexSet;

    private String mThemeID; // themeId

    private String appVersion;

    /**
     * Gson builds objects through this no-arg constructor, so a loaded file with no platform key
     * still reads "android".
     */
    public StageModel() {
        this.platform = "android";
    }

    public String getAppVersion() {
        return appVersion;
    }

    public StageData getData() {
        return data;
    }

    public long getDiaryId() {
        return diaryId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getThemeID() {
        return mThemeID;
    }

    public int getType() {
        return type;
    }

    public Set<Integer> getTypefaceIdsSet() {
        return mTypefaceIndexSet;
    }

    public String getVersion() {
        return version;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setData(StageData data) {
        this.data = data;
    }

    public void setDiaryId(long diaryId) {
        this.diaryId = diaryId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.mImagePaths = imagePaths;
    }

    public void setModelClasses(ArrayList<String> modelClasses) {
        this.mModelClasses = modelClasses;
    }

    public void setThemeID(String themeID) {
        this.mThemeID = themeID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypefaceIndexSet(Set<Integer> typefaceIndexSet) {
        this.mTypefaceIndexSet = typefaceIndexSet;
    }

    public ArrayList<String> getImagePaths() {
        return mImagePaths;
    }

    public ArrayList<String> getModelClasses() {
        return mModelClasses;
    }

    /**
     * Joins lines without separators, dropping line breaks, and decodes with the platform default
     * charset. On any exception it returns whatever was read so far, which may be an empty string.
     */
    private static String readFromFile(File fin) {
        StringBuilder sb = new StringBuilder();
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(fin);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns null when the file does not exist; an empty file gives empty text, for which Gson
     * returns null. Malformed JSON throws JsonSyntaxException.
     */
    public static StageModel restoreFromJsonFile(String abspath) throws JsonSyntaxException {
        File f = new File(abspath);
        if (f.exists()) {
            String json = readFromFile(f);
            GsonBuilder builder = new GsonBuilder();
            // The adapter is keyed to BaseModel.class, so it applies to each element of
            // StageData's List<BaseModel> content.
            builder.registerTypeAdapter(BaseModel.class, new BaseModelDeserialiser());
            Gson gson = builder.create();
            return gson.fromJson(json, StageModel.class);
        }
        return null;
    }

    /**
     * Null or empty input returns null before any parsing; otherwise it parses with the same
     * adapter setup as the file loader.
     */
    public static StageModel restoreFromString(String jsonString){
        if (TextUtils.isEmpty(jsonString))
            return null;

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseModel.class, new BaseModelDeserialiser());
        Gson gson = builder.create();
        return gson.fromJson(jsonString, StageModel.class);
    }

    public boolean saveToJsonFile(String dstPath){

        GsonBuilder builder = new GsonBuilder();
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {

                // Starts from the annotation alone: annotated fields are skipped and all others
                // are written.
                boolean skip = f.getAnnotation(SkipFieldAnnotation.class) != null;

                // Any annotated field named resId, in whatever class, is reconsidered. It is
                // skipped only when the background mode is "color". Example: mode "image" gives
                // skip false, so resId is written, while mode "color" drops it. If data or
                // wallpaper is null, the exception is caught and skip stays true.
                if(skip&&f.getName().equals("resId")){
                    try{
                        skip = "color".equals(getData().getWallpaper().getMode());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                return skip;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No class is excluded as a whole; all filtering happens per field.
                return false;
            }
        });
        // Lets float fields such as PaintData size or rotate hold NaN or Infinity; without this
        // Gson throws on such values.
        builder.serializeSpecialFloatingPointValues();

        Gson gson = builder.create();
        String jsonString = gson.toJson(this);
        return saveToFile(jsonString, dstPath);
    }

    /**
     * Empty text returns false without touching the file. Otherwise it overwrites dstPath with the
     * string's bytes in the platform default charset and returns false on any exception.
     */
    private boolean saveToFile(String jsonString, String dstPath){
        if(TextUtils.isEmpty(jsonString))
            return false;
        try {
            FileOutputStream out = new FileOutputStream(dstPath);
            out.write(jsonString.getBytes());
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Prints only diaryId, platform and data; version, type, theme and the bookkeeping lists are
     * left out.
     */
    @Override
    public String toString() {
        return "StageModel{" +
                "diaryId='" + diaryId + '\'' +
                ", platform='" + platform + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * 根据"type"字段选择具体的BaseModel子类进行反序列化
     */
    public static class BaseModelDeserialiser implements JsonDeserializer<BaseModel> {
        /**
         * Private, so only StageModel's own loaders can create this deserializer.
         */
        private BaseModelDeserialiser() {
        }

        @Override
        public BaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            BaseModel baseModel = null;
            JsonObject jsonObj = json.getAsJsonObject();
            if (jsonObj.isJsonObject() && jsonObj.has("type")) {

                String type = jsonObj.getAsJsonPrimitive("type").getAsString();
                Class cls = SerializeUtil.getModelClassByType(type);
                if (cls != null) {
                    baseModel = (BaseModel) new Gson().fromJson(json, cls);
                } else {
                    String err_msg = "can't get model class by <" + type + ">";
                }
            }
            return baseModel;
        }
    }
}
