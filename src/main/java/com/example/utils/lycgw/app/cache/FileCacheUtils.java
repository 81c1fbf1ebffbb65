/*
 * Builds cache file paths on the device, checks and copies the files at those paths, and loads,
 * scales, crops and rounds bitmaps read from them. A cache path is the external cache directory
 * (or a relative fallback when storage is not mounted), then a folder named by the MD5 of the
 * CacheFileType name, then two subfolders from the first four hex digits of the key's MD5, then
 * the full MD5. getCacheFilePath, isCacheFileExists, getFileSize and getBitmap all rebuild this
 * path from the key, so they find the same file only when given the identical key and type. The
 * image helpers decode at RGB_565, shrink oversized results and reshape them for display. All
 * state is static constants.
 */
package com.example.utils.lycgw.app.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.example.lycgw.app.app.ApengApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件缓存工具类
 * 
 */
@SuppressLint("NewApi")
public class FileCacheUtils {
	/** 当前类的 tag */
	private final static String tag = "FileCacheUtils";
	/** 图片的短的边长 */
	private static final int IMAGE_SHORT_SIDE = 120;
	/** 图片的最长的边长 */
	private static final int IMAGE_LONG_SIDE = 300;
	/** 图片的最大字节数 */
	private static final int BITMAP_MAX_LENGTH = 1048576;
	/** 图片的最大宽度 */
	private static final int BITMAP_MAX_WIDTH = 800;
    /** 图片的最大高度 */
    private static final int BITMAP_MAX_HEIGHT = 800;

