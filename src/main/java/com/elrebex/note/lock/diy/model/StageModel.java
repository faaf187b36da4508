/*
 * Holds one theme's stage: its list of element models plus typeface ids, class names, image paths
 * and a theme id. The whole object is stored or restored through Java serialization to bytes, or
 * through DiyElement to a file. Both load paths pass the result through
 * dispatchElementIdsForStage, which numbers elements by list position when the stored version is
 * below 2. The query methods scan mElementModels in order and return on the first match, so the
 * list order decides which lock or typed element is found.
 */
package com.elrebex.note.lock.diy.model;

import app.common.lock.theme.element.BackgroundElement;
import app.common.lock.theme.element.storage.DiyElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

public class StageModel extends Model
{
    private static final long serialVersionUID = 1L;

    /**
     * Each key spells the name of the field it refers to below. Being static, these keys are not
     * part of the serialized state.
     */
    public static final transient String JSON_TYPE_FACE_INDEXSET = "mTypefaceIndexSet";
    public static final transient String JSON_ELEMENT_MODELS = "mElementModels";
    public static final transient String JSON_MODEL_CLASSES = "mModelClasses";
    public static final transient String JSON_IMAGE_PATH = "mImagePaths";
    public static final transient String JSON_THEME_ID = "mThemeID";

    // 字体Index表
    public Set<Long> mTypefaceIndexSet;
    // 元素Model表
    public LinkedList<ElementModel> mElementModels;
    // 类别表
    public ArrayList<String> mModelClasses;
    // 图片路径表
    public ArrayList<String> mImagePaths;
    // 主题ID
    private String mThemeID;

    public Set<Long> getTypefaceIdsSet()
    {
        return mTypefaceIndexSet;
    }

    public LinkedList<ElementModel> getElementModels()
    {
        return mElementModels;
    }

    public ArrayList<String> getModelClasses()
    {
        return mModelClasses;
    }

    public ArrayList<String> getImagePaths()
    {
        return mImagePaths;
    }

    public String getThemeID()
    {
        return mThemeID;
    }

    public void setTypefaceIndexSet(Set<Long> typefaceIndexSet)
    {
        mTypefaceIndexSet = typefaceIndexSet;
    }

    public void setElementModels(LinkedList<ElementModel> elementModels)
    {
        mElementModels = elementModels;
    }

    public void setModelClasses(ArrayList<String> modelClasses)
    {
        mModelClasses = modelClasses;
    }

    public void setImagePaths(ArrayList<String> imagePaths)
    {
        mImagePaths = imagePaths;
    }

    public void setThemeID(String themeID)
    {
        mThemeID = themeID;
    }

    /**
     * Writes this object, and everything reachable from its non-transient fields, with
     * ObjectOutputStream. On any exception the stack trace is printed and null is returned instead
     * of a partial array.
     */
    public byte[] toBytes()
    {
        ByteArrayOutputStream bo = null;
        ObjectOutputStream oo = null;
        byte[] bytes = null;
        try
        {
            bo = new ByteArrayOutputStream();
            oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            bytes = new byte[bo.size()];
            bytes = bo.toByteArray();
            bo.close();
            oo.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return bytes;
    }

    public void toFile(String outPath)
    {
        DiyElement.write(outPath, this);
    }

    // 旧版本(版本号小于2)的数据按顺序补齐元素ID
    private static void dispatchElementIdsForStage(StageModel stageModel)
    {
        if (stageModel == null)
        {
            return;
        }
        // For data older than version 2, each element's id becomes its list index, so three
        // elements get ids 0, 1 and 2. Newer data is left with the ids it was saved with.
        if (stageModel.getVersion() < 2)
        {
            LinkedList<ElementModel> elementModelLinkedList = stageModel.getElementModels();
            for (int i = 0; i < elementModelLinkedList.size(); i++)
            {
                ElementModel elementModel = elementModelLinkedList.get(i);
                elementModel.setElementId(i);
            }
        }
    }

    /**
     * Returns null for null input or when deserialization fails. A null result still goes through
     * dispatchElementIdsForStage, which returns at once for null.
     */
    public static StageModel fromBytes(byte[] bytes)
    {
        if (null == bytes)
        {
            return null;
        }

        StageModel stageModel = null;
        ByteArrayInputStream bi = null;
        ObjectInputStream oi = null;
        try
        {
            bi = new ByteArrayInputStream(bytes);
            oi = new ObjectInputStream(bi);
            // If the bytes hold some other type, the cast throws ClassCastException. That is
            // caught below, stageModel stays null and null is returned.
            stageModel = (StageModel) oi.readObject();
            bi.close();
            oi.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        dispatchElementIdsForStage(stageModel);
        return stageModel;
    }

    /**
     * Reads through DiyElement and then applies the same id numbering as fromBytes, so both load
     * paths give old data its element ids.
     */
    public static StageModel fromFile(String fileName)
    {
        StageModel stageModel = DiyElement.read(fileName);
        dispatchElementIdsForStage(stageModel);
        return stageModel;
    }

    /**
     * Returns the first element whose type BackgroundElement.isLock accepts, cast to
     * LockElementModel, or null when no element matches.
     */
    public LockElementModel getLockElementModel()
    {
        for (ElementModel e : mElementModels)
        {
            if (BackgroundElement.isLock(e.getElementType()))
            {
                return (LockElementModel) e;
            }
        }

        return null;
    }

    /**
     * 某些元素类型需要密码解锁
     */
    public boolean needsPassword()
    {
        LockElementModel lockElementModel = getLockElementModel();
        if (lockElementModel == null)
        {
            return false;
        }

        // Uses instanceof, so subclasses of these three lock models also count. Any other lock
        // element gives false.
        return (lockElementModel instanceof PatternLockElementModel
                || lockElementModel instanceof TextPasswordLockElementModel
                || lockElementModel instanceof ImagePasswordLockElementModel);
    }

    /**
     * 主题中是否含有锁元素
     */
    public boolean hasLock()
    {
        return getLockElementModel() != null;
    }

    /**
     * 主题中是否含有某个控件
     */
    public boolean hasType(int type)
    {
        for (ElementModel e : mElementModels)
        {
            if (e.getElementType() == type)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the list itself is null, skips null entries, and otherwise gives the first
     * element whose type matches.
     */
    public ElementModel getElementModelByType(int elementType)
    {
        if (mElementModels == null)
            return null;

        for (ElementModel e : mElementModels)
        {
            if (e != null && e.getElementType() == elementType)
                return e;
        }

        return null;
    }

    /**
     * 返回当前数据所需的最小解析版本
     */
    public int getMinVersion()
    {
        // Starts at 1 and keeps the largest element minimum. Elements reporting 1, 2 and 1 give 2,
        // and an empty list gives 1.
        int minVersion = 1;
        for (ElementModel elementModel : mElementModels)
        {
            minVersion = Math.max(elementModel.getMinVersion(), minVersion);
        }
        return minVersion;
    }
}
