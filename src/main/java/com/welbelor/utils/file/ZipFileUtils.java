/*
 * Packs directory trees into zip entries and unpacks zip archives, streaming bytes through one
 * buffer of bufSize bytes, 512 by default. buf and readedBytes are instance fields shared by every
 * call, so an instance should run one operation at a time.
 */
package com.welbelor.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipFileUtils
{
	private ZipFile zipFile;

	private ZipOutputStream zipOut;

	private int bufSize;

	private byte[] buf;

	private int readedBytes;

	public ZipFileUtils()
	{
		this(512);
	}

	public ZipFileUtils(int bufSize)
	{
		this.bufSize = bufSize;
		this.buf = new byte[this.bufSize];
	}

	/**
	 * Writes each file under dir as an entry named relativePath plus the file name, and recurses
	 * into subfolders with the folder name and a separator appended. When listFiles returns null,
	 * a data-less entry named after dir is written instead; an empty folder adds nothing.
	 */
	private void handleDir(File dir, ZipOutputStream zipOut, String relativePath)
			throws IOException
	{
		File[] files;
		files = dir.listFiles();
		if (files == null)
		{
			relativePath = relativePath + dir.getName();
			ZipEntry entry = new ZipEntry(relativePath);
			zipOut.putNextEntry(entry);
			zipOut.closeEntry();
		} else
		{
			for (File e : files)
			{
				if (e.isDirectory())
				{
					String newRelativePath = relativePath + e.getName()
							+ File.separator;
					handleDir(e, zipOut, newRelativePath);
				} else
				{
					ZipEntry entry = new ZipEntry(relativePath + e.getName());
					zipOut.putNextEntry(entry);
					InputStream is = new FileInputStream(e);
					while ((readedBytes = is.read(buf)) > 0)
					{
						zipOut.write(buf, 0, readedBytes);
					}
					is.close();
					zipOut.closeEntry();
				}
			}
		}
	}

	public void doZip(String path, String target)
	{
	}

	public void setBufSize(int bufSize)
	{
	}

	/**
	 * Unpacks every entry of the zip file under savePath, folders included. A missing or broken
	 * archive, or a failed write, throws to the caller.
	 */
	public void unZip(String srcZipFileName, String savePath) throws IOException
	{
		try {
			zipFile = new ZipFile(srcZipFileName);
			try {
				String baseDir = new File(savePath).getCanonicalPath();
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File file = new File(savePath, entry.getName());
					String filePath = file.getCanonicalPath();
					// Comparing canonical paths rejects entry names that resolve outside savePath,
					// such as ../a.txt. The trailing separator stops /out2/x from passing as
					// inside /out. Files already written stay in place when this throws.
					if (!filePath.equals(baseDir) && !filePath.startsWith(
							baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator)) {
						throw new IOException("Entry outside target directory: " + entry.getName());
					}
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					// Parent folders are created here as well, since an archive need not list
					// directory entries before their files.
					file.getParentFile().mkdirs();
					try (InputStream in = zipFile.getInputStream(entry);
							FileOutputStream out = new FileOutputStream(file)) {
						while ((readedBytes = in.read(buf)) > 0) {
							out.write(buf, 0, readedBytes);
						}
					}
				}
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

}
