/*
 * Collects four document photos for one application identified by purchaseIntentionId: identity
 * card front and back, and driver licence front and back. Each slot has a url field and a public
 * static list of picked paths. It also has, from the server, a stored file value and an attachment
 * ID. onCreate and onRestart fill the slots from the server or from the static lists, and
 * initimage redraws them. Tapping a slot opens a chooser when it is empty, or a preview with
 * delete when it is filled. Submitting builds list_fujian and runs a Handler loop: message 200
 * uploads entry uploadposition through uploadfile and then addfile, and message 150 stops the
 * loop. When the loop passes the end of the list, the activity closes the earlier screens and
 * opens Activity_Myshenqing.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.entity.FujianEntity;
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.CustomDialog;
import com.example.lycgw.ui.view.SelectFujianPopupWindow;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles taps on the back button, the four slots, the statement row, the modify
 * toggle and the submit button, dispatching on the view id.
 */
public class Activity_ZXSQNEW_UPLOAD extends BaseActivity implements OnClickListener {

	private View darkblack;
	private ImageView back,fujian_upload_sfzzm;
	private ImageView fujian_upload_sfzfm;
	private ImageView fujian_upload_jszzm;
	private ImageView fujian_upload_jszfm;
	/**
	 * Chooser for an empty slot; initpop replaces it with a new instance on each call.
	 */
	private SelectFujianPopupWindow menuWindow;
	/**
	 * Holds the preview or statement popup created last; the click_dismiss and delete handlers
	 * close whatever this refers to when they run.
	 */
	private PopupWindow pw;

	private CheckBox check_xieyi;
	
	/**
	 * Slot code used throughout: 1 identity card front, 2 identity card back, 3 driver licence
	 * front, 4 driver licence back. onClick sets it before opening the chooser so that
	 * createImageFile and the gallery intent fill the right slot; the preview passes it on to
	 * deletefile.
	 */
	private int fujiantype=1;

	private Button zxsqnew_upload_next;
	
	/**
	 * Static, so they outlive this instance and can be written from outside it; onRestart copies
	 * element 0 of each non-empty list into the matching url field.
	 */
	public static ArrayList<String> mSelectedImage_sfzzm = new ArrayList<String>();
	public static ArrayList<String> mSelectedImage_sfzfm = new ArrayList<String>();
	public static ArrayList<String> mSelectedImage_jszzm = new ArrayList<String>();
	public static ArrayList<String> mSelectedImage_jszfm = new ArrayList<String>();
	/**
	 * Passed to startActivityForResult for the camera; onActivityResult acts on resultCode only
	 * and never checks this code.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;
	/**
	 * Path of the last camera file; onActivityResult compares each slot against it to find the one
	 * a cancelled capture should empty.
	 */
	String imageresouseuri;
	/**
	 * A slot value is one of: a server value from getfilelist, a path starting with "/lyc" that
	 * initimage resolves, a local file path, or "" for empty. commitshenqing uploads only values
	 * without "http:" or "https:".
	 */
	String url_sfzzm="";
	String url_sfzfm="";
	String url_jszzm="";
	String url_jszfm="";
	
	private TextView modify;
	/**
	 * Toggled by the modify link; while true, the submit button only shows a toast and sends
	 * nothing.
	 */
	private boolean ismodify = false;
	/**
	 * Read from the intent with a default of true. False marks an existing application: the
	 * activity loads the agreement state and stored files, shows the modify link, and on
	 * completion finishes Activity_Myshenqing instead of the screen named by finishname.
	 */
	private boolean isnewyixiang = true;
	LinearLayout shenmingxinxi;
	
	/**
	 * Set in onCreate so other screens can finish this one, the same way the handler finishes
	 * theirs.
	 */
	public static Activity_ZXSQNEW_UPLOAD instance = null;
	
	/**
	 * Device ID, passed as the second argument of every RequestService call.
	 */
	String szImei;
	private String purchaseIntentionId = "";
	/**
	 * Server file values and attachment IDs for the four slots, filled by getfilelist with "" for
	 * JSON null or missing keys. The IDs go to deletefile from the preview popup.
	 */
	String idCardPositive;
	String idCardInverse;
	String idCardPositiveID;
	String idCardInverseID;
	
