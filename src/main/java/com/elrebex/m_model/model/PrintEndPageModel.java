/*
 * Data for a printed book's end page: title, edit period, producer, note count, page counts,
 * links, author and a list of print standards. The static helpers build standards that carry only
 * a page count, and getDefaultStandardList gives the fallback list. It is not an IModel.
 */
package com.elrebex.m_model.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印尾页信息
 */

public class PrintEndPageModel
{
    //书籍名称
    public String welraRexTitle;
    //印刷流程开始时间
    public String editStartTime;
    //印刷流程终止时间
    public String editEndTime;
    //印刷机构
    public String producer;
    //笔记数量
    public String diaryCount;
    //用户已购页数
    public int bookNum;
    //印刷流程印刷页数
    public int printPageNum;
    //日记本分享链接
    public String shareWelraRexUrl;
    //设计者
    public String author;
    //下载信息链接
    public String downloadUrl;
    //印刷规格列表
    public List<PrintPageStandard> pageStandardList;

    public static class PrintPageStandard
    {
        //打印页数
        public int pageStandardNum;
        //打印页数size
        public String pageStandardName;
        //打印页数状态
        public int pageStandardStatus;
        //打印页数id
        public int pageStandardId;
    }

    /**
     * 创建打印规格
     */
    public static PrintPageStandard createStandard(int num)
    {
        // Only pageStandardNum is set; the name stays null and status and id stay 0.
        PrintPageStandard printPageStandard = new PrintPageStandard();
        printPageStandard.pageStandardNum = num;
        return printPageStandard;
    }

    /**
     * 默认打印规格
     */
    public static List<PrintPageStandard> getDefaultStandardList()
    {
        // A new list on each call, so callers may change it; it holds standards of 40, 80 and 120
        // pages in that order.
        List<PrintPageStandard> printPageStandardList = new ArrayList<>();
        printPageStandardList.add(createStandard(40));
        printPageStandardList.add(createStandard(80));
        printPageStandardList.add(createStandard(120));
        return printPageStandardList;
    }
}
