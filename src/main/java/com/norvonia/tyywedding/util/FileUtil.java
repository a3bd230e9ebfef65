/*
 * Static helpers for directories, existence checks, decoding images and writing streams to files.
 */
package com.norvonia.tyywedding.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.graphics.drawable.Drawable;

/**
 * 本地文件缓存
 */
public class FileUtil {

	/** 目录不存在时创建 */
	public static void createPath(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates missing parent directories; its result is not checked.
			dir.mkdirs();
		}
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static Drawable getImageDrawable(String path) {
		return Drawable.createFromPath(path);
	}

	/** 把输入流写入文件，并关闭输入流 */
	public static void saveFile(String path, InputStream in) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			byte[] b = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; an existing file at
			// path is overwritten.
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
