/*
 * Downloads a URL into a local file while recording progress through SettingsUtil. The constructor
 * already opens the connection, reads the content length and sizes the local file, so doDownload
 * works on that same connection afterwards. doDownload streams the body to disk, saves the byte
 * count after each chunk and clears it once the stream ends.
 */
package com.c35.ptc.as.util;

import android.content.Context;
import android.util.Log;

import com.c35.ptc.as.global.AsApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从服务器软件更新服务器上下载APK
 */
public class DownloaderFileFromServer {

	private String localFilePath;  // 本地文件路径
	private String url;  // 服务器资源路径
	private int fileLength;  // 需要下载的文件总大小
	private HttpURLConnection conn;  // 下载的http连接

	private SettingsUtil settings;  // 上次下载的中断数信息 
	private int totalDownload = 0;  //当前下载长度
	private RandomAccessFile randomAccessFile;  //文件存取对象

	public DownloaderFileFromServer(String url, String localFilePath,
			Context context) {  // 构造初始信息
		this.url = url;
		this.localFilePath = localFilePath;
		settings = new SettingsUtil(context);
		iniDownload();
	}
	
	/**
	 * The 5000 ms connect timeout applies when getContentLength connects. If the server sends no
	 * length, it returns -1 and setLength throws. The error is then broadcast with the opened file
	 * left unsized.
	 */
	private void iniDownload(){  // 初始化文件存取信息 包括长度
		try {
			URL downUrl = new URL(url);
			conn = (HttpURLConnection) downUrl.openConnection();
			conn.setConnectTimeout(5 * 1000);
			fileLength = conn.getContentLength();
			File localFile = new File(localFilePath);
			randomAccessFile = new RandomAccessFile(localFile, "rwd");
			randomAccessFile.setLength(fileLength);
		} catch (Exception e) {
			Log.e("35AS", "downloading from server error and error message is :" + e.getMessage());
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10044, e.toString());
		}
	}

	/**
	 * 从文件阻塞下载到客户端 保存断点信息
	 * 
	 * @return true 下载成功，false 下载失败
	 */
	public boolean doDownload() {
		try {
			totalDownload = settings.getApkDownLength();

			// Writing always starts at offset 0, while the counter starts from the saved length
			// and grows by each chunk of up to 10240 bytes.
			randomAccessFile.seek(0);
			InputStream is = conn.getInputStream();
			byte[] buffer = new byte[10 * 1024];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				randomAccessFile.write(buffer, 0, len);
				totalDownload += len;
				settings.setApkDownLength(totalDownload);
			}

			settings.clearApkDownLength();  // 上次下载记录清零

			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), "com.c35.ptc.as.intent.ACTION_AS_EXCEPTION", 10045, e.toString());
		} finally {
			try {
				conn.disconnect();  // also closes the input stream
				randomAccessFile.close();
			} catch (Exception e) {
			}
		}
		return false;
	}

}
