/*
 * Collects the contact section of a credit application: two immediate relatives and one other
 * contact, each with a name, a relationship and a phone. It also holds credit status, credit card
 * and limit choices, plus a declaration checkbox. onCreate reads the intent extras, binds views,
 * asks the server for the checkbox state and loads the relationship lists. Only once those lists
 * arrive does it prefill the form, from either the last application (new mode) or the given
 * purchaseIntentionId. Popup picks store option ids in String fields, and the "next" button
 * validates with gettrue and submits through add or modify. On success it closes the other flow
 * screens through their static instance fields and opens Activity_Myshenqing.
 */
package com.example.lycgw.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.AllPopListAdapter;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ZXSQ_ZZXX extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	/**
	 * Labels showing the chosen option names; the matching ids live in the String fields below,
	 * and gettrue checks the three relationship labels' text rather than the ids.
	 */
	private TextView zxsqnew_zzxx_zhengxin,zxsqnew_zzxx_xinyongka,zxsqnew_zzxx_edu,zxsqnew_zzxx_zx1guanxi,
	zxsqnew_zzxx_zx2guanxi,zxsqnew_zzxx_zx3guanxi,modify;
	private EditText zxsqnew_zzxx_zx1name,zxsqnew_zzxx_zx1phone,zxsqnew_zzxx_zx2name,zxsqnew_zzxx_zx2phone,
	zxsqnew_zzxx_zx3name,zxsqnew_zzxx_zx3phone;
	private Button zxsqnew_zzxx_zx1daoru,zxsqnew_zzxx_zx2daoru,zxsqnew_zzxx_zx3daoru,zxsqnew_zzxx_next;
	/**
	 * xinyongkalist gets two fixed entries in initxialainfo, while zsgxlist and putonggxlist are
	 * replaced wholesale by the lists parsed from the server response.
	 */
	private List<CityEntity> zhengxinlist,xinyongkalist,edulist,zsgxlist,putonggxlist;//征信，信用卡，额度，直接关系，普通关系
	private LinearLayout zxsqnew_zzxx_eduview;
	/**
	 * Row (1, 2 or 3) that the next contact-picker result fills; an import button sets it just
	 * before launching the picker and onActivityResult reads it, so 0 fills nothing.
	 */
	private int phonestatus=0;
	/**
	 * ismodify is toggled by the modify button and routes the next button to modifyzzxx.
	 * isnewyixiang comes from the intent (default true): true prefills from the last application
	 * and submits with add, false shows the modify button and prefills from purchaseIntentionId.
	 */
	private boolean ismodify=false,isnewyixiang=true;
	/**
	 * Request values: relationship, status and limit fields hold option ids, not display names,
	 * and creditCard holds "true" or "false". They start empty, so an untouched choice is sent as
	 * an empty string.
	 */
	private String creditCard="",creditStatus="",maxLimit="",immediateFirstName="",immediateFirstPhone="",
	contactDetailType1="",immediateSecondName="",immediateSecondPhone="",contactDetailType2="",contactName="",
	contactPhone="",contactDetailType3="";
	/**
	 * Shared by both popup methods; each call replaces it, so dismiss handlers always act on the
	 * most recently shown popup.
	 */
	private PopupWindow pw;
	private ListView baselistview;
	private AllPopListAdapter adapterpoplist;
	/**
	 * Dim overlay made visible before any popup opens and hidden again by poponDismissListener.
	 */
	private View darkblack;
	LinearLayout shenmingxinxi;
	private CheckBox check_xieyi;
	/**
	 * Set to 1 once a contact import was started.
	 */
	private int resta=0;
	private String usernumber;//手机号
	private String username;
	private String purchaseIntentionId;
	/**
	 * Assigned in onCreate; same static-instance pattern this class itself uses to finish the
	 * other flow screens.
	 */
	public static Activity_ZXSQ_ZZXX instance=null;
	/**
	 * Mirrors the server-side declaration state; getchecked and commitchecked set it, and while it
	 * is true, checking the box sends nothing.
	 */
	boolean allow = false ;
	/**
	 * Device id sent, together with "MKAPI", on every request this screen makes.
	 */
	String szImei ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		setContentView(R.layout.activity_zxsqnew_zzxx);
		TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE); 
		// Read before any request is started, since every request below takes it.
		szImei = TelephonyMgr.getDeviceId();
		instance=this;
		ActivityManager.addActivity(this, "Activity_ZXSQ_ZZXX");
		// A missing extra counts as new mode.
		isnewyixiang=getIntent().getBooleanExtra("isnewyixiang",  true);
		purchaseIntentionId=getIntent().getStringExtra("purchaseIntentionId");
		
		// Created before initxialainfo runs, because it adds the fixed card choices to
		// xinyongkalist right away.
		zhengxinlist=new ArrayList<CityEntity>();
		xinyongkalist=new ArrayList<CityEntity>();
		edulist=new ArrayList<CityEntity>();
		zsgxlist=new ArrayList<CityEntity>();
		putonggxlist=new ArrayList<CityEntity>();
		
		// initview must come first: the callbacks of getchecked and initxialainfo write to the
		// views it binds.
		initview();
		getchecked();
		initxialainfo();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back (from the contact picker or after leaving the app) keeps the mode the
		// screen was opened with.
		isnewyixiang=getIntent().getBooleanExtra("isnewyixiang",  true);
	}
	
	
	private void initview() {
		back=(ImageView) findViewById(R.id.back);
		zxsqnew_zzxx_next=(Button) findViewById(R.id.zxsqnew_zzxx_next);
		zxsqnew_zzxx_zhengxin=(TextView) findViewById(R.id.zxsqnew_zzxx_zhengxin);
		zxsqnew_zzxx_xinyongka=(TextView) findViewById(R.id.zxsqnew_zzxx_xinyongka);
		zxsqnew_zzxx_edu=(TextView) findViewById(R.id.zxsqnew_zzxx_edu);
		zxsqnew_zzxx_zx1name=(EditText) findViewById(R.id.zxsqnew_zzxx_zx1name);
		zxsqnew_zzxx_zx1guanxi=(TextView) findViewById(R.id.zxsqnew_zzxx_zx1guanxi);
		zxsqnew_zzxx_zx1phone=(EditText) findViewById(R.id.zxsqnew_zzxx_zx1phone);
		zxsqnew_zzxx_zx2name=(EditText) findViewById(R.id.zxsqnew_zzxx_zx2name);
		zxsqnew_zzxx_zx2guanxi=(TextView) findViewById(R.id.zxsqnew_zzxx_zx2guanxi);
		zxsqnew_zzxx_zx2phone=(EditText) findViewById(R.id.zxsqnew_zzxx_zx2phone);
		zxsqnew_zzxx_zx3name=(EditText) findViewById(R.id.zxsqnew_zzxx_zx3name);
		zxsqnew_zzxx_zx3guanxi=(TextView) findViewById(R.id.zxsqnew_zzxx_zx3guanxi);
		zxsqnew_zzxx_zx3phone=(EditText) findViewById(R.id.zxsqnew_zzxx_zx3phone);
		zxsqnew_zzxx_zx1daoru=(Button) findViewById(R.id.zxsqnew_zzxx_zx1daoru);
		zxsqnew_zzxx_zx2daoru=(Button) findViewById(R.id.zxsqnew_zzxx_zx2daoru);
		zxsqnew_zzxx_zx3daoru=(Button) findViewById(R.id.zxsqnew_zzxx_zx3daoru);
		modify=(TextView) findViewById(R.id.modify);
		darkblack=findViewById(R.id.darkblack);
		zxsqnew_zzxx_eduview=(LinearLayout) findViewById(R.id.zxsqnew_zzxx_eduview);
		shenmingxinxi=(LinearLayout) findViewById(R.id.shenmingxinxi);
		check_xieyi = (CheckBox)findViewById(R.id.check_xieyi);
		// Calling setChecked with the value the box already has triggers no new change event, so
		// these calls do not recurse. A check while allow is false posts the consent; the reply
		// then sets the box to the server's answer.
		check_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					check_xieyi.setChecked(true);
					if(!allow){
						commitchecked();
						
					}
				}else{
					check_xieyi.setChecked(false);
				}
			}
		});
		
		// The modify toggle exists only when editing an existing application.
		if(isnewyixiang){
			modify.setVisibility(View.GONE);
		}else{
			modify.setVisibility(View.VISIBLE);
		}
		
		back.setOnClickListener(this);
		zxsqnew_zzxx_zx1daoru.setOnClickListener(this);
		zxsqnew_zzxx_zx2daoru.setOnClickListener(this);
		zxsqnew_zzxx_zx3daoru.setOnClickListener(this);
		zxsqnew_zzxx_next.setOnClickListener(this);
		modify.setOnClickListener(this);
		zxsqnew_zzxx_zhengxin.setOnClickListener(this);
		zxsqnew_zzxx_xinyongka.setOnClickListener(this);
		zxsqnew_zzxx_edu.setOnClickListener(this);
		zxsqnew_zzxx_zx1guanxi.setOnClickListener(this);
		zxsqnew_zzxx_zx2guanxi.setOnClickListener(this);
		zxsqnew_zzxx_zx3guanxi.setOnClickListener(this);
		shenmingxinxi.setOnClickListener(this);
		// One adapter serves every list popup; showPopupWindow1 swaps its data on each open.
		adapterpoplist=new AllPopListAdapter(getApplicationContext());
	}

	private void initxialainfo() {
		// Fixed yes/no choices; the popup handler for status 2 compares the picked name with "有"
		// to set creditCard and the limit row's visibility.
		xinyongkalist.add(new CityEntity("", "有"));
		xinyongkalist.add(new CityEntity("", "无"));
		// Dismissed in both callbacks, including before the prefill request starts its own dialog.
		startLoadingDialog();
		RequestService.zxsq_zzxx_xiala(getApplicationContext(), "MKAPI",szImei, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						String familyShip=obj.optString("familyShip");
						String contactShip=obj.optString("contactShip");
						JsonJiexi json=new JsonJiexi();
						// Replace the empty lists, so the relationship popups only have entries
						// after this reply.
						zsgxlist=json.json_positionList(familyShip);
						putonggxlist=json.json_positionList(contactShip);
						// Prefill starts only here because it maps stored relationship ids to
						// names by searching the lists just loaded; starting it earlier would
						// leave the relationship labels blank.
						if(isnewyixiang){
							getlastzzxxinfo();
						}else{
							getuserzzxxinfo();
						}
					}else{
						showToast(message);
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the dialog is already gone and the form
					// stays empty.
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
	
	private void getchecked() {
		// Runs alongside the relationship-list request and starts no loading dialog of its own.
		RequestService.zxsq_upload_getgouxuan(getApplicationContext(), "MKAPI",szImei, purchaseIntentionId, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					// Any status other than "unsuccessful" counts as success here, whereas the
					// form requests require exactly "successful".
					if(!status.equals("unsuccessful")){
						// allow is assigned before setChecked, so when the checkbox listener fires
						// it sees true and does not post the consent again.
						allow = obj.optBoolean("allow");
						if(allow){
							check_xieyi.setChecked(true);
						}else{
							check_xieyi.setChecked(false);
						}
					}else{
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
	
	private void commitchecked() {
		// Reached only from the checkbox listener, when the box becomes checked while allow is
		// false.
		RequestService.zxsq_upload_commitgouxuan(getApplicationContext(), "MKAPI",szImei, purchaseIntentionId, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(!status.equals("unsuccessful")){
						allow = true ;
					}else{
						allow = false ;
						showToast(message);
					}
					// On rejection, setChecked(false) makes the listener take its unchecked
					// branch, which changes nothing else; on success the box is already checked,
					// so no event fires.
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
				// A network failure unchecks the box, so a later check retries the commit because
				// allow is still false.
				check_xieyi.setChecked(false);
				showToast(R.string.please_check_network);
			}
		});
	}

	
	private void getlastzzxxinfo() {
		// New-mode prefill: asks for the user's most recent application data, without a
		// purchaseIntentionId.
		startLoadingDialog();
		RequestService.zxsq_zzxx_lastinfo(getApplicationContext(), "MKAPI", szImei,new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						String applyCreditInfo=obj.optString("applyCreditInfo");
						// An empty applyCreditInfo means there is nothing to prefill, and every
						// field keeps its empty default.
						if(applyCreditInfo!=null&&!applyCreditInfo.equals("")){
							JSONObject object=new JSONObject(applyCreditInfo);
							// Stored in the fields as well as shown, so a submit without touching
							// the popups resends these ids unchanged.
							immediateSecondPhone=object.optString("immediateSecondPhone");
							creditCard=object.optString("creditCard");
							contactPhone=object.optString("contactPhone");
							contactDetailType2=object.optString("contactDetailType2");
							immediateSecondName=object.optString("immediateSecondName");
							contactDetailType1=object.optString("contactDetailType1");
							immediateFirstPhone=object.optString("immediateFirstPhone");
							contactName=object.optString("contactName");
							maxLimit=object.optString("maxLimit");
							contactDetailType3=object.optString("contactDetailType3");
							immediateFirstName=object.optString("immediateFirstName");
							creditStatus=object.optString("creditStatus");
							
							zxsqnew_zzxx_zx1name.setText(immediateFirstName);
							zxsqnew_zzxx_zx2name.setText(immediateSecondName);
							zxsqnew_zzxx_zx3name.setText(contactName);
							zxsqnew_zzxx_zx1phone.setText(immediateFirstPhone);
							zxsqnew_zzxx_zx2phone.setText(immediateSecondPhone);
							zxsqnew_zzxx_zx3phone.setText(contactPhone);
							
							// Maps the stored id to its display name. The loop does not break, so
							// with duplicate ids the last match wins; no match leaves the label
							// empty, which gettrue then rejects.
							for (int i = 0; i < zsgxlist.size(); i++) {
								if(contactDetailType1.equals(zsgxlist.get(i).getId())){
									zxsqnew_zzxx_zx1guanxi.setText(zsgxlist.get(i).getName());
								}
								
							}
							for (int i = 0; i < zsgxlist.size(); i++) {
								if(contactDetailType2.equals(zsgxlist.get(i).getId())){
									zxsqnew_zzxx_zx2guanxi.setText(zsgxlist.get(i).getName());
								}
							}
							// The third contact is resolved against the ordinary-relationship
							// list, while the first two use the family list.
							for (int i = 0; i < putonggxlist.size(); i++) {
								if(contactDetailType3.equals(putonggxlist.get(i).getId())){
									zxsqnew_zzxx_zx3guanxi.setText(putonggxlist.get(i).getName());
								}
							}
						}
					}else{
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


	private void getuserzzxxinfo() {
		// Existing-application prefill for purchaseIntentionId; it parses and maps the reply
		// exactly as getlastzzxxinfo does.
		startLoadingDialog();
		RequestService.zxsq_zzxx_userinfo(getApplicationContext(), "MKAPI", szImei,purchaseIntentionId, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						String applyCreditInfo=obj.optString("applyCreditInfo");
						if(applyCreditInfo!=null&&!applyCreditInfo.equals("")){
							JSONObject object=new JSONObject(applyCreditInfo);
							immediateSecondPhone=object.optString("immediateSecondPhone");
							creditCard=object.optString("creditCard");
							contactPhone=object.optString("contactPhone");
							contactDetailType2=object.optString("contactDetailType2");
							immediateSecondName=object.optString("immediateSecondName");
							contactDetailType1=object.optString("contactDetailType1");
							immediateFirstPhone=object.optString("immediateFirstPhone");
							contactName=object.optString("contactName");
							maxLimit=object.optString("maxLimit");
							contactDetailType3=object.optString("contactDetailType3");
							immediateFirstName=object.optString("immediateFirstName");
							creditStatus=object.optString("creditStatus");
							
							zxsqnew_zzxx_zx1name.setText(immediateFirstName);
							zxsqnew_zzxx_zx2name.setText(immediateSecondName);
							zxsqnew_zzxx_zx3name.setText(contactName);
							zxsqnew_zzxx_zx1phone.setText(immediateFirstPhone);
							zxsqnew_zzxx_zx2phone.setText(immediateSecondPhone);
							zxsqnew_zzxx_zx3phone.setText(contactPhone);
							
							for (int i = 0; i < zsgxlist.size(); i++) {
								if(contactDetailType1.equals(zsgxlist.get(i).getId())){
									zxsqnew_zzxx_zx1guanxi.setText(zsgxlist.get(i).getName());
								}
								
							}
							for (int i = 0; i < zsgxlist.size(); i++) {
								if(contactDetailType2.equals(zsgxlist.get(i).getId())){
									zxsqnew_zzxx_zx2guanxi.setText(zsgxlist.get(i).getName());
								}
							}
							for (int i = 0; i < putonggxlist.size(); i++) {
								if(contactDetailType3.equals(putonggxlist.get(i).getId())){
									zxsqnew_zzxx_zx3guanxi.setText(putonggxlist.get(i).getName());
								}
							}
						}
					}else{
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
	
	private void commitzzxx() {
		// Re-reads the trimmed texts so the request carries what is on screen, including edits
		// made after prefill or a contact import.
		immediateFirstName=zxsqnew_zzxx_zx1name.getText().toString().trim();
		immediateFirstPhone=zxsqnew_zzxx_zx1phone.getText().toString().trim();
		immediateSecondName=zxsqnew_zzxx_zx2name.getText().toString().trim();
		immediateSecondPhone=zxsqnew_zzxx_zx2phone.getText().toString().trim();
		contactName=zxsqnew_zzxx_zx3name.getText().toString().trim();
		contactPhone=zxsqnew_zzxx_zx3phone.getText().toString().trim();
		
		startLoadingDialog();
		// Sends the stored ids and flags from the popups, not the label texts.
		RequestService.zxsq_zzxx_add(getApplicationContext(), "MKAPI", szImei,purchaseIntentionId,creditCard,creditStatus,maxLimit,
				immediateFirstName,immediateFirstPhone,contactDetailType1,immediateSecondName,immediateSecondPhone,contactDetailType2
				,contactName,contactPhone,contactDetailType3, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						showToast("提交成功");
						// In new mode this extra decides which entry screen ("carinfo" or
						// "zhinan") is closed along with the flow.
						String finishname=getIntent().getStringExtra("finishname");
						
						// Closes the screens of the flow through their static instance fields,
						// then MainActivity, and finally opens Activity_Myshenqing before
						// finishing this screen.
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
						
						Intent intent=new Intent(getApplicationContext(), Activity_Myshenqing.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
					}else{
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
	
	private void modifyzzxx() {
		// Same request body as commitzzxx but sent to the modify endpoint; it is reached only
		// while ismodify is true.
		immediateFirstName=zxsqnew_zzxx_zx1name.getText().toString().trim();
		immediateFirstPhone=zxsqnew_zzxx_zx1phone.getText().toString().trim();
		immediateSecondName=zxsqnew_zzxx_zx2name.getText().toString().trim();
		immediateSecondPhone=zxsqnew_zzxx_zx2phone.getText().toString().trim();
		contactName=zxsqnew_zzxx_zx3name.getText().toString().trim();
		contactPhone=zxsqnew_zzxx_zx3phone.getText().toString().trim();
		
		startLoadingDialog();
		RequestService.zxsq_zzxx_modify(getApplicationContext(), "MKAPI", szImei,purchaseIntentionId,creditCard,creditStatus,maxLimit,
				immediateFirstName,immediateFirstPhone,contactDetailType1,immediateSecondName,immediateSecondPhone,contactDetailType2
				,contactName,contactPhone,contactDetailType3, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
					if(status.equals("successful")){
						// The success path closes the same screens as commitzzxx and lands on
						// Activity_Myshenqing.
						showToast("提交成功");
						String finishname=getIntent().getStringExtra("finishname");
						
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
						
						Intent intent=new Intent(getApplicationContext(), Activity_Myshenqing.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
					}else{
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Toggles edit mode. While it is on, the labels read "取消" and "保存" and the next button
		// saves through modifyzzxx; otherwise they read "修改" and "提交".
		case R.id.modify:
			if(ismodify){
				ismodify=false;
				modify.setText("修改");
				zxsqnew_zzxx_next.setText("提交");
			}else{
				ismodify=true;
				modify.setText("取消");
				zxsqnew_zzxx_next.setText("保存");
			}
			break;
		case R.id.shenmingxinxi:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow2(getApplicationContext(), shenmingxinxi);
			break;
		case R.id.zxsqnew_zzxx_zhengxin:
			darkblack.setVisibility(View.VISIBLE);
			// Every list popup is anchored on the credit-status view, which only supplies the
			// window since popups show centered. The last argument tells the pick handler which
			// field to write.
			showPopupWindow1(getApplicationContext(), zxsqnew_zzxx_zhengxin, zhengxinlist, 1);
			break;
		case R.id.zxsqnew_zzxx_xinyongka:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_zzxx_zhengxin, xinyongkalist, 2);
			break;
		case R.id.zxsqnew_zzxx_edu:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_zzxx_zhengxin, edulist, 3);
			break;
		case R.id.zxsqnew_zzxx_zx1guanxi:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_zzxx_zhengxin, zsgxlist, 4);
			break;
		case R.id.zxsqnew_zzxx_zx1daoru:
			// Sets the target row before launching the picker; the request code 0 is not checked
			// in onActivityResult, so phonestatus alone picks the row.
			phonestatus=1;
			resta=1;
			startActivityForResult(new Intent(Intent.ACTION_PICK,android.provider.ContactsContract.Contacts.CONTENT_URI), 0);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.zxsqnew_zzxx_zx2guanxi:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_zzxx_zhengxin, zsgxlist, 5);
			break;
		case R.id.zxsqnew_zzxx_zx2daoru:
			phonestatus=2;
			resta=1;
			startActivityForResult(new Intent(Intent.ACTION_PICK,android.provider.ContactsContract.Contacts.CONTENT_URI), 0);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.zxsqnew_zzxx_zx3guanxi:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_zzxx_zhengxin, putonggxlist, 6);
			break;
		case R.id.zxsqnew_zzxx_zx3daoru:
			phonestatus=3;
			resta=1;
			startActivityForResult(new Intent(Intent.ACTION_PICK,android.provider.ContactsContract.Contacts.CONTENT_URI), 0);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		// Three paths: in edit mode, validate then modify; in new mode, validate then add; in an
		// existing application without edit mode, send nothing and just close the flow and open
		// Activity_Myshenqing.
		case R.id.zxsqnew_zzxx_next:
			if(ismodify){
				if(gettrue()){
					modifyzzxx();
				}	
			}else{
				if(isnewyixiang){
					if(gettrue()){
						commitzzxx();
					}				
				}else{
					String finishname=getIntent().getStringExtra("finishname");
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
					
					Intent intent=new Intent(getApplicationContext(), Activity_Myshenqing.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
				}
			}
			break;
		default:
			break;
		}
	}

	private boolean gettrue() {
		// Checks in a fixed order and toasts only the first problem, returning false. A name
		// counts as missing when empty after trimming, and a relationship when its label is empty.
		boolean bool = false;
		immediateFirstName=zxsqnew_zzxx_zx1name.getText().toString().trim();
		immediateFirstPhone=zxsqnew_zzxx_zx1phone.getText().toString().trim();
		immediateSecondName=zxsqnew_zzxx_zx2name.getText().toString().trim();
		immediateSecondPhone=zxsqnew_zzxx_zx2phone.getText().toString().trim();
		contactName=zxsqnew_zzxx_zx3name.getText().toString().trim();
		contactPhone=zxsqnew_zzxx_zx3phone.getText().toString().trim();
		
		if(TextUtils.isEmpty(immediateFirstName)){
			showToast("请输入直系亲属1姓名");
		}else if(TextUtils.isEmpty(zxsqnew_zzxx_zx1guanxi.getText().toString().trim())){
			showToast("请选择直系亲属1关系");
		}else if(TextUtils.isEmpty(immediateFirstPhone)){
			showToast("请输入直系亲属1手机号");
		}else if(TextUtils.isEmpty(immediateSecondName)){
			showToast("请输入直系亲属2姓名");
		}else if(TextUtils.isEmpty(zxsqnew_zzxx_zx2guanxi.getText().toString().trim())){
			showToast("请选择直系亲属2关系");
		}else if(TextUtils.isEmpty(immediateSecondPhone)){
			showToast("请输入直系亲属2手机号");
		}else if(TextUtils.isEmpty(contactName)){
			showToast("请输入联系人姓名");
		}else if(TextUtils.isEmpty(zxsqnew_zzxx_zx3guanxi.getText().toString().trim())){
			showToast("请选择联系人关系");
		}else if(TextUtils.isEmpty(contactPhone)){
			showToast("请输入联系人手机号");
		}else if(immediateFirstPhone.equals(immediateSecondPhone)){
			showToast("手机号不能重复");
		}else if(immediateFirstPhone.equals(contactPhone)){
			showToast("手机号不能重复");
		}else if(immediateSecondPhone.equals(contactPhone)){
			showToast("手机号不能重复");
		}else if( ! check_xieyi.isChecked()){
			showToast("您还未勾选申明信息");
		}else{
			bool = true;
		}
		return bool;
	}

	/**
	 * Builds a centered list popup from liststring. status picks the target: 1 credit status, 2
	 * credit card, 3 limit, 4 and 5 the two relative relationships, 6 the contact relationship.
	 */
	private void showPopupWindow1(Context context, View parent , final List<CityEntity> liststring , final int status) {
		// 加载弹出框的布局
		View vPopupWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.base_list, null, false);

		// Focusable with a background and outside touch enabled, so tapping outside closes it and
		// the dismiss listener hides the overlay.
		pw = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		pw.setContentView(vPopupWindow);

		// 设置弹出窗体能够获取焦点
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		// 设置位置
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());
		baselistview=(ListView)vPopupWindow.findViewById(R.id.baselist);
		baselistview.setDividerHeight(0);
		baselistview.setFooterDividersEnabled(false);
		// The data is swapped before setAdapter, because the shared adapter may still hold the
		// list from a previous popup.
		adapterpoplist.updatelist(liststring);
		baselistview.setAdapter(adapterpoplist);
		adapterpoplist.notifyDataSetChanged();
		baselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (status) {
				case 1:
					zxsqnew_zzxx_zhengxin.setText(liststring.get(position).getName());
					creditStatus=liststring.get(position).getId();
					break;
				case 2:
					zxsqnew_zzxx_xinyongka.setText(liststring.get(position).getName());
					// Only the "有" choice shows the limit row and sends "true"; any other choice
					// hides the row and sends "false".
					if(liststring.get(position).getName().equals("有")){
						zxsqnew_zzxx_eduview.setVisibility(View.VISIBLE);
						creditCard="true";
					}else{
						zxsqnew_zzxx_eduview.setVisibility(View.GONE);
						creditCard="false";
					}
					break;
				case 3:
					zxsqnew_zzxx_edu.setText(liststring.get(position).getName());
					maxLimit=liststring.get(position).getId();
					break;
				case 4:
					zxsqnew_zzxx_zx1guanxi.setText(liststring.get(position).getName());
					contactDetailType1=liststring.get(position).getId();
					break;
				case 5:
					zxsqnew_zzxx_zx2guanxi.setText(liststring.get(position).getName());
					contactDetailType2=liststring.get(position).getId();
					break;
				case 6:
					zxsqnew_zzxx_zx3guanxi.setText(liststring.get(position).getName());
					contactDetailType3=liststring.get(position).getId();
					break;
				default:
					break;
				}
				// Dismissing after every pick also fires poponDismissListener, which removes the
				// overlay.
				pw.dismiss();
			}
		});
	}
	
	/**
	 * Full-screen declaration popup; tapping click_dismiss closes it.
	 */
	private void showPopupWindow2(Context context , View parent ) {
		// 加载弹出框的布局
		View vPopupWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_shenminginfo, null, false);
		LinearLayout click_dismiss=(LinearLayout)vPopupWindow.findViewById(R.id.click_dismiss);
		click_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the pw field at click time; it is assigned below before the popup shows,
				// so it refers to this window.
				pw.dismiss();
			}
		});
		pw = new PopupWindow(vPopupWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		pw.setContentView(vPopupWindow);

		// 设置弹出窗体能够获取焦点
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		// 设置位置
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());
	}
	/**
	 * Shared by both popups, so the overlay is hidden however a popup closes.
	 */
	class poponDismissListener  implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			darkblack.setVisibility(View.GONE);
		}

	}
	/**
	 * Transparent oval background: it draws nothing, yet gives the popup the background that
	 * outside-touch dismissal relies on.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint()
				.setColor(
                        getApplicationContext().getResources().getColor(
								android.R.color.transparent));
		return bgdrawable;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns another result code and leaves the form unchanged.
		if (resultCode == RESULT_OK) {
			// Coming back from the contact picker keeps the mode the screen was opened with, as
			// onRestart does.
			isnewyixiang=getIntent().getBooleanExtra("isnewyixiang",  true);
			try {
				ContentResolver contentResolver = getContentResolver();
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				// Only the first row of the picked contact is read, for its display name and _id.
				cursor.moveToFirst();
				username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				// Fetches every phone row of that contact, selected by concatenating the id into
				// the condition.
				Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, 
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, 
								null, 
								null);
				// Each number overwrites the previous one, so for a contact with several numbers
				// the last row's number ends up in the field, alongside the contact's name.
				while (phone.moveToNext()) {
					usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					switch (phonestatus) {
					case 1:
						zxsqnew_zzxx_zx1phone.setText(usernumber);
						zxsqnew_zzxx_zx1name.setText(username);
						break;
					case 2:
						zxsqnew_zzxx_zx2phone.setText(usernumber);
						zxsqnew_zzxx_zx2name.setText(username);
						break;
					case 3:
						zxsqnew_zzxx_zx3phone.setText(usernumber);
						zxsqnew_zzxx_zx3name.setText(username);
						break;
					default:
						break;
					}
				}
				phone.close();
			} catch (Exception e) {
				// Any failure, including a refused contacts permission or a missing result, shows
				// the same permission toast and fills nothing.
				showToast("请开启本应用的通讯录权限");
			}
		}
	}
}
