package app.lock.common.library.http.entity.mime;

import app.http.body.Body;
import app.http.util.Args;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 拼装 multipart/form-data 请求体 (httpmime MultipartEntityBuilder 的精简版, 严格模式)
 */
public class MultipartBuilder {
    public static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    public static final String CRLF = "\r\n";

    public final List<String> names = new ArrayList<>();
    public final List<Body> bodies = new ArrayList<>();

    public static MultipartBuilder create() {
        return new MultipartBuilder();
    }

    public MultipartBuilder addPart(String name, Body body) {
        Args.notNull(name, "Name");
        Args.notNull(body, "Content body");
        names.add(name);
        bodies.add(body);
        return this;
    }

    public HttpEntity build() {
        Random random = new Random();
        StringBuilder boundary = new StringBuilder();
        int count = random.nextInt(11) + 30; // 30 到 40 个字符
        for (int i = 0; i < count; i++) {
            boundary.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        return new MultipartEntity(boundary.toString(), new ArrayList<>(names), new ArrayList<>(bodies));
    }

    public static class MultipartEntity extends AbstractHttpEntity {
        public final String boundary;
        public final List<String> names;
        public final List<Body> bodies;

        public MultipartEntity(String boundary, List<String> names, List<Body> bodies) {
            this.boundary = boundary;
            this.names = names;
            this.bodies = bodies;
            setContentType("multipart/form-data; boundary=" + boundary);
        }

        /** 分段头: 分隔线、Content-Disposition、Content-Type、Content-Transfer-Encoding 和空行 */
        public byte[] partHeader(int index) {
            Body body = bodies.get(index);
            StringBuilder header = new StringBuilder();
            header.append("--").append(boundary).append(CRLF);
            header.append("Content-Disposition: form-data; name=\"").append(names.get(index)).append('"');
            if (body.getFileName() != null) {
                header.append("; filename=\"").append(body.getFileName()).append('"');
            }
            header.append(CRLF);
            header.append("Content-Type: ").append(body.getMimeType());
            if (body.getCharsetName() != null) {
                header.append("; charset=").append(body.getCharsetName());
            }
            header.append(CRLF);
            header.append("Content-Transfer-Encoding: ").append(body.getTransferEncoding()).append(CRLF);
            header.append(CRLF);
            return header.toString().getBytes(StandardCharsets.UTF_8);
        }

        public byte[] closing() {
            return ("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8);
        }

        /** 有分段长度未知时返回 -1 */
        @Override
        public long getContentLength() {
            long total = 0;
            for (int i = 0; i < bodies.size(); i++) {
                long length = bodies.get(i).getContentLength();
                if (length < 0) {
                    return -1;
                }
                total += partHeader(i).length + length + CRLF.length();
            }
            return total + closing().length;
        }

        @Override
        public void writeTo(OutputStream outputStream) throws IOException {
            Args.notNull(outputStream, "Output stream");
            byte[] crlf = CRLF.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bodies.size(); i++) {
                outputStream.write(partHeader(i));
                bodies.get(i).writeTo(outputStream);
                outputStream.write(crlf);
            }
            outputStream.write(closing());
            outputStream.flush();
        }

        @Override
        public InputStream getContent() throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            writeTo(bytes);
            return new ByteArrayInputStream(bytes.toByteArray());
        }

        @Override
        public boolean isRepeatable() {
            return getContentLength() != -1;
        }

        @Override
        public boolean isStreaming() {
            return !isRepeatable();
        }
    }
}
