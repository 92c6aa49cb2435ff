package com.cynefen.net.mail.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file into a folder, which is made when missing; a file of the same name is overwritten.
 */
public class CopyFile {

	public static boolean copyFile(String srcPath, String destDir, String destName) {
		if (srcPath == null || !new File(srcPath).isFile()) {
			return false;
		}
		new File(destDir).mkdirs();
		try {
			InputStream in = new FileInputStream(srcPath);
			OutputStream out = new FileOutputStream(new File(destDir, destName));
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
