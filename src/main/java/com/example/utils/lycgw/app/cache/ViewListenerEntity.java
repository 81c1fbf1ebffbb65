/*
 * Package-private, serializable carrier for one image load request and its outcome. It holds the
 * source URL, byte progress, any exception and message, the bitmap both before and after
 * processing, and display settings for the target ImageView and the listener. Fields are only
 * stored and returned by accessors, so which ones are filled depends entirely on the callers that
 * build and read it.
 */
package com.example.utils.lycgw.app.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

class ViewListenerEntity implements Serializable{
	private static final long serialVersionUID = 1896707760073440685L;

	private String url;
	/**
	 * Progress pair kept in whatever units callers pass; nothing here checks that current stays
	 * within total or that total is nonzero before any division.
	 */
	private long total;
	private long current;
	
	private Exception exception;
	private String exMsg;
	
	
	private Bitmap bitmap;
	/**
	 * Kept beside bitmap so the unprocessed image remains available; the class itself never
	 * derives one from the other.
	 */
	private Bitmap originalBitmap;

	private int roundPx;
	
	private boolean isImportant;
	
	private CacheConsts.ImageShowType showType;

	/**
	 * Size limits stored exactly as given; they default to zero when unset, and no range is
	 * checked here.
	 */
	private int maxWidth;
	private int maxHeight;
	
	private boolean isBackGround;

	/**
	 * Resource ids for separate display states; any id that is never set stays 0.
	 */
	private int emptyResId;
	private int beforeResId;
	private int failedResId;
	private ImageView imageView;
	/**
	 * Listener type is nested in LoadUtils; it is held by reference and may be null.
	 */
	private LoadUtils.LoadImageListener loadImageListener;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public String getExMsg() {
		return exMsg;
	}

	public void setExMsg(String exMsg) {
		this.exMsg = exMsg;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getOriginalBitmap() {
		return originalBitmap;
	}

	public void setOriginalBitmap(Bitmap originalBitmap) {
		this.originalBitmap = originalBitmap;
	}

	public int getRoundPx() {
		return roundPx;
	}

	public void setRoundPx(int roundPx) {
		this.roundPx = roundPx;
	}

	public boolean isImportant() {
		return isImportant;
	}

	public void setImportant(boolean isImportant) {
		this.isImportant = isImportant;
	}

	public CacheConsts.ImageShowType getShowType() {
		return showType;
	}

	public void setShowType(CacheConsts.ImageShowType showType) {
		this.showType = showType;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public boolean isBackGround() {
		return isBackGround;
	}

	public void setBackGround(boolean isBackGround) {
		this.isBackGround = isBackGround;
	}

	public int getEmptyResId() {
		return emptyResId;
	}

	public void setEmptyResId(int emptyResId) {
		this.emptyResId = emptyResId;
	}

	public int getBeforeResId() {
		return beforeResId;
	}

	public void setBeforeResId(int beforeResId) {
		this.beforeResId = beforeResId;
	}

	public int getFailedResId() {
		return failedResId;
	}

	public void setFailedResId(int failedResId) {
		this.failedResId = failedResId;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}


	public LoadUtils.LoadImageListener getLoadImageListener() {
		return loadImageListener;
	}

	public void setLoadImageListener(LoadUtils.LoadImageListener loadImageListener) {
		this.loadImageListener = loadImageListener;
	}


}