	/**
	 * 得到缓存文件的路径 获取目录
	 * 
	 * @return
	 */
	private static String getCacheDirectory() {
		String mediaDir = "";
		// 默认下载的文件的路径
		// "/Android/data/<application package>/cache"
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The external cache path gets a trailing separator so the type folder can be appended
			// directly.
			mediaDir = ApengApplication.getContext().getExternalCacheDir()
					.getPath()
					+ File.separator;
		} else {
			// A relative path like this resolves against the process working directory, not the
			// app's storage.
			mediaDir = "sampleapp/cache/";
		}
		return mediaDir;
	}

	/**
	 * 前缀名
	 * 
	 * @param type
	 * @return
	 */
	protected static String getFileDirByType(CacheConsts.CacheFileType type) {
		String path = "";
		// Each known type gets its own folder named by the MD5 of the constant name, e.g. VIDEO
		// becomes base + 32 hex chars + separator; any other value stores directly in the base
		// directory.
		switch (type) {
		case VIDEO:
			path = getCacheDirectory() + toMD5("VIDEO") + File.separator;
			break;
		case VOICE:
			path = getCacheDirectory() + toMD5("VOICE") + File.separator;
			break;
		case IMAGE_IMPORTANCE:
			path = getCacheDirectory() + toMD5("IMAGE_IMPORTANCE") + File.separator;
			break;
		case IMAGE_UNIMPORTANCE:
            path = getCacheDirectory() + toMD5("IMAGE_UNIMPORTANCE") + File.separator;
            break;
		case IMAGE_GIF:
			path = getCacheDirectory() + toMD5("IMAGE_GIF") + File.separator;
			break;
		case FILE:
			path = getCacheDirectory() + toMD5("FILE") + File.separator;
			break;
		default:
			path = getCacheDirectory();
			break;
		}
		return path;
	}

	/**
	 * 判断指定的文件是否存在
	 * 
	 * @param fileName
	 * @param type
	 * @return
	 */
	protected static boolean isCacheFileExists(String fileName,
			CacheConsts.CacheFileType type) {

		// Composes the same path as getCacheFilePath; a directory at that path counts as absent.
		File file = new File(getFileDirByType(type) + makeFileName(fileName));
		if (file.exists() && file.isFile()) {
			return true;
		}

		return false;
	}

	/**
	 * 获取指定文件的大小
	 * 
	 * @param fileName
	 * @param type
	 * @return
	 */
	protected static long getFileSize(String fileName, CacheConsts.CacheFileType type) {
		File file = new File(getFileDirByType(type) + makeFileName(fileName));
		// File.length gives 0 for a missing file, so 0 does not tell an empty cache file from an
		// absent one.
		return file.length();
	}

	/**
	 * 判断指定的文件是否存在
	 * 
	 * @param path
	 */
	protected static boolean isFileExist(String path) {
		// A null path yields false instead of a NullPointerException from new File.
		if (path == null) return false;
		File file = new File(path);
		return isFileExist(file);
	}

	protected static boolean isFileExist(File file) {
	    return file.exists() && file.isFile();
	}

	/**
	 * 获取 Bitmap
	 * 
	 * @param fileName
	 * @param type
	 * @return
	 */
	protected static Bitmap getBitmap(String fileName, CacheConsts.CacheFileType type) {
		// Null when the file is missing or cannot be decoded.
		Bitmap decodeImage = getDecodeImage(getFileDirByType(type) + makeFileName(fileName));
		return decodeImage;
	}

	/**
	 * 根据 md5 生成缓存文件路径，并创建对应类型的缓存文件夹
	 * 
	 * @param url
	 * @param type
	 * @return
	 */
	public static String getCacheFilePath(String url, CacheConsts.CacheFileType type) {
		String path = null;
		if (TextUtils.isEmpty(url)) {
			return path;
		}
		path = getFileDirByType(type);
		// createFolder runs on the type directory alone, before the hash part of the name is
		// appended.
		createFolder(path);
		path += makeFileName(url);
		return path;
	}

	/**
	 * create filename by MD5(you can use other strategies)
	 * 前两个
	 * @param url
	 * @return
	 */
	private static String makeFileName(String url) {
		// toMD5 returns 32 lowercase hex chars, so a hash starting "ab12" becomes "ab/12/ab12…"
		// with the platform separator.
		String md5Url = toMD5(url);
		// 前两个
		String first = md5Url.substring(0, 2);
		// 3-4
		String second = md5Url.substring(2, 4);
		return first + File.separator + second + File.separator + md5Url;
	}

	/**
	 * 根据 url 得到 bitmap
	 * 
	 * @param url
	 * @return
	 */
	protected static final Bitmap getDecodeImage(String url) {
		// Bitmap 从file 中还原
        Bitmap bmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false;
        opts.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel and no alpha, halving memory against ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inInputShareable = true;
        opts.inPurgeable = true; 

        // 得到图片路径
        File file = new File(url);
        FileInputStream fs = null;
        try {
            // A missing file is only logged; fs stays null and the method returns null.
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            debugMsg(tag, Log.getStackTraceString(e1));
        }
        if (fs != null) {
            try {
                bmp = BitmapFactory.decodeStream(fs, null, opts);
                // Results over 1 MiB are fitted into 800×800; e.g. a 1000×600 RGB_565 bitmap is
                // 1,200,000 bytes, so it becomes 800×480.
                if (getBitmapsize(bmp) > BITMAP_MAX_LENGTH) {
                    bmp = getZoomImage(bmp, BITMAP_MAX_WIDTH, BITMAP_MAX_HEIGHT);
                }
            } catch (OutOfMemoryError oe) {
                debugMsg(tag, Log.getStackTraceString(oe));
            } finally {
                try {
                    fs.close();
                } catch (IOException e) {
                    debugMsg(tag, Log.getStackTraceString(e));
                }
            }
        }

        if (bmp == null) {
            // Requests a collection after a failed load, typically after an OutOfMemoryError.
            System.gc();
        }
        
        return bmp;
		
	}
	
	 /**
	  * Reads outWidth and outHeight, so the options must come from a bounds-only decode. E.g.
	  * 2000×1000 with target 400×400: heightRatio = round(2.5) = 3, widthRatio = 5, result 3;
	  * images within the target give 1.
	  */
	 public static int calculateInSampleSize(BitmapFactory.Options options,
	            int reqWidth, int reqHeight) {
	        // Raw height and width of image
	        final int height = options.outHeight;
	        final int width = options.outWidth;
	        int inSampleSize = 1;

	        if (height > reqHeight || width > reqWidth) {
	            // 计算出实际宽高和目标宽高的比率,找到要采集的尺寸
	            final int heightRatio = Math.round((float) height / (float) reqHeight);
	            final int widthRatio = Math.round((float) width / (float) reqWidth);
	            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高，一定都会大于等于目标的宽和高。
	            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio ;
	        }
	        return inSampleSize;
	    }

	/**
	 * 得到 bitmap
	 * 
	 * @param context
	 * @param drawableId
	 * @return
	 */
	protected static Bitmap getBitMapByResId(Context context, int drawableId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Same decode settings as getDecodeImage, applied to a raw resource stream.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(drawableId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * 获得缩放图片
	 * 
	 * @param bitmap
	 * @param w 宽度
	 * @param h 长度
	 * @return Bitmap
	 */
	protected static Bitmap getZoomImage(Bitmap bitmap, int w, int h) {
	    // Passing -1 for both sides disables scaling and returns the input.
	    if (w == -1 && h == -1) {
	        return bitmap;
	    }
		Bitmap zoomBitmap = bitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 获取这个图片的宽和高
		if (width > w || height > h) {
	        // A zero side returns null rather than dividing by zero below.
	        if (width == 0 || height == 0) {
	            return null;
	        }
			// Landscape and square images fit the width first, then the height if still too tall;
			// portrait images the reverse. A value of -1 leaves that side unbounded.
			if (width >= height) {
			    if (w != -1 && width > w) {
    				// E.g. 1000×600 into 800×800: height = 800 / 1000 × 600 = 480, width = 800,
    				// which already fits.
    				height = (int) ((double)w / width * height);
    				width = w;
    			    // Second fit for a tight height: 1000×600 into 800×300 first gives 800×480,
    			    // then width = 300 / 480 × 800 = 500, height 300.
    			    if (h != -1 && height > h) {
                        width = (int) ((double)h / height * width);
                        height = h;
    			    }
			    }
			} else if (height > width) {
			    // Portrait mirror of the branch above: fit the height first, then the width if
			    // still too wide.
			    if (h != -1 && height > h) {
                    width = (int) ((double)h / height * width);
                    height = h;
    			    if (w != -1 && width > w) {
                        height = (int) ((double)w / width * height);
                        width = w;
    			    }
			    }
			}
			zoomBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return zoomBitmap;
	}

    /**
     * 返回圆角bitmap
     * 
     * @param imageView
     * @param bitmap
     * @param pixels
     * @param showType
     * @return Bitmap
     */
    protected static Bitmap getRoundedCornerBitmap(ImageView imageView, Bitmap bitmap, int pixels, CacheConsts.ImageShowType showType) {
        // Rounding needs a bitmap and a nonzero radius; otherwise the input is returned, or a
        // blank 1×1 ARGB_8888 bitmap when the input is null, so callers never receive null.
        if (bitmap != null && pixels != 0) {
            Bitmap bmap = null;
            if (showType == CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP) {
                if (imageView == null) {
                    // Without a view the crop falls back to a square of the short side.
                    bmap = resizeBitmapByCenterCrop(bitmap, 0, 0);
                } else {
                    // A view not yet laid out reports 0×0, which also leads to the square crop.
                    bmap = resizeBitmapByCenterCrop(bitmap, imageView.getWidth(), imageView.getHeight());
                }
                // Keeps the uncropped source if cropping returned null.
                bmap = bmap == null ? bitmap : bmap;
                // Radius is a percentage of the cropped width: 100 / pixels is integer division,
                // so pixels 10 on a 300 px wide image gives 300 / 10 = 30 px. Values above 100
                // make the divisor 0, and the float division gives Integer.MAX_VALUE, which the
                // canvas clamps to an oval as at 100; negative values give a negative radius.
                pixels = (int)((float) bmap.getWidth() / (100 / pixels));
            } else if (showType == CacheConsts.ImageShowType.IMAGE_CORNER_EQUALITY) {
                // In this mode pixels is used directly as the corner radius, in pixels.
                bmap = flexImageView(bitmap);
                bmap = bmap == null ? bitmap : bmap;
            }

            Bitmap output = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bmap.getWidth(), bmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent before the mask is drawn.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // The rounded rectangle is an opaque mask; only its alpha matters, not its colour.
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            // SRC_IN keeps source pixels only where the mask was drawn, leaving the corners
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmap, rect, rect, paint);
            return output;
        } else {
            if (bitmap != null) {
                return bitmap;
            } else {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        }
    }
	
    /**
     * Scales the long side to 300 px and forces the short side to at least 120 px, which may
     * change the aspect ratio. E.g. 600×100: h = 100 × 0.5 = 50, raised to 120, giving 300×120;
     * squares become 300×300.
     */
    private static Bitmap flexImageView(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 获取这个图片的宽和高
        if (w == 0 || h == 0) {
            return null;
        }

        if (w > h) {
            // Already 300 px long with a short side of 120 or more: no scaling needed, the same
            // bitmap is returned.
            if (w == IMAGE_LONG_SIDE) {
                if (h < IMAGE_SHORT_SIDE) {
                    h = IMAGE_SHORT_SIDE;
                } else {
                    return bitmap;
                }
            } else {
                h = (int) (h * ((float)IMAGE_LONG_SIDE / w));
                w = IMAGE_LONG_SIDE;
                if (h < IMAGE_SHORT_SIDE) {
                    h = IMAGE_SHORT_SIDE;
                }
            }
        } else if (h > w) {
            if (h == IMAGE_LONG_SIDE) {
                if (w < IMAGE_SHORT_SIDE) {
                    w = IMAGE_SHORT_SIDE;
                } else {
                    return bitmap;
                }
            } else {
                w = (int) (w * ((float)IMAGE_LONG_SIDE / h));
                h = IMAGE_LONG_SIDE;
                if (w < IMAGE_SHORT_SIDE) {
                    w = IMAGE_SHORT_SIDE;
                }
            }
        } else {
            if (w == IMAGE_LONG_SIDE) {
                return bitmap;
            } else {
                w = h = IMAGE_LONG_SIDE;
            }
        }
        Bitmap zoomBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return zoomBitmap;
    }

    /**
     * Cuts a centred region with the aspect ratio of w×h out of src; the result is cropped, not
     * scaled, so its size is not w×h.
     */
    private static Bitmap resizeBitmapByCenterCrop(Bitmap src, int w, int h) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        if (w == 0 || h == 0) {
            if (width == height) {
                return src;
            }
            // 未指定目标尺寸时按短边裁成正方形
            if (width > height) {
                h = height;
                w = height;
            } else {
                h = width;
                w = width;
            }
        }
        Bitmap dst;

        // Positive when the target is taller relative to its width than the source, so width is
        // trimmed; otherwise height is trimmed.
        if ((float)h / w - (float)height / width > 0.0f) {
            int cropWidth = height * w / h;
            // E.g. 400×300 with w = h = 0: the target becomes 300×300, cropWidth = 300, x = 50,
            // giving the centred 300×300 region.
            dst = Bitmap.createBitmap(src, (width - cropWidth) / 2, 0, cropWidth, height);
        } else {
            int cropHeight = h * width / w;
            // E.g. 300×400 into 300×300: cropHeight = 300, y = 50.
            dst = Bitmap.createBitmap(src, 0, (height - cropHeight) / 2, width, cropHeight);
        }
        return dst;
    }
	
	/**
	 * 计算字符串的MD5值
	 * 
	 * @param plainText
	 * @return
	 */
	protected static String toMD5(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash depends on it for non-ASCII
			// keys.
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Converts the signed byte to 0–255 and pads to two digits, so -1 gives "ff", 10
				// gives "0a", and the result is always 32 chars.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null input, returns null.
			return null;
		}
	}

	protected static String convertUrl(String url) {
		try {
			// The space pattern is a regex matching only spaces, so other characters are not
			// encoded; a null url returns "".
			return url.replaceAll(" ", "%20");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	protected static String convertLocalUrl(String url) {
		return url.replaceAll("file://", "");
	}

	protected static long getBitmapsize(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		long size = 0L;
		// getByteCount exists from API 12; older systems use row bytes times height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			size = bitmap.getByteCount();
		} else {
			size = bitmap.getRowBytes() * bitmap.getHeight();
		}
		// 当bitmap size 太小的时候，size可能会返回一个可笑的数字
		if ( size <= 4 ) {
			debugMsg(tag, "size-----------------------------------:"+size);
			// Sizes of 4 bytes or less are reported as 0.
			size = 0;
		}
		return size;
	}

    /**
     * debugMsg and both errorMsg overloads have empty bodies, so all logging through them in this
     * class produces nothing.
     */
    protected static void debugMsg(String tag, String content) {
    }

    protected static void errorMsg(String tag, String content) {
    }

    protected static void errorMsg(String tag, Throwable t) {
    }

	/**
	 * 复制文件
	 * 
	 * @param srcFileName
	 *            源文件路径
	 * @param destFileName
	 *            目标文件路径
	 * @return true/false
	 **/
	protected static boolean copyFile(String srcFileName, String destFileName) {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			File srcFile = new File(srcFileName);
			File destFile = new File(destFileName);
			// Creates missing parent directories and an empty destination first; an existing
			// destination is overwritten by FileOutputStream.
			if (!destFile.exists()) {
				File destParent = new File(destFile.getParent());
				if (!destParent.exists()) {
					destParent.mkdirs();
				}
				destFile.createNewFile();
			}
			inStream = new FileInputStream(srcFile);
			outStream = new FileOutputStream(destFile);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop; data is copied in 1 KiB
			// chunks.
			while ((len = inStream.read(buf)) > 0) {
				outStream.write(buf, 0, len);
			}
			inStream.close();
			outStream.close();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any file-not-found or I/O error gives false.
		return false;
	}

	protected static boolean createFolder(String folder) {
		if (!TextUtils.isEmpty(folder)) {
			File file = new File(folder);
			// Returns true if the directory exists or mkdirs creates it; false for an empty path,
			// or when a regular file already sits at that path.
			if (file.exists() && file.isDirectory()) {
				return true;
			}
			if (file != null) {
				return file.mkdirs();
			}
		}
		return false;
	}

}
