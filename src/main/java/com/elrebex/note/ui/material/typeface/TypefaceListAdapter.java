package com.elrebex.note.ui.material.typeface;

import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.note.adapter.CheckedMaterialListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板详情里模板用到的字体: 预览图、名称和一个勾选框 (勾上 = 获取/购买, 已拥有的锁定为勾上).
 */
public class TypefaceListAdapter extends CheckedMaterialListAdapter<TypefaceMaterialModel>
{
    public interface OnTypefaceActionListener extends OnCheckActionListener<TypefaceMaterialModel>
    {
    }

    public TypefaceListAdapter(List<TypefaceMaterialModel> items)
    {
        super(items);
    }

    /**
     * 勾上且还没拥有的字体 (要下载/购买的)
     */
    public List<TypefaceMaterialModel> getSelectedModels()
    {
        List<TypefaceMaterialModel> selected = new ArrayList<>();
        for (TypefaceMaterialModel model : items)
        {
            if (model.isSelect() && !model.isMine())
            {
                selected.add(model);
            }
        }
        return selected;
    }

    @Override
    public String thumbUrl(TypefaceMaterialModel model)
    {
        return model.getSmallThumbUrl();
    }

    @Override
    public String name(TypefaceMaterialModel model)
    {
        return model.getTypefaceName();
    }

    @Override
    public boolean isMine(TypefaceMaterialModel model)
    {
        return model.isMine();
    }

    @Override
    public boolean isSelect(TypefaceMaterialModel model)
    {
        return model.isSelect();
    }

    @Override
    public void setSelect(TypefaceMaterialModel model, boolean select)
    {
        model.setSelect(select);
    }
}
