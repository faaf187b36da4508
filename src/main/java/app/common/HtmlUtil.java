/*
 * Wraps text in an HTML font tag of a given color, keeping spaces and line breaks visible.
 */
package app.common;

public class HtmlUtil
{
    // 构建彩色的html文本
    public static String buildColoredHtml(String color, String text)
    {
        // Example: color "red" and text "a b\nc" give <font color=red>a&nbsp;b<br>c</font>.
        text = text.replace(" ", "&nbsp;");
        text = text.replace("\n", "<br>");

        return "<font color=" + color + ">" + text + "</font>";
    }

    public static String colorText(String color, String text)
    {
        return buildColoredHtml(color, text);
    }
}
