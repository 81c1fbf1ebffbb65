/*
 * Sends the app's HTTP requests to fixed endpoints and passes each reply to a RequestListener2
 * callback. Strings checks the network, looks up the endpoint with getRequestUrl, and hands the
 * parameter map to get2, which queues a Volley POST with the map as form fields. Strings3 uses the
 * same lookup and cleaning but only returns a URL with a query string built by encodeParameters.
 * postFile compresses an image and uploads it as a multipart POST through AsyncHttpClient. All of
 * these paths share checkNull and one static Volley queue, which the first get2 call creates.
 */
package com.example.lycgw.net;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.example.lycgw.app.app.ApengApplication;
import com.example.lycgw.utils.DeviceHelper;
import com.example.lycgw.utils.Logger;
import com.example.lycgw.utils.MyImageFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/**
 * Each instance holds the Context used to create the shared queue, but the queue itself is static,
 * so all instances send through the queue made by whichever instance made the first request.
 */
public class NetRequest {

	/**
	 * Status codes kept as public constants, with SUCCESS as 0 and ERROR as 1; none of the methods
	 * shown here read them.
	 */
	public static final int SUCCESS = 0x00000000;
	
	public static final int ERROR = 0x00000001;
	/**
	 * As ints these hex literals are -1, -2 and -3, so they cannot collide with SUCCESS or ERROR.
	 */
	public static final int ERROR_PASE_JSON = 0xffffffff;
	public static final int ERROR_NO_NET = 0xfffffffe;
	public static final int ERROR_TIME_OUT = 0xfffffffd;
	
	/**
	 * Used only by get2, and only to get the application context when the shared queue is first
	 * built.
	 */
	private Context context;

	/**
	 * Static and set lazily in get2, so it is null until the first request from any instance and
	 * is then reused.
	 */
	private static RequestQueue queue;

	private static final String tag = "NetRequest";
	
	/**
	 * The context may be any Context; get2 reads only its application context, so the queue does
	 * not keep an Activity alive.
	 */
	public NetRequest(Context context) {
		super();
		this.context = context;
	}    
		
	/**
	 * Gives the callback either the raw response body or a failure, and never both. The callback
	 * is not invoked before this method returns; get2 only queues the request.
	 */
	public  void Strings(Map<String, String> map, NetConfig.RequestField requestField, final RequestListener2 callback) {
		// When the network check fails, onFailed is called at once with a no-connection message,
		// and nothing is queued.
		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			callback.onFailed(new Exception(), "无网络连接");
			return;
		}
		String murl = getRequestUrl(requestField);
		// Null entries are removed here in the caller's own map, and get2 removes them again when
		// Volley asks for the body. A null map skips this step and leads to an empty body.
		if (map!=null) {
			map = checkNull(map);
		}
		Logger.d1(tag, murl);
		System.out.println("请求链接=="+murl);
		// The parameters travel in the POST body that get2 sends, so passwords stay out of the URL
		// and the log. A retry count of 0 means one attempt only, ending after 15000 ms.
		get2(murl, map, callback, Request.Priority.NORMAL, new DefaultRetryPolicy(1000 * 15, 0,  // 超时15秒，不重试
			 1.0F));
		
	}
	/**
	 * Builds a URL with the parameters in its query string, null values removed and parameters
	 * encoded, but sends nothing.
	 */
	public  String Strings3(Map<String, String> map, NetConfig.RequestField requestField) {
		// A null map returns the bare endpoint with no "?". An empty map returns the endpoint
		// followed by a single "?".
		String murl = getRequestUrl(requestField);
		if (map!=null) {
			map = checkNull(map);
			String p = encodeParameters(map);
			murl = murl + p;
		}
		Logger.d1(tag, murl);
		System.out.println("请求链接=="+murl);
		
		return murl;
	}
	
	/**
	 * 图片上传
	 * @param map
	 * @param murl
	 * @param path
	 */

