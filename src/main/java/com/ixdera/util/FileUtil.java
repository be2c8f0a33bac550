/*
 * deleteFile recurses depth-first so each directory is emptied before its own delete. copyFile
 * streams a file into a directory it creates if needed. Both swallow failures: delete results are
 * ignored and copy errors are only printed.
 */
package com.ixdera.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作
 */
public class FileUtil {

	/**
	 * 删除文件或目录(含其中的文件)
	 */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error; the directory's own delete is still
			// attempted.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		// The boolean result is ignored, so a failed delete is silent.
		file.delete();
	}

	/**
	 * 复制文件到dir目录下,命名为fileName
	 */
	public static void copyFile(File src, String dir, String fileName) {
		File dirFile = new File(dir);
		// Creates missing parents; an existing directory is fine.
		dirFile.mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			// An existing file with that name is overwritten.
			out = new FileOutputStream(new File(dirFile, fileName));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			// The error is only printed, so the caller cannot detect a failed or partial copy.
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
