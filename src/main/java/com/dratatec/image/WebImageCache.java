/*
 * Looks up a bitmap for a url in three tiers: a soft-referenced memory map, then a file at the
 * path from getFilePath, then a network download. A bitmap found on disk or downloaded is put into
 * memory, and a downloaded one is also written to that file.
 */
package com.dratatec.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dratatec.tools.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络图片缓存: 先找内存, 再找缓存目录中的文件, 都没有才下载
 */
public class WebImageCache {
	/**
	 * Static, so every instance shares it; the garbage collector can clear entries, after which
	 * ref.get() returns null and get falls through to the disk file.
	 */
	private static Map<String, SoftReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	private Context context;

	public WebImageCache(Context context) {
		this.context = context;
	}

	public Bitmap get(String url) {
		SoftReference<Bitmap> ref = memoryCache.get(url);
		Bitmap bitmap = ref == null ? null : ref.get();
		if (bitmap == null) {
			String path = getFilePath(url);
			if (new File(path).exists()) {
				bitmap = new ImageUtils(path).loadFromSd();
			}
			if (bitmap == null) {
				bitmap = download(url);
				if (bitmap != null) {
					new ImageUtils(bitmap, path).Bitmap2File();
				}
			}
			if (bitmap != null) {
				memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * 图片在缓存目录中的文件路径
	 */
	public String getFilePath(String url) {
		return new ImageUtils(context, url).urlToFilePath();
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
