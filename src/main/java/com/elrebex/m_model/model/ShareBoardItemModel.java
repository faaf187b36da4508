/*
 * One entry on a share board, pairing a dispatch type with a VIP flag; model type 62. Share types
 * are 0 to 4 plus 100 and 101, and function types run 5 to 16, which isShareItem relies on.
 */
package com.elrebex.m_model.model;

public class ShareBoardItemModel implements IModel
{
    public static final int TYPE_SHARE_TIKTOK = 100;
    public static final int TYPE_SHARE_KUAISHOU = 101;
    public static final int TYPE_SHARE_WECHAT = 0;
    public static final int TYPE_SHARE_MOMENT = 1;
    public static final int TYPE_SHARE_QZONE = 2;
    public static final int TYPE_SHARE_QQ = 3;
    public static final int TYPE_SHARE_WEIBO = 4;

    public static final int TYPE_FUNCTION_REPORT = 5;
    public static final int TYPE_FUNCTION_SAVE_ALBUM = 6;
    public static final int TYPE_FUNCTION_COPY_LINK = 7;
    public static final int TYPE_FUNCTION_SAVE_TEMPLATE = 8;
    public static final int TYPE_FUNCTION_PUBLISH = 9;
    public static final int TYPE_FUNCTION_EDIT_INFO = 10;
    public static final int TYPE_FUNCTION_PRINT = 11;
    public static final int TYPE_FUNCTION_DELETE = 12;
    public static final int TYPE_FUNCTION_CANCEL_PUBLISH = 13;
    public static final int TYPE_FUNCTION_CANCEL_SHARE = 14;
    public static final int TYPE_FUNCTION_COPY_DIARY = 15;
    public static final int TYPE_FUNCTION_COPY_NOTE = 16;


    public int type;//item点击分发类型
    public boolean needVip;//是否需要vip才能使用，控制显示

    /**
     * Defaults needVip to false.
     */
    public ShareBoardItemModel(int type)
    {
        this(type, false);
    }

    public ShareBoardItemModel(int type, boolean needVip)
    {
        this.type = type;
        this.needVip = needVip;
    }

    @Override
    public int getModelType()
    {
        return 62;
    }

    /**
     * True for any type at or below TYPE_SHARE_WEIBO and for 100 and 101; for example 3 gives
     * true, 9 gives false and 101 gives true. A new share type above 4 must be added here too.
     */
    public boolean isShareItem()
    {
        return type <= TYPE_SHARE_WEIBO || TYPE_SHARE_TIKTOK == type|| TYPE_SHARE_KUAISHOU == type;

    }
}
