/*
 * Base for message bodies that need a non-null ContentType. It supplies the charset name and MIME
 * type from that type and leaves file name, encoding, length and writing to subclasses.
 */
package app.http.body;

import app.http.util.Args;

import org.apache.http.entity.ContentType;

import java.nio.charset.Charset;

/**
 * 内容消息
 */
public abstract class AbstractBody implements Body{
    public final ContentType contentType;

    public AbstractBody(final ContentType contentType) {
        Args.notNull(contentType, "Content type");
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public String getCharsetName() {
        // Null when the content type carries no charset.
        final Charset charset = contentType.getCharset();
        return charset != null ? charset.name() : null;
    }

    @Override
    public String getMimeType() {
        return contentType.getMimeType();
    }
}
