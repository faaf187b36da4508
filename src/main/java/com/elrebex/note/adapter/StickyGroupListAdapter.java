package com.elrebex.note.adapter;

import com.elrebex.m_model.materialModel.StickyGroupModel;

import java.util.List;

/**
 * 模板详情里模板用到的贴纸组: 封面、名称和一个勾选框 (勾上 = 获取/购买, 已拥有的锁定为勾上).
 */
public class StickyGroupListAdapter extends CheckedMaterialListAdapter<StickyGroupModel>
{
    public interface OnStickyGroupActionListener extends OnCheckActionListener<StickyGroupModel>
    {
    }

    public StickyGroupListAdapter(List<StickyGroupModel> items)
    {
        super(items);
    }

    @Override
    public String thumbUrl(StickyGroupModel model)
    {
        return model.getSmallThumbUrl();
    }

    @Override
    public String name(StickyGroupModel model)
    {
        return model.getStickyGroupName();
    }

    @Override
    public boolean isMine(StickyGroupModel model)
    {
        return model.isMine();
    }

    @Override
    public boolean isSelect(StickyGroupModel model)
    {
        return model.isSelect();
    }

    @Override
    public void setSelect(StickyGroupModel model, boolean select)
    {
        model.setSelect(select);
    }
}
