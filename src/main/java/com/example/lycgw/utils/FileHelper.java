package com.example.lycgw.utils;

import java.io.File;

public class FileHelper {

	/**
	 * Deletes the folder and all it holds. True when nothing is left at the path.
	 */
	public static boolean deleteFolder(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Child results are ignored. A child left behind makes the folder's own delete
				// fail, and the method returns false.
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}
}
