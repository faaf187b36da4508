package com.elrebex.note.ui.widget.pageflip;

/**
 * 翻页的状态
 */
public enum PageFlipState
{
    // 翻页开始
    BEGIN_FLIP,
    // 下一页进入翻页
    FORWARD_FLIP,
    // 上一页进入翻页
    BACKWARD_FLIP,
    // 恢复原来页翻页
    RESTORE_FLIP,
    // 翻页结束
    END_FLIP,
    // 完成下一页翻页
    END_WITH_FORWARD,
    // 完成上一页翻页
    END_WITH_BACKWARD,
    // 完成还原当前页翻页
    END_WITH_RESTORE;
}
