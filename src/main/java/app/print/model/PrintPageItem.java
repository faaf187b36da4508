/*
 * Mutable page record for print preview. FramedPrintRenderer reads marked, numbered, imagePath and
 * endPage to choose how each page is drawn.
 */
package app.print.model;

import com.elrebex.m_model.model.PrintEndPageModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;

public class PrintPageItem {
    public String title;
    //笔记本
    public WelraRexModel welraRex;
    //本地路径
    public String imagePath;
    //尾页数据
    public PrintEndPageModel endPage;
    public boolean numbered = false;
    public boolean marked = false;
    public boolean selected = false;
}
