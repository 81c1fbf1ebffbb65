package com.example.utils.lycgw.app.cache;

/**
 * One GET download: the address, the file to save it as, and who hears of it.
 */
public class RequestInfo {
	private String url;
	private String downloadFile;
	private IHttpProcessNotify processNotifyCallback;

	/**
	 * The download file and callback start null, and doGetRequest needs both.
	 */
	public RequestInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getDownloadFile() {
		return downloadFile;
	}

	public void setDownloadFile(String downloadFile) {
		this.downloadFile = downloadFile;
	}

	public IHttpProcessNotify getProcessNotifyCallback() {
		return processNotifyCallback;
	}

	public void setProcessNotifyCallback(IHttpProcessNotify processNotifyCallback) {
		this.processNotifyCallback = processNotifyCallback;
	}
}
