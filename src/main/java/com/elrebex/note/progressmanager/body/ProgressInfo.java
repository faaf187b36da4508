package com.elrebex.note.progressmanager.body;

/**
 * 上传/下载进度: 已传字节数与总字节数
 */
public class ProgressInfo
{
    private final long id;
    private long currentbytes;
    private long contentLength;

    public ProgressInfo(long id)
    {
        this.id = id;
    }

    public long getId()
    {
        return id;
    }

    public void setCurrentbytes(long currentbytes)
    {
        this.currentbytes = currentbytes;
    }

    public void setContentLength(long contentLength)
    {
        this.contentLength = contentLength;
    }

    /**
     * 百分比 (0-100)
     */
    public int getPercent()
    {
        if (currentbytes <= 0 || contentLength <= 0)
        {
            return 0;
        }
        return (int) (100 * currentbytes / contentLength);
    }
}
