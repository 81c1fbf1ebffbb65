/*
 * Mutable holder pairing an image's server URL with its local file path, md5 string, decoded
 * bitmap, target ImageView and display options. Every field is set and read only through plain
 * getters and setters, with no validation, so unset fields keep Java's defaults of zero, false or
 * null.
 */
package com.example.utils.lycgw.app.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageCacheEntity {
	private static final long serialVersionUID = -8727140280949826694L;

	private int _id;
	private String serverUrl;
	private String localPath;
	private String md5;
	private Bitmap bitmap;
	
	private int roundPx;
	
	private boolean isHighGrade;
	

	public int getRoundPx() {
		return roundPx;
	}

	public void setRoundPx(int roundPx) {
		this.roundPx = roundPx;
	}

	public boolean isHighGrade() {
		return isHighGrade;
	}

	public void setHighGrade(boolean isHighGrade) {
		this.isHighGrade = isHighGrade;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Declared after its accessors but an ordinary private field like the rest; it stays null
	 * until setImageView is called.
	 */
	private ImageView imageView;
	
	

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

}
