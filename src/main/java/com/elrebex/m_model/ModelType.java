/*
 * Declares named int codes for kinds of content entities and list rows, as the Chinese comments
 * beside each one describe them. The class has no methods or state, so a code means something only
 * when it is compared with another. Values must stay distinct wherever callers need to tell kinds
 * apart. They run from 1 to 85, but they are not contiguous, not in file order, and a few are
 * shared.
 */
package com.elrebex.m_model;

/**
 * Before adding a constant, check the whole list, including the block at the end. The values 2,
 * 13, 14 and 16 are unused, 86 is the first free value above the range, and 56 and 57 each already
 * appear twice.
 */
public  class ModelType
{
    //贴纸
    public static final int TYPE_STICKY = 1;
    //贴纸分组
    public static final int TYPE_STICKY_GROUP = 3;
    //壁纸
    public static final int TYPE_WALLPAPER = 4;
    //壁纸类型
    public static final int TYPE_WALLPAPER_TYPE = 5;
    //字体
    public static final int TYPE_TYPEFACE = 6;
    //更多字体
    public static final int TYPE_MORE_TYPEFACE = 7;
    //发布动态界面-选择时间的编辑模板
    public static final int TYPE_TIME_PLUGIN_STYLE = 8;
    //发布日程的插件实体类
    public static final int TYPE_SCHEDULE = 9;
    //发布【自定义相框】实体类型
    public static final int TYPE_FRAME = 10;
    //发布【日记标题】实体类型
    public static final int TYPE_TITLE = 11;
    //日记
    public static final int TYPE_DIARY = 12;
    //空结果视图
    public static final int TYPE_NO_SEARCH_RESULT = 15;
    //虚拟日记本封面实体类型
    public static final int TYPE_DIARY_BOOK_COVER = 17;
    //虚拟日记本实体类型
    public static final int TYPE_DIARY_BOOK = 18;
    //绘画实体类型
    public static final int TYPE_PAINT = 19;
    //模板实体类型
    public static final int TYPE_TEMPLATE = 20;
    //新增日记本实体类型
    public static final int TYPE_ADD_DIARY_BOOK = 21;
    //我的课程详细信息
    public static final int TYPE_COURSE_ARTICLE = 22;
    //虚拟日记本封页的实体类型
    public static final int TYPE_DIARY_BOOK_DIARY = 23;
    // 虚拟日记本中日记的间隔
    public static final int TYPE_DIARY_BOOK_DIARY_SPACE = 24;
    // 虚拟日记本中日记页左右的日期
    public static final int  TYPE_DIARY_BOOK_DIARY_DATE = 25;
    // 最近使用的字体
    public static final int  TYPE_EDIT_PAGER_TYPEFACE = 26;
    //热门标签
    public static final int  TYPE_HOT_TAG = 27;
    // 空模板
    public static final int  TYPE_BLANK_TEMPLATE = 28;
    //绘画图形
    public static final int TYPE_SHAPE =29;
    //样式分类
    public static final int TYPE_TEMPLATE_CATEGORY =30;
    //搜索历史
    public static final int TYPE_SEARCH_HISTORY = 31;
    //联想关键字
    public static final int TYPE_SEARCH_SUGGEST=32;
    //日记列表实体类中特殊日记实体类
    public static final int TYPE_DIARY_BOOK_DIARY_EXPANDED = 33;
    //日记列表实体类中目录实体类
    public static final int TYPE_DIARY_BOOK_DIARY_CATALOG =34 ;
    //虚拟日记本，公共信息实体类型，分页加载，直接请求后台
    public static final int TYPE_DIARY_BOOK_V2 = 35;
    //虚拟日记本，公共信息实体类型，分页加载，直接请求后台(添加个性背景音功能)
    public static final int TYPE_DIARY_BOOK_V3 = 36;
    //背景音乐
    public static final int TYPE_BGM = 37;
    //日记分享空文字
    public static final int TYPE_PUSH_MESSAGE = 38;
    //评论列表
    public static final int TYPE_COMMENT = 39;
    //回复评论列表
    public static final int TYPE_REPLY_COMMENT = 40;
    //日记中图片布局
    public static final int TYPE_DIARY_PIC = 41;
    //日记中标签布局
    public static final int TYPE_DIARY_DETAIL_TAG_LIST = 42;
    //日记中用户信息布局
    public static final int TYPE_USER_INFO = 43;
    //日记中话题内容布局
    public static final int TYPE_TOPIC = 44;
    //日记中头部布局
    public static final int TYPE_HEADER = 45;
    //日记中尾部布局
    public static final int TYPE_FOOTER = 46;
    //日记详情中评论列表布局
    public static final int TYPE_COMMENT_IN_DETAIL = 47;



