/*
 * Metadata that a body reports about its content: charset, transfer encoding, length and MIME
 * type.
 */
package app.http.body;

/**
 * 获取内容信息接口
 */
public interface ContentInfo {

    String getCharsetName();

    String getTransferEncoding();

    long getContentLength();

    String getMimeType();

}
