/*
 * Provides file helpers: a stream copy that reports success as a boolean, and a recursive delete
 * that clears files but leaves the directory tree in place.
 */
package app.bitmap.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 文件拷贝
     *
     * @param fromPath 源文件路径
     * @param toPath 目标文件路径
     * @return true:拷贝成功
     */
    public static boolean copyFile(String fromPath, String toPath) {
        FileInputStream ins = null;
        FileOutputStream outs = null;
        try {
             ins = new FileInputStream(fromPath);
             outs = new FileOutputStream(toPath);

            byte[] buf = new byte[8192];
            int count = 0;
            while((count = ins.read(buf, 0, buf.length)) != -1){
                outs.write(buf,0,count);
            }
        } catch (IOException e) {
            return false;
        }finally {
            if(ins !=null){
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(outs !=null){
                try {
                    outs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }


    /**
     * 递归删除目录下的所有文件（目录本身不删除）
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        } else {
            file.delete();
        }
    }

}
