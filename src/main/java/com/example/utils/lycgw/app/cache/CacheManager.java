/*
 * Static entry points for a per-category file cache on storage. Each URL-based operation first
 * maps a URL and a CacheConsts.CacheFileType to a concrete path through
 * FileCacheUtils.getCacheFilePath, and the list and clear operations map a category to its
 * directory through getFileDirByType; the code then copies, writes, checks, lists or deletes files
 * there. The bitmap delete and clearMemoryCache also reach the in-memory image cache held by
 * LoadUtils, obtained with the application context. The class keeps no state of its own, so its
 * calls need no particular order.
 */
package com.example.utils.lycgw.app.cache;

import android.text.TextUtils;

import com.example.lycgw.app.app.ApengApplication;
import com.example.lycgw.utils.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 描述：文件缓存区在SD卡上的控制类-->下面的方法都是关于图片、视频、语音、文档等一系列的对外操作
 * 
 * 1：addCacheFile方法系列：添加文件--两个方法重载：通过CacheFileType文件类型添加到什么地方去！
 * 2：deleteCache：使用CacheFileType文件类型做参数！
 * 3：getCacheFilePath：通过url得到文件的路径！
 * 4：copyCacheFile：通过url得到文件的路径，然后把它拷贝到目标路径！
 * 5：getCacheFileList：通过CacheFileType文件类型得到对应的文件列表
 * 6：deleteCacheList：清空对应类型的文件缓存路径
 * 
 */
public class CacheManager {
    
	private static final String tag="CacheManager";
	
	
    //************************************************************文件分类缓存区的增删改查*****************************************/
    /**
     * 1:addCacheFile：根据CacheFileType文件类型，将文件复制到缓存中！
     * <p/>
     * 主要思路：
     * 
     * 1：获取当前文件存放的路径--FileCacheUtils.getCacheFilePath(url,cacheFileType)
     * 
     * 2：进行文件的copy操作，url为空时不copy文件
     * 
     * @param url
     * @return
     */
    public static boolean addCacheFile(String url, String fileLocalPath, CacheConsts.CacheFileType cacheFileType) {
        // An empty or null URL can't be mapped to a path, so nothing is copied and false is
        // returned.
        if (TextUtils.isEmpty(url)) { // 容错处理
            return false;
        }
        String pathTarget = FileCacheUtils.getCacheFilePath(url, cacheFileType);

        //根据生成的上面的路径，开始进行文件的复制，然后判断是否复制成功！
        boolean isSuccess = FileCacheUtils.copyFile(fileLocalPath, pathTarget);
        FileCacheUtils.debugMsg(tag, "复制文件：  " + fileLocalPath + (isSuccess ? "  成功" : "   失败"));

        return isSuccess;
    }

