package com.example.utils.lycgw.app.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.lycgw.R;
import com.example.utils.lycgw.app.cache.CacheConsts.CacheFileType;
import com.example.utils.lycgw.app.cache.CacheConsts.ImageShowType;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载工具类
 * 
 */
public class LoadUtils
{
	private static final String tag = "LoadUtils";
	/**
	 * 下载数
	 */
	private static final int mThreadCount = 5;
	/**
	 * 所有请求执行线程池
	 */
	private static ExecutorService executorService = null;
	/**
	 * 单例
	 */
	private static volatile LoadUtils mInstance; // 静态变量
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 操作成功
	 */
	private static final int DOWNLOAD_SUCCESS = 1;
	/**
	 * 下载失败
	 */
	private static final int DOWNLOAD_FAILED = 2;
	/**
	 * 进度修改信息
	 */
	private static final int DOWNLOAD_PROCESS = 3;
	/**
	 * 图片下载成功
	 */
	private static final int DOWNLOAD_IMAGE_SUCCESS = 4;
	/**
	 * 图片下载失败
	 */
	private static final int DOWNLOAD_IMAGE_FAILED = 5;
	/**
	 * 图片下载进度
	 */
	private static final int DOWNLOAD_IMAGE_PROCESS = 6;
	/**
	 * 图片数据为空
	 */
	private static final int DOWNLOAD_IMAGE_EMPTY = 7;
	/**
	 * ImageView绑定的Tag内容添加的KEY
	 */
	private static final int IMAGEVIEW_KEY = R.id.imageview_tag_first;
	/**
	 * 软引用缓存SoftReference
	 */
	private static Map<String, SoftReference<File>> mSoftFileCache = null;
	/**
	 * 软引用缓存SoftReference
	 */
	private static HashMap<String, SoftReference<Bitmap>> mSoftImageCache = null;
	/**
	 * mLru缓存Bitmap
	 */
	private static LruCache<String, Bitmap> mLruImageCache;
	/**
	 * mLru缓存File
	 */
	private static LruCache<String, File> mLruFileCache;
	/**
	 * 加载url-ImageView容器MAP
	 */
	private static HashMap<String, ArrayList<ViewListenerEntity>> mLoadingUrlMap;
	/**
	 * 下载文件容器
	 */
	private static HashMap<String, ArrayList<IHttpProcessNotify>> mDownFileMap;
	/**
	 * 完成图片加载监听
	 * 
	 */
	public interface LoadImageListener
	{
		/**
		 * 如果没有现成的图片将下载
		 */
		public void onStart(ImageView iv, String loadUrl);

		/**
		 * 下载结束
		 * @param iv imageview对象，如果loadUrl无效，则iv为null
		 * @param loadUrl 加载的网络图片或者本地File
		 * @param isSuccess 是否加载成功
		 * @param bitmap 图片保存的数据。有可能为null
		 */
		public void onResult(ImageView iv, String loadUrl, boolean isSuccess,
				Bitmap bitmap);

		/**
		 * 下载进度变化
		 * @param iv imageview对象，如果loadUrl无效，则iv为null
		 * @param loadUrl 加载的网络图片或者本地File
		 * @param total 文件总大小
		 * @param current 当前大小
		 */
		public void onProcessChange(ImageView iv, String loadUrl, long total,
				long current);
	}

