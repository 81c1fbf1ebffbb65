/*
 * Callback contract for one URL download: byte progress, resulting file, or failure with message.
 */
package com.example.utils.lycgw.app.cache;

import java.io.File;

public interface IHttpProcessNotify {
	void onProcessChange(String url, long sumLength, long curLength);
	void onSuccess(String url, File fileResult);
	void onFailed(String url, Exception e, String exMsg);
}
