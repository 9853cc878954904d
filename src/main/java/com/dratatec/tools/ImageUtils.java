/*
 * Converts a held Bitmap to JPEG bytes or a file, and turns a url string into a cache path or
 * decodes it as a local file. Each method needs the fields its constructor set: Bitmap2File needs
 * bm and name, and urlToFilePath needs context and url.
 */
package com.dratatec.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 处理Bitmap及图片的类
 * 
 */
public class ImageUtils {
	private Bitmap bm;
	private String name;
	private Context context;
	private String url;

	public ImageUtils(Context c, String u) {
		this.context = c;
		this.url = u;
	}

	public ImageUtils(Bitmap bm) {
		this.bm = bm;
	}

	/**
	 * 参数2 = "/mnt/sdcard/**.jpg"
	 * @param bm
	 * @param name
	 */
	public ImageUtils(Bitmap bm, String name) {
		this.bm = bm;
		this.name = name;
	}
	public ImageUtils(String u){
		this.url=u;
	}

	public File Bitmap2File() {
		return getFileFromBytes(Bitmap2Bytes());
	}

	public String urlToFilePath() {
		StringBuilder sb = new StringBuilder();
		sb.append(context.getCacheDir().toString()).append('/');
		// The file name is MD5.Md5(url) followed by ".png", placed under the app cache directory.
		sb.append(MD5.Md5(url)).append(".png");
		return sb.toString();
	}

	/**
	 * 从本地路径加载图片
	 * 
	 * @return Bitmap
	 */
	public Bitmap loadFromSd() {
		return BitmapFactory.decodeFile(url);
	}

	public byte[] Bitmap2Bytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG quality setting.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	private File getFileFromBytes(byte[] b) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(name);
			// 文件不存在 则系统默认创建
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A write failure is only printed and this still returns the File, which is null if name
		// was null.
		return file;
	}
}
