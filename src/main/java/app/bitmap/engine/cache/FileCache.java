package app.bitmap.engine.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 请求应答的磁盘缓存: 每个地址一个文件, 存着地址、过期时间、字符集和应答体
 */
public class FileCache {
    public static class Entry {
        public final byte[] data;
        public final String charset;
        public final long expireTime;

        public Entry(byte[] data, String charset, long expireTime) {
            this.data = data;
            this.charset = charset;
            this.expireTime = expireTime;
        }
    }

    public final File directory;

    public FileCache(File directory) {
        this.directory = directory;
    }

    public void init() {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public File fileFor(String key) {
        return new File(directory, "netcache_" + Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    /** 未缓存或已过期时返回 null (过期的文件顺手删掉) */
    public synchronized Entry get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            String storedKey = in.readUTF();
            long expireTime = in.readLong();
            String charset = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            if (!storedKey.equals(key)) {
                return null;
            }
            if (expireTime < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return new Entry(data, charset, expireTime);
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized void put(String key, Entry entry) {
        init();
        File file = fileFor(key);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeUTF(key);
            out.writeLong(entry.expireTime);
            out.writeUTF(entry.charset);
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            file.delete();
        } finally {
            close(out);
        }
    }

    public static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
