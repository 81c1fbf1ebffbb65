/*
 * Mutable bean with one getter and setter per field and no logic or checks, so whichever code
 * fills it decides which fields carry meaning in a given report.
 */
package com.example.utils.lycgw.app.cache;

import java.io.File;

/**
 * One download's news for the main thread: progress, the saved file, or the failure.
 */
public class DownLoadEntity {
	private String url;
	private File file;
	/**
	 * total and current are plain counts with nothing tying them together; both read 0 until set.
	 */
	private long total;
	private long current;
	private Exception exception;
	private String exMsg;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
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
}