	String driverLicensePositive;
	String driverLicenseInverse;
	String driverLicensePositiveID;
	String driverLicenseInverseID;
	
	private List<FujianEntity> list_fujian;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxsqnew_upload);
		
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(getApplicationContext().TELEPHONY_SERVICE);
		instance = this;
		szImei = TelephonyMgr.getDeviceId();
		isnewyixiang = getIntent().getBooleanExtra("isnewyixiang", true);
		purchaseIntentionId = getIntent().getStringExtra("purchaseIntentionId");
		list_fujian = new ArrayList<FujianEntity>();
		
		// Clears picks left over from an earlier visit; otherwise onRestart would show them in
		// this application's slots.
		mSelectedImage_sfzzm.clear();
		mSelectedImage_sfzfm.clear();
		mSelectedImage_jszzm.clear();
		mSelectedImage_jszfm.clear();
		
		initview();
		// For an existing application, the agreement state and the file list are fetched as two
		// separate requests with no fixed order between their replies.
		if(!isnewyixiang){
			getchecked();
			getfilelist();
		}
	}
    
    /**
     * Runs when the activity returns after being stopped, for example from the gallery screen. It
     * keeps a slot's current value when that slot's list is empty, so only new picks replace it.
     */
    @Override
    protected void onRestart() {
    	super.onRestart();
    	if (mSelectedImage_sfzzm.size() > 0) {
    		url_sfzzm = mSelectedImage_sfzzm.get(0);
    	}
    	if (mSelectedImage_sfzfm.size() > 0) {
    		url_sfzfm = mSelectedImage_sfzfm.get(0);
    	}
    	if (mSelectedImage_jszzm.size() > 0) {
    		url_jszzm = mSelectedImage_jszzm.get(0);
    	}
    	if (mSelectedImage_jszfm.size() > 0) {
    		url_jszfm = mSelectedImage_jszfm.get(0);
    	}
    	initimage();
    
	}
    
    /**
     * Index into list_fujian of the next file to upload. It is only advanced after addfile
     * succeeds, and starts again at 0 when commitshenqing rebuilds the list.
     */
    int uploadposition = 0;
    
    /**
     * Each url field must be non-null here, because startsWith is called on it. A value beginning
     * with "/lyc" is replaced by RequestService.getfile for that slot's stored file value; for
     * example, slot 1 uses idCardPositive. Any other value, including a local path or "", goes to
     * BitmapUtils as it stands.
     */
    private void initimage(){
    	System.out.println("图片地址=="+url_sfzzm);
    	BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		if (url_sfzzm.startsWith("/lyc")) {
			url_sfzzm = RequestService.getfile(getApplicationContext(), "MKAPI", szImei,idCardPositive);
		} else {
			url_sfzzm = url_sfzzm;
		}
		if (url_sfzfm.startsWith("/lyc")) {
			url_sfzfm = RequestService.getfile(getApplicationContext(), "MKAPI", szImei,idCardInverse);
		} else {
			url_sfzfm = url_sfzfm;
		}

		if (url_jszzm.startsWith("/lyc")) {
			url_jszzm = RequestService.getfile(getApplicationContext(), "MKAPI", szImei,driverLicensePositive);
		} else {
			url_jszzm = url_jszzm;
		}
		if (url_jszfm.startsWith("/lyc")) {
			url_jszfm = RequestService.getfile(getApplicationContext(), "MKAPI", szImei,driverLicenseInverse);
		} else {
			url_jszfm = url_jszfm;
		}
		
		bitmapUtils.display(fujian_upload_sfzzm, url_sfzzm);
		bitmapUtils.display(fujian_upload_sfzfm, url_sfzfm);
		bitmapUtils.display(fujian_upload_jszzm, url_jszzm);
		bitmapUtils.display(fujian_upload_jszfm, url_jszfm);
		
    }
    
    
	private void initview() {

		back = (ImageView) findViewById(R.id.back);
		fujian_upload_sfzzm = (ImageView) findViewById(R.id.fujian_upload_sfzzm);
		fujian_upload_sfzfm = (ImageView) findViewById(R.id.fujian_upload_sfzfm);
		fujian_upload_jszzm = (ImageView) findViewById(R.id.fujian_upload_jszzm);
		fujian_upload_jszfm = (ImageView) findViewById(R.id.fujian_upload_jszfm);
		
		check_xieyi = (CheckBox) findViewById(R.id.check_xieyi);
		// Checking the box sends commitchecked only while allow is false, and that request then
		// sets the box to match its reply. setChecked with the box's current state raises no new
		// change event, so the setChecked calls in this listener do not recurse.
		check_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					check_xieyi.setChecked(true);
					if(!allow){
						commitchecked();
					}
				} else {
					check_xieyi.setChecked(false);
				}
			}
		});
		darkblack = findViewById(R.id.darkblack);
		zxsqnew_upload_next = (Button) findViewById(R.id.zxsqnew_upload_next);
		
		shenmingxinxi = (LinearLayout) findViewById(R.id.shenmingxinxi);
		
		modify = (TextView) findViewById(R.id.modify);
		// The modify link is shown only for an existing application.
		if(isnewyixiang){
			modify.setVisibility(View.GONE);
		}else{
			modify.setVisibility(View.VISIBLE);
		}
		
		back.setOnClickListener(this);
		fujian_upload_sfzzm.setOnClickListener(this);
		fujian_upload_sfzfm.setOnClickListener(this);
		fujian_upload_jszzm.setOnClickListener(this);
		fujian_upload_jszfm.setOnClickListener(this);
		zxsqnew_upload_next.setOnClickListener(this);
		shenmingxinxi.setOnClickListener(this);
		modify.setOnClickListener(this);
		
	}
	
	/**
	 * Shows the loading dialog until a reply arrives. Any status other than "unsuccessful" counts
	 * as success. The "data" member is a JSON string that is parsed a second time.
	 * JSONObject.isNull is true for a missing key as well as for JSON null, so each of the eight
	 * fields ends up as a string and never null.
	 */
	private void getfilelist(){
		startLoadingDialog();
		RequestService.zxsq_upload_userinfo(getApplicationContext(),"MKAPI", szImei,purchaseIntentionId, new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (!(status.equals("unsuccessful"))) {
						String data = obj.optString("data");
						JSONObject object = new JSONObject(data);
						
						if(object.isNull("driverLicensePositive")){
							driverLicensePositive = "";
						}else{
							driverLicensePositive = object.optString("driverLicensePositive");
						}
						
						if(object.isNull("driverLicenseInverseID")){
							driverLicenseInverseID = "";
						}else{
							driverLicenseInverseID = object.optString("driverLicenseInverseID");
						}
						
						if(object.isNull("driverLicenseInverse")){
							driverLicenseInverse = "";
						}else{
							driverLicenseInverse = object.optString("driverLicenseInverse");
						}
						
						if(object.isNull("driverLicensePositiveID")){
							driverLicensePositiveID = "";
						}else{
							driverLicensePositiveID = object.optString("driverLicensePositiveID");
						}
						
						if(object.isNull("idCardInverse")){
							idCardInverse = "";
						}else{
							idCardInverse = object.optString("idCardInverse");
						}
						
						if(object.isNull("idCardPositive")){
							idCardPositive = "";
						}else{
							idCardPositive = object.optString("idCardPositive");
						}
						
						if(object.isNull("idCardInverseID")){
							idCardInverseID = "";
						}else{
							idCardInverseID = object.optString("idCardInverseID");
						}
						
						if(object.isNull("idCardPositiveID")){
							idCardPositiveID = "";
						}else{
							idCardPositiveID = object.optString("idCardPositiveID");
						}
						
						
						// The slots take the stored file values, so a slot already on the server
						// holds its server value. When that value contains "http", commitshenqing
						// skips it and the preview deletes it on the server.
						url_sfzzm = idCardPositive;
						url_sfzfm = idCardInverse;
						url_jszzm = driverLicensePositive;
						url_jszfm = driverLicenseInverse;
						initimage();
						
					} else {
						showToast(message);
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
	}
	
	/**
	 * The server's record that the statement was agreed to; while true, checking the box sends no
	 * request.
	 */
	boolean allow = false;
	/**
	 * Reads the top-level "allow", which optBoolean reports as false when it is missing. allow is
	 * set before setChecked, so when the box listener fires it already sees true and does not send
	 * commitchecked again.
	 */
	private void getchecked(){
		RequestService.zxsq_upload_getgouxuan(getApplicationContext(),"MKAPI", szImei,purchaseIntentionId, new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (!(status.equals("unsuccessful"))) {
						allow  = obj.optBoolean("allow");
						if(allow){
							check_xieyi.setChecked(true);
						}else{
							check_xieyi.setChecked(false);
						}
					} else {
						showToast(message);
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
	}
	
	/**
	 * Sets allow from the reply status, then makes the box match it; a network failure unchecks
	 * the box. Unchecking fires the listener with false, which changes nothing further.
	 */
	private void commitchecked(){
		RequestService.zxsq_upload_commitgouxuan(getApplicationContext(),"MKAPI", szImei,purchaseIntentionId, new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (!(status.equals("unsuccessful"))) {
						allow = true;
					} else {
						allow = false;
						showToast(message);
					}
					if(allow){
						check_xieyi.setChecked(true);
					}else{
						check_xieyi.setChecked(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				check_xieyi.setChecked(false);
				showToast(R.string.please_check_network);
			}
		});
	}
	
	/**
	 * status is the slot code (1 to 4), copied into the final types for use in the callback, where
	 * a local named status holds the reply status instead. On success the slot's url and ID are
	 * cleared and the slots redrawn. The preview has already redrawn once before this reply
	 * arrives.
	 */
	private void deletefile(String fujianid,int status){
		startLoadingDialog();
		final int types = status;
		RequestService.deletefile(getApplicationContext(),"MKAPI", szImei,fujianid, new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (!(status.equals("unsuccessful"))) {
						showToast("删除成功");
						if(types==1){
							url_sfzzm = "";
							idCardPositiveID = "";
						}else if(types==2){
							url_sfzfm = "";
							idCardInverseID = "";
						}else if(types==3){
							url_jszzm = "";
							driverLicensePositiveID = "";
						}else if(types==4){
							url_jszfm = "";
							driverLicenseInverseID = "";
						}
						initimage();
					} else {
						showToast(message);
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
	}
	
    private void commitshenqing(){
    	// Rebuilt on every submit, in the fixed order identity front, identity back, licence
    	// front, licence back. Empty slots and http or https values are left out. Example: slot 1
    	// holds a server URL and slot 3 a local path, so the list has one entry, with type
    	// "driverLicensePositive".
    	list_fujian.clear();
    	uploadposition = 0;
    	if (!TextUtils.isEmpty(url_sfzzm)) {
			if(!url_sfzzm.contains("http:")&!url_sfzzm.contains("https:")){
				list_fujian.add(new FujianEntity(url_sfzzm, "idCardPositive"));
			}
		}
    	if (!TextUtils.isEmpty(url_sfzfm)) {
    		if(!url_sfzfm.contains("http:")&!url_sfzfm.contains("https:")){
    			list_fujian.add(new FujianEntity(url_sfzfm, "idCardInverse"));
    		}
		}
    	if (!TextUtils.isEmpty(url_jszzm)) {
    		if(!url_jszzm.contains("http:")&!url_jszzm.contains("https:")){
    			list_fujian.add(new FujianEntity(url_jszzm, "driverLicensePositive"));
    		}
		}
    	if (!TextUtils.isEmpty(url_jszfm)) {
    		if(!url_jszfm.contains("http:")&!url_jszfm.contains("https:")){
    			list_fujian.add(new FujianEntity(url_jszfm, "driverLicenseInverse"));
    		}
		}
    	
    	// The upload starts only when the box is checked and at least one local file is in the
    	// list; each other case only shows a toast.
    	if(check_xieyi.isChecked()){
    		if(list_fujian.size()>0){
    			startLoadingDialog();
    			// Starts the handler loop at index 0, which was reset above.
    			Message msg = new Message();
    			msg.what = 200;
    			handler.sendMessage(msg);
    		}else{
    			showToast("您还没有选择附件");
    		}
    	}else{
    		showToast("您还未勾选申明信息");
    	}
    	
	}
    /**
     * A reply ending in "105" is treated as a failure without being parsed. On success the
     * returned fileName is registered through addfile under filetype. A failure status posts 150,
     * which stops the loop. A network failure only dismisses the dialog and shows a toast, and the
     * loop does not continue.
     */
    private void uploadfile(String purchaseIntentionId,String path,final String filetype){
    	RequestService.uploadfile(getApplicationContext(),"MKAPI", szImei,purchaseIntentionId,path, new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				if(resultData.endsWith("105")){
					uploadposition = uploadposition;
    				Message msg = new Message();
    				msg.what = 150;
    				handler.sendMessage(msg);
				}else{
					try {
						JSONObject obj = new JSONObject(resultData);
						String status = obj.optString("status");
						String message = obj.optString("message");
						if (!(status.equals("unsuccessful"))) {
							String fileName = obj.optString("fileName");
							addfile(fileName,filetype);
						} else {
							uploadposition = uploadposition;
		    				Message msg = new Message();
		    				msg.what = 150;
		    				handler.sendMessage(msg);
							showToast(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
			}
		});
    	
    }
    /**
     * A successful registration advances uploadposition and posts 200, which uploads the next
     * entry or finishes. A failure status posts 150 instead, leaving the index where it is.
     */
    private void addfile(String fileName,String fileType){
		RequestService.addfile(getApplicationContext(),"MKAPI", szImei,purchaseIntentionId, fileName, fileType,new RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (!(status.equals("unsuccessful"))) {
						uploadposition++;
						Message msg = new Message();
	    				msg.what = 200;
	    				handler.sendMessage(msg);
					} else {
						uploadposition = uploadposition;
	    				Message msg = new Message();
	    				msg.what = 150;
	    				handler.sendMessage(msg);
						showToast(message);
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
	}
    
 
	/**
	 * Case 200 finishes once uploadposition equals the list size. Example with two entries: index
	 * 0 uploads, then index 1, then the second addfile sets the index to 2, and 2 + 1 > 2 ends the
	 * loop. Case 150 stops the loop and asks the user to tap again.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				System.out.println("获取的索引值=="+(uploadposition+1)+"--"+list_fujian.size());
				if((uploadposition+1)>list_fujian.size()){
					showToast("提交成功");
					dismissLoadingDialog();
					
					mSelectedImage_sfzzm.clear();
					mSelectedImage_sfzfm.clear();
					mSelectedImage_jszzm.clear();
					mSelectedImage_jszfm.clear();
					
					// On completion the static instance fields of these screens must be non-null.
					// For a new application, the intent must carry finishname, since equals is
					// called on it.
					String finishname = getIntent().getStringExtra("finishname");
					Activity_ZXSQ_ZZXX.instance.finish();
					Activity_ZXSQ_JBXX.instance.finish();
					Activity_ZXSQNEW.instance.finish();
					if(isnewyixiang){
						if(finishname.equals("carinfo")){
							Activity_CardInfo.instance.finish();
						}else if(finishname.equals("zhinan")){
							Activity_GoucheZhinan.instance.finish();
						}
					}else{
						Activity_Myshenqing.instance.finish();
					}
					MainActivity.instance.finish();
					// The earlier screens are finished first, and a fresh Activity_Myshenqing then
					// takes their place.
					Intent intent = new Intent(getApplicationContext(),Activity_Myshenqing.class);
					startActivity(intent);
					finish();
				}else{
					// Uploads the entry at the current index; the reply leads back here through
					// addfile.
					FujianEntity entity = list_fujian.get(uploadposition);
					uploadfile(purchaseIntentionId, entity.getPath(), entity.getFiletype());
				}
				break;
			case 150:
				dismissLoadingDialog();
				showToast("上传出错，点击继续上传");
				break;
				
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Clears the picks so the next visit starts empty, the same as the hardware back key.
			mSelectedImage_sfzzm.clear();
			mSelectedImage_sfzfm.clear();
			mSelectedImage_jszzm.clear();
			mSelectedImage_jszfm.clear();
			finish();
			break;
		case R.id.fujian_upload_sfzzm:// 身份证正面
			fujiantype = 1;
			// An empty slot opens the camera or gallery chooser. A filled slot opens the preview
			// with the slot's attachment ID and code.
			if (url_sfzzm.equals("") || url_sfzzm == null) {
				initpop();
			} else {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(), fujian_upload_sfzzm,url_sfzzm,idCardPositiveID,fujiantype);
			}
			break;
		case R.id.fujian_upload_jszzm:// 驾驶证正面
			fujiantype = 3;
			if (url_jszzm.equals("") || url_jszzm == null) {
				initpop();
			} else {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(), fujian_upload_sfzzm,url_jszzm,driverLicensePositiveID,fujiantype);
			}
			break;
		case R.id.modify:
			// Switches the submit button between its save and submit labels; only commitshenqing
			// sends anything, and only while ismodify is false.
			if(ismodify){
				ismodify = false;
				modify.setText("修改");
				zxsqnew_upload_next.setText("提交获取授信额度");
			}else{
				ismodify = true;
				modify.setText("取消");
				zxsqnew_upload_next.setText("保存");
			}
			break;
		case R.id.shenmingxinxi:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow2(getApplicationContext(), shenmingxinxi);
			break;
		case R.id.fujian_upload_sfzfm:// 身份证反面
			fujiantype = 2;
			if (url_sfzfm.equals("") || url_sfzfm == null) {
				initpop();
			} else {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(), fujian_upload_sfzzm,url_sfzfm,idCardInverseID,fujiantype);

			}
			break;
		case R.id.fujian_upload_jszfm:// 驾驶证反面
			fujiantype = 4;
			if (url_jszfm.equals("") || url_jszfm == null) {
				initpop();
			} else {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(), fujian_upload_sfzzm,url_jszfm,driverLicenseInverseID,fujiantype);
			}
			break;
		case R.id.zxsqnew_upload_next:
			if(ismodify){
				showToast("需要修改信息");
			}else{
				commitshenqing();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Full-screen popup with the statement layout. The caller shows darkblack first, and
	 * poponDismissListener hides it when the popup closes.
	 */
	private void showPopupWindow2(Context context, View parent) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_shenminginfo, null, false);
		LinearLayout click_dismiss = (LinearLayout) vPopupWindow.findViewById(R.id.click_dismiss);
		click_dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Shows url_img large. Delete asks for confirmation. For a slot whose value contains "http",
	 * the server attachment fujianid is deleted. For a local value, the slot and its static list
	 * are cleared; clearing the list stops onRestart from putting the path back.
	 */
	private void showPopupWindow3(Context context, View parent,String url_img,final String fujianid,final int type) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_bigimage, null, false);
		ImageView pop_image_big = (ImageView) vPopupWindow
				.findViewById(R.id.pop_image_big);
		ImageView pop_image_delete = (ImageView) vPopupWindow
				.findViewById(R.id.pop_image_delete);
		LinearLayout click_dismiss = (LinearLayout) vPopupWindow
				.findViewById(R.id.click_dismiss);
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(pop_image_big, url_img);
		pop_image_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 CustomDialog.Builder builder = new CustomDialog.Builder(Activity_ZXSQNEW_UPLOAD.this);
				    builder.setMessage("确定删除?");
				    builder.setTitle("提示");
				    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				    @Override
					public void onClick(DialogInterface dialog, int which) {
						switch (type) {
						case 1:
							if(url_sfzzm.contains("http")||url_sfzzm.contains("https")){
								deletefile(fujianid,type);
							}else{
								url_sfzzm = "";
								mSelectedImage_sfzzm.clear();
							}
							break;
						case 2:
							if(url_sfzfm.contains("http")||url_sfzfm.contains("https")){
								deletefile(fujianid,type);
							}else{
								url_sfzfm = "";
								mSelectedImage_sfzfm.clear();
							}
							break;
						case 3:
							if(url_jszzm.contains("http")||url_jszzm.contains("https")){
								deletefile(fujianid,type);
							}else{
								url_jszzm = "";
								mSelectedImage_jszzm.clear();
							}
							break;
						case 4:
							if(url_jszfm.contains("http")||url_jszfm.contains("https")){
								deletefile(fujianid,type);
							}else{
								url_jszfm = "";
								mSelectedImage_jszfm.clear();
							}
							break;

						default:
							break;
						}
						
						
						
						// Closes the preview and redraws the slots at once; a server delete
						// redraws again when its reply arrives.
						pw.dismiss();
						initimage();
						dialog.dismiss();
					}
				});
				    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				  builder.create().show();
			}
		});
		click_dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());
	}
	/**
	 * Hides the darkblack overlay whenever either popup closes, whatever closed it.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			darkblack.setVisibility(View.GONE);
		}
	}
	/**
	 * Opens a new chooser at the bottom of the screen; the choice is handled by itemsOnClick.
	 */
	private void initpop() {
		menuWindow = new SelectFujianPopupWindow(getApplicationContext(),
				itemsOnClick);
		menuWindow.showAtLocation(fujian_upload_sfzzm, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Camera: createImageFile picks the output file and sets the slot path, and the camera
			// writes to it. Gallery: the slot code goes to ActivityImageSelect as "filetype", and
			// the pick comes back through the static lists, which onRestart reads.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_paizhao:
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(createImageFile()));
					startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;

			case R.id.btn_xiangce:
				Intent intene = new Intent(getApplicationContext(),
						ActivityImageSelect.class);
				switch (fujiantype) {
				case 1:
					intene.putExtra("filetype", 1);
					break;
				case 2:
					intene.putExtra("filetype", 2);
					break;

				case 3:
					intene.putExtra("filetype", 3);
					break;

				case 4:
					intene.putExtra("filetype", 4);
					break;

				default:
					break;
				}
				startActivity(intene);
				overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
				break;

			default:
				break;
			}
		}

		// The slot's URL is set to the new file path before the camera even runs. If the capture
		// is cancelled, onActivityResult empties the slot again.
		private File createImageFile() throws IOException {

			// The name is the current time in milliseconds plus ".jpg" in the external storage
			// root, so each capture gets its own file.
			long stampToken = System.currentTimeMillis();
			String imageFileName = Environment.getExternalStorageDirectory()
					+ "/" + stampToken + ".jpg";
			File image = new File(imageFileName);
			imageresouseuri = imageFileName;

			System.out.println("拍照图片名字==" + imageresouseuri+"fujiantype=="+fujiantype);
			switch (fujiantype) {
			case 1:
				url_sfzzm = imageresouseuri;
				break;
			case 2:
				url_sfzfm = imageresouseuri;
				break;
			case 3:
				url_jszzm = imageresouseuri;
				break;
			case 4:
				url_jszfm = imageresouseuri;
				break;

			default:
				break;
			}
			return image;
		}

	};

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the static pick lists the same way the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mSelectedImage_sfzzm.clear();
			mSelectedImage_sfzfm.clear();
			mSelectedImage_jszzm.clear();
			mSelectedImage_jszfm.clear();
			finish();
		}
		return false;
	}
	/**
	 * Transparent oval, used as the background of both popups.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(
				getApplicationContext().getResources().getColor(
						android.R.color.transparent));
		return bgdrawable;
	}
	
	 /**
	  * The slot path was already set in createImageFile; a cancelled capture empties it again.
	  * Then the slots are redrawn.
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only the slot equal to imageresouseuri is emptied. Example: slot 3 was set to the new
		 // file path and the capture was cancelled, so url_jszzm becomes "" and the other slots
		 // keep their values.
		 if (resultCode != RESULT_OK) {// 没有拍照
			 url_sfzzm = url_sfzzm.equals(imageresouseuri) ? "" : url_sfzzm;
			 url_sfzfm = url_sfzfm.equals(imageresouseuri) ? "" : url_sfzfm;
			 url_jszzm = url_jszzm.equals(imageresouseuri) ? "" : url_jszzm;
			 url_jszfm = url_jszfm.equals(imageresouseuri) ? "" : url_jszfm;
		 }
		 initimage();
	 }
}
