/*
 * Copies a string to the system clipboard as plain text and, when asked, shows a short toast
 * confirming the copy.
 */
package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.util.ToastUtils2;

public class ClipboardUtil
{
    public static void copyToClipboard(Context context, String content, boolean tip)
    {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is skipped silently and no toast is shown.
        if (null == clipboardManager)
        {
            return;
        }

        ClipData clipData = ClipData.newPlainText("", content);
        clipboardManager.setPrimaryClip(clipData);
        if (tip)
        {
            ToastUtils2.show("复制成功，可以粘贴发给朋友们了");
        }
    }
}