    /**
     * addCacheFile：将输入流写入缓存文件
     * 
     * @param url
     * @param inputStream
     * @param
     * @return
     */
    public static boolean addCacheFile(String url, InputStream inputStream,  CacheConsts.CacheFileType cacheFileType) {

        try {
            // An empty URL skips the write and falls through to return false, and the input stream
            // is then left open for the caller.
            if (!TextUtils.isEmpty(url)) {
                //1:先复制生成图片
                String filePath = FileCacheUtils.getCacheFilePath(url, cacheFileType);

                File destinationFile = new File(filePath);
                OutputStream output = new FileOutputStream(destinationFile);

                // Copies in 1 KB chunks until read returns a non-positive count, which marks end
                // of stream; a 2500-byte stream takes three reads of 1024, 1024 and 452 bytes.
                byte buffer[] = new byte[1024];

                int length;

                while ((length = inputStream.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                // After a full copy the caller's stream is closed here, so it can't be read again.
                inputStream.close();

                output.close();

                return true;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached on an empty URL or after an exception has been printed.
        return false;
    }

    /**
     * 删除文件:根据从传入到的url地址，然后生成文件的路径，再将文件从SD卡中进行删除
     * 
     * @param url
     * @param cacheFileType
     * @return
     */
    public static boolean deleteCache(String url,  CacheConsts.CacheFileType cacheFileType) {
        if (TextUtils.isEmpty(url)) { // 容错处理
            return false;
        }
        String pathTarget = FileCacheUtils.getCacheFilePath(url, cacheFileType);
        File file = new File(pathTarget);
        // File.delete returns false when nothing exists at the mapped path, so a missing cache
        // entry reads as a failure.
        return file.delete();
    }
    
    
    
    /*
     * 这个图片特地写这个delete：根据Url地址、默认路径缓存文件的和其他三个参数，然后删除对应的内存中和SD卡中的图片！
     */
    public static boolean deleteCacheBitmap(String url, CacheConsts.CacheFileType cacheFileType, int roundPx,
            int maxWidth, int maxHeight) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Non-positive values become -1, the same unset defaults DisplayImageOptions.Builder uses,
        // so the values passed to removeMemoryBitmap line up with them; for example roundPx 0
        // becomes -1.
        if (roundPx <= 0)
            roundPx = CacheConsts.INVALID_NUMBER;
        if (maxWidth <= 0)
            maxWidth = -1;
        if (maxHeight <= 0)
            maxHeight = -1;

        // The converted URL is used for both the file path and the memory-cache removal below, so
        // both lookups see the same form.
        if (!url.startsWith("file://")) {  // 本地文件地址不进行转换
            url = FileCacheUtils.convertUrl(url);
        }

        String pathTarget = FileCacheUtils.getCacheFilePath(url, cacheFileType);
        File file = new File(pathTarget);

        // The memory copy is removed whether or not a file exists; the return value reflects only
        // the file deletion.
        LoadUtils.getInstance(ApengApplication.getContext()).removeMemoryBitmap(url, cacheFileType, roundPx, maxWidth,
                maxHeight);
        return file.delete();
    }

    /**
     * 2：获取传入url路径的文件的路径
     * 
     * @param url
     *            --包括：图片、语音、文本和视频等等
     * @param cacheFileType
     *            --根据类型，直接快速分类
     */
    public static String getCacheFilePath(String url, CacheConsts.CacheFileType cacheFileType) {

        // Returns null for empty input, a missing path, a directory or a zero-length file; only a
        // non-empty regular file yields its path, so callers can treat null as a cache miss.
        if (TextUtils.isEmpty(url)) { // 容错处理
            return null;
        }
        String pathTarget = FileCacheUtils.getCacheFilePath(url, cacheFileType);
        File file = new File(pathTarget);

        return (file != null) && file.exists() && file.isFile() && (file.length() > 0) ? pathTarget : null;
    }

    /**
     * 3：得到路径后之后，再把该文件复制到目标路径，返回是否复制成功
     * 
     * @param url
     * @param fileTargetPath
     * @return
     */
    public static boolean copyCacheFile(String url,  CacheConsts.CacheFileType cacheFileType, String fileTargetPath) {
        boolean b = false;

        // The check runs first so copyFile is called only with an existing, non-empty cached file;
        // otherwise false is returned and the target is not touched.
        if (getCacheFilePath(url, cacheFileType) != null) {
            b = FileCacheUtils.copyFile(getCacheFilePath(url, cacheFileType), fileTargetPath);
        }
        return b;
    }
    
    

    /**
     * 4：根据CacheFileType文件类型，返回对应目录下本地存储的文件列表！
     * 
     * @param cacheFileType
     * @return
     */
    public static ArrayList<File> getCacheFileList(CacheConsts.CacheFileType cacheFileType) {
        String filePathDir = FileCacheUtils.getFileDirByType(cacheFileType);
        File fileList = new File(filePathDir);

        ArrayList<File> listPath = null;

        // A missing category directory gives null, while an existing but empty or unreadable one
        // gives an empty list, so callers must handle both.
        if (!fileList.exists()) {

            return null;
        }
        listPath = new ArrayList<File>();

        // listFiles returns null if the path is not a readable directory; the list stays empty then.
        File[] listFile = fileList.listFiles();
        for (int i = 0; listFile != null && i < listFile.length; i++) {
            File file = listFile[i];
            if (file.isFile()) { // 简单的判断一个：如果是一个文件！
                listPath.add(file);
            }
        }
        return listPath;
    }

    /**
     * 5：清除本地存储的文件====>根据CacheFileType类型删除
     * 
     * @param cacheFileType
     * @return
     */
    public static boolean deleteCacheList(CacheConsts.CacheFileType cacheFileType) {
        // Removes the whole category directory through FileHelper.deleteFolder and passes on its
        // result.
        String pathDir = FileCacheUtils.getFileDirByType(cacheFileType);
        boolean isSucc = FileHelper.deleteFolder(pathDir);
        return isSucc;
    }

    /**
     * 6：根据URL地址得到文件存储的路径！---如果该路径是一个目录，就先删除它，再返回对应的路径
     * 
     * @param url
     * @param cacheFileType
     * @return
     */
    public static String getTargetCacheFilePath(String url, CacheConsts.CacheFileType cacheFileType) {
        String filePath = FileCacheUtils.getCacheFilePath(url, cacheFileType);
        File file = new File(filePath);
        // A directory at the target path would block writing the file there; File.delete removes
        // it only when it is empty, and the path is returned either way.
        if (file.exists() && file.isDirectory()) { // 如果是目录
            file.delete();
        }
        return filePath;
    }

    /**
     * 清除硬盘上的缓存文件：当前为空实现
     */
    public static void clearDiscCache() {
    }

    /**
     * 清除内存上的缓存文件
     */
    public static void clearMemoryCache() {
    	// Drops only the in-memory bitmaps held by LoadUtils; files on storage remain.
    	LoadUtils.getInstance(ApengApplication.getContext()).clearMemoryAll();
    }
}
