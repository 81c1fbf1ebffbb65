/*
 * Runs the login screen: it reads the device ID, loads an image verification code built from that
 * ID and a time offset, and enables the login button only while the phone, password and code
 * fields are all non-empty. A password login takes two server calls: getTemporaryKey returns a
 * key, EncryptUtil encrypts the password with it, then userlogin sends the result with the typed
 * code. When either that login or the authorization handled in mHandler succeeds, the returned
 * authToken is stored in shared preferences and the activity finishes. A rejection shows the
 * server message and reloads the code image. The other links open registration, password recovery
 * or the main screen.
 */
package com.example.lycgw.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lycgw.R;
import com.example.lycgw.entity.AuthResult;
import com.example.lycgw.net.NetConfig;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.EncryptUtil;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class Activity_Login extends BaseActivity implements View.OnClickListener,TextWatcher{
	/**
	 * Set to the running activity in onCreate; nothing in this class clears it.
	 */
	public static Activity_Login instance=null;
	//获取手机上的IMEI号码
	String szImei;
	private EditText login_username,login_passwoord,login_imagemima;
	private TextView login_forgetpass,login_register,login_suiyiliulan,zhifubao;
	private Button login_loginbtn;
	private LinearLayout login_hlhc,login_bjcx,login_zdyh;
	private ImageView login_image_yanzhengma;
	/**
	 * Holds the "intentname" extra of the starting Intent, which is null when the caller did not
	 * supply it.
	 */
	private String intentname="";
	
	public String APPID = "";
	public String PID = "";
	public String TARGET_ID = "";
	public String RSA2_PRIVATE = "";
	public String RSA_PRIVATE = "";
	
	 /**
	  * Message codes for mHandler; only SDK_AUTH_FLAG has a case there, so a message with
	  * SDK_PAY_FLAG falls to default and is ignored.
	  */
	 private static final int SDK_PAY_FLAG = 1;
	 private static final int SDK_AUTH_FLAG = 2;

	 /**
	  * Receives authorization results on the thread that created the activity. msg.obj must be a
	  * Map<String, String> of result fields, which AuthResult reads. On success, the auth code,
	  * open ID and user ID are sent to the server with the device ID in exchange for an authToken.
	  */
	 @SuppressLint("HandlerLeak")
	 private Handler mHandler = new Handler() {
	  @SuppressWarnings("unused")
	public void handleMessage(Message msg) {
	   switch (msg.what) {
	   case SDK_AUTH_FLAG: {					
	    @SuppressWarnings("unchecked")
		final
		AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
	    String resultStatus = authResult.getResultStatus();
	     
		String authCode="";
		String alipayOpenId = "";
		String user_id = "";
		// resultStatus 为“9000”且 result_code 为“200”代表授权成功
		if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")){
			authCode = authResult.getAuthCode();
			alipayOpenId = authResult.getAlipayOpenId();
			user_id = authResult.getUser_id();
			
			System.out.println("授权成功返回值=="+alipayOpenId+"=="+user_id);
			
			// The server reply is handled like the password login: any status other than
			// "unsuccessful" stores the authToken and closes the screen, and otherwise the message
			// is shown and a new code image is loaded.
			RequestService.success_zfb(getApplicationContext(), "MKAPI", szImei, authCode, alipayOpenId,user_id, new NetRequest.RequestListener2() {

				@Override
				public void onSuccess(String resultData) {
					dismissLoadingDialog();
					try {
					    JSONObject obj = new JSONObject(resultData);
					    String status = obj.optString("status");
					    String message = obj.optString("message");
					    // optString returns an empty string for a missing field, so a reply with
					    // no status at all is also taken as success.
					    if (!status.equals("unsuccessful")) {
					    	
					    	String authToken = obj.optString("authToken");
					    	SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.USER_AUTH_TOKEN,authToken);
					    	
					    	overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
							  finish();
					    } else {
					      showToast(message);
					      inityanzhengm();
					    }
					   
					  } catch (JSONException e) {
					     e.printStackTrace();
					  }
						
				}

				@Override
				public void onFailed(Exception error, String msg) {
					dismissLoadingDialog();
					 showToast(R.string.please_check_network);
				}
				});
		} else {
			// 其他状态值则为授权失败
			dismissLoadingDialog();
			Toast.makeText(Activity_Login.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
		}
	    break;
	   }
	   default:
	    break;
	   }
	  };
	 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance=this;
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		TelephonyManager  TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE); 
		// Read before the first inityanzhengm call, which appends it to the image URL; every
		// request in this class also sends it.
		szImei = TelephonyMgr.getDeviceId(); 
		intentname=getIntent().getStringExtra("intentname");
		// initview must run before inityanzhengm so that login_image_yanzhengma is bound when the
		// image is displayed.
		initview();
		inityanzhengm();
	}
	
	/**
	 * 初始化验证码
	 */
	private void inityanzhengm(){
		// The stored SYSTEMTIME defaults to 0 when absent, so stampToken is then the raw current
		// time in milliseconds.
		long sysTime=SharedPreferencesHelper.getLong(this,SharedPreferencesHelper.Field.SYSTEMTIME,0);
		long stampToken=System.currentTimeMillis();
		// Example: a current time of 10,000 ms with a stored value of 4,000 gives stampToken 6000,
		// which is appended after the device ID in the URL.
		stampToken-=sysTime;
		String url=new StringBuilder(NetConfig.IMAGE_URL).append(szImei).append("&stampToken=").append(stampToken).toString();
		System.out.println("验证码链接=="+url);
		// A new BitmapUtils is created on each call and loads the image from the URL into
		// login_image_yanzhengma. This method runs at start, when the image is tapped and after a
		// rejected login.
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(login_image_yanzhengma, url);
		
	} 

	/**
	 * Binds the views and listeners. The login button has its own listener that calls login(), the
	 * other clickable views share onClick, and all three input fields share this activity as their
	 * TextWatcher.
	 */
	private void initview() {
		login_username=(EditText) findViewById(R.id.login_username);
		login_passwoord=(EditText) findViewById(R.id.login_passwoord);
		login_imagemima=(EditText) findViewById(R.id.login_imagemima);
		login_forgetpass=(TextView) findViewById(R.id.login_forgetpass);
		login_register=(TextView) findViewById(R.id.login_register);
		login_suiyiliulan=(TextView) findViewById(R.id.login_suiyiliulan);
		zhifubao=(TextView) findViewById(R.id.zhifubao);
		login_loginbtn=(Button) findViewById(R.id.login_loginbtn);
		login_hlhc=(LinearLayout) findViewById(R.id.login_hlhc);
		login_bjcx=(LinearLayout) findViewById(R.id.login_bjcx);
		login_zdyh=(LinearLayout) findViewById(R.id.login_zdyh);
		login_image_yanzhengma=(ImageView) findViewById(R.id.login_image_yanzhengma);
		
		login_forgetpass.setOnClickListener(this);
		login_register.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		login_loginbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		login_suiyiliulan.setOnClickListener(this);
		login_hlhc.setOnClickListener(this);
		login_bjcx.setOnClickListener(this);
		login_zdyh.setOnClickListener(this);
		login_image_yanzhengma.setOnClickListener(this);
		login_username.addTextChangedListener(this);
		login_passwoord.addTextChangedListener(this);
		login_imagemima.addTextChangedListener(this);
		
		// The button starts disabled with the dark background until the text watchers see text in
		// all three fields.
		login_loginbtn.setEnabled(false);
		login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
	}
	
	/**
	 * Checks the trimmed phone, password and code in that order and shows a toast for the first
	 * empty one. The button is enabled on untrimmed text, so a field holding only spaces still
	 * reaches this toast. Otherwise it shows the loading dialog and starts the two-step request.
	 */
	private void login() {
		final String username = login_username.getText().toString().trim();
		final String password = login_passwoord.getText().toString().trim();
		final String yanzhengma = login_imagemima.getText().toString().trim();
	    if (TextUtils.isEmpty(username)) {
	      showToast("请输入手机号");
	    } else if (TextUtils.isEmpty(password)) {
	      showToast("请输入密码");
	    } else if (TextUtils.isEmpty(yanzhengma)) {
		      showToast("请输入图形验证码");
		    } else {
	      // The loading dialog stays open across both requests and is dismissed by the branch that
	      // ends the chain: a failure, a rejection, or the inner success callback.
	      startLoadingDialog();
	      RequestService.getTemporaryKey(getApplicationContext(), "MKAPI", szImei, username,
	          new NetRequest.RequestListener2() {

	            @Override
	            public void onSuccess(String resultData) {
	              try {
	                JSONObject obj = new JSONObject(resultData);
	                String status = obj.optString("status");
	                String message = obj.optString("message");
	                if (!status.equals("unsuccessful")) {
	                  // The "data" field of the first reply is the temporary key. EncryptUtil
	                  // combines it with the password to encrypt the password bytes, so userlogin
	                  // receives only the encrypted form.
	                  String accesskey = obj.optString("data");
	                  EncryptUtil eu = EncryptUtil.getInstance(password,accesskey);
	                  String userpass = eu.encrypt(password.getBytes());
	                  RequestService.userlogin(getApplicationContext(), "MKAPI", szImei,
	                      username, userpass,yanzhengma, new NetRequest.RequestListener2() {

	                        @Override
	                        public void onSuccess(String resultData) {
	                        	dismissLoadingDialog();
	                          try {
	                            JSONObject obj = new JSONObject(resultData);
	                            String status = obj.optString("status");
	                            String message = obj.optString("message");
	                            if (!status.equals("unsuccessful")) {
	                            	String authToken = obj.optString("authToken");
	                            	// The token stored here is what the rest of the app later
	                            	// reads as the login state.
	                            	SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.USER_AUTH_TOKEN,authToken);
	                            	// 保存手机号，中间四位以 * 遮盖
	                            	SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.USERNAME,username.substring(0,3)+"****"+username.substring(7));
	                            	overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
	      						  	finish();
	                            } else {
	                              showToast(message);
	                              // A rejected login shows a new code image, so the user must
	                              // enter the new code before retrying.
	                              inityanzhengm();
	                            }
	                           
	                          } catch (JSONException e) {
	                             e.printStackTrace();
	                          }
	                        }

	                        @Override
	                        public void onFailed(Exception error, String msg) {
	                          dismissLoadingDialog();
	                          showToast(R.string.please_check_network);
	                        }
	                      });
	                } else {
	                  // A rejected key request ends the chain here: the dialog closes and a new
	                  // code image is loaded, as for a rejected login.
	                  dismissLoadingDialog();
	                  showToast(message);
	                  inityanzhengm();
	                }
	              } catch (JSONException e) {
	                 e.printStackTrace();
	              } catch (Exception e){
	            	  e.printStackTrace();
	              }
	            }

	            @Override
	            public void onFailed(Exception error, String msg) {
	              dismissLoadingDialog();
	              showToast(R.string.please_check_network);
	              
	            }
	          });
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 跳转注册
		case R.id.login_register:
			// Registration receives "finishname" set to "login"; this screen stays on the back
			// stack behind it.
			Intent intent_rgs=new Intent(getApplicationContext(),Activity_Register.class);
			intent_rgs.putExtra("finishname", "login");
			startActivity(intent_rgs);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			break;
		// 跳转忘记密码
		case R.id.login_forgetpass:
			Intent intent_fgt=new Intent(getApplicationContext(),Activity_Forgetpass.class);
			startActivity(intent_fgt);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			break;
		// 点击刷新验证码
		case R.id.login_image_yanzhengma:
			// Tapping the image requests a new code with a new stampToken.
			inityanzhengm();
			break;
		// 随意浏览
		case R.id.login_suiyiliulan:
			// Browsing without login opens MainActivity and finishes this screen, unlike
			// registration and password recovery, which leave it open underneath.
			Intent intent_suiyi=new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent_suiyi);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about resume here and about pause in onPause, so the two calls stay paired
		// with the activity lifecycle.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Enables the button with the orange background only when the phone, password and code fields
	 * are all non-empty, and otherwise disables it with the dark background. All three fields are
	 * read on every change, so typing in any one re-evaluates the whole state. Text is not trimmed
	 * here.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		System.out.println("111="+login_username.getText().toString()+"333="+login_imagemima.getText().toString());
		if(login_username.getText().toString()!=null&&!login_username.getText().toString().equals("")){
			if(login_passwoord.getText().toString()!=null&&!login_passwoord.getText().toString().equals("")){
				if(login_imagemima.getText().toString()!=null&&!login_imagemima.getText().toString().equals("")){
					
					login_loginbtn.setEnabled(true);
					login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_orange_login));
				}else{
					login_loginbtn.setEnabled(false);
					login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
				}
			}else{
				login_loginbtn.setEnabled(false);
				login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
			}
		}else{
			login_loginbtn.setEnabled(false);
			login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Repeats the onTextChanged check after the Editable has been updated, so the button state
		// matches the final text of the three fields.
		if(login_username.getText().toString()!=null&&!login_username.getText().toString().equals("")){
			if(login_passwoord.getText().toString()!=null&&!login_passwoord.getText().toString().equals("")){
				if(login_imagemima.getText().toString()!=null&&!login_imagemima.getText().toString().equals("")){
					
					login_loginbtn.setEnabled(true);
					login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_orange_login));
				}else{
					login_loginbtn.setEnabled(false);
					login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
				}
			}else{
				login_loginbtn.setEnabled(false);
				login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
			}
		}else{
			login_loginbtn.setEnabled(false);
			login_loginbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_dark_login));
		}
	}


}