	private Handler mHandler = new Handler()
	{
		@SuppressWarnings({ "unchecked" })
		public void handleMessage(android.os.Message msg)
		{
			// Runs on the thread whose Looper created mHandler; every map read and listener call
			// below happens there, while the pool threads only post Messages.
			switch (msg.what)
			{
			case DOWNLOAD_SUCCESS:
			{
				DownLoadEntity lpe = (DownLoadEntity) msg.obj;
				String loadUrl = lpe.getUrl();
				// The list is never null here because downLoadFile registers the URL in
				// mDownFileMap before starting the request that posts these messages.
				ArrayList<IHttpProcessNotify> listenerList = mDownFileMap.get(loadUrl);
				for (IHttpProcessNotify listener : listenerList)
				{
					listener.onSuccess(loadUrl, lpe.getFile());
				}
				// Removing the entry after the callbacks lets a later downLoadFile for the same
				// URL start a fresh request instead of joining a finished one.
				mDownFileMap.remove(loadUrl);
				break;
			}
			case DOWNLOAD_FAILED:
			{
				DownLoadEntity lpe = (DownLoadEntity) msg.obj;
				String loadUrl = lpe.getUrl();
				ArrayList<IHttpProcessNotify> listenerList = mDownFileMap.get(loadUrl);
				for (IHttpProcessNotify listener : listenerList)
				{
					listener.onFailed(loadUrl, lpe.getException(), lpe.getExMsg());
				}
				mDownFileMap.remove(loadUrl);
				break;
			}
			case DOWNLOAD_PROCESS:
			{
				DownLoadEntity lpe = (DownLoadEntity) msg.obj;
				String loadUrl = lpe.getUrl();
				ArrayList<IHttpProcessNotify> listenerList = mDownFileMap.get(loadUrl);
				for (IHttpProcessNotify listener : listenerList)
				{
					listener.onProcessChange(loadUrl, lpe.getTotal(), lpe.getCurrent());
				}
				// Progress does not remove the entry, because the same listeners still wait for
				// the final success or failure.
				break;
			}
			case DOWNLOAD_IMAGE_SUCCESS:
			{
				ViewListenerEntity lpe = (ViewListenerEntity) msg.obj;
				ImageView iv = lpe.getImageView();
				String url = lpe.getUrl();
				// Concatenating with "" turns a null tag into the text "null", so the null check
				// never fires. A view whose tag was cleared or reused for another URL fails the
				// startsWith test instead.
				String currentUrl = "" + iv.getTag(IMAGEVIEW_KEY);
				// A view recycled for another URL, or hidden, keeps its current image and gets no
				// callback. This drops stale results in list adapters.
				if (currentUrl != null && currentUrl.startsWith(url)
						&& iv.getVisibility() == View.VISIBLE)
				{
					// 如果imageview依然是上次执行的数据
					iv.setImageBitmap(lpe.getBitmap());
					// Clearing the tag marks the view as done, so a later message for the same URL
					// cannot overwrite it.
					iv.setTag(IMAGEVIEW_KEY, null);
					LoadImageListener listener = lpe.getLoadImageListener();
					if (listener != null)
					{
						// The listener gets the undecorated bitmap, while the view shows the
						// rounded or zoomed one stored in getBitmap().
						listener.onResult(iv, url, true, lpe.getOriginalBitmap());
					}
				}
				break;
			}
			case DOWNLOAD_IMAGE_FAILED:
			{
				ViewListenerEntity lpe = (ViewListenerEntity) msg.obj;
				ImageView iv = lpe.getImageView();
				String url = lpe.getUrl();
				String currentUrl = "" + iv.getTag(IMAGEVIEW_KEY);
				if (currentUrl != null && currentUrl.startsWith(url)
						&& iv.getVisibility() == View.VISIBLE)
				{
					// 如果imageview依然是上次执行的数据
					int failedResId = lpe.getFailedResId();
					int beforeResId = lpe.getBeforeResId();
					// The fallback order is failed image, then the pre-load image. With both at
					// zero the view keeps whatever it already shows.
					if (failedResId != 0)
					{
						iv.setImageResource(failedResId);
					} else if (beforeResId != 0)
					{
						iv.setImageResource(beforeResId);
					}
					LoadImageListener listener = lpe.getLoadImageListener();
					if (listener != null)
					{
						listener.onResult(iv, url, false, null);
					}
					iv.setTag(IMAGEVIEW_KEY, null);
				}
				break;
			}
			case DOWNLOAD_IMAGE_EMPTY:
			{
				ViewListenerEntity lpe = (ViewListenerEntity) msg.obj;
				LoadImageListener listener = lpe.getLoadImageListener();
				ImageView iv = lpe.getImageView();
				String url = lpe.getUrl();
				String currentUrl = "" + iv.getTag(IMAGEVIEW_KEY);
				if (currentUrl != null && currentUrl.startsWith(url)
						&& iv.getVisibility() == View.VISIBLE)
				{
					// 如果imageview依然是上次执行的数据
					int emptyLoadingResId = lpe.getEmptyResId();
					int failedLoadingResId = lpe.getFailedResId();
					int beforeLoadingResId = lpe.getBeforeResId();
					// The fallback order for empty data is empty, then failed, then pre-load
					// image, the same order as loadEmptyImage.
					if (emptyLoadingResId != 0)
					{
						// 如果提供emptyLoadingResId 直接显示
						iv.setImageResource(emptyLoadingResId);
					} else if (failedLoadingResId != 0)
					{
						iv.setImageResource(failedLoadingResId);
					} else if (beforeLoadingResId != 0)
					{
						iv.setImageResource(beforeLoadingResId);
					}
					if (listener != null)
					{
						listener.onResult(iv, url, false, null);
					}
					iv.setTag(IMAGEVIEW_KEY, null);
				}
				break;
			}

			case DOWNLOAD_IMAGE_PROCESS:
			{
				// Progress is forwarded even when the view has been reused, because no tag check
				// is done here.
				ViewListenerEntity lpe = (ViewListenerEntity) msg.obj;
				LoadImageListener listener = lpe.getLoadImageListener();
				if (listener != null)
				{
					listener.onProcessChange(lpe.getImageView(),
							lpe.getUrl(),
							lpe.getTotal(),
							lpe.getCurrent());
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * The constructor stores the pool and caches in static fields, so they are shared by the
	 * single instance that getInstance hands out.
	 */
	@SuppressWarnings({ "unchecked", "serial", "deprecation" })
	private LoadUtils()
	{
		executorService = Executors.newFixedThreadPool(mThreadCount);
		mSoftFileCache = Collections.synchronizedMap(new HashMap<String, SoftReference<File>>());
		mSoftImageCache = new HashMap<String, SoftReference<Bitmap>>();
		// The budget is one eighth of the heap limit. For a 64 MB limit that gives 8,388,608
		// units, and sizeOf returns bytes, so each cache holds about 8 MB.
		final int maxMemory = (int) Runtime.getRuntime().maxMemory();
		final int mCacheSize = maxMemory / 8;
		mLruImageCache = new LruCache<String, Bitmap>(mCacheSize)
		{
			@Override
			protected int sizeOf(String key, Bitmap value)
			{
				// The size is counted in bytes so that it is in the same unit as the maxMemory / 8
				// budget. The cast to int assumes a single bitmap stays under 2 GB.
				return (int) FileCacheUtils.getBitmapsize(value);

			}
		};
		mLruFileCache = new LruCache<String, File>(mCacheSize)
		{
			@Override
			protected int sizeOf(String key, File value)
			{
				// The file cache is weighed by file length on disk, not by heap use, yet it shares
				// the same byte budget.
				return (int) value.length();
			}
		};
		mLoadingUrlMap = new HashMap<String, ArrayList<ViewListenerEntity>>();
		mDownFileMap = new HashMap<String, ArrayList<IHttpProcessNotify>>();
	}

	/**
	 * This uses double-checked locking on the volatile mInstance. Only the first caller's Context
	 * is kept; later contexts are ignored.
	 */
	public static LoadUtils getInstance(Context context)
	{
		if (mInstance == null)
		{
			synchronized (LoadUtils.class)
			{
				if (mInstance == null)
				{
					mInstance = new LoadUtils();
					// mContext is set after the volatile write of mInstance, so another thread can
					// briefly see the instance with mContext still null.
					mInstance.mContext = context;
				}
			}
		}
		return mInstance;
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @param listener 下载完成监听
	 * @param roundPx 圆角
	 * @param showType 圆角显示类型
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl, int loadingResId,
							 LoadImageListener listener, int roundPx, ImageShowType showType)
	{
		// One res ID is used for the before, failed and empty states. The width and height of -1
		// mean no size limit.
		return loadImage(iv,
				loadUrl,
				loadingResId,
				loadingResId,
				loadingResId,
				listener,
				roundPx,
				true,
				showType,
				-1,
				-1,
				false,
				false,
				null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl)
	{
		return loadImage(iv, loadUrl, 0, null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param listener 下载完成监听
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl,
							 LoadImageListener listener)
	{
		return loadImage(iv, loadUrl, 0, listener);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl, int loadingResId)
	{
		return loadImage(iv, loadUrl, loadingResId, null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @param roundPx 圆角
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl, int loadingResId,
							 int roundPx)
	{
		return loadImage(iv, loadUrl, loadingResId, null, roundPx);
	}

	/**
	 * 加载SystemDB图像.对应Thumbnails.Image表。如果缓存中存在目标ID，那么该方法程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param _id id主键
	 * @param kind 图片类型，Thumbnails提供，例如MICRO_KIND等
	 * @param options Thumbnails提供，如果不需要为null
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImageFromSystemDB(ImageView iv, ContentResolver cr,
										 int _id, int kind, Options options, int loadingResId)
	{
		return loadImageFromSystemDB(iv,
				cr,
				_id,
				kind,
				options,
				loadingResId,
				loadingResId,
				loadingResId,
				null,
				0,
				true,
				CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @param listener 下载完成监听
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl, int loadingResId,
							 LoadImageListener listener)
	{
		return loadImage(iv,
				loadUrl,
				loadingResId,
				loadingResId,
				loadingResId,
				listener,
				0,
				true,
				CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP,
				-1,
				-1,
				false,
				false,
				null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @param listener 下载完成监听
	 * @param roundPx 圆角
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl, int loadingResId,
							 LoadImageListener listener, int roundPx)
	{
		return loadImage(iv,
				loadUrl,
				loadingResId,
				loadingResId,
				loadingResId,
				listener,
				roundPx,
				true,
				CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP,
				-1,
				-1,
				false,
				false,
				null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param dio 参数、圆角、大小、缓存等配置信息
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl,
							 DisplayImageOptions dio)
	{
		// A null options object falls back to the plain overload, so placeholders default to 0,
		// meaning none.
		if (dio == null)
		{
			return loadImage(iv, loadUrl);
		}
		return loadImage(iv,
				loadUrl,
				dio.getBeforeLoadingResId(),
				dio.getFailedLoadingResId(),
				dio.getEmptyLoadingResId(),
				null,
				dio.getRoundPx(),
				dio.isImportant(),
				dio.getShowType(),
				dio.getMaxWidth(),
				dio.getMaxHeight(),
				dio.isBackground(),
				dio.isLoadCache(),
				null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param dio 参数、圆角、大小、缓存等配置信息
	 * @param listener 下载完成监听
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl,
							 DisplayImageOptions dio, LoadImageListener listener)
	{
		if (dio == null)
		{
			return loadImage(iv, loadUrl, listener);
		}
		return loadImage(iv,
				loadUrl,
				dio.getBeforeLoadingResId(),
				dio.getFailedLoadingResId(),
				dio.getEmptyLoadingResId(),
				listener,
				dio.getRoundPx(),
				dio.isImportant(),
				dio.getShowType(),
				dio.getMaxWidth(),
				dio.getMaxHeight(),
				dio.isBackground(),
				dio.isLoadCache(),
				null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @param listener 下载完成监听
	 * @param isImportant 是否主要图片
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl, int loadingResId,
							 LoadImageListener listener, boolean isImportant)
	{
		return loadImage(iv,
				loadUrl,
				loadingResId,
				loadingResId,
				loadingResId,
				listener,
				0,
				isImportant,
				CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP,
				-1,
				-1,
				false,
				false,
				null);
	}

	/**
	 * 加载网络图像。如果缓存中存在耐ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载的URL
	 * @param loadingResId 默认、加载中、加载失败、加载数据为空代码ID号
	 * @param listener 下载完成监听
	 * @param roundPx 圆角角度
	 * @param isImportant 是否主要图片
	 * @return 如果加载完成会返回true；否则false
	 */
	public boolean loadImage(ImageView iv, String loadUrl, int loadingResId,
							 LoadImageListener listener, int roundPx, boolean isImportant)
	{
		return loadImage(iv,
				loadUrl,
				loadingResId,
				loadingResId,
				loadingResId,
				listener,
				roundPx,
				isImportant,
				CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP,
				-1,
				-1,
				false,
				false,
				null);
	}

	/**
	 * 加载SystemDB图像.对应Thumbnails.Image表。如果缓存中存在目标ID，那么该方法进程序会有短暂停顿
	 * @param iv 需要加载的iamgeview
	 * @param cr 内容解析器
	 * @param _id id主键
	 * @param kind 图片类型，Thumbnails提供，例如MICRO_KIND等
	 * @param options Thumbnails提供，如果不需要为null
	 * @param beforeLoadingResId 加载前资源ID代码
	 * @param failedLoadingResId 加载失败的资源ID
	 * @param emptyLoadingResId 加载数据为空的资源ID
	 * @param listener 加载完成LoadImageListener
	 * @param roundPx 圆角
	 * @param isImportant 是否重要的图片
	 */
	@SuppressWarnings("deprecation")
	private boolean loadImageFromSystemDB(ImageView iv, ContentResolver cr,
										  int _id, int kind, Options options, int beforeLoadingResId,
										  int failedLoadingResId, int emptyLoadingResId,
										  LoadImageListener listener, int roundPx, boolean isImportant,
										  ImageShowType showType)
	{
		// 1.判断目前下载图却是否重复
		// 如果存在ImageView列表对象
		// 加入list
		// 最后判断当前任务时开始还是结束
		// 如果任务未开始，进入加载流程
		// 判断list是否>1；如果大于1，那么直接返回
		// 如果不大于1，那么进入加载流程
		boolean isSuccess = false;
		// A null resolver or a negative ID is treated as empty data. The view gets a fallback
		// image and onResult(false) without touching any cache.
		if (cr == null || _id < 0)
		{
			// 参数无效
			loadEmptyImage(iv,
					null,
					beforeLoadingResId,
					failedLoadingResId,
					emptyLoadingResId,
					listener);
			isSuccess = false;
		} else
		{
			// The thumbnail ID, written as text, acts as the URL key in both the memory cache and
			// mLoadingUrlMap.
			String url = _id + "";
			// 加载前监听
			if (listener != null)
			{
				listener.onStart(iv, url);
			}
			if (beforeLoadingResId != 0)
			{
				iv.setImageResource(beforeLoadingResId);
			}
			// 先判断内存中是否已加载
			isSuccess = loadMemoryImage(iv,
					url,
					beforeLoadingResId,
					failedLoadingResId,
					listener,
					roundPx,
					isImportant,
					-1,
					-1,
					false);
			if (!isSuccess)
			{
				// 如果内存中不存在图片，那么启用加载流程
				boolean isRequest = saveRequestInfo(iv,
						listener,
						beforeLoadingResId,
						failedLoadingResId,
						emptyLoadingResId,
						roundPx,
						showType,
						-1,
						-1,
						false,
						url,
						isImportant);
				// false means another request for the same key is already running. This view was
				// added to its list, so it is reported as handled.
				if (!isRequest)
				{
					// 如果已存在加载流程中，直接返回true
					isSuccess = true;
				} else
				{
					// 进入加载流程
					loadImageFromSystemDB(cr,
							_id,
							kind,
							options,
							iv,
							roundPx,
							isImportant,
							showType,
							-1,
							-1,
							false,
							listener);
					// true here means the load was started, not that the image is already shown.
					// The result arrives later through mHandler.
					isSuccess = true;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 加载未处理图片
	 * @param iv 需要加载的iamgeview
	 * @param loadUrl 加载URL
	 * @param beforeLoadingResId 加载前资源ID代码
	 * @param failedLoadingResId 加载失败的资源ID
	 * @param emptyLoadingResId 加载数据为空的资源ID
	 * @param listener 加载完成LoadImageListener
	 * @param roundPx 圆角
	 * @param isImportant 是否重要的图片
	 * @param showType 圆角显示类型（居中、等比）
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @param isBackGround the is back ground
	 * @param loadMemory 加载Memory缓存
	 * @param parentView 父View
	 * 
	 * @return true, if successful
	 */
	@SuppressWarnings("static-access")
	private boolean loadImage(ImageView iv, String loadUrl,
							  int beforeLoadingResId, int failedLoadingResId,
							  int emptyLoadingResId, LoadImageListener listener,
							  int roundPx, boolean isImportant, ImageShowType showType,
							  int maxWidth, int maxHeight, boolean isBackGround,
							  boolean loadMemory, View parentView)
	{
		// 1.判断目前下载图却是否重复
		// 如果存在ImageView列表对象
		// 加入list
		// 最后判断当前任务时开始还是结束
		// 如果任务未开始，进入加载流程
		// 判断list是否>1；如果大于1，那么直接返回
		// 如果不大于1，那么进入加载流程
		boolean isSuccess = false;

		// An empty or null URL skips all caching and reports failure to the listener at once.
		if (TextUtils.isEmpty(loadUrl))
		{
			// url为空
			loadEmptyImage(iv,
					loadUrl,
					beforeLoadingResId,
					failedLoadingResId,
					emptyLoadingResId,
					listener);
			isSuccess = false;
		} else
		{
			// 加载前监听
			if (listener != null)
			{
				listener.onStart(iv, loadUrl);
			}
			if (beforeLoadingResId != 0)
			{
				iv.setImageResource(beforeLoadingResId);
			}
			// Network URLs are normalized before the lookup, so the memory key and the loading-map
			// key match what loadImageSuccess receives.
			if (!loadUrl.startsWith("file://"))
			{
				loadUrl = FileCacheUtils.convertUrl(loadUrl);
			}
			// 先判断内存中是否已加载
			isSuccess = loadMemoryImage(iv,
					loadUrl,
					beforeLoadingResId,
					failedLoadingResId,
					listener,
					roundPx,
					isImportant,
					maxWidth,
					maxHeight,
					isBackGround);
			if (!isSuccess)
			{
				// 如果内存中不存在图片，那么启用加载流程
				if (loadMemory)
				{
					iv.setTag(this.IMAGEVIEW_KEY, null);
					isSuccess = loadMemory;
				} else
				{
					boolean isRequest = saveRequestInfo(iv,
							listener,
							beforeLoadingResId,
							failedLoadingResId,
							emptyLoadingResId,
							roundPx,
							showType,
							maxWidth,
							maxHeight,
							isBackGround,
							loadUrl,
							isImportant);
					if (!isRequest)
					{
						// 如果已存在加载流程中，直接返回true
						isSuccess = true;
					} else
					{
						// 进入加载流程
						String targetPath = FileCacheUtils.getCacheFilePath(loadUrl,
								isImportant ? CacheFileType.IMAGE_IMPORTANCE
										: CacheFileType.IMAGE_UNIMPORTANCE);
						downLoadImage(iv,
								loadUrl,
								targetPath,
								listener,
								roundPx,
								isImportant,
								showType,
								maxWidth,
								maxHeight,
								isBackGround,
								listener);
						isSuccess = true;
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * 判断未缓存，加载网络图片 .
	 * @param iv the iv
	 * @param loadUrl the load url
	 * @param targetDir the target dir
	 * @param listener the listener
	 * @param roundPx the round px
	 * @param isImportant the is important
	 * @param showType the show type
	 * @param maxWidth the max width
	 * @param maxHeight the max height
	 * @param isBackGround the is back ground
	 * @param loadImageListener the load image listener
	 */
	private void downLoadImage(final ImageView iv, final String loadUrl,
							   final String targetDir, LoadImageListener listener, final int roundPx,
							   final boolean isImportant, final ImageShowType showType,
							   final int maxWidth, final int maxHeight, final boolean isBackGround,
							   final LoadImageListener loadImageListener)
	{
		// An empty target falls back to the default directory from getFileDirByType(null).
		final String targetPath = TextUtils.isEmpty(targetDir) ? FileCacheUtils.getFileDirByType(null)
				: targetDir;
		// The Thread object is only used as a Runnable; the fixed pool of mThreadCount threads
		// runs it and never starts it.
		Thread thread = new Thread()
		{
			public void run()
			{
				if (loadUrl.startsWith("file://"))
				{
					// 如果是本地文件
					loadLocalImage(iv,
							loadUrl,
							loadImageListener,
							roundPx,
							isImportant,
							showType,
							maxWidth,
							maxHeight);
				} else
				{
					// 网络资源
					String url = loadUrl;
					// The disk cache is checked on the pool thread before the network. A hit
					// completes through loadImageSuccess with isOriginal false, so it is not
					// rounded or zoomed again.
					boolean isLoadSuccess = loadCacheImage(url,
							loadImageListener,
							roundPx,
							isImportant,
							showType,
							maxWidth,
							maxHeight);
					if (!isLoadSuccess)
					{
						FileCacheUtils.debugMsg(tag, "开始加载：" + url);
						RequestInfo requestInfo = new RequestInfo(loadUrl);
						requestInfo.setDownloadFile(targetPath);
						HttpNetWork httpNetwork = HttpNetWork.getInstance();
						requestInfo.setProcessNotifyCallback(new IHttpProcessNotify()
						{

							@Override
							public void onSuccess(String loadUrl, File file)
							{
								// Success is only reported once the downloaded file decodes to a
								// non-empty bitmap. Otherwise it is routed to the failure path.
								Bitmap bitmap = FileCacheUtils.getDecodeImage(file.getPath());
								if (bitmap == null
										|| FileCacheUtils.getBitmapsize(bitmap) == 0)
								{
									onFailed(loadUrl, null, "file is null");
									return;
								}
								// isOriginal true makes loadImageSuccess apply rounding or zoom
								// and fill the memory cache.
								loadImageSuccess(loadUrl, bitmap, true);
							}

							@Override
							public void onProcessChange(String loadUrl,
														long total, long current)
							{
								loadImageProcess(loadUrl, total, current);
							}

							@Override
							public void onFailed(String loadUrl, Exception ex,
												 String exMsg)
							{
								loadImageFailed(loadUrl,
										ex,
										exMsg,
										DOWNLOAD_IMAGE_FAILED);
							}
						});
						httpNetwork.doGetRequest(requestInfo, true);
					}
				}
			};
		};
		executorService.execute(thread);
	}

	/**
	 * 在线程池中加载SystemDB缩略图 .
	 * @param cr the cr
	 * @param _id the id
	 * @param kind the kind
	 * @param options the options
	 * @param iv the iv
	 * @param roundPx the round px
	 * @param isImportant the is important
	 * @param showType the show type
	 * @param maxWidth the max width
	 * @param maxHeight the max height
	 * @param isBackGround the is back ground
	 * @param loadImageListener the load image listener
	 */
	private void loadImageFromSystemDB(final ContentResolver cr,
									   final int _id, final int kind, final Options options,
									   final ImageView iv, final int roundPx, final boolean isImportant,
									   final ImageShowType showType, final int maxWidth,
									   final int maxHeight, final boolean isBackGround,
									   final LoadImageListener loadImageListener)
	{
		Thread thread = new Thread()
		{
			public void run()
			{
				loadLocalImageFromSystemDB(cr,
						_id,
						kind,
						options,
						iv,
						loadImageListener,
						roundPx,
						isImportant,
						showType,
						maxWidth,
						maxHeight);
			};
		};
		executorService.execute(thread);
	}

	/**
	 * 加载图片成功
	 * 1.保存list
	 * 2.清空列表
	 * @param loadUrl the load url
	 * @param bitmap the bitmap
	 */
	private synchronized void loadImageSuccess(String loadUrl, Bitmap bitmap,
								  boolean isOriginal)
	{
		// This runs on a pool thread and reads mLoadingUrlMap, which the UI thread also changes; both
		// hold this instance's lock, so a view joins the list before it is handed out or finds it
		// removed and starts a new load.
		ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(loadUrl);
		for (ViewListenerEntity lpe : arrayList)
		{
			ImageView iv = lpe.getImageView();
			String url = lpe.getUrl();
			String currentTag = "" + iv.getTag(IMAGEVIEW_KEY);
			// Only views whose tag still begins with this URL and that are visible are updated.
			// Other waiting views are dropped when the entry is removed below.
			if (currentTag != null && currentTag.startsWith(url)
					&& iv.getVisibility() == View.VISIBLE)
			{
				lpe.setOriginalBitmap(bitmap);
				if (isOriginal)
				{
					// The tag, built by getImageTag, carries each view's own round, size and show
					// type settings, so two views sharing one URL can get different renderings.
					DisplayImageOptions dio = decodeImageTag(currentTag);
					int roundPx = dio.getRoundPx();
					boolean isImportant = lpe.isImportant();
					// 异步请求成功
					if (roundPx > 0)
					{
						// 如果当前需要加载图片设置为圆角
						Bitmap roundBitmap = FileCacheUtils.getRoundedCornerBitmap(iv,
								bitmap,
								roundPx,
								dio.getShowType());
						lpe.setBitmap(roundBitmap);
						if (isImportant)
						{
							addBitmapToMemeryCache(getLoadingUrlKey(url,
									roundPx,
									dio.getMaxWidth(),
									dio.getMaxHeight()), roundBitmap);
						} else
						{
							addBitmapToSoftCache(getLoadingUrlKey(url,
									roundPx,
									dio.getMaxWidth(),
									dio.getMaxHeight()), roundBitmap);
						}
					} else if (dio.getMaxWidth() == -1
							&& dio.getMaxHeight() == -1)
					{
						lpe.setBitmap(bitmap);
						if (isImportant)
						{
							addBitmapToMemeryCache(getLoadingUrlKey(url,
									roundPx,
									dio.getMaxWidth(),
									dio.getMaxHeight()), bitmap);
						} else
						{
							addBitmapToSoftCache(getLoadingUrlKey(url,
									roundPx,
									dio.getMaxWidth(),
									dio.getMaxHeight()), bitmap);
						}
					} else
					{
						// 如果加载图片的最大宽度或高度不为-1则需要过滤
						Bitmap zoomBitmap = FileCacheUtils.getZoomImage(bitmap,
								dio.getMaxWidth(),
								dio.getMaxHeight());
						lpe.setBitmap(zoomBitmap);
						if (isImportant)
						{
							addBitmapToMemeryCache(getLoadingUrlKey(url,
									roundPx,
									dio.getMaxWidth(),
									dio.getMaxHeight()), zoomBitmap);
						} else
						{
							addBitmapToSoftCache(getLoadingUrlKey(url,
									roundPx,
									dio.getMaxWidth(),
									dio.getMaxHeight()), zoomBitmap);
						}
					}
				} else
				{
					lpe.setBitmap(bitmap);
				}
				Message msg = new Message();
				msg.what = this.DOWNLOAD_IMAGE_SUCCESS;
				msg.obj = lpe;
				mHandler.sendMessage(msg);
			}

		}
		// The entry is removed even when no view matched, so the next request for this URL starts
		// a new load.
		mLoadingUrlMap.remove(loadUrl);
	}

	/**
	 * 加载图片失败
	 * 1.保存list
	 * 2.清空列表
	 * @param loadUrl the load url
	 * @param ex the ex
	 * @param exMsg the ex msg
	 * @param msgWhat the msg what
	 */
	private synchronized void loadImageFailed(String loadUrl, Exception ex, String exMsg,
								 int msgWhat)
	{
		ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(loadUrl);
		for (ViewListenerEntity lpe : arrayList)
		{
			ImageView iv = lpe.getImageView();
			String currentUrl = "" + iv.getTag(IMAGEVIEW_KEY);
			// Failure is only sent to views still showing this URL. Others keep their image and
			// get no onResult.
			if (currentUrl != null && currentUrl.startsWith(loadUrl)
					&& iv.getVisibility() == View.VISIBLE)
			{
				lpe.setException(ex);
				lpe.setExMsg(exMsg);
				Message msg = new Message();
				msg.what = msgWhat;
				msg.obj = lpe;
				mHandler.sendMessage(msg);
			}
		}
		mLoadingUrlMap.remove(loadUrl);
	}

	/**
	 * 加载图片进度变化
	 * @param loadUrl the load url
	 * @param total the total
	 * @param current the current
	 */
	private synchronized void loadImageProcess(String loadUrl, long total, long current)
	{
		ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(loadUrl);
		// This throws when no entry exists, for example when progress arrives after success has
		// already removed it.
		for (ViewListenerEntity lpe : arrayList)
		{
			lpe.setTotal(total);
			lpe.setCurrent(current);
			Message msg = new Message();
			msg.what = this.DOWNLOAD_IMAGE_PROCESS;
			msg.obj = lpe;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * List是否还在加载复用。执行前，应该判断图片是否在加载流程中
	 * true 需要查询网络请求
	 * false 正在加载，直接返回
	 * @param iv the iv
	 * @param listener the listener
	 * @param beforeLoadingResId the before loading res id
	 * @param failedLoadingResId the failed loading res id
	 * @param emptyLoadingResId the empty loading res id
	 * @param roundPx the round px
	 * @param url the url
	 * @param isImportant the is important
	 * @return true, if save request info
	 */
	private synchronized boolean saveRequestInfo(ImageView iv, LoadImageListener listener,
									int beforeLoadingResId, int failedLoadingResId,
									int emptyLoadingResId, int roundPx, ImageShowType showType,
									int maxWidth, int maxHeight, boolean isBackGround, String url,
									boolean isImportant)
	{
		// 1.保存图片与链接的关系
		// 2.保存iv和其他信息
		if (url.startsWith("file://"))
		{
			url = url.replaceAll("file://", "");
		}
		// The tag is set before the duplicate check, so even a joined request marks the view with
		// its own parameters.
		iv.setTag(IMAGEVIEW_KEY, getImageTag(url,
				roundPx,
				maxWidth,
				maxHeight,
				isBackGround,
				showType));
		// When the key is already loading, the view joins the existing list and no second request
		// is made. A view already in the list is not added twice.
		if (mLoadingUrlMap.containsKey(url))
		{
			// 目标位置和此任务相同，不再新建下载
			ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(url);
			if (arrayList != null)
			{
				// 如果不为null。锁定下载
				boolean isContains = false;
				for (ViewListenerEntity entity : arrayList)
				{
					if (entity.getImageView().equals(iv))
					{
						isContains = true;
						break;
					}
				}
				if (!isContains)
				{
					// 不存在加入到容器中
					ViewListenerEntity entity = new ViewListenerEntity();
					entity.setImageView(iv);
					entity.setUrl(url);
					entity.setLoadImageListener(listener);
					entity.setEmptyResId(emptyLoadingResId);
					entity.setBeforeResId(beforeLoadingResId);
					entity.setFailedResId(failedLoadingResId);
					entity.setBackGround(isBackGround);
					entity.setMaxHeight(maxHeight);
					entity.setMaxWidth(maxWidth);
					entity.setRoundPx(roundPx);
					entity.setShowType(showType);
					entity.setImportant(isImportant);
					arrayList.add(entity);
					mLoadingUrlMap.put(url, arrayList);
				}
				// false tells the caller not to start another load.
				return false;
			}
		}
		// This is the first request for this key. Its list starts with this view alone, and true
		// tells the caller to start the load.
		ArrayList<ViewListenerEntity> imageList = new ArrayList<ViewListenerEntity>();
		ViewListenerEntity entity = new ViewListenerEntity();
		entity.setImageView(iv);
		entity.setUrl(url);
		entity.setLoadImageListener(listener);
		entity.setEmptyResId(emptyLoadingResId);
		entity.setBeforeResId(beforeLoadingResId);
		entity.setFailedResId(failedLoadingResId);
		entity.setBackGround(isBackGround);
		entity.setMaxHeight(maxHeight);
		entity.setMaxWidth(maxWidth);
		entity.setRoundPx(roundPx);
		entity.setShowType(showType);
		entity.setImportant(isImportant);
		imageList.add(entity);
		mLoadingUrlMap.put(url, imageList);
		return true;
	}

	/**
	 * 1.加载异步图片缓存
	 * 2.加载成功，通知上层
	 * @param loadUrl the load url
	 * @param listener the listener
	 * @param roundPx the round px
	 * @param isImportant the is important
	 * @param showType the show type
	 * @param maxWidth the max width
	 * @param maxHeight the max height
	 * @return true, if successful
	 */
	private boolean loadCacheImage(String loadUrl,
								   LoadImageListener listener, int roundPx, boolean isImportant,
								   ImageShowType showType, int maxWidth, int maxHeight)
	{
		boolean isSuccess = false;
		Bitmap bitmap = getCacheBitmap(loadUrl,
				isImportant,
				roundPx,
				showType,
				maxWidth,
				maxHeight);
		if (bitmap != null)
		{
			loadImageSuccess(loadUrl, bitmap, false);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 加载本地文件。如果过程中失败通知上层
	 * @param iv the iv
	 * @param loadUrl the load url
	 * @param listener the listener
	 * @param roundPx the round px
	 * @param isImportant the is important
	 * @param showType the show type
	 * @param maxWidth the max width
	 * @param maxHeight the max height
	 * @return true, if load local image
	 */
	private boolean loadLocalImage(ImageView iv, String loadUrl,
								   LoadImageListener listener, int roundPx, boolean isImportant,
								   ImageShowType showType, int maxWidth, int maxHeight)
	{
		boolean isSuccess = false;
		FileCacheUtils.debugMsg(tag, "加载本地Image|url:" + loadUrl);
		String localPath = FileCacheUtils.convertLocalUrl(loadUrl);
		Bitmap bitmap = getLocalCacheBitmap(localPath,
				isImportant,
				roundPx,
				showType,
				maxWidth,
				maxHeight);
		if (bitmap != null)
		{
			loadImageSuccess(localPath, bitmap, false);
			isSuccess = true;
		} else
		{
			// getLocalCacheBitmap always returns null, so local files always end up on the
			// empty-data path.
			loadImageFailed(localPath, null, null, DOWNLOAD_IMAGE_EMPTY);
		}
		return isSuccess;
	}

	/**
	 * 加载SystemDB图片。如果过程中失败通知上层
	 * @param iv the iv
	 * @param cr the cr
	 * @param _id the id
	 * @param kind the kind
	 * @param options the options
	 * @param isImportant the is important
	 * @param showType the show type
	 * @param maxWidth the max width
	 * @param maxHeight the max height
	 * @return true, if load local image from system db
	 */
	private boolean loadLocalImageFromSystemDB(ContentResolver cr,
											   int _id, int kind, Options options,
											   ImageView iv, LoadImageListener listener,
											   int roundPx, boolean isImportant, ImageShowType showType,
											   int maxWidth, int maxHeight)
	{
		// 加载本地图片
		boolean isSuccess = false;
		FileCacheUtils.debugMsg(tag, "加载系统图库图片Image|_id:" + _id);
		String url = _id + "";
		Bitmap bitmap = getLocalCacheBitmapFromSystemDB(cr,
				_id,
				kind,
				options,
				isImportant,
				roundPx,
				showType,
				maxWidth,
				maxHeight);
		if (bitmap != null)
		{
			loadImageSuccess(url, bitmap, false);
			isSuccess = true;
		} else
		{
			// A missing thumbnail is reported as empty data, not as a failure.
			loadImageFailed(url, null, null, DOWNLOAD_IMAGE_EMPTY);
		}
		return isSuccess;
	}

	/**
	 * 加载空图
	 * @param iv the iv
	 * @param url the url
	 * @param beforeLoadingResId the before loading res id
	 * @param failedLoadingResId the failed loading res id
	 * @param emptyLoadingResId the empty loading res id
	 * @param listener the listener
	 */
	private void loadEmptyImage(ImageView iv, String url,
								int beforeLoadingResId, int failedLoadingResId,
								int emptyLoadingResId, LoadImageListener listener)
	{
		if (emptyLoadingResId != 0)
		{
			iv.setImageResource(emptyLoadingResId);
		} else if (failedLoadingResId != 0)
		{
			iv.setImageResource(failedLoadingResId);
		} else if (beforeLoadingResId != 0)
		{
			iv.setImageResource(beforeLoadingResId);
		}
		iv.setTag(IMAGEVIEW_KEY, null);
		if (listener != null)
		{
			listener.onResult(iv, url, false, null);
		}
		FileCacheUtils.debugMsg(tag, "url:" + url + "       |url==null");
	}

	/**
	 * 加载内存缓存图片。未命中缓存时显示占位图
	 * @param loadUrl the load url
	 * @param listener the listener
	 * @return true, if successful
	 */
	@SuppressWarnings("static-access")
	private boolean loadMemoryImage(ImageView iv, String loadUrl,
									int beforeLoadingResId, int failedLoadingResId,
									LoadImageListener listener, int roundPx, boolean isImportant,
									int maxWidth, int maxHeight, boolean isBackGround)
	{
		String key = null;
		// The key is built the same way the cache was filled, with the round and size settings, so
		// each variant is cached apart.
		if (!loadUrl.startsWith("file://"))
		{
			// 网络图片
			key = FileCacheUtils.convertUrl(loadUrl);
		} else
		{
			key = FileCacheUtils.convertLocalUrl(loadUrl);
		}
		boolean isSuccess = false;
		Bitmap bitmap = null;
		if (isImportant)
		{
			bitmap = getBitmapFromMemCache(getLoadingUrlKey(key,
					roundPx,
					maxWidth,
					maxHeight));
		} else
		{
			bitmap = getBitmapFromSoftCache(getLoadingUrlKey(key,
					roundPx,
					maxWidth,
					maxHeight));
		}
		if (bitmap != null && FileCacheUtils.getBitmapsize(bitmap) > 0)
		{
			iv.setImageBitmap(bitmap);
			iv.setTag(IMAGEVIEW_KEY, null);
			if (listener != null)
			{
				// On a hit, the listener gets the converted key, not the URL the caller passed in.
				listener.onResult(iv, key, true, bitmap);
			}
			isSuccess = true;
		} else
		{
			// On a miss, the before image is preferred over the failed image as a placeholder.
			if (beforeLoadingResId != 0)
			{
				iv.setImageResource(beforeLoadingResId);
			} else if (failedLoadingResId != 0)
			{
				iv.setImageResource(failedLoadingResId);
			}
		}
		return isSuccess;
	}

	/**
	 * 只支持内存缓存
	 * 加载本地的resId缓存中只会缓存一张Bitmap，不会处理roundPx和maxWidth、maxHeight
	 * @param loadingResId the loading res id
	 */
	public void loadImage(ImageView iv, int loadingResId)
	{
		// Clearing the tag stops any pending network result from replacing this resource image.
		iv.setTag(IMAGEVIEW_KEY, null);
		// The key is the res ID as plain text, which cannot clash with URL keys because those
		// always hold "+", "@" and "#".
		Bitmap bitmap = getBitmapFromMemCache(loadingResId + "");
		if (bitmap != null)
		{
			iv.setImageBitmap(bitmap);
		} else
		{
			bitmap = FileCacheUtils.getBitMapByResId(mContext, loadingResId);
			addBitmapToMemeryCache(loadingResId + "", bitmap);
			iv.setImageBitmap(bitmap);
		}
	}

	/**
	 * 只支持内存缓存
	 * 加载本地的resId缓存中只会缓存一张Bitmap，不会处理roundPx和maxWidth、maxHeight
	 * @param loadingResId 本地加载的资源ID
	 * @param isImportant 是否主要图片
	 */
	public void loadImage(ImageView iv, int loadingResId, boolean isImportant)
	{
		if (isImportant)
		{
			loadImage(iv, loadingResId);
		} else
		{
			iv.setTag(IMAGEVIEW_KEY, null);
			Bitmap bitmap = getBitmapFromSoftCache(loadingResId + "");
			if (bitmap != null)
			{
				iv.setImageBitmap(bitmap);
			} else
			{
				bitmap = FileCacheUtils.getBitMapByResId(mContext, loadingResId);
				addBitmapToSoftCache(loadingResId + "", bitmap);
				iv.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 获取缓存Bitmap图像
	 * 支持zoom
	 * @param loadUrl 加载的URL
	 * @param isImportant 是否重要载入
	 * @param roundPx 圆角
	 * @param showType 圆角显示方式
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @return if get cache bitmap 获取缓存失败返回null
	 */
	@SuppressWarnings("static-access")
	private Bitmap getCacheBitmap(String loadUrl, boolean isImportant,
								  int roundPx, ImageShowType showType, int maxWidth, int maxHeight)
	{
		Bitmap bitmap = null;
		if (FileCacheUtils.isCacheFileExists(loadUrl,
				isImportant ? CacheFileType.IMAGE_IMPORTANCE
						: CacheFileType.IMAGE_UNIMPORTANCE)
				&& FileCacheUtils.getFileSize(loadUrl,
						isImportant ? CacheFileType.IMAGE_IMPORTANCE
								: CacheFileType.IMAGE_UNIMPORTANCE) > 0)
		{
			// 文件存在
			bitmap = FileCacheUtils.getBitmap(loadUrl,
					isImportant ? CacheFileType.IMAGE_IMPORTANCE
							: CacheFileType.IMAGE_UNIMPORTANCE);
			if (bitmap != null && FileCacheUtils.getBitmapsize(bitmap) > 0)
			{
				// Rounding wins over zoom, the same as in loadImageSuccess, so the cached variant
				// matches its key.
				if (roundPx > 0)
				{
					// 如果当前需要加载图片设置为圆角
					bitmap = FileCacheUtils.getRoundedCornerBitmap(null,
							bitmap,
							roundPx,
							showType);
				} else if (maxWidth != -1 || maxHeight != -1)
				{
					bitmap = FileCacheUtils.getZoomImage(bitmap,
							maxWidth,
							maxHeight);
				}
				if (isImportant)
				{
					addBitmapToMemeryCache(getLoadingUrlKey(loadUrl,
							roundPx,
							maxWidth,
							maxHeight), bitmap);
				} else
				{
					addBitmapToSoftCache(getLoadingUrlKey(loadUrl,
							roundPx,
							maxWidth,
							maxHeight), bitmap);
				}
			} else
			{
				// A decoded but zero-size bitmap counts as a cache miss.
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * 获取本地缓存Bitmap图像，当前始终返回null
	 * @param loadPath 加载的URL
	 * @param isImportant 是否重要载入
	 * @param roundPx 圆角
	 * @param showType 圆角显示方式
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @return null
	 */
	private Bitmap getLocalCacheBitmap(String loadPath, boolean isImportant,
									   int roundPx, ImageShowType showType, int maxWidth, int maxHeight)
	{
		// This always returns null, so loadLocalImage always reports empty data.
		return null;
	}

	/**
	 * 获取SystemDB本地缓存Bitmap图像
	 * 支持zoom
	 * @param cr 内容解析器
	 * @param _id the id
	 * @param kind the kind
	 * @param options the options
	 * @param isImportant 是否重要载入
	 * @param roundPx 圆角
	 * @param showType 圆角显示方式
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @return 获取到的Bitmap，失败返回null
	 */
	private Bitmap getLocalCacheBitmapFromSystemDB(ContentResolver cr,
												   int _id, int kind, Options options,
												   boolean isImportant, int roundPx, ImageShowType showType,
												   int maxWidth, int maxHeight)
	{
		Bitmap bitmap = null;
		if (cr != null && _id >= 0)
		{
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr,
					_id,
					kind,
					options);
			if (bitmap != null && FileCacheUtils.getBitmapsize(bitmap) > 0)
			{
				if (roundPx > 0)
				{
					// 如果当前需要加载图片设置为圆角
					bitmap = FileCacheUtils.getRoundedCornerBitmap(null,
							bitmap,
							roundPx,
							showType);
				} else if (maxWidth != -1 || maxHeight != -1)
				{
					bitmap = FileCacheUtils.getZoomImage(bitmap,
							maxWidth,
							maxHeight);
				}
				String loadPath = _id + "";
				if (isImportant)
				{
					addBitmapToMemeryCache(getLoadingUrlKey(loadPath,
							roundPx,
							maxWidth,
							maxHeight), bitmap);
				} else
				{
					addBitmapToSoftCache(getLoadingUrlKey(loadPath,
							roundPx,
							maxWidth,
							maxHeight), bitmap);
				}
			} else
			{
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * 获取缓存GIF文件。不测试大小是否可用
	 * @param loadUrl the load url
	 * @return if get cache file 得到缓存
	 */
	@SuppressWarnings("unused")
	private File getCacheGifFile(String loadUrl)
	{
		File file = getFileFromMemCache(loadUrl);
		if (file == null)
		{
			// 文件存在
			if (FileCacheUtils.isCacheFileExists(loadUrl,
					CacheFileType.IMAGE_GIF)
					&& FileCacheUtils.getFileSize(loadUrl, CacheFileType.IMAGE_GIF) != 0)
			{
				String dir = FileCacheUtils.getCacheFilePath(loadUrl,
						CacheFileType.IMAGE_GIF);
				file = new File(dir);
				if (file != null)
				{
					addFileToMemeryCache(loadUrl, file);
				}
			} else
			{
				file = null;
			}
		}
		return file;
	}

	/**
	 * 获取本地缓存文件
	 * @param loadPath 加载的本地路径
	 * @return if get cache file 得到缓存
	 */
	private File getLocalCacheFile(String loadPath)
	{
		File file = getFileFromMemCache(loadPath);
		if (file == null)
		{
			// 文件存在
			file = new File(loadPath);
			if (file.isFile() && file.exists() && file.length() > 0)
			{
				addFileToMemeryCache(loadPath, file);
			} else
			{
				file = null;
			}
		}
		return file;
	}

	/**
	 * 之添加最新Bitmap对象;
	 */
	private void addBitmapToMemeryCache(String key, Bitmap bitmap)
	{
		// An existing live entry is never replaced. The first bitmap stored under a key stays
		// until it is evicted.
		if (getBitmapFromMemCache(key) == null && bitmap != null)
		{
			mLruImageCache.put(key, bitmap);
		}
	}

	/**
	 * 获得Bitmap
	 */
	private Bitmap getBitmapFromMemCache(String key)
	{
		Bitmap bitmap = mLruImageCache.get(key);
		// A null or zero-size bitmap is dropped from the cache, so callers never receive an
		// unusable one.
		if (bitmap == null || FileCacheUtils.getBitmapsize(bitmap) <= 0)
		{
			mLruImageCache.remove(key);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 之添加最新FILE对象;
	 */
	private void addFileToMemeryCache(String key, File file)
	{
		if (getFileFromMemCache(key) == null && file != null)
		{
			mLruFileCache.put(key, file);
		}
	}

	/**
	 * 获得File
	 */
	private File getFileFromMemCache(String key)
	{
		File file = mLruFileCache.get(key);
		if (file == null)
		{
			mLruFileCache.remove(key);
		}
		return file;
	}

	/**
	 * 添加软引用Bitmap对象
	 */
	private synchronized void addBitmapToSoftCache(String key, Bitmap bitmap)
	{
		// Soft entries live in a plain HashMap, read and written under this instance's lock. The GC
		// may clear a value, and it is removed the next time it is looked up.
		if (getBitmapFromSoftCache(key) == null && bitmap != null)
		{
			mSoftImageCache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * 获得软引用
	 */
	private synchronized Bitmap getBitmapFromSoftCache(String key)
	{
		SoftReference<Bitmap> softReference = mSoftImageCache.get(key);
		Bitmap bitmap = null;
		if (softReference != null)
		{
			bitmap = softReference.get();
			if (bitmap == null)
			{
				mSoftImageCache.remove(key);
			}
		}
		return bitmap;
	}

	/**
	 * 获取加载Bitmap在内容缓存中的Key
	 * LoadingUrlKey与URL已经发生分离未处理的URL作为URL，就是为了便于整个引擎的操作
	 * @param url the url
	 * @param roundPx the round px
	 * @param maxWidth the max width
	 * @param maxHeight the max height
	 * @return the loading url key
	 */
	private String getLoadingUrlKey(String url, int roundPx, int maxWidth,
									int maxHeight)
	{
		// The format is url+round@width#height. For example "a.jpg", 10, -1, -1 gives
		// "a.jpg+10@-1#-1".
		return url + "+" + roundPx + "@" + maxWidth + "#" + maxHeight;
	}

	/**
	 * 截图圆角角度
	 */
	@SuppressWarnings("unused")
	private int getRoundPxByKey(String key)
	{
		int roundPX = 0;
		try
		{
			// lastIndexOf is used because the URL itself may contain "+" or "@"; the fields are
			// read from the end.
			String str = key.substring(key.lastIndexOf("+") + 1,
					key.lastIndexOf("@"));
			roundPX = Integer.parseInt(str);
		} catch (NumberFormatException e)
		{
			FileCacheUtils.errorMsg(tag, e);
		}
		return roundPX;
	}

	/**
	 * 截取下载URL
	 */
	@SuppressWarnings("unused")
	private String getLoadurlByKey(String key)
	{
		String resultStr = null;
		if (!TextUtils.isEmpty(key))
		{
			try
			{
				resultStr = key.substring(0, key.lastIndexOf("+"));
			} catch (Exception e)
			{
				FileCacheUtils.errorMsg(tag, e);
			}
		}
		return resultStr;
	}

	/**
	 * 获取加载Bitmap加入到ImageView中Tag
	 * LoadingUrlKey与URL已经发生分离未处理的URL作为URL，就是为了便于整个引擎的操作
	 * @param loadUrl the load url
	 * @param roundPx the round px
	 * @param maxWidth the max width
	 * @param maxHeight the max height
	 * @param isBackGround the is back ground
	 * @param showType the show type
	 * @return the loading url key
	 */
	private String getImageTag(String loadUrl, int roundPx, int maxWidth,
							   int maxHeight, boolean isBackGround, ImageShowType showType)
	{
		int showTypeValue = 0;
		switch (showType)
		{
		case IMAGE_CORNER_CENTERCROP:
			showTypeValue = 0;
			break;
		case IMAGE_CORNER_EQUALITY:
			showTypeValue = 1;
			break;
		case IMAGE_SCALE_ZOOM:
			showTypeValue = 2;
			break;
		default:
			break;
		}
		// The tag extends the cache key with *background&showType. For example, roundPx 10, no
		// size limit, not background, centercrop gives "a.jpg+10@-1#-1*0&0". Because it starts
		// with the URL, the startsWith checks work.
		return loadUrl + "+" + roundPx + "@" + maxWidth + "#" + maxHeight
				+ "*" + (isBackGround ? 1 : 0) + "&" + showTypeValue;
	}

	/**
	 * 解析ImageView中Tag，得到加载参数
	 * LoadingUrlKey与URL已经发生分离未处理的URL作为URL，就是为了便于整个引擎的操作
	 */
	private DisplayImageOptions decodeImageTag(String key)
	{
		try
		{
			// Each field is cut between the last markers, so a URL containing these symbols still
			// parses. A tag without a marker throws StringIndexOutOfBoundsException, which is not
			// caught here.
			String roundStr = key.substring(key.lastIndexOf("+") + 1,
					key.lastIndexOf("@"));
			String maxWidthStr = key.substring(key.lastIndexOf("@") + 1,
					key.lastIndexOf("#"));
			String maxHeightStr = key.substring(key.lastIndexOf("#") + 1,
					key.lastIndexOf("*"));
			String isBackgroundStr = key.substring(key.lastIndexOf("*") + 1,
					key.lastIndexOf("&"));
			String showTypeStr = key.substring(key.lastIndexOf("&") + 1);
			int roundPx = Integer.parseInt(roundStr);
			int maxWidth = Integer.parseInt(maxWidthStr);
			int maxHeight = Integer.parseInt(maxHeightStr);
			boolean isBackground = Integer.parseInt(isBackgroundStr) == 1 ? true
					: false;
			int showTypeInt = Integer.parseInt(showTypeStr);
			ImageShowType showType = CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP;
			switch (showTypeInt)
			{
			case 0:
				showType = CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP;
				break;
			case 1:
				showType = CacheConsts.ImageShowType.IMAGE_CORNER_EQUALITY;
				break;
			case 2:
				showType = CacheConsts.ImageShowType.IMAGE_SCALE_ZOOM;
				break;
			default:
				break;
			}
			return new DisplayImageOptions.Builder().setRoundPx(roundPx)
					.setMaxWidth(maxWidth).setMaxHeight(maxHeight)
					.setBackground(isBackground).setShowType(showType)
					.build();
		} catch (NumberFormatException e)
		{
			FileCacheUtils.errorMsg(tag, e);
		}
		// A null result after a parse error makes loadImageSuccess throw when it reads the round
		// setting.
		return null;
	}

	/**
	 * 取消任务
	 * Cancel task.
	 */
	private synchronized void cancelTask()
	{
		if (executorService != null)
		{
			// After shutdownNow the pool is null, so any later execute call throws.
			executorService.shutdownNow();
			executorService = null;
		}
	}

	/**
	 * 下载非图片文件
	 * @param url //加载的URL
	 * @param targetPath //文件存储路径
	 * @param listener //返回监听
	 */
	public void downLoadFile(String url, String targetPath,
							 IHttpProcessNotify listener)
	{
		downLoadFile(url, targetPath, listener, true);
	}

	/**
	 * 下载非图片文件
	 * @param url //加载的URL
	 * @param cacheFileType //文件具体存储类型
	 * @param listener //返回监听
	 */
	public void downLoadFile(String url,
							 CacheConsts.CacheFileType cacheFileType,
							 IHttpProcessNotify listener)
	{
		String targetPath = FileCacheUtils.getCacheFilePath(url, cacheFileType);
		downLoadFile(url, targetPath, listener, true);
	}

	/**
	 * 下载非图片文件
	 * @param url 加载的URL
	 * @param targetDir 文件存储路径
	 * @param listener 返回监听
	 * @param isFromCache 是否从缓存中读取数据
	 */
	private void downLoadFile(String url, String targetDir,
							  IHttpProcessNotify listener, final boolean isFromCache)
	{
		// 1.先查询是否存在SoftReference缓存
		// 2.如果缓存存在，执行相关操作
		// 3.如果不存在，将执行HttpNetWork操作
		if (TextUtils.isEmpty(url))
		{
			// 下载地址为空
			if (listener != null)
			{
				listener.onFailed(url, new Exception("loadUrl is null"),
						"loadUrl is null");
			}
		} else
		{
			if (TextUtils.isEmpty(targetDir))
			{
				targetDir = FileCacheUtils.getFileDirByType(null);
			}
			if (!url.startsWith("http"))
			{
				// 如果地址非http开头，那么直接回调
				File file = new File(url);
				if (listener != null)
				{
					listener.onSuccess(url, file);
				}
			} else
			{
				final String targetPath = targetDir;
				// 1.查询SoftReference缓存及本地文件
				// 2.如果存在缓存则直接进行回调
				if (isFromCache)
				{
					try
					{
						// The soft cache is keyed by target path, not URL. A cleared reference
						// falls through to the disk check.
						if (mSoftFileCache.containsKey(targetPath))
						{
							SoftReference<File> sr = mSoftFileCache.get(targetPath);
							File file = sr.get();
							if (file != null && file.exists() && file.isFile())
							{
								if (listener != null)
								{
									listener.onSuccess(url, file);
								}
								return;
							}
						}
					} catch (Exception e)
					{

					}
					// An existing non-empty file at the target path counts as a completed
					// download.
					File file = new File(targetPath);
					if (file != null && file.exists() && file.isFile()
							&& file.length() > 0)
					{
						if (listener != null)
						{
							listener.onSuccess(url, file);
						}
						mSoftFileCache.put(targetPath,
								new SoftReference<File>(file));
						return;
					}
				}
				// 无缓存定义。将开始进行http网络加载
				ArrayList<IHttpProcessNotify> arrayList = null;
				// Requests for a URL already downloading only add their listener. The first
				// request's target path is the one used.
				if (mDownFileMap.containsKey(url))
				{
					arrayList = mDownFileMap.get(url);
					// A listener already registered is not added again, so it is called once per
					// result; a null one is not kept, so the handler never calls it.
					if (listener != null && !arrayList.contains(listener))
					{
						arrayList.add(listener);
						mDownFileMap.put(url, arrayList);
					}
				} else
				{
					arrayList = new ArrayList<IHttpProcessNotify>();
					if (listener != null)
					{
						arrayList.add(listener);
					}
					mDownFileMap.put(url, arrayList);
					final RequestInfo requestInfo = new RequestInfo(url);
					requestInfo.setDownloadFile(targetPath);
					Thread thread = new Thread()
					{
						public void run()
						{
							HttpNetWork httpNetWork = HttpNetWork.getInstance();
							requestInfo.setProcessNotifyCallback(new IHttpProcessNotify()
							{
								@Override
								public void onSuccess(String loadUrl, File file)
								{
									// 保存文件对象
									if (isFromCache)
									{
										// When caching is off, the result is still delivered but
										// not stored in the soft file cache.
										mSoftFileCache.put(targetPath,
												new SoftReference<File>(file));
									}
									// 发送成功通知
									DownLoadEntity lpe = new DownLoadEntity();
									lpe.setFile(file);
									lpe.setUrl(loadUrl);
									Message msg = new Message();
									msg.what = DOWNLOAD_SUCCESS;
									msg.obj = lpe;
									mHandler.sendMessage(msg);
								}

								@Override
								public void onProcessChange(String loadUrl,
															long total, long current)
								{
									// 发送进度改变通知
									DownLoadEntity entity = new DownLoadEntity();
									entity.setTotal(total);
									entity.setCurrent(current);
									entity.setUrl(loadUrl);
									Message msg = new Message();
									msg.what = DOWNLOAD_PROCESS;
									msg.obj = entity;
									mHandler.sendMessage(msg);
								}

								@Override
								public void onFailed(String loadUrl,
													 Exception ex, String exMsg)
								{
									// 下载过程中失败
									DownLoadEntity lpe = new DownLoadEntity();
									lpe.setException(ex);
									lpe.setExMsg(exMsg);
									lpe.setUrl(loadUrl);
									Message msg = new Message();
									msg.what = DOWNLOAD_FAILED;
									msg.obj = lpe;
									mHandler.sendMessage(msg);
								}
							});
							httpNetWork.doGetRequest(requestInfo, true);
						};
					};
					executorService.execute(thread);
				}
			}
		}
	}

	/**
	 * 删除内存中缓存Bitmap
	 * @param url 缓存的Bitmap的URL或系统数据库ID
	 * @param type 图片缓存类型
	 * @param roundPx 圆角
	 * @param maxWidth 最大显示宽度
	 * @param maxHeight 最大显示高度
	 */
	public synchronized void removeMemoryBitmap(String url, CacheConsts.CacheFileType type,
								   int roundPx, int maxWidth, int maxHeight)
	{
		// The key is normalized in the same way loadImage does it, so removal hits the same entry.
		if (!url.startsWith("file://"))
		{
			// 如果不是本地资源
			url = FileCacheUtils.convertUrl(url);
		}
		if (type == CacheConsts.CacheFileType.IMAGE_IMPORTANCE)
		{
			mLruImageCache.remove(getLoadingUrlKey(url,
					roundPx,
					maxWidth,
					maxHeight));
		} else if (type == CacheConsts.CacheFileType.IMAGE_UNIMPORTANCE)
		{
			mSoftImageCache.remove(getLoadingUrlKey(url,
					roundPx,
					maxWidth,
					maxHeight));
		}
	}

	/**
	 * 清空缓存
	 */
	public synchronized void clearMemoryAll()
	{
		mLruImageCache.evictAll();
		mLruFileCache.evictAll();
		mSoftImageCache.clear();
		mSoftFileCache.clear();
	}

}
