package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a diary/note directory into the zip file that is uploaded.
 */
public class FileCopyUtils
{
	/*
	 * 把目录 srcDir 压缩为 zipPath；contentsOnly 为 true 时条目不带目录名本身
	 */
	public static void zip(String srcDir, String zipPath, boolean contentsOnly) throws IOException
	{
		File src = new File(srcDir);
		if (!src.exists())
		{
			throw new FileNotFoundException(srcDir);
		}
		File zipFile = new File(zipPath);
		File parent = zipFile.getParentFile();
		if (parent != null && !parent.exists())
		{
			parent.mkdirs();
		}
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile))))
		{
			if (src.isDirectory() && contentsOnly)
			{
				File[] children = src.listFiles();
				if (children != null)
				{
					for (File child : children)
					{
						addEntry(out, child, child.getName());
					}
				}
			}
			else
			{
				addEntry(out, src, src.getName());
			}
		}
	}

	public static void compress(String srcDir, String zipPath, boolean contentsOnly) throws IOException
	{
		zip(srcDir, zipPath, contentsOnly);
	}

	public static void copyDirectory(String srcDir, String zipPath, boolean contentsOnly) throws IOException
	{
		zip(srcDir, zipPath, contentsOnly);
	}

	private static void addEntry(ZipOutputStream out, File file, String name) throws IOException
	{
		if (file.isDirectory())
		{
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					addEntry(out, child, name + "/" + child.getName());
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		try (InputStream in = new BufferedInputStream(new FileInputStream(file)))
		{
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		out.closeEntry();
	}
}
