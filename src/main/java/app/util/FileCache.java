package app.util;

import java.io.File;

/**
 * 目录里的键值文件缓存: 每个键一个文件, 文件名是键的 md5
 */
public class FileCache {
    public final File directory;

    public FileCache(File directory) {
        this.directory = directory;
    }

    public static FileCache create(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new FileCache(directory);
    }

    public File fileFor(String key) {
        return new File(directory, Md5Utils.md5(key));
    }

    /** 删掉该键的缓存文件, 有文件被删时返回 true */
    public boolean remove(String key) {
        return fileFor(key).delete();
    }
}
