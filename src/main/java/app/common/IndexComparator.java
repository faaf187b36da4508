/*
 * Orders BaseModel items by ascending getIndex(), returning -1, 0 or 1; equal indexes compare as
 * 0.
 */
package app.common;

import com.elrebex.m_model.serializeModel.BaseModel;

import java.util.Comparator;

/**
 * 根据 index 排序
 */
public class IndexComparator implements Comparator<BaseModel> {
    @Override
    public int compare(BaseModel o1, BaseModel o2) {
        return o1.getIndex() > o2.getIndex() ? 1
            : o1.getIndex() < o2.getIndex() ? -1 : 0;
    }
}
