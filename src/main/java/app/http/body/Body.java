/*
 * Adds a file name, and a way to stream the bytes, to the content metadata in ContentInfo.
 */
package app.http.body;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 消息
 */
public interface Body extends ContentInfo{
    String getFileName();

    void writeTo(OutputStream outputStream) throws IOException;

}
