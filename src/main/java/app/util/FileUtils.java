/*
 * Copies, moves and deletes files and directory trees, reads a text file into a string, and writes
 * an object to a file as JSON with Gson. moveDirectory combines copyDirectory and
 * deleteRecursively, and directory copying recurses through copyDirectoryFiltered, which hands
 * each file to copyFileToDir. Failures surface in different ways: some methods return false,
 * copyFileToDir and the directory copies throw IOException, and readFileToString returns whatever
 * it read before an error.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils
{
    public static boolean copyDirectory(String srcPath, String destPath) throws IOException
    {
        // A null filter lets every entry through.
        return copyDirectoryFiltered(srcPath, destPath, null);
    }

    public static boolean copyDirectoryFiltered(String srcPath, String destPath, FileFilter pathnameFilter) throws IOException
    {
        // Returns false for an empty source path, a source that is not an existing directory, or a
        // destination that cannot be created.
        if(TextUtils.isEmpty(srcPath))
        {
            return false;
        }

        File srcFile = new File(srcPath);
        if(!srcFile.exists() || !srcFile.isDirectory())
        {
            return false;
        }

        File destFile = new File(destPath);
        if(!destFile.exists())
        {
            if(!destFile.mkdirs())
            {
                return false;
            }
        }

        for (File file : srcFile.listFiles())
        {
            // The filter applies to directories as well as files, so a rejected directory is
            // skipped along with its whole subtree.
            if(pathnameFilter == null || pathnameFilter.accept(file))
            {
                if (file.isFile())
                {
                    copyFileToDir(file.getAbsolutePath(), destFile.getAbsolutePath());
                }
                else if (file.isDirectory())
                {
                    // A false from a nested copy stops the walk, and files already copied stay at
                    // the destination.
                    if (!copyDirectoryFiltered(file.getAbsolutePath(), destFile.getAbsolutePath() + File.separator + file.getName(), pathnameFilter))
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static boolean copyFile(String srcPath, String destPath)
    {
        // Streams srcPath into destPath, which is created or truncated, in 8 KB chunks. Returns
        // true only when the whole copy finished and false on any IOException; both streams are
        // closed in finally either way.
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            fileInputStream = new FileInputStream(srcPath);
            fileOutputStream = new FileOutputStream(destPath);
            byte[] buffer = new byte[8192];
            int length = 0;
            while((length = fileInputStream.read(buffer)) != -1)
            {
                fileOutputStream.write(buffer, 0, length);
            }

            return true;
        }
        catch(IOException exception)
        {

        }
        finally
        {
            if(fileInputStream != null)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException exception)
                {
                    exception.printStackTrace();
                }
            }

            if(fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch(IOException exception)
                {
                    exception.printStackTrace();
                }
            }
        }

        return false;
    }

    public static boolean deleteRecursively(String srcPath)
    {
        // A path that does not exist already counts as deleted and returns true; a plain file
        // returns the result of its own delete.
        File srcFile = new File(srcPath);
        if(!srcFile.exists())
        {
            return true;
        }

        if (srcFile.isFile())
        {
            return srcFile.delete();
        }

        // A path that is neither a file nor a listable directory cannot be deleted here.
        if(!srcFile.isDirectory() || srcFile.list() == null)
        {
            return false;
        }

        boolean res = true;
        File[] children = srcFile.listFiles();
        if(children != null)
        {
            for (File f : children)
            {
                res &= deleteRecursively(f.getAbsolutePath());
            }
        }

        return res & srcFile.delete();
    }

    public static boolean moveDirectory(String srcPath, String destPath) throws IOException
    {
        // The source is deleted only after a copy that returned true, so a failed copy leaves it
        // intact; the result is false if either step fails.
        boolean res = copyDirectory(srcPath, destPath);
        if(res)
        {
            res = deleteRecursively(srcPath);
        }

        return res;
    }

    public static void copyFileToDir(String srcPath, String destPath) throws IOException
    {
        // Copies one file into the directory destPath under its own name, creating that directory
        // with a single-level mkdir when it is absent; open, read and write errors are thrown to
        // the caller.
        File destFile = new File(destPath);
        if(!destFile.exists())
        {
            destFile.mkdir();
        }

        File srcFile = new File(srcPath);
        destPath = destPath + "/" + srcFile.getName();
        int byteRead = 0;
        InputStream inStream = new FileInputStream(srcFile);
        OutputStream outStream = new FileOutputStream(destPath);
        byte[] buffer = new byte[1024];
        while((byteRead = inStream.read(buffer)) > 0)
        {
            outStream.write(buffer, 0, byteRead);
        }

        inStream.close();
        outStream.close();
    }

    public static String readFileToString(File file)
    {
        FileInputStream inputStream = null;
        // Joins the lines without their line breaks, so a file holding "a", a newline and "b"
        // yields "ab". Bytes are decoded with the platform default charset, and an error returns
        // the text read so far.
        StringBuilder sb = new StringBuilder();
        try
        {
            inputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    public static boolean writeJson(Object object, String path)
    {
        return writeJsonWithStrategy(object, path, null);
    }

    /**
     * 写入json文件
     */
    public static boolean writeJsonWithStrategy(Object object, String path, ExclusionStrategy strategy)
    {
        // Overwrites path with the JSON of object, skipping whatever fields the optional strategy
        // excludes. HTML escaping is off, so characters such as < and & are written as they are.
        // Any exception makes the result false.
        FileOutputStream outputStream = null;
        boolean result = true;
        try
        {
            outputStream = new FileOutputStream(path);
            GsonBuilder builder = new GsonBuilder();
            if (strategy != null)
            {
                builder.setExclusionStrategies(strategy);
            }

            String jsonStr = builder.disableHtmlEscaping().create().toJson(object);
            outputStream.write(jsonStr.getBytes());
        } catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        } finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
