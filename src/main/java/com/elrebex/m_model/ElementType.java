package com.elrebex.m_model;

/**
 * 模板组件类型
 */

public final class ElementType
{
    //未知组件类型
    public static final int UNKNOWN = 0X0000_0001;
    //文本组件类型
    public static final int TEXT = 0X0000_0002;
    //幻灯片字模组件类型
    public static final int SLIDE_TEXT = 0X0000_0004;


    //贴纸组件类型
    public static final int STICKY = 0X0000_0010;
    //壁纸组件类型
    public static final int WALLPAPER = 0X0000_0008;
    //照片组件类型
    public static final int PHOTO = 0X0000_0040;
    //蒙版组件类型
    public static final int LOCK_MASK = 0X0000_0020;

    //模糊壁纸
    public static final int BLUR_MASK_BACKGROUND = 0X0000_0101;
    //涂鸦组件类型
    public static final int PAINT = 0X0000_0080;

    /*********************************插件类型定义 *****************************************/
    //插件蒙版，低位为相同表示属于一类
    public static final int PLUGIN_MASK = 0X000_0100;

    //日期模板组件类型
    public  static final int DATE = 0X0000_0101;
    //天气插件组件类型
    public static final int WEATHER = 0X0000_0100;
    //日程
    public static final int SCHEDULE = 0X0000_0100;

    //电量插件组件类型
    public static final int BATTERY = 0X0000_0102;
    //镂空文字组件类型
    public static final int HOLLOW_TEXT = 0X0000_0103;

    //拼图组件
    public static final  int SPLIT = 0X0000_0200;
    //通用插件 mask
    public static final int GENERAL_PLUGIN_MASK = 0X0000_0105;
    //通用插件组件
    public static final  int GENERAL_PLUGIN = 0X0000_0105;
}
/*区间
* 0x0000 0100 ~ 0x0000 01FF 插件
* 0x0000 0200 ~ 0x0000 02FF 照片orno插件
* 0x0000 0400 ~ 0x0000 04FF 文字 0x0000 0400 ~ 0x0000 04FF
*/
