/*
 * Body backed by a file on disk. Its length comes from the file, and writeTo copies the file's
 * bytes to a stream in 4096-byte chunks, always under the "binary" transfer encoding.
 */
package app.http.body;

import app.http.util.Args;

import org.apache.http.entity.ContentType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件消息
 */
public class FileBody extends AbstractBody{
    public final File file;
    public final String fileName;

    /**
     * Defaults to the generic binary content type and the file's own name. A null file reaches the
     * other constructor, whose check throws.
     */
    public FileBody(final File file) {
        this(file, ContentType.DEFAULT_BINARY, file != null ? file.getName() : null);
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public FileBody(final File file, final ContentType contentType, final String fileName) {
        super(contentType);
        Args.notNull(file, "File");
        this.file = file;
        this.fileName = fileName;
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public long getContentLength() {
        // Read from disk on each call, so it reflects changes made after construction.
        return file.length();
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        Args.notNull(outputStream, "Output stream");
        final InputStream inputStream = new FileInputStream(file);
        final byte[] tmp = new byte[4096];
        int length;
        try {
            while ((length = inputStream.read(tmp)) != -1) {
                outputStream.write(tmp, 0, length);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
    }
}