public  void postFile(Map<String, String> map, String murl, String path, final int allsize, final int nowsize, final RequestListener2 callback) {
		
	
	// Any exception in this block, including failures to build the key store or the socket
	// factory, is caught below. From that point the callback is the only place that sees the
	// outcome.
	try {
		if (map!=null) {
			map = checkNull(map);
			String p = encodeParameters(map);
			// Parameters go in the query string of the upload URL, and the image goes in the
			// multipart body.
			murl = murl + p;
		}
	
		System.out.println("图片上传地址=="+murl);
		KeyStore trustStore = null;
		File files = new File(path);
		MyImageFactory my =new MyImageFactory();
		// The file that is uploaded is the one at the path returned by compressBmpToFile, not the
		// original path.
		String path2 = MyImageFactory.compressBmpToFile(path);
		File file = new File(path2);
		// If the compressed file is missing or empty, nothing is sent and neither callback method
		// runs, so a caller waiting on the callback gets no reply.
		if (file!=null&&file.exists()) {
			if (file.length() > 0) {
				AsyncHttpClient client = new AsyncHttpClient();

			       trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

					// Loading with null creates an empty key store, which is then handed to
					// SSLSocketFactoryEx.
					trustStore.load(null, null);

			       // Certificate checks for the upload happen in SSLSocketFactoryEx, whose TLS
			       // context uses the platform's default trust managers.
			       SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			       
			       BasicHttpParams params = new BasicHttpParams();
			       
			       SchemeRegistry schReg = new SchemeRegistry();  
			       schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
			       schReg.register(new Scheme("https", sf, 443));
			       schReg.register(new Scheme("https", sf, 8443));
			       
			       ThreadSafeClientConnManager conn = new ThreadSafeClientConnManager(params, schReg); 
			          

				// Installs the custom factory on this client only; each postFile call builds a new
				// client.
				client.setSSLSocketFactory(sf);
				RequestParams mRequestParams = new RequestParams();
				// The server receives the file under the multipart field name "images".
				mRequestParams.put("images", file);
				// client.post returns right away; onSuccess and onFailure run later, after the
				// print statement below has already run.
				client.post(murl, mRequestParams, new AsyncHttpResponseHandler() {
					public void onSuccess(int arg0, String arg1) {
						super.onSuccess(arg0, arg1);
						System.out.println("上传图片返回值1=="+arg1);
						// 所有的图片都上传完，再回调
						if (allsize==nowsize) {
							callback.onSuccess(arg1);
						}
					}
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						System.out.println("上传图片返回值2=="+arg1);
						// Unlike success, every failed upload is reported, whatever its nowsize,
						// so a batch can call onFailed more than once.
						callback.onFailed(new Exception(arg0), arg1);
					}
				});
				// 无论成功失败，这个都是在走 
				System.out.println("总数="+allsize+"现在="+ nowsize );
			}
		}
		
	} catch (Exception e) {
		System.out.println("上传图片错误信息=="+e.getMessage() );
		callback.onSuccess("105");
	}
	}


	/**
	 * 获取请求地址
	 * @param requestField
	 * @return
	 */
	private static String getRequestUrl(NetConfig.RequestField requestField) {
		String url;
		// Each request field maps to one fixed endpoint string. A new field must get a case here,
		// or it falls to the default.
		switch (requestField) {
		case SERVERTIME:  //系统时间
			url = "https://api.autoloan.example/v1/api/time/sysTime";
			break;
		case LOGIN:       //登录
			url = "https://api.autoloan.example/v1/api/user/login";
			break;
		case ACCESSKEY:   //获取服务key
			url = "https://api.autoloan.example/v1/api/user/accessKey";
			break;
		case DUANXIN:     //发送短信
			
			url = "https://api.autoloan.example/v1/api/user/mobileCode";
			break;
		case REGISTER:    //注册
			url = "https://api.autoloan.example/v1/api/user/register";
			break;
		case RESETPASS:   //重新设置密码
			url = "https://api.autoloan.example/v1/api/user/reSetPwd";
			break;
		
		case BANNERLIST:  //获取banner列表
			url = "https://api.autoloan.example/v1/api/banner/list";
			break;
		case NEWGONGGAO:  //最新公告
			url = "https://api.autoloan.example/v1/api/cms/cmsNew";
			break;
		case SHENQINGNUM: //申请纪录
			url = "https://api.autoloan.example/v1/api/pageData/pageDataInfo";
			break;
		case HOUTCARLIST: //首页车源
			url = "https://api.autoloan.example/v1/api/homeCar/list";
			break;
		case GOUCHECARLIST://购车车源
			url = "https://api.autoloan.example/v1/api/carmodel/list";
			break;
		case HOUTACTIVE: //活动列表
			url = "https://api.autoloan.example/v1/api/activity/list";
			break;
		case MODIFYPASS: //重置密码
			url = "https://api.autoloan.example/v1/api/user/modifyPwd";
			break;
		case CARDINFO:   //车型详情
			url = "https://api.autoloan.example/v1/api/carmodel/carInfo";
			break;
			
		case SHENGSHI:   //省市列表
			url = "https://api.autoloan.example/v1/api/apply/privinceList";
			break;
		case USERINFO:	 //用户信息
			url = "https://api.autoloan.example/v1/api/user/userInfo";
			break;
		case MODIFYUSERINFO:  //修改用户信息
			url = "https://api.autoloan.example/v1/api/user/editUser";
			break;
		case SHENQINGLIST: //申请列表
			url = "https://api.autoloan.example/v1/api/apply/list";
			break;
		case MENDIANLIST: //门店列表
			url = "https://api.autoloan.example/v1/api/store/list";
			break;
		case COMMITSHENQING: //提交申请
			url = "https://api.autoloan.example/v1/api/apply/apply";
			break;
		case MODIFYSHENQING: //修改申请
			url = "https://api.autoloan.example/v1/api/apply/updateApply";
			break;
			
		case SHENQINGINFOS:  //申请详情	
			url = "https://api.autoloan.example/v1/api/apply/applyInfo";
			break;
		case GETFILE: 	//得到图片
			url = "https://api.autoloan.example/v1/api/upload/getFile";
			break;
		case ADDFILE	:               //http://{apiHost}/v1/api/apply/addFile
			url = "https://api.autoloan.example/v1/api/apply/addFile";
			break;
		case LOGOUT     :          //http://{apiHost}/v1/api/user/logout
			url = "https://api.autoloan.example/v1/api/user/logout";
			break;
		case DELETEFILE :          //http://{apiHost}/v1/api/apply/deleteFile
			url = "https://api.autoloan.example/v1/api/apply/deleteFile";
			break;
		case DELETEFILE2:         //http://{apiHost}/v1/api/upload/deleteFile
			url = "https://api.autoloan.example/v1/api/upload/deleteFile";
			break;
		case SHENQINGTYPES :       //http://{apiHost}/v1/api/describe/describeInfo
			url = "https://api.autoloan.example/v1/api/describe/describeInfo";
			break;
		case GONGGAOLIST:          //http://{apiHost}/v1/api/cms/list
			url = "https://api.autoloan.example/v1/api/cms/list";
			break;
		case CHECKMOBILE:          //http://{apiHost}/v1/api/user/chcekMobile
			url = "https://api.autoloan.example/v1/api/user/chcekMobile";
			break;
		case CHECKUPDATE:          //http://{apiHost}/v1/api/upgrade/check
			url = "https://api.autoloan.example/v1/api/upgrade/check";
			break;
		case UPLOADTXL:          //http://{apiHost}/v1/api/user/upMobile
			url = "https://api.autoloan.example/v1/api/user/upMobile";
			break;
		case ZHIMAXINYONG:          //http://{apiHost}/v1/api/user/zmAuth
			url = "https://api.autoloan.example/v1/api/user/zmAuth";
			break;
		case ZHIMAXINYONGNEW:          //http://{apiHost}/v1/api/user/zmAuthNew
			url = "https://api.autoloan.example/v1/api/user/zmAuthNew";
			break;
		case SUCCESSSHOUQUAN:          //芝麻授权成功 
			url = "https://api.autoloan.example/v1/api/user/authBack";
			break;
		
			
			/***********************************************
			 * 
			 *    多步申请接口
			 * 
			 **********************************************/
			//获取车辆列表
		case ZXSQ_GETCARLIST:          //http://{apiHost}/v1/api/carmodel/simpleList
			url = "https://api.autoloan.example/v1/api/carmodel/simpleList";
			break;
		case ZXSQ_HUANKUANFANGAN:          //http://{apiHost}/v1/api/carmodel/carPayment 获取方案(单个车获取,改变首付方案时调用这个)
			url = "https://api.autoloan.example/v1/api/carmodel/carPayment";
			break;
		case ZXSQ_ADDYIXIANG:          //http://{apiHost}/v1/api/apply/applyCarInfo 申请购车意向接口
			url = "https://api.autoloan.example/v1/api/apply/applyCarInfo";
			break;
		case ZXSQ_MODIFYYIXIANG:       //http://{apiHost}/v1/api/apply/updateCarInfo 修改购车意向
			url = "https://api.autoloan.example/v1/api/apply/updateCarInfo";
			break;
			/***
			 *   
			 *    选车完成,下面是基本信息  
			 *   
			 */
		case ZXSQ_JBXX_XIALA:          //http://{apiHost}/v1/api/apply/getUserConstant  (有各种形式(比如:工作情况,户口类型)和城市)
			url = "https://api.autoloan.example/v1/api/apply/getUserConstant";
			break;
		case ZXSQ_JBXX_ADD:          //http://{apiHost}/v1/api/apply/applyUserInfo  添加基本信息
			url = "https://api.autoloan.example/v1/api/apply/applyUserInfo";
			break;
		case ZXSQ_JBXX_LASTINFO:          //http://{apiHost}/v1/api/apply/getLatelyUserInfo  (获取最近一次提交以及最近一次失败信息)
			url = "https://api.autoloan.example/v1/api/apply/getLatelyUserInfo";
			break;
		case ZXSQ_JBXX_USERINFO:          //http://{apiHost}/v1/api/apply/getUserInfo  (根据订单号获取用户基本信息)
			url = "https://api.autoloan.example/v1/api/apply/getUserInfo";
			break;
			//芝麻授权
		case ZXSQ_ZZXX_XIALA:          //http://{apiHost}/v1/api/apply/getCreditConstant  (下拉列表)
			url = "https://api.autoloan.example/v1/api/apply/getCreditConstant";
			break;
		case ZXSQ_ZZXX_ADD:          //http://{apiHost}/v1/api/apply/applyCreditInfo  
			url = "https://api.autoloan.example/v1/api/apply/applyCreditInfo";
			break;
		case ZXSQ_ZZXX_UPDATE:          //http://{apiHost}/v1/api/apply/updateCreditInfo  
			url = "https://api.autoloan.example/v1/api/apply/updateCreditInfo";
			break;
		case ZXSQ_ZZXX_LASTINFO:          //http://{apiHost}/v1/api/apply/getLatelyCreditInfo  
			url = "https://api.autoloan.example/v1/api/apply/getLatelyCreditInfo";
			break;
		case ZXSQ_ZZXX_USERINFO:          //http://{apiHost}/v1/api/apply/getCreditInfo  
			url = "https://api.autoloan.example/v1/api/apply/getCreditInfo";
			break;
		case ZXSQ_JBXX_UPDATE:          //http://{apiHost}/v1/api/apply/updateUserInfo  
			url = "https://api.autoloan.example/v1/api/apply/updateUserInfo";
			break;
		case ZXSQ_UPLOAD_USERINFO:          //http://{apiHost}/v1/api/apply/purchaseIntentionFile  
			url = "https://api.autoloan.example/v1/api/apply/purchaseIntentionFile";
			break;
		case ZXSQ_CHECK_SHOUQUAN:          //http://{apiHost}/v1/api/user/checkAuth
			url = "https://api.autoloan.example/v1/api/user/checkAuth";
			break;
		case ZXSQ_GETCARLIST_JINYONG:          //http://{apiHost}/v1/api/carmodel/simpleListForVisible
			url = "https://api.autoloan.example/v1/api/carmodel/simpleListForVisible";
			break;
		case ZXSQ_UPLOAD_CMTGX:          //http://{apiHost}/v1/api/apply/agreeSign
			url = "https://api.autoloan.example/v1/api/apply/agreeSign";
			break;
		case ZXSQ_UPLOAD_GETGX:          //http://{apiHost}/v1/api/apply/getAgreeSign
			url = "https://api.autoloan.example/v1/api/apply/getAgreeSign";
			break;
		/****
		 * 
		 *     支付宝支付
		 * 
		 */
		case ZHIFUBAOSIYAO:          
			url = "https://api.autoloan.example/v1/api/alipay/keys";
			break;
		case ZHIFUBAOSUCCESS:          
			url = "https://api.autoloan.example/v1/api/alipay/alipayToken";
			break;
		case WELCOME_IMG:          
			url = "https://api.autoloan.example/v1/api/adver/img";
			break;
		/*****
		 *       申请信息接口
		 */
		case SQXX_COMMIT:          
			url = "https://api.autoloan.example/v1/api/apply/applyInfoV2";
			break;
		case SQXX_UPDATE:          
			url = "https://api.autoloan.example/v1/api/apply/updateApplyInfoV2";
			break;
		case SQXX_GET:          
			url = "https://api.autoloan.example/v1/api/apply/getApplyInfoV2";
			break;
		case SQXX_LAST:          
			url = "https://api.autoloan.example/v1/api/apply/getLatelyApplyInfoV2";
			break;
		// Any field without a case, including new enum values, goes to the bare API root rather
		// than throwing.
		default:
			url = "https://api.autoloan.example/v1/api/";
			break;
		}
		return url;
	}
	
	
	
	/**
	 * Removes entries whose value is null or the literal text "null", changes the given map in
	 * place and returns that same map. A null map is returned unchanged.
	 */
	private static Map<String, String> checkNull(Map<String, String> map) {
		if (map==null||map.size()<0) {
			return map;
		}
		Set<String> keys = map.keySet();
		// Keys are collected first and removed in a second pass, because removing from the map
		// while iterating its keySet would throw ConcurrentModificationException on the standard
		// maps.
		LinkedList<String> nullKeys = new LinkedList<String>();
		
		for (String s : keys) {
			String value = map.get(s);
			if (value==null||value.equals("null")) {
				nullKeys.add(s);
			}
		}
		
		for (String key : nullKeys) {
			map.remove(key);
		}
		
		return map;
	}
	
	
	/**
	 * Builds a query string that starts with "?" and ends each pair with "&". For example, {a: "1
	 * 2", b: "x"} gives "?a=1+2&b=x&", with the pairs in the map's iteration order.
	 */
	private static String encodeParameters(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        encodedParams.append("?");
        try {

            // Values must be non-null, since URLEncoder.encode throws on null; callers run
            // checkNull first to guarantee this.
            for (Map.Entry<String, String> entry : params.entrySet()) {
				encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				encodedParams.append('&');
			}
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is always available on the platform, so this is wrapped as an unchecked
            // exception rather than declared.
            throw new RuntimeException("Encoding not supported: " + "UTF-8", uee);
        }
    }
	
	
	
	/**
	 * 请求回调
	 */
	public interface  RequestListener2 {
		/**
		 * Receives the raw response body as a string; no parsing is done in this class.
		 */
		public void onSuccess(String result);
		/**
		 * The message is empty for Volley errors, a fixed no-connection text from Strings, and the
		 * server's reply text for a failed upload.
		 */
		public void onFailed(Exception e, String message);
	}
	

	/**
	 * HTTP POST请求
	 */
	private <T> void get2(String url, Map<String, String> param, final RequestListener2 callback,
			final Request.Priority priority, RetryPolicy retryPolicy){
			// Volley delivers both listeners on the main thread, so callbacks may touch the UI
			// directly.
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Logger.d1(tag, response);
							System.out.println("请求返回值=="+response);
							// An exception thrown inside the caller's onSuccess is caught and
							// printed here, so it neither crashes the app nor reaches the error
							// listener.
							try {
								
								callback.onSuccess(response);
								
							} catch (Exception e) {
								System.out.println("请求已成的信息=="+e.getMessage());
							}
							
						}
		
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							System.out.println("请求已成的信息2=="+volleyError.getMessage());
							
							// The VolleyError is passed as the exception with an empty message;
							// callers that need details must inspect the error object.
							callback.onFailed(volleyError, "");
						}
					}) 
				{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String,String> params=null;
					// The param map is sent as the form fields of the POST body, after null
					// entries are removed. A null map sends an empty body.
					if (param!=null) {
						// Called by Volley when it builds the body, on a worker thread, so the map
						// is changed there and not on the calling thread.
						checkNull(param);
						params = param;
					}else {
						params = Collections.emptyMap();
					}
					
					return params;
				}
				@Override
				  public Request.Priority getPriority() {   
				    // 这里可以人为设置优先级，默认是 NORMAL，Priority 枚举还有 LOW，HIGH 和 IMMEDIATE  
				              if (priority==Request.Priority.LOW) {
				            	  return Request.Priority.LOW;
							}else if (priority==Request.Priority.NORMAL) {
								return Request.Priority.NORMAL;
							}else if (priority==Request.Priority.IMMEDIATE) {
								return Request.Priority.IMMEDIATE;
							}else if (priority==Request.Priority.HIGH) {
								return Request.Priority.HIGH;
							}
				      // A null priority, or any value not matched above, falls back to NORMAL.
				      return Request.Priority.NORMAL;  
				    	  
				    }  
	         };
	            // With a null policy the request keeps Volley's own default timeout and retry
	            // settings.
	            if (retryPolicy != null) {
					stringRequest.setRetryPolicy(retryPolicy);
				}
				// One request queue for the app, made on the first request, so its worker threads
				// are not started again with each request.
				if (queue == null) {
					// The application context is used because the static queue outlives any single
					// NetRequest or Activity.
					queue = Volley.newRequestQueue(context.getApplicationContext());
				}
				queue.add(stringRequest); 
	}

	
	
	/**
	 * An inner class, so each instance holds a reference to its enclosing NetRequest. It adds TLS
	 * over sockets that Apache HttpClient gives it, using its own SSLContext in place of the key
	 * store passed to the superclass.
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory
	{
	/**
	 * Created for each factory; an error from getInstance shows up as a constructor exception,
	 * which postFile catches.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * The trust store goes to the Apache superclass, while sockets made by the overrides below
	 * come from sslContext instead.
	 */
	public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	super(truststore);

	// 使用系统默认的证书校验
	sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
	// Wraps an already connected plain socket in TLS for the given host and port. autoClose
	// decides whether closing the TLS socket also closes the underlying one.
	SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	// Checks the server certificate against the requested host with the superclass's verifier. On
	// a mismatch the Apache verifier throws SSLException, and the socket is not returned.
	getHostnameVerifier().verify(host, sslSocket);
	return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
	// Returns an unconnected TLS socket from the same context; no hostname check is made here.
	return sslContext.getSocketFactory().createSocket();
	}
	}
}
