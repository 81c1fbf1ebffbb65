/*
 * Runs an online application form for a car. The user types a car name and a remark, picks a
 * province and city on another screen, chooses a repayment range from a popup, and attaches up to
 * five photos by camera or gallery. Province and city pass through SharedPreferencesHelper, and
 * gallery picks pass through the public static mSelectedImage_ lists, so both are emptied on
 * entry, on leaving and after a successful submit, and onRestart reads them back. Submitting first
 * posts the form through RequestService.commitshenqing. The purchaseIntentionId it returns then
 * drives a Handler loop that calls uploadfile and then addfile for each filled photo slot in turn,
 * advancing uploadposition only when addfile succeeds.
 */
package com.example.lycgw.activity;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.BaseAllAdapter;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.FujianEntity;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.CustomDialog;
import com.example.lycgw.ui.view.SelectFujianPopupWindow;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Activity_ZaixianShenqing extends BaseActivity implements View.OnClickListener{
		/**
		 * Thumbnail views for the five photo slots; onClick handles their clicks and initimage
		 * redraws all of them from the url_ fields.
		 */
		private ImageView back,zxsq_showfujian_image,zxsq_topimg,
		fujian_upload_sfzzm,fujian_upload_sfzfanmian,fujian_upload_jszzm,fujian_upload_jszfanmian,fujian_upload_yhkzm;
		private TextView zxsq_sheng,zxsq_shi,zxsq_hknl,zxsq_showfujian_text;
		private EditText zxsq_carname,zxsq_beizhu;
		private View darkblack;
		private Button zxsq_commit;
		private LinearLayout zxsq_shengshilay,fujian_lay,zxsq_fujian_yaoqiu;
		private CheckBox beizhu_check1,beizhu_check2,beizhu_check3;
		private PopupWindow pw;
		private BaseAllAdapter adapter;
		private ListView baselistview;
		/**
		 * Car name taken from the "chexing" intent extra and prefilled into zxsq_carname.
		 */
		private String chexing="";
		/**
		 * Options for the repayment popup; showPopupWindow1 clears and refills this list each time
		 * the popup opens.
		 */
		private List<CityEntity> list_hknl;
		/**
		 * Queue of photos to upload, built only after the form submit succeeds; the handler reads
		 * it by uploadposition.
		 */
		private List<FujianEntity> list_fujian;
		/**
		 * Toggle state for the attachment section; it starts true, so the first initfujianlay call
		 * in onCreate collapses the section and sets it to false.
		 */
		private boolean isshow=true;
		/**
		 * Path of the most recent camera file; onActivityResult compares every slot against it to
		 * clear a slot whose photo was not taken.
		 */
		String imageresouseuri;
		private SelectFujianPopupWindow menuWindow;
		private static final int REQUEST_TAKE_PHOTO = 0;// 拍照
		/**
		 * Slot number 1 to 5 that the picker menu, camera file and gallery request apply to; each
		 * thumbnail click sets it before anything else happens.
		 */
		private int fujiantype=1;
		/**
		 * Device ID from TelephonyManager.getDeviceId, sent with the form submit and with every
		 * upload and addfile request.
		 */
		String szImei;
		/**
		 * Province and city values read from shared preferences by indatass and sent with the
		 * form.
		 */
		String sheng_id;
		String sheng_name;
		String shi_id;
		String shi_name;
		/**
		 * Returned by a successful form submit and sent with each uploadfile and addfile call, so
		 * those calls only make sense after commitshenqing succeeds.
		 */
		String purchaseIntentionId;
		 /**
		  * Overwritten from the "noimage" intent extra in onCreate; the value "100" hides the top
		  * image in initview.
		  */
		 private String noimage="50";
		 /**
		  * Scratch text shared by the three checkbox handlers; each handler reloads it from
		  * zxsq_beizhu before using it.
		  */
		 private String beizhuinfo;
		 /** 照片文件集合 **/
		 public static ArrayList<String> mSelectedImage_sfzzm = new ArrayList<String>();
		 /**
		  * Like the list above, these lists are public static, so their contents outlive this
		  * instance. onRestart copies index 0 into the matching url_ field, and every reset of the
		  * form clears all five lists.
		  */
		 public static ArrayList<String> mSelectedImage_sfzfm = new ArrayList<String>();
		 public static ArrayList<String> mSelectedImage_jszzm = new ArrayList<String>();
		 public static ArrayList<String> mSelectedImage_jszfm = new ArrayList<String>();
		 public static ArrayList<String> mSelectedImage_yhkzm = new ArrayList<String>();
		 /**
		  * Current file path per slot, where an empty string means no photo. commitshenqing
		  * uploads only the non-empty ones.
		  */
		 String url_sfzzm="";
		 String url_sfzfm="";
		 String url_jszzm="";
		 String url_jszfm="";
		 String url_yhkzm="";

		 @Override
		 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
		  setContentView(R.layout.activity_zxsq);
		  // The device ID is fetched once here and reused by every request this screen makes.
		  TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
	      szImei = TelephonyMgr.getDeviceId(); 
	      // Blanks the province and city keys so a choice left over from an earlier form is not
	      // shown; indatass below then reads these empty values.
	      SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_ID,"");
	      SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_NAME,"");
	      SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_ID,"");
	      SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_NAME,"");
	      // initview calls equals on this value, so callers must supply the "noimage" extra.
	      noimage=getIntent().getStringExtra("noimage");
	      // Empties the shared lists so onRestart does not copy in photos picked for an earlier
	      // form.
	      mSelectedImage_sfzzm.clear();
	      mSelectedImage_sfzfm.clear();
	      mSelectedImage_jszzm.clear();
	      mSelectedImage_jszfm.clear();
	      mSelectedImage_yhkzm.clear();
		  list_hknl=new ArrayList<CityEntity>();
		  list_fujian=new ArrayList<FujianEntity>();
		  chexing=getIntent().getStringExtra("chexing");
		  // Order matters here: initview must bind the views before indatass and initfujianlay
		  // write to them.
		  initview();
		  indatass();
		  initfujianlay();
		 }

		 /**
		  * Loads the four province and city values from shared preferences and shows the names. It
		  * runs in onCreate and again in onRestart, so a choice saved by Activity_ShengShi appears
		  * when the user returns.
		  */
		 private void indatass() {
			 sheng_id=SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_ID,"");
				sheng_name=SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_NAME,"");
				shi_id=SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID,"");
				shi_name=SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME,"");
				zxsq_sheng.setText(sheng_name);
		    	  zxsq_shi.setText(shi_name);
		}

		 @Override
		 protected void onRestart() {
			 super.onRestart();
			 indatass();
			  if(mSelectedImage_sfzzm.size()>0){
				  url_sfzzm=mSelectedImage_sfzzm.get(0);
			  }
			  
			  if(mSelectedImage_sfzfm.size()>0){
				  url_sfzfm=mSelectedImage_sfzfm.get(0);
			  } 
			  
			  if(mSelectedImage_jszzm.size()>0){
				  url_jszzm=mSelectedImage_jszzm.get(0);
			  }
			  
			  if(mSelectedImage_jszfm.size()>0){
				  url_jszfm=mSelectedImage_jszfm.get(0);
			  }
			  
			  if(mSelectedImage_yhkzm.size()>0){
				  url_yhkzm=mSelectedImage_yhkzm.get(0);
			  }
			  initimage();
			}

		 private void initview() {
		  back=(ImageView) findViewById(R.id.back);
		  zxsq_showfujian_image=(ImageView) findViewById(R.id.zxsq_showfujian_image);
		  zxsq_topimg=(ImageView) findViewById(R.id.zxsq_topimg);
		  fujian_upload_sfzzm=(ImageView) findViewById(R.id.fujian_upload_sfzzm);
		  fujian_upload_sfzfanmian=(ImageView) findViewById(R.id.fujian_upload_sfzfanmian);
		  fujian_upload_jszzm=(ImageView) findViewById(R.id.fujian_upload_jszzm);
		  fujian_upload_jszfanmian=(ImageView) findViewById(R.id.fujian_upload_jszfanmian);
		  fujian_upload_yhkzm=(ImageView) findViewById(R.id.fujian_upload_yhkzm);
		  zxsq_shengshilay=(LinearLayout) findViewById(R.id.zxsq_shengshilay);
		  fujian_lay=(LinearLayout) findViewById(R.id.fujian_lay);
		  zxsq_fujian_yaoqiu=(LinearLayout) findViewById(R.id.zxsq_fujian_yaoqiu);
		  zxsq_sheng=(TextView) findViewById(R.id.zxsq_sheng);
		  zxsq_shi=(TextView) findViewById(R.id.zxsq_shi);
		  zxsq_hknl=(TextView) findViewById(R.id.zxsq_hknl);
		  zxsq_showfujian_text=(TextView)findViewById(R.id.zxsq_showfujian_text); 
		  zxsq_carname=(EditText) findViewById(R.id.zxsq_carname);
		  zxsq_beizhu=(EditText) findViewById(R.id.zxsq_beizhu);
		  darkblack=findViewById(R.id.darkblack);
		  beizhu_check1=(CheckBox)findViewById(R.id.beizhu_check1);
		  beizhu_check2=(CheckBox)findViewById(R.id.beizhu_check2);
		  beizhu_check3=(CheckBox)findViewById(R.id.beizhu_check3);
		  zxsq_commit=(Button) findViewById(R.id.zxsq_commit);
		  // With noimage "100" the top image is hidden; any other value shows it.
		  if(noimage.equals("100")){
			  zxsq_topimg.setVisibility(View.GONE);
		  }else{
			  zxsq_topimg.setVisibility(View.VISIBLE);
		  }
		  fujian_lay.setVisibility(View.GONE);
		  zxsq_carname.setText(chexing);
		  zxsq_carname.requestFocus();
		  // A single adapter instance is created here and reused each time the repayment popup
		  // opens.
		  adapter=new BaseAllAdapter(getApplicationContext());
		  back.setOnClickListener(this);
		  zxsq_shengshilay.setOnClickListener(this);
		  zxsq_showfujian_text.setOnClickListener(this);
		  zxsq_hknl.setOnClickListener(this);
		  zxsq_commit.setOnClickListener(this);
		  fujian_upload_sfzzm.setOnClickListener(this);
		  fujian_upload_sfzfanmian.setOnClickListener(this);
		  fujian_upload_jszzm.setOnClickListener(this);
		  fujian_upload_jszfanmian.setOnClickListener(this);
		  fujian_upload_yhkzm.setOnClickListener(this);
		  zxsq_fujian_yaoqiu.setOnClickListener(this);
		  // Each checkbox adds or removes its own label, wrapped in commas, in the remark text.
		  // For example, remark "abc" plus label X becomes "abc,X,", and unchecking X removes
		  // ",X," to give back "abc".
		  beizhu_check1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The handler reads the current remark and trims it, so any text the user typed
				// themselves is kept.
				beizhuinfo=zxsq_beizhu.getText().toString().trim();
				if(beizhu_check1.isChecked()==true){
					beizhuinfo=beizhuinfo+","+beizhu_check1.getText().toString().trim()+",";
				}else{
					String info=","+beizhu_check1.getText().toString().trim()+",";
					// Removal matches only the exact ",label," form, so the label text must not
					// have been edited by hand.
					beizhuinfo=beizhuinfo.replace(info, "");
				}
				zxsq_beizhu.setText(beizhuinfo);
				// Moves the caret to the end, because setText would otherwise leave it at the
				// start.
				zxsq_beizhu.setSelection(zxsq_beizhu.getText().length());
			}
		});
		  // Same add-or-remove pattern as the first checkbox, using this checkbox's label.
		  beizhu_check2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					beizhuinfo=zxsq_beizhu.getText().toString().trim();
					if(beizhu_check2.isChecked()==true){
						beizhuinfo=beizhuinfo+","+beizhu_check2.getText().toString().trim()+",";
					}else{
						String info=","+beizhu_check2.getText().toString().trim()+",";
						beizhuinfo=beizhuinfo.replace(info, "");
					}
					zxsq_beizhu.setText(beizhuinfo);
					zxsq_beizhu.setSelection(zxsq_beizhu.getText().length());
				}
			});
		  // Same add-or-remove pattern as the first checkbox, using this checkbox's label.
		  beizhu_check3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					beizhuinfo=zxsq_beizhu.getText().toString().trim();
					if(beizhu_check3.isChecked()==true){
						beizhuinfo=beizhuinfo+","+beizhu_check3.getText().toString().trim()+",";
					}else{
						String info=","+beizhu_check3.getText().toString().trim()+",";
						beizhuinfo=beizhuinfo.replace(info, "");
					}
					zxsq_beizhu.setText(beizhuinfo);
					zxsq_beizhu.setSelection(zxsq_beizhu.getText().length());
				}
			});
		 }

		 @SuppressLint("NewApi")
		private void initfujianlay() {
		  if(isshow==true){
			  fujian_lay.setVisibility(View.GONE);
			  zxsq_showfujian_text.setText("展开");
			  zxsq_showfujian_image.setBackground(getResources().getDrawable(R.drawable.orange_zhankai));
			  isshow=false;
		  }else{
			  fujian_lay.setVisibility(View.VISIBLE);
			  zxsq_showfujian_text.setText("收起");
			  zxsq_showfujian_image.setBackground(getResources().getDrawable(R.drawable.orange_shouqi));
			  isshow=true;
		  }
		 }
		 
		 /**
		  * Redraws all five thumbnails from the url_ fields with a new BitmapUtils each time.
		  * Callers invoke it after any slot changes, including deletes and cancelled camera shots.
		  */
		 private void initimage() {
			 System.out.println("图片地址=="+url_sfzzm);
			 BitmapUtils bitmapUtils=new BitmapUtils(getApplicationContext());
			  bitmapUtils.display(fujian_upload_sfzzm, url_sfzzm);
			  bitmapUtils.display(fujian_upload_sfzfanmian, url_sfzfm);
			  bitmapUtils.display(fujian_upload_jszzm, url_jszzm);
			  bitmapUtils.display(fujian_upload_jszfanmian, url_jszfm);
			  bitmapUtils.display(fujian_upload_yhkzm, url_yhkzm);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The back button clears the same province, city and photo state as a successful
			// submit and the back key, then closes the screen.
			case R.id.back:// 返回
				SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_ID,"");
				SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_NAME,"");
				SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_ID,"");
				SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_NAME,"");
				mSelectedImage_sfzzm.clear();
				mSelectedImage_sfzfm.clear();
				mSelectedImage_jszzm.clear();
				mSelectedImage_jszfm.clear();
				mSelectedImage_yhkzm.clear();
				finish();
				break;
				// Opens the province and city picker. Its result is not returned through an
				// intent; indatass reads it from shared preferences in onRestart.
				case R.id.zxsq_shengshilay:
					Intent intent_shengshi=new Intent(this,Activity_ShengShi.class);
					startActivity(intent_shengshi);
					overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
					break;
				case R.id.zxsq_hknl:
					// Shows the dimming overlay before the popup; poponDismissListener hides it
					// again when the popup closes.
					darkblack.setVisibility(View.VISIBLE);
					showPopupWindow1(getApplicationContext(),zxsq_hknl);
					break;
				case R.id.zxsq_showfujian_text:
					initfujianlay();
					break;
				case R.id.zxsq_fujian_yaoqiu:
					darkblack.setVisibility(View.VISIBLE);
					showPopupWindow2(getApplicationContext(),zxsq_fujian_yaoqiu);
					break;
				// Slot 1: an empty path opens the camera or gallery menu through initpop, and a
				// filled path opens the full-screen preview with a delete option.
				case R.id.fujian_upload_sfzzm:
					fujiantype=1;
					if((url_sfzzm.equals(""))||(url_sfzzm==null)){
						initpop();
					}else{
						darkblack.setVisibility(View.VISIBLE);
						showPopupWindow3(getApplicationContext(),fujian_upload_sfzzm,url_sfzzm,fujiantype);
					}
					break;
				// Slots 2 to 5 follow the same rule as slot 1 with fujiantype 2 to 5. The preview
				// always anchors on the first thumbnail, but it is shown centred, so only the
				// window token matters.
				case R.id.fujian_upload_sfzfanmian:
					fujiantype=2;
					if((url_sfzfm.equals(""))||(url_sfzfm==null)){
						initpop();
					}else{
						darkblack.setVisibility(View.VISIBLE);
						showPopupWindow3(getApplicationContext(),fujian_upload_sfzzm,url_sfzfm,fujiantype);
					}
					break;
				case R.id.fujian_upload_jszzm:
					fujiantype=3;
					if((url_jszzm.equals(""))||(url_jszzm==null)){
						initpop();
					}else{
						darkblack.setVisibility(View.VISIBLE);
						showPopupWindow3(getApplicationContext(),fujian_upload_sfzzm,url_jszzm,fujiantype);
					}
					break;
				case R.id.fujian_upload_jszfanmian:
					fujiantype=4;
					if((url_jszfm.equals(""))||(url_jszfm==null)){
						initpop();
					}else{
						darkblack.setVisibility(View.VISIBLE);
						showPopupWindow3(getApplicationContext(),fujian_upload_sfzzm,url_jszfm,fujiantype);
					}
					break;
				case R.id.fujian_upload_yhkzm:
					fujiantype=5;
					if((url_yhkzm.equals(""))||(url_yhkzm==null)){
						initpop();
					}else{
						darkblack.setVisibility(View.VISIBLE);
						showPopupWindow3(getApplicationContext(),fujian_upload_sfzzm,url_yhkzm,fujiantype);
					}
					break;
				case R.id.zxsq_commit:
					commitshenqing();
					break;
				default:
					break;
				}
			}

		/**
		 * Shows the camera or gallery menu at the bottom of the screen; itemsOnClick handles its
		 * buttons. The dimming overlay is not shown for this menu.
		 */
		private void initpop(){
			  //实例化SelectFujianPopupWindow 
			    menuWindow = new SelectFujianPopupWindow(getApplicationContext(), itemsOnClick); 
			    //显示窗口 
			    menuWindow.showAtLocation(fujian_upload_sfzzm, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

		  /**
		   * Created without a Looper, so it is bound to the thread that builds the activity, the
		   * main thread, and can touch views. Message 200 means "upload the next file or finish";
		   * message 150 stops the chain with an error.
		   */
		  Handler handler = new Handler() {
		    @Override
		    public void handleMessage(Message msg) {
		      switch (msg.what) {
		        case 200:
		          System.out.println("获取的索引值=="+(uploadposition+1)+"--"+(list_fujian.size()));  
		          // Completion check. With three photos, positions 0, 1 and 2 fail the test (1>3,
		          // 2>3, 3>3) and each starts an upload. Once addfile raises the position to 3,
		          // the test 4>3 holds and the screen resets and finishes.
		          if((uploadposition+1)>(list_fujian.size())){//全部文件已提交
		        	  showToast("提交成功");
		        	  dismissLoadingDialog();
		        	  SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_ID,"");
		  		  SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_NAME,"");
		  		  SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_ID,"");
		  		  SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_NAME,"");
		  		  mSelectedImage_sfzzm.clear();
		  		  mSelectedImage_sfzfm.clear();
		  		  mSelectedImage_jszzm.clear();
		  		  mSelectedImage_jszfm.clear();
		  		  mSelectedImage_yhkzm.clear();
		        	  finish();
		          }else{
		        	  // Uploads the queued photo at the current position; addfile posts 200 again
		        	  // when the server accepts it.
		        	  FujianEntity fujianentity=list_fujian.get(uploadposition);
		        	  uploadfile(purchaseIntentionId,fujianentity.getPath(),fujianentity.getFiletype());
		          }
		          break;
		        // Ends the chain and leaves uploadposition where it stopped. Pressing submit again
		        // reruns commitshenqing, which rebuilds list_fujian and resets the position to 0.
		        case 150:
		       	 	dismissLoadingDialog();
		       	 	showToast("上传出错，点击继续上传");
		       	break;
		      }
		    }
		  };
		  /**
		   * Index into list_fujian of the next photo to upload. commitshenqing resets it to 0, and
		   * only a successful addfile increments it.
		   */
		  int uploadposition=0;

		  /**
		   * Sends the text fields plus the province and city values loaded by indatass. Photos are
		   * handled only after this call succeeds.
		   */
		  private void commitshenqing(){//提交申请
			  String intentionCar=zxsq_carname.getText().toString().trim();
			  String customerRemark=zxsq_beizhu.getText().toString().trim();//备注
			  String repaymentAbility=zxsq_hknl.getText().toString().trim();
			  
			  // The loading dialog stays up through the whole upload chain; it is dismissed on
			  // completion, on a server error or on a network failure.
			  startLoadingDialog();
			  RequestService.commitshenqing(getApplicationContext(), "MKAPI", szImei, sheng_id, sheng_name,shi_id, shi_name, intentionCar, customerRemark, repaymentAbility, new NetRequest.RequestListener2(){
			   @Override
			   public void onSuccess(String resultData) {
			    try{
			     JSONObject obj=new JSONObject(resultData);
			     String status=obj.optString("status");
			     String message=obj.optString("message");
			     // Only the exact status string "unsuccessful" counts as failure; any other
			     // status, including a missing one, goes on to the upload step.
			     if(status.equals("unsuccessful")){//提交失败
			        dismissLoadingDialog();
			        showToast(message);
			     }else{
			    	 // Queues the filled slots in a fixed order, each tagged with the type string
			    	 // the server expects, such as "idCardPositive" for url_sfzzm.
			    	 purchaseIntentionId=obj.optString("purchaseIntentionId");
			    	 list_fujian.clear();
			    	 uploadposition=0;
			    	 if(!TextUtils.isEmpty(url_sfzzm)){
			    		 list_fujian.add(new FujianEntity(url_sfzzm,"idCardPositive"));
			    	 }
			    	 if(!TextUtils.isEmpty(url_sfzfm)){
			    		 list_fujian.add(new FujianEntity(url_sfzfm,"idCardInverse"));
			    	 }
			    	 if(!TextUtils.isEmpty(url_jszzm)){
			    		 list_fujian.add(new FujianEntity(url_jszzm,"driverLicensePositive"));
			    	 }
			    	 if(!TextUtils.isEmpty(url_jszfm)){
			    		 list_fujian.add(new FujianEntity(url_jszfm,"driverLicenseInverse"));
			    	 }
			    	 if(!TextUtils.isEmpty(url_yhkzm)){
			    		 list_fujian.add(new FujianEntity(url_yhkzm,"bankCardPositive"));
			    	 }
			    	 // Posts message 200 rather than calling uploadfile directly, so the first
			    	 // upload starts through the same handler step as every later one.
			    	 if(list_fujian.size()>0){
			    		//开始上传文件
				    	 Message msg = new Message();
				    	 msg.what = 200;
				    	 handler.sendMessage(msg);
			    	 }else{//提交成功
			    		 // With no photos to upload, the submit is already complete, so the same
			    		 // reset as in the handler happens here.
			    		 SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_ID,"");
			    		  SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_NAME,"");
			    		  SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_ID,"");
			    		  SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_NAME,"");
			    		  mSelectedImage_sfzzm.clear();
			    		  mSelectedImage_sfzfm.clear();
			    		  mSelectedImage_jszzm.clear();
			    		  mSelectedImage_jszfm.clear();
			    		  mSelectedImage_yhkzm.clear();
			    		dismissLoadingDialog();
			    		showToast("提交成功");
			    		finish();
			    	 }
			     }
			    }catch(JSONException e){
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
		   * Uploads one file for the application. filetype is not sent in this request; it is only
		   * carried forward to addfile once the server returns a file name.
		   */
		  private void uploadfile(String purchaseIntentionId,String path,String filetype){
			  RequestService.uploadfile(getApplicationContext(), "MKAPI", szImei, purchaseIntentionId, path, new NetRequest.RequestListener2(){
	    		   @Override
	    		   public void onSuccess(String resultData) {
	    		    // A response whose text ends in "105" is treated as an upload error before any
	    		    // JSON parsing.
	    		    if(resultData.endsWith("105")){//上传错误
	    		    	uploadposition=uploadposition;
    		     		Message msg=new Message();
    		     		msg.what=150;
    		     		handler.sendMessage(msg);
	    		    }else{
	    		    	try{
		   		     JSONObject obj=new JSONObject(resultData);
		   		     String status=obj.optString("status");
		   		     String message=obj.optString("message");
		   		     if(status.equals("unsuccessful")){//错误
		   		    	uploadposition=uploadposition;
		   		     		Message msg=new Message();
		   		     		msg.what=150;
		   		     		handler.sendMessage(msg);
		   		        	showToast(message);
		   		     }else{//获取成功
		    	 				// The server-assigned fileName, together with the slot's type
		    	 				// string, is registered against the application in addfile.
		    	 				String fileName=obj.optString("fileName");
		    	 				addfile(fileName,filetype);
		   		     }
			   		    }catch(JSONException e){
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
		   * Links an uploaded file name and type to purchaseIntentionId. Only when this succeeds
		   * does the loop move to the next photo.
		   */
		  private void addfile(String fileName,String fileType){
			  RequestService.addfile(getApplicationContext(), "MKAPI", szImei, purchaseIntentionId, fileName, fileType, new NetRequest.RequestListener2(){
	    		   @Override
	    		   public void onSuccess(String resultData) {
	    		    try{
	     		     JSONObject obj=new JSONObject(resultData);
	     		     String status=obj.optString("status");
	     		     String message=obj.optString("message");
	     		     if(status.equals("unsuccessful")){//错误
	     		    	uploadposition=uploadposition;
	    		     		Message msg=new Message();
	    		     		msg.what=150;
	    		     		handler.sendMessage(msg);
	     		         showToast(message);
	     		     }else{//获取成功
	     		    	 	// Advancing the index before posting 200 is what lets the handler pick
	     		    	 	// the next entry or detect that all entries are done.
	     		    	 	uploadposition=uploadposition+1;
		    		     Message msg = new Message();
		        		 msg.what = 200;
		        		 handler.sendMessage(msg);
	     		     }
	     		    }catch(JSONException e){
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

		  /**  弹出菜单的点击事件处理 **/
		  private View.OnClickListener itemsOnClick = new View.OnClickListener() {
			  
			  // Builds the camera output file and records its path both in imageresouseuri and in
			  // the url_ field of the current slot, before the camera has run.
			  @SuppressLint("SimpleDateFormat")
				private File createImageFile() throws IOException {  
              // Create an image file name  
			  SimpleDateFormat sdf=new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	          String imageFileName =sdf.format(new Date());
	          // The file name ends up as the current time in milliseconds, placed in the external
	          // storage root as "<millis>.jpg".
	          imageFileName=new Date().getTime()+"";
	          imageFileName = Environment.getExternalStorageDirectory()+"/"+imageFileName+".jpg";
	         
	          File image = new File(imageFileName);  
	          imageresouseuri=imageFileName;
	          System.out.println("拍照图片名字=="+imageresouseuri+"fujiantype=="+fujiantype);
	          // The slot is chosen by fujiantype, so the thumbnail click that set it must come
	          // before the menu; onActivityResult blanks the slot again if the shot is cancelled.
	          switch (fujiantype) {
			case 1:
				url_sfzzm=imageresouseuri;
				break;
			case 2:
				url_sfzfm=imageresouseuri;
				break;
			case 3:
				url_jszzm=imageresouseuri;
				break;
			case 4:
				url_jszfm=imageresouseuri;
				break;
			case 5:
				url_yhkzm=imageresouseuri;
				break;

			default:
				break;
			}
			return image;  
			}
			 // The menu is dismissed first so it does not stay over the camera or gallery screen.
			 public void onClick(View v) {
			  menuWindow.dismiss();
			  switch (v.getId()) {
			  case R.id.btn_paizhao:
				// 调用系统相机拍照
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    			try {  
						// The camera writes its full-size image to this file; onActivityResult
						// then redraws the thumbnails, or empties the slot if none was taken.
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,  
								Uri.fromFile(createImageFile()));  
						// Request code 0 (REQUEST_TAKE_PHOTO); onActivityResult does not check it.
						startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);  
					} catch (IOException e) {
						e.printStackTrace();  
					} 
				break;
			  // The gallery screen receives the slot number as the "filetype" extra. It is started
			  // without a result, so picks come back only through the static lists that onRestart
			  // reads.
			  case R.id.btn_xiangce:
				  Intent intene=new Intent(getApplicationContext(),ActivityImageSelect.class);
				  switch (fujiantype) {
				case 1:
					intene.putExtra("filetype",1);// 类别(1:身份证正面/2:反面)
					break;
				case 2:
					intene.putExtra("filetype",2);// 类别(1:身份证正面/2:反面)
					break;
				case 3:
					intene.putExtra("filetype",3);
					break;
				case 4:
					intene.putExtra("filetype",4);
					break;
				case 5:
					intene.putExtra("filetype",5);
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
		  }; 

		/**
		 * Shows the repayment range list. The four fixed options are rebuilt on every open, and
		 * the popup is 200 pixels narrower than the screen; for example, a 1080-pixel-wide display
		 * gives an 880-pixel popup.
		 */
		private void showPopupWindow1(Context context, View parent) {
			  list_hknl.clear();
			  list_hknl.add(new CityEntity("0","2000元以下"));
			  list_hknl.add(new CityEntity("2","2000-3000元"));
			  list_hknl.add(new CityEntity("3","3001-5000元"));
			  list_hknl.add(new CityEntity("4","5000元以上"));
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vPopupWindow = layoutInflater.inflate(R.layout.base_list, null, false);
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);     
				int width = wm.getDefaultDisplay().getWidth();  
				pw = new PopupWindow(vPopupWindow, width-200, LinearLayout.LayoutParams.WRAP_CONTENT,false);
				pw.setContentView(vPopupWindow);
				pw.setFocusable(true);
				pw.setBackgroundDrawable(getDrawable());
				pw.setOutsideTouchable(true);
				pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
				pw.setOnDismissListener(new poponDismissListener());
				
				baselistview=(ListView)vPopupWindow.findViewById(R.id.baselist);
				baselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the option's name is written to zxsq_hknl, and that text is what
						// commitshenqing sends as repaymentAbility; the option id is not used.
						CityEntity entity=list_hknl.get(position);
						zxsq_hknl.setText(entity.getName());
						pw.dismiss();
					}
				});
				// The shared adapter is given the fresh list before it is attached, so it shows
				// the current four options.
				adapter.updatelist(list_hknl);
				baselistview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			 }

		/**
		 * Shows a screen-wide popup with the attachment requirements layout; it has no handlers
		 * and closes on an outside touch.
		 */
		private void showPopupWindow2(Context context, View parent) {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vPopupWindow = layoutInflater.inflate(R.layout.pop_carinfo_yaoqiu, null, false);
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);     
				int width = wm.getDefaultDisplay().getWidth();  
				pw = new PopupWindow(vPopupWindow, width, LinearLayout.LayoutParams.WRAP_CONTENT,false);
				pw.setContentView(vPopupWindow);
				pw.setFocusable(true);
				pw.setBackgroundDrawable(getDrawable());
				pw.setOutsideTouchable(true);
				pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
				pw.setOnDismissListener(new poponDismissListener());
			}

		/**
		 * Full-screen preview of one slot's photo. type is the slot number 1 to 5 and decides
		 * which url_ field and static list the delete button clears.
		 */
		private void showPopupWindow3(Context context, View parent,String url_img,int type) {
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vPopupWindow = layoutInflater.inflate(R.layout.pop_bigimage, null, false);
				ImageView pop_image_big=(ImageView)vPopupWindow.findViewById(R.id.pop_image_big);
				ImageView pop_image_delete=(ImageView)vPopupWindow.findViewById(R.id.pop_image_delete);
				BitmapUtils bitmapUtils=new BitmapUtils(getApplicationContext());
				bitmapUtils.display(pop_image_big, url_img);
				pop_image_delete.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CustomDialog.Builder builder = new CustomDialog.Builder(Activity_ZaixianShenqing.this);
						builder.setMessage("确定删除?");
						builder.setTitle("提示");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both the path and the static list must be cleared; otherwise
								// onRestart would copy the list's old path back into the slot.
								switch (type) {
								case 1:
									url_sfzzm="";
									mSelectedImage_sfzzm.clear();
									break;
								case 2:
									url_sfzfm="";
									mSelectedImage_sfzfm.clear();
									break;
								case 3:
									url_jszzm="";
									mSelectedImage_jszzm.clear();
									break;
								case 4:
									url_jszfm="";
									mSelectedImage_jszfm.clear();
									break;
								case 5:
									url_yhkzm="";
									mSelectedImage_yhkzm.clear();
									break;

								default:
									break;
								}
								// pw refers to this preview, since it was the last popup assigned,
								// so the preview closes and the overlay hides before the
								// thumbnails are redrawn.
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
				// Each popup method replaces the shared pw field, and dismiss calls act on
				// whichever popup was opened most recently.
				pw = new PopupWindow(vPopupWindow, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,false);
				pw.setContentView(vPopupWindow);
				pw.setFocusable(true);
				pw.setBackgroundDrawable(getDrawable());
				pw.setOutsideTouchable(true);
				pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
				pw.setOnDismissListener(new poponDismissListener());
			}

		 /**
		  * Hides the dimming overlay whenever any popup created with this listener closes.
		  */
		 class poponDismissListener implements PopupWindow.OnDismissListener {

				@Override
				public void onDismiss() {
					darkblack.setVisibility(View.GONE);
				}
			}

		 @Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
		   SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_ID,"");
		    SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHENG_NAME,"");
		    SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_ID,"");
		    SharedPreferencesHelper.setString(getApplicationContext(),SharedPreferencesHelper.Field.SHI_NAME,"");
		    mSelectedImage_sfzzm.clear();
			mSelectedImage_sfzfm.clear();
			mSelectedImage_jszzm.clear();
			mSelectedImage_jszfm.clear();
			mSelectedImage_yhkzm.clear();
		   finish();
		  }
		  return false;
		 }
		 
		 /**
		  * Transparent oval drawable used as every popup's background, so only the inflated
		  * content is visible.
		  */
		 private Drawable getDrawable() {
			ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
			bgdrawable.getPaint().setColor(getApplicationContext().getResources().getColor(android.R.color.transparent));	
			return bgdrawable;
		}
		 
		/** 调用系统相机后的回调函数：没有拍照时清空该栏 **/
		 @Override
		 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			  if(resultCode!=RESULT_OK){
				  url_sfzzm=url_sfzzm.equals(imageresouseuri)?"":url_sfzzm;
				  url_sfzfm=url_sfzfm.equals(imageresouseuri)?"":url_sfzfm;
				  url_jszzm=url_jszzm.equals(imageresouseuri)?"":url_jszzm;
				  url_jszfm=url_jszfm.equals(imageresouseuri)?"":url_jszfm;
				  url_yhkzm=url_yhkzm.equals(imageresouseuri)?"":url_yhkzm;
			  }
			  initimage();
		}
}
