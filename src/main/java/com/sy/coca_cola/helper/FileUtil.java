/*
 * Keeps Java-serialized objects in the app's private files and runs the chmod command on a path.
 * saveObject and readObject are paired by file name, so readObject gives back what saveObject last
 * wrote under that name, or null.
 */
package com.sy.coca_cola.helper;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 序列化对象到应用私有文件 name
	 */
	public static void saveObject(Context context, Object obj, String name) {
		try {
			// MODE_PRIVATE replaces any earlier file of that name, so each save keeps only the
			// latest object.
			ObjectOutputStream oos = new ObjectOutputStream(
					context.openFileOutput(name, Context.MODE_PRIVATE));
			oos.writeObject(obj);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取 saveObject 存下的对象, 没有存过时返回 null
	 */
	public static Object readObject(Context context, String name) {
		try {
			ObjectInputStream ois = new ObjectInputStream(
					context.openFileInput(name));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			// Any other failure, such as a stored object that no longer deserializes, is printed
			// and also ends in null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改文件权限, 如 chmod("777", path)
	 */
	public static void chmod(String mode, String path) {
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
