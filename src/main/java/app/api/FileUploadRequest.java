/*
 * Wraps a local file as a multipart upload request whose body is built in the constructor, before
 * the request is handed to any queue. The file is sent as the single part "file", and the full
 * encoded entity is buffered in memory with its multipart content type.
 */
package app.api;

import app.lock.common.library.core.net.client.transport.ResponseListener;
import app.lock.common.library.core.net.client.transport.request.Request2;
import app.lock.common.library.http.entity.mime.MultipartBuilder;

import app.http.body.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class FileUploadRequest extends Request2 {
    public FileUploadRequest(String url, String path, ResponseListener<String> listener) {
        super(1, url, listener);
        upload(path);
    }

    public final void upload(String path) {
        MultipartBuilder multipartBuilder = MultipartBuilder.create();
        FileBody fileBody = new FileBody(new File(path));
        multipartBuilder.addPart("file", fileBody);
        HttpEntity entity = multipartBuilder.build();
        String contentType = entity.getContentType().getValue();
        try {
            // The buffer is presized from the entity's reported length. If writing fails with an
            // IOException, no body is set and the request keeps whatever body its base class
            // holds.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) entity.getContentLength());
            entity.writeTo(bytes);
            byte[] bytesArray = bytes.toByteArray();
            setBody(contentType, bytesArray);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
