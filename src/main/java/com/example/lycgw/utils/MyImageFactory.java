package com.example.lycgw.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.lycgw.app.app.ApengApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class MyImageFactory {

	private static final int MAX_SIDE = 1280;

	/**
	 * Writes the picture at path, scaled down to at most MAX_SIDE px, as a jpeg in the cache dir
	 * and returns that file's path. If the picture cannot be read, the file is missing.
	 */
	public static String compressBmpToFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// Doubles until the longest side fits. For 4000 px: 4000/2=2000, 4000/4=1000, so 4. For an
		// unreadable file the size is -1 and the loop ends at 1.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		File out = new File(ApengApplication.getContext().getCacheDir(),
				"upload_" + Integer.toHexString(path.hashCode()) + ".jpg");
		out.delete();
		if (bmp != null) {
			try (FileOutputStream fos = new FileOutputStream(out)) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} catch (IOException e) {
				out.delete();
			}
			bmp.recycle();
		}
		return out.getPath();
	}
}