    //日记详情中用户信息布局
    public static final int TYPE_DIARY_DETAIL_USER_INFO = 50;

    //关注的人发布的日记
    public static final int TYPE_FOLLOW_DIARY = 49;

    //其他人发布的日记
    public static final int TYPE_OTHERS_DIARY = 48;
    /**
     * 51 to 53 continue the numbering after 50, although 49 and 48 are declared just above in
     * descending order, so file order does not follow value.
     */
    public static final int TYPE_COLOR_WALLPAPER = 51;
    public static final int TYPE_CUSTOMIZE_WALLPAPER = 52;
    /**
     * TYPE_TITLE_V2 is a separate code from TYPE_TITLE (11), so code that checks for 11 does not
     * match it.
     */
    public static final int TYPE_TITLE_V2 = 53;

    // 分享url实体
    public static final int TYPE_SHARE_URL = 54;
    // 自定义书籍背景
    public static final int TYPE_CUSTOMIZE_BOOK_COVER = 55;
    //详情字体组合模板
    public static final int TYPE_STICKY_GROUP_IN_TEMPLATE_DETAIL = 56;

    //日记本字体
    public static final int TYPE_DIARY_TYPEFACE = 59;

    //日记书籍详情
    public static final int TYPE_DIARY_BOOK_DETAIL = 60;
    //推荐日记本信息
    public static final int TYPE_RECOMMEND_DIARY_BOOK = 61;

    //分享面板的条目
    public static final int TYPE_SHARE_BOARD_ITEM = 62;

    //本地音乐
    public static final int TYPE_LOCAL_MUSIC_MODEL = 63;

    //印书店里面的封面
    public static final int TYPE_PRINT_BOOK_JACKET = 64;

    //动态条目
    public static final int TYPE_DYNAMIC_CONTENT = 65;

    //动态中照片发布
    public static final int TYPE_DYNAMIC_PUBLISH_PHOTO = 66;
    //动态中照片动态详情
    public static final int TYPE_DYNAMIC_DETAIL_PHOTO = 67;

    //发布动态
    public static final int TYPE_DYNAMIC_MODEL = 68;

    //印书店增加模板类型
    public static final int TYPE_EDIT_MULTI_PHOTO_MODEL = 69;

    //书籍分类样式
    public static final int TYPE_DIARY_PRINT_SORT_MODEL = 70;

    //印书店添加模板类型
    public static final int TYPE_DIARY_PRINT_ADD_MODEL = 71;

    //添加日记本保存窗口条目
    public static final int TYPE_ADD_DIARY_BOOK_SAVE_WINDOW = 72;

    //简日记
    public static final int TYPE_SIMPLE_DIARY = 73;

    //Note编辑字体
    public static final int TYPE_NOTE_EDIT_TEXT = 74;

    //Note图片
    public static final int TYPE_NOTE_IMAGE = 75;

    //note title和text的分界线
    public static final int TYPE_NOTE_TEXT_SORT = 76;

    //note 标题
    public static final int TYPE_NOTE_TITLE = 77;

    //note 空列表
    public static final int TYPE_NOTE_EMPTY = 78;

    //VIP背景
    public static final int TYPE_NOTE_BACKGROUND = 79;

    //VIP字体颜色
    public static final int TYPE_NOTE_COLOR = 80;

    //Note日记
    public static final int TYPE_NOTE_DIARY = 81;

    // note日记列表封面
    public static final int TYPE_NOTE_COVER = 82;

    //note日记列表模板
    public static final int TYPE_NOTE_TEMPLATE = 83;

    //VIP 界面
    public static final int TYPE_VIP_DETAIL = 84;

    //广告条图片
    public static final int TYPE_BANNER_AD = 85;

    /**
     * This has the same value as TYPE_STICKY_GROUP_IN_TEMPLATE_DETAIL, so an equality test gives
     * the same result for both, and Java rejects the two as separate case labels in one switch.
     */
    public static final int TYPE_COLOR = 56;
    /**
     * This shares 57 with TYPE_SHOP_TYPEFACE below, so any branch on the code handles a filter
     * item and a shop typeface the same way.
     */
    public static final int TYPE_FILTER_BEAN =57;
    public static final int TYPE_SHOP_TYPEFACE =57;// 字体卖场
    /**
     * 58 is held only by this constant, between the shared 57 and TYPE_DIARY_TYPEFACE at 59.
     */
    public static final int TYPE_EDIT_MODE_TYPEFACE =58;// 编辑模式字体

}
