/*
 * Starts a credit authorization through CreditAuthHelper.creditAuth and reports how it ends. On
 * completion it toasts and, when the result Bundle is not null, copies each key as a String into a
 * new Bundle and sends it to the caller's Handler as a Message with what set to 200. Errors,
 * cancels and exceptions thrown while starting only toast through DemoView and log. Each request
 * uses the activity and view passed to the constructor.
 */
package com.example.lycgw.net;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.example.lycgw.ui.view.DemoView;
import com.example.lycgw.utils.CreditAuthHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DemoPresenterImpl implements DemoPresenter {

	 private static final String TAG = "ZHIMA_DemoPresenterImpl";  
	private Activity activity;

	private DemoView demoView;
	
	public DemoPresenterImpl(Activity pActivity,DemoView pDemoView) {
		activity = pActivity;
		demoView = pDemoView;
		
	}

	@Override
	public void doCreditRequest(String params,String appId ,String sign, final Handler handler) {

		// An empty map is passed, so no extra parameters go with the request.
		Map<String, String> extParams = new HashMap<String, String>();
		try {
			// Exceptions thrown while starting the flow are logged and shown as an error toast, as
			// onError does; the caller gets no Handler message.
			CreditAuthHelper.creditAuth(activity, appId, params, sign, extParams,new ICreditListener() {
				@Override
				public void onComplete(Bundle outs) {
					demoView.toastMessage("授权成功");
					// When outs is null, no Message reaches the handler, and the caller sees only
					// the success toast.
					if (outs != null) {						
						Set<String> keys = outs.keySet();						
						//		outs传来的值，放入handle，传给页面接收
						Message msg = new Message();
	        			// The handler can tell this result apart by what being 200; this is the
	        			// only message sent.
	        			msg.what =200;
	        			Bundle bun = new Bundle();
						for (String key : keys) {
							Log.d(TAG, key);
							System.out.println("授权成功返回的"+keys);
							// Bundle.getString returns null for a value that is not a String, so
							// such entries are copied as null.
							bun.putString(key, outs.getString(key));
						}
						msg.setData(bun);					
						handler.sendMessage(msg);
						
					}
				}

				@Override
				public void onError(Bundle error) {	
					demoView.toastMessage("授权错误");
					Log.d(TAG,"DemoPresenterImpl.doCreditAuthRequest.onError.");
				}

				@Override
				public void onCancel() {
					demoView.toastMessage("授权失败");
					Log.d(TAG,"DemoPresenterImpl.doCreditAuthRequest.onCancel.");
				}
			});
		} catch (Exception e) {
			Log.e(TAG,"DemoPresenterImpl.doCreditAuthRequest.exception=" + e.toString());
			demoView.toastMessage("授权错误");
		}
	}

}
