/*
 * Loads one existing application from the server and lets the user edit its province and city,
 * intended car, repayment range, remark and five attachment slots before resubmitting it.
 * initinfos fills the fields and the five url_ slot values, and initfujian draws the slots. The
 * slots are keyed by fujiantype 1 to 5: idCardPositive, idCardInverse, driverLicensePositive,
 * driverLicenseInverse and bankCardPositive. Province and city pass through SharedPreferences, and
 * gallery picks pass through Activity_ZaixianShenqing's static lists, both reread in onRestart. On
 * submit, modifyshenqing saves the text fields, then handler, uploadfile and addfile push each new
 * local image one at a time before the screen finishes.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.BaseAllAdapter;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.FujianEntity;
import com.example.lycgw.net.NetRequest.RequestListener2;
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

/**
 * startLoadingDialog, dismissLoadingDialog and showToast are not defined here, so they come from
 * BaseActivity. Every server reply in this class is judged the same way: any status other than
 * "unsuccessful" counts as success.
 */
public class Activity_ShenqingInfo extends BaseActivity implements
		OnClickListener {

	/**
	 * Dimming overlay made visible before each popup opens; poponDismissListener hides it again
	 * when that popup closes.
	 */
	private View darkblack;

	private ImageView back;

	private LinearLayout fujian_lay, zxsq_shengshilay, zhankai_lay,
			zxsq_showfujian;

	private ImageView zxsq_topimg;

	private TextView zxsq_hknl, title, zxsq_showfujian_text;

	private LinearLayout zxsq_fujian_yaoqiu;

	private Button zxsq_commit;
	private View zhankai_view;
	private EditText zxsq_carname, zxsq_beizhu;

	/**
	 * One PopupWindow reference shared by the three showPopupWindow methods. Each call replaces
	 * it, so pw.dismiss() in any listener closes the popup shown most recently.
	 */
	private PopupWindow pw;

	private ListView baselistview;

	private BaseAllAdapter adapter;

	private TextView zxsq_sheng, zxsq_shi;

	/**
	 * In-memory copies of the province and city values; indatass and initinfos keep them in step
	 * with SharedPreferences, and modifyshenqing sends them.
	 */
	String sheng_id, sheng_name, shi_id, shi_name;
	/**
	 * Toggle flag for the attachment section. It starts false even though that section starts
	 * visible.
	 */
	private boolean isshow = false;

	private ImageView fujian_upload_sfzzm, fujian_upload_sfzfanmian,
			fujian_upload_jszzm, fujian_upload_jszfanmian, fujian_upload_yhkzm;
	private CheckBox beizhu_check1, beizhu_check2, beizhu_check3;

	/**
	 * Device ID from TelephonyManager, passed as the same argument to every RequestService call in
	 * this class.
	 */
	String szImei;

	private SelectFujianPopupWindow menuWindow;
	/**
	 * Request code for the camera intent; onActivityResult only reacts to this code.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;

	/**
	 * Slot code for the attachment being worked on. It is set by each slot's click before initpop
	 * runs, so the camera and gallery branches know which url_ field or filetype to use.
	 */
	private int fujiantype = 1;
	/**
	 * Path of the most recent camera output file. onActivityResult compares it with each url_
	 * field to find the slot to empty.
	 */
	String imageresouseuri;

	/**
	 * What each slot shows. The value is "" when empty, the server value after loading, a local
	 * file path after a new pick, or the getfile result for values starting with "/lyc". Only
	 * values without "http" are queued for upload on submit.
	 */
	String url_sfzzm, url_sfzfm, url_jszzm, url_jszfm, url_yhkzm;

	private List<CityEntity> list_hknl;
	private String beizhuinfo;
	private String shenqingid = "";

	/**
	 * Raw server values from initinfos. The *_name copies keep the server value after initfujian
	 * has rewritten the matching url_ field, and deletefile2 uses them as the file name.
	 */
	String idCardPositive, idCardInverse, driverLicensePositive,
			driverLicenseInverse, bankCardPositive, url_sfzzm_name,
			url_sfzfm_name, url_jszzm_name, url_jszfm_name, url_yhkzm_name;
	/**
	 * Server IDs for existing attachments, or "" when the server sent null. deletefile deletes by
	 * ID when one is present and by file name otherwise.
	 */
	String idCardPositiveID, idCardInverseID, driverLicensePositiveID,
			driverLicenseInverseID, bankCardPositiveID;
	/**
	 * Upload queue rebuilt on every submit, in fixed slot order 1 to 5, and walked by handler
	 * using uploadposition.
	 */
	private List<FujianEntity> list_fujian;

	/**
	 * Application key read from the loaded data. It is sent with the modify request and with every
	 * upload and addfile call.
	 */
	private String purchaseIntentionId;
	/**
	 * Index into list_fujian of the next file to upload. Only a successful addfile advances it.
	 * After a failure it stays put, so the next submit rebuilds the queue and resumes at the same
	 * entry.
	 */
	int uploadposition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slide-in transition; the same animation pair is used when this screen opens other
		// activities.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		setContentView(R.layout.activity_zxsq);
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// Read once here; every later request reuses szImei.
		szImei = TelephonyMgr.getDeviceId();
		// Clears the stored province and city first, so indatass in onRestart never shows a
		// leftover selection from an earlier screen before initinfos stores this application's
		// values.
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_ID, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_NAME, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_ID, "");
		SharedPreferencesHelper.setString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_NAME, "");
		// Empties the shared gallery selections so onRestart cannot copy a stale pick into a slot.
		Activity_ZaixianShenqing.mSelectedImage_sfzzm.clear();
		Activity_ZaixianShenqing.mSelectedImage_sfzfm.clear();
		Activity_ZaixianShenqing.mSelectedImage_jszzm.clear();
		Activity_ZaixianShenqing.mSelectedImage_jszfm.clear();
		Activity_ZaixianShenqing.mSelectedImage_yhkzm.clear();
		list_hknl = new ArrayList<CityEntity>();
		list_fujian = new ArrayList<FujianEntity>();
		// Replaces the "" default with the intent extra; it is null when the extra is absent.
		shenqingid = getIntent().getStringExtra("shenqingid");
		// initview must run before initinfos, because the load callback writes into the views it
		// looks up.
		initview();
		initinfos();
	}

	@Override
	protected void onRestart() {
		// Runs when the user comes back from the province picker, the gallery or the camera, and
		// pulls in whatever those screens left behind.
		super.onRestart();
		indatass();
		// Only the first entry of each static selection list is used. An empty list leaves the
		// slot's current value unchanged.
		if (Activity_ZaixianShenqing.mSelectedImage_sfzzm.size() > 0) {
			url_sfzzm = Activity_ZaixianShenqing.mSelectedImage_sfzzm.get(0);
		}
		if (Activity_ZaixianShenqing.mSelectedImage_sfzfm.size() > 0) {
			url_sfzfm = Activity_ZaixianShenqing.mSelectedImage_sfzfm.get(0);
		}
		if (Activity_ZaixianShenqing.mSelectedImage_jszzm.size() > 0) {
			url_jszzm = Activity_ZaixianShenqing.mSelectedImage_jszzm.get(0);
		}
		if (Activity_ZaixianShenqing.mSelectedImage_jszfm.size() > 0) {
			url_jszfm = Activity_ZaixianShenqing.mSelectedImage_jszfm.get(0);
		}
		if (Activity_ZaixianShenqing.mSelectedImage_yhkzm.size() > 0) {
			url_yhkzm = Activity_ZaixianShenqing.mSelectedImage_yhkzm.get(0);
		}
		// Redraws all five slots. initfujian calls startsWith on every url_ field, so all five
		// must be non-null by then; initinfos sets them.
		initfujian();
	}

	/**
	 * Reloads province and city from SharedPreferences into the fields and the two labels. Missing
	 * keys fall back to "".
	 */
	private void indatass() {
		sheng_id = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_ID, "");
		sheng_name = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHENG_NAME, "");
		shi_id = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_ID, "");
		shi_name = SharedPreferencesHelper.getString(getApplicationContext(),
				SharedPreferencesHelper.Field.SHI_NAME, "");
		zxsq_sheng.setText(sheng_name);
		zxsq_shi.setText(shi_name);
	}

	/**
	 * 初始化组件
	 */
	private void initview() {
		back = (ImageView) this.findViewById(R.id.back);
		zxsq_topimg = (ImageView) this.findViewById(R.id.zxsq_topimg);
		fujian_upload_sfzzm = (ImageView) this
				.findViewById(R.id.fujian_upload_sfzzm);
		fujian_upload_sfzfanmian = (ImageView) this
				.findViewById(R.id.fujian_upload_sfzfanmian);
		fujian_upload_jszzm = (ImageView) this
				.findViewById(R.id.fujian_upload_jszzm);
		fujian_upload_jszfanmian = (ImageView) this
				.findViewById(R.id.fujian_upload_jszfanmian);
		fujian_upload_yhkzm = (ImageView) this
				.findViewById(R.id.fujian_upload_yhkzm);

		zxsq_shengshilay = (LinearLayout) this
				.findViewById(R.id.zxsq_shengshilay);
		fujian_lay = (LinearLayout) this.findViewById(R.id.fujian_lay);

		zxsq_showfujian = (LinearLayout) this
				.findViewById(R.id.zxsq_showfujian);
		zxsq_sheng = (TextView) this.findViewById(R.id.zxsq_sheng);
		zxsq_shi = (TextView) this.findViewById(R.id.zxsq_shi);
		zxsq_hknl = (TextView) this.findViewById(R.id.zxsq_hknl);
		title = (TextView) this.findViewById(R.id.title);
		zxsq_showfujian_text = (TextView) this
				.findViewById(R.id.zxsq_showfujian_text);

		zhankai_lay = (LinearLayout) this.findViewById(R.id.zhankai_lay);
		zhankai_view = this.findViewById(R.id.zhankai_view);

		zxsq_carname = (EditText) this.findViewById(R.id.zxsq_carname);
		zxsq_beizhu = (EditText) this.findViewById(R.id.zxsq_beizhu);
		darkblack = this.findViewById(R.id.darkblack);
		beizhu_check1 = (CheckBox) this.findViewById(R.id.beizhu_check1);
		beizhu_check2 = (CheckBox) this.findViewById(R.id.beizhu_check2);
		beizhu_check3 = (CheckBox) this.findViewById(R.id.beizhu_check3);
		zxsq_commit = (Button) this.findViewById(R.id.zxsq_commit);
		zxsq_fujian_yaoqiu = (LinearLayout) this
				.findViewById(R.id.zxsq_fujian_yaoqiu);
		// Starting layout: attachment slots visible, and the expand row, top image and
		// show-attachments row hidden.
		fujian_lay.setVisibility(View.VISIBLE);
		zhankai_lay.setVisibility(View.GONE);
		zhankai_view.setVisibility(View.GONE);
		zxsq_topimg.setVisibility(View.GONE);
		zxsq_showfujian.setVisibility(View.GONE);
		title.setText("我的申请");

		// One adapter shared by every opening of the repayment list popup; showPopupWindow1
		// refills it each time.
		adapter = new BaseAllAdapter(getApplicationContext());

		back.setOnClickListener(this);
		zxsq_shengshilay.setOnClickListener(this);
		zxsq_showfujian_text.setOnClickListener(this);
		zxsq_hknl.setOnClickListener(this);
		zxsq_commit.setOnClickListener(this);
		zxsq_fujian_yaoqiu.setOnClickListener(this);

		fujian_upload_sfzzm.setOnClickListener(this);
		fujian_upload_sfzfanmian.setOnClickListener(this);
		fujian_upload_jszzm.setOnClickListener(this);
		fujian_upload_jszfanmian.setOnClickListener(this);
		fujian_upload_yhkzm.setOnClickListener(this);

		darkblack.setOnClickListener(this);

		// Registers the checkbox and long-press listeners, which need the views looked up above.
		fujianview();
	}

	/**
	 * 初始化附件
	 */
	private void fujianview() {
		// Rebuilds the remark from the edit box's trimmed text. Checking appends ",label," and
		// unchecking removes that exact substring. Example: remark "abc" plus label X gives
		// "abc,X,". With Y also checked it becomes "abc,X,,Y,", and unchecking X leaves "abc,Y,".
		beizhu_check1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				beizhuinfo = zxsq_beizhu.getText().toString().trim();
				if (beizhu_check1.isChecked()) {
					beizhuinfo += ","
							+ beizhu_check1.getText().toString().trim() + ",";
				} else {
					String kk = "," + beizhu_check1.getText().toString().trim()
							+ ",";
					beizhuinfo = beizhuinfo.replace(kk, "");
				}
				zxsq_beizhu.setText(beizhuinfo);
				// Moves the cursor to the end, because setText resets it.
				zxsq_beizhu.setSelection(zxsq_beizhu.getText().length());
			}
		});
		// Same add/remove rule as the first checkbox, using this box's label.
		beizhu_check2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				beizhuinfo = zxsq_beizhu.getText().toString().trim();
				if (beizhu_check2.isChecked()) {
					beizhuinfo += ","
							+ beizhu_check2.getText().toString().trim() + ",";
				} else {
					String kk = "," + beizhu_check2.getText().toString().trim()
							+ ",";
					beizhuinfo = beizhuinfo.replace(kk, "");
				}
				zxsq_beizhu.setText(beizhuinfo);
				zxsq_beizhu.setSelection(zxsq_beizhu.getText().length());
			}
		});
		// Same add/remove rule as the first checkbox, using this box's label.
		beizhu_check3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				beizhuinfo = zxsq_beizhu.getText().toString().trim();
				if (beizhu_check3.isChecked()) {
					beizhuinfo += ","
							+ beizhu_check3.getText().toString().trim() + ",";
				} else {
					String kk = "," + beizhu_check3.getText().toString().trim()
							+ ",";
					beizhuinfo = beizhuinfo.replace(kk, "");
				}
				zxsq_beizhu.setText(beizhuinfo);
				zxsq_beizhu.setSelection(zxsq_beizhu.getText().length());
			}
		});

		// A long press on slot 1 asks to delete it. Any non-empty value opens the confirmation,
		// passing the server file name and ID with slot code 1; an empty value only shows the
		// not-uploaded toast.
		fujian_upload_sfzzm.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!TextUtils.isEmpty(url_sfzzm)
						|| url_sfzzm.startsWith("http")
						|| url_sfzzm.startsWith("https")) {
					alertdelete(url_sfzzm_name, idCardPositiveID, 1);
				} else {
					showToast("您还未上传身份证正面，请先上传");
				}
				return true;
			}
		});
		// Same as slot 1, for slot 2 with idCardInverseID.
		fujian_upload_sfzfanmian
				.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (!TextUtils.isEmpty(url_sfzfm)
								|| url_sfzfm.startsWith("http")
								|| url_sfzfm.startsWith("https")) {
							alertdelete(url_sfzfm_name, idCardInverseID, 2);
						} else {
							showToast("您还未上传身份证反面，请先上传");
						}
						return true;
					}
				});
		// Same as slot 1, for slot 3 with driverLicensePositiveID.
		fujian_upload_jszzm.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!TextUtils.isEmpty(url_jszzm)
						|| url_jszzm.startsWith("http")
						|| url_jszzm.startsWith("https")) {
					alertdelete(url_jszzm_name, driverLicensePositiveID, 3);
				} else {
					showToast("您还未上传驾驶证正面，请先上传");
				}
				return true;
			}
		});
		// Same as slot 1, for slot 4 with driverLicenseInverseID.
		fujian_upload_jszfanmian
				.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (!TextUtils.isEmpty(url_jszfm)
								|| url_jszfm.startsWith("http")
								|| url_jszfm.startsWith("https")) {
							alertdelete(url_jszfm_name, driverLicenseInverseID,
									4);
						} else {
							showToast("您还未上传驾驶正反面，请先上传");
						}
						return true;
					}
				});
		// Same as slot 1, for slot 5 with bankCardPositiveID.
		fujian_upload_yhkzm.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!TextUtils.isEmpty(url_yhkzm)
						|| url_yhkzm.startsWith("http")
						|| url_yhkzm.startsWith("https")) {
					alertdelete(url_yhkzm_name, bankCardPositiveID, 5);
				} else {
					showToast("您还未上传银行卡正面，请先上传");
				}
				return true;
			}
		});
	}

	/**
	 * Asks for confirmation before deletefile. The type code picks which url_ field is cleared
	 * after a successful delete.
	 */
	private void alertdelete(final String fileName, final String fujianid,
			final int types) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确定要删除这张附件吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The server delete starts before the confirmation closes. deletefile then
						// shows its own loading dialog and clears the slot only if the server
						// agrees.
						deletefile(fileName, fujianid, types);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/**
	 * 加载数据
	 */

	private void initinfos() {
		// The loading dialog is dismissed at the start of both callbacks, whatever the reply says.
		startLoadingDialog();
		RequestService.getshenqinginfos(getApplicationContext(), "MKAPI",
				szImei, shenqingid, new RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							// A missing status makes optString return "", which is not
							// "unsuccessful", so that reply is also treated as success.
							if (!status.equals("unsuccessful")) {
								String apply = obj.optString("apply");
								// The application arrives as a nested object. optString returns
								// its JSON text, which is parsed again here.
								JSONObject object = new JSONObject(apply);

								sheng_id = object.optString("provinceId");
								String customerRemark = object
										.optString("customerRemark");
								shi_id = object.optString("cityId");
								String status1 = object.optString("status");
								shi_name = object.optString("cityName");
								sheng_name = object.optString("provinceName");
								purchaseIntentionId = object
										.optString("purchaseIntentionId");
								String intentionCar = object
										.optString("intentionCar");
								String createAt = object.optString("createAt");
								String repaymentAbility = object
										.optString("repaymentAbility");
								/**
								 * 附件基础数据提取
								 */
								if (object.isNull("bankCardPositive")) {
									bankCardPositive = "";
								} else {
									bankCardPositive = object
											.optString("bankCardPositive");
								}
								if (object.isNull("bankCardPositiveID")) {
									bankCardPositiveID = "";
								} else {
									bankCardPositiveID = object
											.optString("bankCardPositiveID");
								}
								if (object.isNull("driverLicensePositive")) {
									driverLicensePositive = "";
								} else {
									driverLicensePositive = object
											.optString("driverLicensePositive");
								}
								if (object.isNull("driverLicenseInverseID")) {
									driverLicenseInverseID = "";
								} else {
									driverLicenseInverseID = object
											.optString("driverLicenseInverseID");
								}
								if (object.isNull("driverLicenseInverse")) {
									driverLicenseInverse = "";
								} else {
									driverLicenseInverse = object
											.optString("driverLicenseInverse");
								}
								if (object.isNull("driverLicensePositiveID")) {
									driverLicensePositiveID = "";
								} else {
									driverLicensePositiveID = object
											.optString("driverLicensePositiveID");
								}
								if (object.isNull("idCardInverse")) {
									idCardInverse = "";
								} else {
									idCardInverse = object
											.optString("idCardInverse");
								}
								if (object.isNull("idCardPositive")) {
									idCardPositive = "";
								} else {
									idCardPositive = object
											.optString("idCardPositive");
								}
								if (object.isNull("idCardInverseID")) {
									idCardInverseID = "";
								} else {
									idCardInverseID = object
											.optString("idCardInverseID");
								}
								if (object.isNull("idCardPositiveID")) {
									idCardPositiveID = "";
								} else {
									idCardPositiveID = object
											.optString("idCardPositiveID");
								}

								/**
								 * 把省市保存到本地
								 */
								SharedPreferencesHelper.setString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.SHENG_ID,
										sheng_id);
								SharedPreferencesHelper.setString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.SHENG_NAME,
										sheng_name);
								SharedPreferencesHelper.setString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.SHI_ID,
										shi_id);
								SharedPreferencesHelper.setString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.SHI_NAME,
										shi_name);

								sheng_id = SharedPreferencesHelper.getString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.SHENG_ID,
										"");
								sheng_name = SharedPreferencesHelper
										.getString(
												getApplicationContext(),
												SharedPreferencesHelper.Field.SHENG_NAME,
												"");
								shi_id = SharedPreferencesHelper.getString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.SHI_ID,
										"");
								shi_name = SharedPreferencesHelper.getString(
										getApplicationContext(),
										SharedPreferencesHelper.Field.SHI_NAME,
										"");

								// Each slot and its *_name copy start equal. initfujian may
								// rewrite the url_ value, while *_name keeps the server value for
								// deletion by name.
								url_sfzzm = idCardPositive;
								url_sfzfm = idCardInverse;
								url_jszzm = driverLicensePositive;
								url_jszfm = driverLicenseInverse;
								url_yhkzm = bankCardPositive;
								url_sfzzm_name = idCardPositive;
								url_sfzfm_name = idCardInverse;
								url_jszzm_name = driverLicensePositive;
								url_jszfm_name = driverLicenseInverse;
								url_yhkzm_name = bankCardPositive;
								// Must run after the ten assignments above, since it reads and may
								// rewrite every url_ field.
								initfujian();
								zxsq_sheng.setText(sheng_name);
								zxsq_shi.setText(shi_name);
								zxsq_carname.setText(intentionCar);
								zxsq_hknl.setText(repaymentAbility);

								zxsq_beizhu.setText(customerRemark);

								zxsq_carname.requestFocus();
								// Both fields request focus in turn; the second request wins, so
								// the remark box ends up focused.
								zxsq_beizhu.requestFocus();

							} else {
								showToast(message);
							}

						} catch (JSONException e) {
							// The loading dialog is already gone; a malformed reply only leaves
							// the fields unfilled.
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

	private void deletefile(final String fileName, String fujianid,
			final int types) {
		startLoadingDialog();
		// A non-empty server ID deletes by ID through deletefile. An empty ID falls back to
		// deletefile2 with the file name.
		if (!fujianid.equals("")) {
			RequestService.deletefile(getApplicationContext(), "MKAPI", szImei,
					fujianid, new RequestListener2() {
						@Override
						public void onSuccess(String resultData) {
							dismissLoadingDialog();
							try {
								JSONObject obj = new JSONObject(resultData);
								String status = obj.optString("status");
								String message = obj.optString("message");
								if (!status.equals("unsuccessful")) {
									showToast("删除成功");
									// The slot code picks the url_ field to empty: 1
									// idCardPositive, 2 idCardInverse, 3 driverLicensePositive, 4
									// driverLicenseInverse, 5 bankCardPositive. The static gallery
									// lists are left as they are.
									if (types == 1) {
										url_sfzzm = "";
									} else if (types == 2) {
										url_sfzfm = "";
									} else if (types == 3) {
										url_jszzm = "";
									} else if (types == 4) {
										url_jszfm = "";
									} else if (types == 5) {
										url_yhkzm = "";
									}
									// Redraws the slots so the emptied one shows no image.
									initfujian();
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
		} else {
			// Same reply handling as the ID branch, but the server is asked by file name.
			RequestService.deletefile2(getApplicationContext(), "MKAPI",
					szImei, fileName, new RequestListener2() {
						@Override
						public void onSuccess(String resultData) {
							dismissLoadingDialog();
							try {
								JSONObject obj = new JSONObject(resultData);
								String status = obj.optString("status");
								String message = obj.optString("message");
								if (!status.equals("unsuccessful")) {
									showToast("删除成功");
									if (types == 1) {
										url_sfzzm = "";
									} else if (types == 2) {
										url_sfzfm = "";
									} else if (types == 3) {
										url_jszzm = "";
									} else if (types == 4) {
										url_jszfm = "";
									} else if (types == 5) {
										url_yhkzm = "";
									}
									initfujian();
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

	}

	/**
	 * 修改数据了
	 */
	private void modifyshenqing() {
		// The three text values are trimmed, so an all-space entry is sent as "".
		String intentionCar = zxsq_carname.getText().toString().trim();
		String customerRemark = zxsq_beizhu.getText().toString().trim();
		String repaymentAbility = zxsq_hknl.getText().toString().trim();
		// The loading dialog stays up through the whole upload chain. On success it is dismissed
		// only by handler's final step or by an error path.
		startLoadingDialog();
		RequestService.modifyshenqing(getApplicationContext(), "MKAPI", szImei,
				sheng_id, sheng_name, shi_id, shi_name, intentionCar,
				customerRemark, repaymentAbility, purchaseIntentionId,
				new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (!status.equals("unsuccessful")) {
								list_fujian.clear();
								if (!TextUtils.isEmpty(url_sfzzm)
										& !url_sfzzm.equals("")) {
									if (!url_sfzzm.contains("http:")
											& !url_sfzzm.contains("https:")) {
										list_fujian.add(new FujianEntity(
												url_sfzzm, "idCardPositive"));
									}
								}
								// Slots 2 to 5 use the same filter with the conditions in a
								// different order; each queued entry pairs the local path with its
								// server key.
								if (!url_sfzfm.contains("http:")
										& !url_sfzfm.contains("https")
										& !TextUtils.isEmpty(url_sfzfm)
										& !url_sfzfm.equals("")) {
									list_fujian.add(new FujianEntity(url_sfzfm,
											"idCardInverse"));
								}
								if (!url_jszzm.contains("http:")
										& !url_jszzm.contains("https")
										& !TextUtils.isEmpty(url_jszzm)
										& !url_jszzm.equals("")) {
									list_fujian.add(new FujianEntity(url_jszzm,
											"driverLicensePositive"));
								}
								if (!url_jszfm.contains("http:")
										& !url_jszfm.contains("https")
										& !TextUtils.isEmpty(url_jszfm)
										& !url_jszfm.equals("")) {
									list_fujian.add(new FujianEntity(url_jszfm,
											"driverLicenseInverse"));
								}
								if (!url_yhkzm.contains("http:")
										& !url_yhkzm.contains("https")
										& !TextUtils.isEmpty(url_yhkzm)
										& !url_yhkzm.equals("")) {
									list_fujian.add(new FujianEntity(url_yhkzm,
											"bankCardPositive"));
								}
								// with no new attachments the handler goes straight to the success path
								Message msg = new Message();
								msg.what = 200;
								handler.sendMessage(msg);
							} else {
								dismissLoadingDialog();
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
	 * Values starting with "/lyc" are replaced by the string getfile builds from the matching raw
	 * server field. Local paths, http addresses and "" pass through unchanged to
	 * BitmapUtils.display.
	 */
	private void initfujian() {
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		if (url_sfzzm.startsWith("/lyc")) {
			url_sfzzm = RequestService.getfile(getApplicationContext(), "MKAPI",
					szImei, idCardPositive);
		} else {
			url_sfzzm = url_sfzzm;
		}
		if (url_sfzfm.startsWith("/lyc")) {
			url_sfzfm = RequestService.getfile(getApplicationContext(), "MKAPI",
					szImei, idCardInverse);
		} else {
			url_sfzfm = url_sfzfm;
		}
		if (url_jszzm.startsWith("/lyc")) {
			url_jszzm = RequestService.getfile(getApplicationContext(), "MKAPI",
					szImei, driverLicensePositive);
		} else {
			url_jszzm = url_jszzm;
		}
		if (url_jszfm.startsWith("/lyc")) {
			url_jszfm = RequestService.getfile(getApplicationContext(), "MKAPI",
					szImei, driverLicenseInverse);
		} else {
			url_jszfm = url_jszfm;
		}
		if (url_yhkzm.startsWith("/lyc")) {
			url_yhkzm = RequestService.getfile(getApplicationContext(), "MKAPI",
					szImei, bankCardPositive);
		} else {
			url_yhkzm = url_yhkzm;
		}

		// Each slot view is pointed at its current value; an emptied slot gets "".
		bitmapUtils.display(fujian_upload_sfzzm, url_sfzzm);
		bitmapUtils.display(fujian_upload_sfzfanmian, url_sfzfm);
		bitmapUtils.display(fujian_upload_jszzm, url_jszzm);
		bitmapUtils.display(fujian_upload_jszfanmian, url_jszfm);
		bitmapUtils.display(fujian_upload_yhkzm, url_yhkzm);
	}

	/**
	 * 是否展开
	 */
	private void initfujianlay() {
		// Toggles the attachment section; isshow starts false while the section starts visible, so
		// the first tap leaves it shown and the second hides it.
		if (isshow) {
			fujian_lay.setVisibility(View.GONE);
			isshow = false;
		} else {
			fujian_lay.setVisibility(View.VISIBLE);
			isshow = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving clears the shared province/city keys and the static gallery lists. The same
		// cleanup runs on the back key and after a successful submit, so the next screen starts
		// clean.
		case R.id.back:
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_NAME, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_NAME, "");
			Activity_ZaixianShenqing.mSelectedImage_sfzzm.clear();
			Activity_ZaixianShenqing.mSelectedImage_sfzfm.clear();
			Activity_ZaixianShenqing.mSelectedImage_jszzm.clear();
			Activity_ZaixianShenqing.mSelectedImage_jszfm.clear();
			Activity_ZaixianShenqing.mSelectedImage_yhkzm.clear();
			finish();
			break;
		case R.id.zxsq_shengshilay:
			// Opens the province and city picker. The result is read from SharedPreferences by
			// indatass when onRestart runs.
			Intent intent_shengshi = new Intent(Activity_ShenqingInfo.this,
					Activity_ShengShi.class);
			startActivity(intent_shengshi);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;
		case R.id.zxsq_hknl:
			// The overlay is shown first; poponDismissListener hides it when the list closes.
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsq_hknl);
			break;
		case R.id.zxsq_showfujian_text:
			initfujianlay();
			break;
		case R.id.zxsq_fujian_yaoqiu:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow2(getApplicationContext(), zxsq_fujian_yaoqiu);
			break;
		// Slot 1 tap: any non-empty value, whether a server address or a local path, opens the
		// full-size preview with delete. An empty value opens the camera/gallery chooser instead.
		// Every slot passes fujian_upload_jszfanmian as anchor, which only supplies the window,
		// since the popup is centred.
		case R.id.fujian_upload_sfzzm: // 上传身份证面
			fujiantype = 1;
			if (url_sfzzm.contains("http") || url_sfzzm.contains("https")) {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(),
						fujian_upload_jszfanmian, url_sfzzm, fujiantype,
						url_sfzzm_name, idCardPositiveID);
			} else {
				if (url_sfzzm == null || url_sfzzm.equals("")) {
					initpop();
				} else {
					darkblack.setVisibility(View.VISIBLE);
					showPopupWindow3(getApplicationContext(),
							fujian_upload_jszfanmian, url_sfzzm, fujiantype,
							url_sfzzm_name, idCardPositiveID);
				}
			}
			break;
		case R.id.fujian_upload_sfzfanmian: // 上传身份证反
			// Debug print of slot 2's current value.
			System.out.println("身份证反面点击==" + url_sfzfm);
			// Same rule as slot 1, for slot 2 with idCardInverseID.
			fujiantype = 2;
			if (url_sfzfm.contains("http") || url_sfzfm.contains("https")) {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(),
						fujian_upload_jszfanmian, url_sfzfm, fujiantype,
						url_sfzfm_name, idCardInverseID);
			} else {
				if (url_sfzfm == null || url_sfzfm.equals("")) {
					initpop();
				} else {
					darkblack.setVisibility(View.VISIBLE);
					showPopupWindow3(getApplicationContext(),
							fujian_upload_jszfanmian, url_sfzfm, fujiantype,
							url_sfzfm_name, idCardInverseID);
				}
			}
			break;
		case R.id.fujian_upload_jszzm: // 上传驾驶证正面
			// Same rule as slot 1, for slot 3 with driverLicensePositiveID.
			fujiantype = 3;
			if (url_jszzm.contains("http") || url_jszzm.contains("https")) {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(),
						fujian_upload_jszfanmian, url_jszzm, fujiantype,
						url_jszzm_name, driverLicensePositiveID);
			} else {
				if (url_jszzm == null || url_jszzm.equals("")) {
					initpop();
				} else {
					darkblack.setVisibility(View.VISIBLE);
					showPopupWindow3(getApplicationContext(),
							fujian_upload_jszfanmian, url_jszzm, fujiantype,
							url_jszzm_name, driverLicensePositiveID);
				}
			}
			break;
		case R.id.fujian_upload_jszfanmian: // 上传驾驶证副
			// Same rule as slot 1, for slot 4 with driverLicenseInverseID.
			fujiantype = 4;
			if (url_jszfm.contains("http") || url_jszfm.contains("https")) {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(),
						fujian_upload_jszfanmian, url_jszfm, fujiantype,
						url_jszfm_name, driverLicenseInverseID);
			} else {
				if (url_jszfm == null || url_jszfm.equals("")) {
					initpop();
				} else {
					darkblack.setVisibility(View.VISIBLE);
					showPopupWindow3(getApplicationContext(),
							fujian_upload_jszfanmian, url_jszfm, fujiantype,
							url_jszfm_name, driverLicenseInverseID);
				}
			}
			break;
		case R.id.fujian_upload_yhkzm: // 上传银行卡
			// Same rule as slot 1, for slot 5 with bankCardPositiveID.
			fujiantype = 5;
			if (url_yhkzm.contains("http") || url_yhkzm.contains("https")) {
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow3(getApplicationContext(),
						fujian_upload_jszfanmian, url_yhkzm, fujiantype,
						url_yhkzm_name, bankCardPositiveID);
			} else {
				if (url_yhkzm == null || url_yhkzm.equals("")) {
					initpop();
				} else {
					darkblack.setVisibility(View.VISIBLE);
					showPopupWindow3(getApplicationContext(),
							fujian_upload_jszfanmian, url_yhkzm, fujiantype,
							url_yhkzm_name, bankCardPositiveID);
				}
			}
			break;
		case R.id.zxsq_commit: // 提交方法
			// Saves the text fields first; attachment uploads start only after that request
			// succeeds.
			modifyshenqing();
			break;
		}
	}

	/**
	 * Shows the camera/gallery chooser at the bottom of the screen; the chooser acts on the slot
	 * named by fujiantype.
	 */
	private void initpop() {
		menuWindow = new SelectFujianPopupWindow(getApplicationContext(),
				itemsOnClick);
		menuWindow.showAtLocation(fujian_upload_sfzzm, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The chooser is dismissed before either action starts, so it is not left behind the
			// camera or gallery screen.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_paizhao:
				// 拍照
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File imagefile;
				try {
					// createImageFile already writes the new path into the current slot before the
					// camera opens. An IOException skips the camera launch.
					imagefile = createImageFile();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(imagefile));
					// The result comes back to onActivityResult under REQUEST_TAKE_PHOTO.
					startActivityForResult(takePictureIntent,
							REQUEST_TAKE_PHOTO);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case R.id.btn_xiangce:
				// 图库选择
				Intent intene = new Intent(getApplicationContext(),
						ActivityImageSelect.class);
				// Passes the slot code 1 to 5 as "filetype"; any other value sends no extra. Picks
				// come back through Activity_ZaixianShenqing's static lists, which onRestart
				// reads.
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
				case 5:
					intene.putExtra("filetype", 5);
					break;

				default:
					break;
				}
				startActivity(intene);
				overridePendingTransition(R.anim.anim_right_in,
						R.anim.anim_left_out);
				break;

			default:
				break;
			}
			
		}

		// Chooses the output file for a camera capture and records its path in the url_ field for
		// the current fujiantype before the camera runs (onActivityResult empties it again if the
		// capture is cancelled). The file is named by the current millis on external storage, for
		// example 1700000000000.jpg.
		@SuppressLint("SimpleDateFormat")
		private File createImageFile() throws IOException {
			// Create an image file name
			String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
					.format(new Date());
			long stampToken = System.currentTimeMillis();
			String imageFileName = Environment.getExternalStorageDirectory()
					+ "/" + stampToken + ".jpg";
			File image = new File(imageFileName);
			imageresouseuri = imageFileName;
			System.out.println("拍照图片名字==" + imageresouseuri + "fujiantype=="
					+ fujiantype);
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
			case 5:
				url_yhkzm = imageresouseuri;
				break;
			default:
				break;
			}
			return image;
		}
	};

	/** 调用系统相机后的回调函数: a cancelled capture leaves no photo, so its slot is emptied again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only non-OK camera results are handled: the slot whose value equals the planned file
		// path is emptied and redrawn. On RESULT_OK the path stays, and the next initfujian, for
		// example from onRestart, draws it.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode != RESULT_OK) {
			url_sfzzm = imageresouseuri.equals(url_sfzzm) ? "" : url_sfzzm;
			url_sfzfm = imageresouseuri.equals(url_sfzfm) ? "" : url_sfzfm;
			url_jszzm = imageresouseuri.equals(url_jszzm) ? "" : url_jszzm;
			url_jszfm = imageresouseuri.equals(url_jszfm) ? "" : url_jszfm;
			url_yhkzm = imageresouseuri.equals(url_yhkzm) ? "" : url_yhkzm;
			initfujian();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Entries remain while uploadposition + 1 <= size. Example with two entries: position
			// 0 uploads entry 0, and addfile moves to 1; entry 1 is uploaded and addfile moves to
			// 2. Then 3 <= 2 fails, and the success branch clears the shared state and finishes.
			case 200: // 上传附件
				System.out.println("获取的索引值==" + (uploadposition + 1) + "--"
						+ list_fujian.size());
				if ((uploadposition + 1) <= list_fujian.size()) {
					if (list_fujian.size() > 0) {
						FujianEntity entity = list_fujian.get(uploadposition);
						uploadfile(purchaseIntentionId, entity.getPath(),
								entity.getFiletype());
					}
				} else {
					showToast("提交成功");
					dismissLoadingDialog();
					SharedPreferencesHelper.setString(getApplicationContext(),
							SharedPreferencesHelper.Field.SHENG_ID, "");
					SharedPreferencesHelper.setString(getApplicationContext(),
							SharedPreferencesHelper.Field.SHENG_NAME, "");
					SharedPreferencesHelper.setString(getApplicationContext(),
							SharedPreferencesHelper.Field.SHI_ID, "");
					SharedPreferencesHelper.setString(getApplicationContext(),
							SharedPreferencesHelper.Field.SHI_NAME, "");
					Activity_ZaixianShenqing.mSelectedImage_sfzzm.clear();
					Activity_ZaixianShenqing.mSelectedImage_sfzfm.clear();
					Activity_ZaixianShenqing.mSelectedImage_jszzm.clear();
					Activity_ZaixianShenqing.mSelectedImage_jszfm.clear();
					Activity_ZaixianShenqing.mSelectedImage_yhkzm.clear();
					finish();
				}
				break;
			// Stops the chain without moving uploadposition. Tapping submit again runs
			// modifyshenqing, which rebuilds the queue and resumes at the failed entry.
			case 150: // 上传出错，继续上传
				dismissLoadingDialog();
				showToast("上传出错，点击继续上传");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 上传图片
	 * */
	private void uploadfile(String purchaseIntentionId, String path,
			final String filetype) {
		// First step of each queue entry: the image at path is uploaded. On success the returned
		// fileName goes to addfile together with the slot key.
		RequestService.uploadfile(getApplicationContext(), "MKAPI", szImei,
				purchaseIntentionId, path, new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						// A reply ending in "105" is treated as an upload error before any JSON
						// parsing.
						if (resultData.endsWith("105")) {
							uploadposition = uploadposition;
							Message msg = new Message();
							msg.what = 150;
							handler.sendMessage(msg);
						} else {
							try {
								JSONObject obj = new JSONObject(resultData);
								String status = obj.optString("status");
								String message = obj.optString("message");
								if (!status.equals("unsuccessful")) {
									String fileName = obj.optString("fileName");

									addfile(fileName, filetype);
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
						// Stops the chain with uploadposition unchanged, so submitting again
						// retries the same entry.
						dismissLoadingDialog();
						showToast(R.string.please_check_network);
					}
				});
	}

	/**
	 * Second step: links the uploaded file name and slot key to purchaseIntentionId. Only success
	 * here advances uploadposition and posts 200 for the next entry.
	 */
	private void addfile(String fileName, String fileType) {
		RequestService.addfile(getApplicationContext(), "MKAPI", szImei,
				purchaseIntentionId, fileName, fileType,
				new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (!status.equals("unsuccessful")) {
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
	 * Requirements popup at full screen width and 800 px high, centred. Focus, the background
	 * drawable and outside-touch together let a tap outside close it, and closing it hides the
	 * overlay.
	 */
	private void showPopupWindow2(Context context, View parent) {
		LayoutInflater mLayoutInflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = mLayoutInflate.inflate(
				R.layout.pop_carinfo_yaoqiu, null, false);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		pw = new PopupWindow(vPopupWindow, width, 800, false);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());
	}

	private void showPopupWindow1(Context context, View parent) {
		// The list is cleared before refilling, so repeated openings never duplicate the four
		// ranges. Only each entry's name is used when one is picked.
		list_hknl.clear();
		list_hknl.add(new CityEntity("0", "2000元以下"));
		list_hknl.add(new CityEntity("2", "2000-3000元"));
		list_hknl.add(new CityEntity("3", "3001-5000元"));
		list_hknl.add(new CityEntity("4", "5000元以上"));
		LayoutInflater mLayoutInflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = mLayoutInflate
				.inflate(R.layout.base_list, null, false);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		int width = wm.getDefaultDisplay().getWidth();

		// The repayment list popup is 200 px narrower than the screen and 800 px high.
		pw = new PopupWindow(vPopupWindow, width - 200, 800, false);
		pw.setContentView(vPopupWindow);

		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());

		baselistview = (ListView) vPopupWindow.findViewById(R.id.baselist);
		baselistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked range name goes into zxsq_hknl, which modifyshenqing sends as
				// repaymentAbility.
				CityEntity entity = list_hknl.get(position);
				zxsq_hknl.setText(entity.getName());
				pw.dismiss();
			}
		});
		adapter.updatelist(list_hknl);
		baselistview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Full-screen preview of one slot, with close and delete controls. Tapping the close area only
	 * dismisses it.
	 */
	private void showPopupWindow3(Context context, View parent,
			String url_img, final int fujiantype, final String fileName,
			final String fujianid) {
		LayoutInflater mLayoutInflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = mLayoutInflate.inflate(R.layout.pop_bigimage, null,
				false);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		ImageView pop_image_big = (ImageView) vPopupWindow
				.findViewById(R.id.pop_image_big);
		ImageView pop_image_delete = (ImageView) vPopupWindow
				.findViewById(R.id.pop_image_delete);
		LinearLayout click_dismiss = (LinearLayout) vPopupWindow
				.findViewById(R.id.click_dismiss);
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		bitmapUtils.display(pop_image_big, url_img);
		click_dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		pop_image_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						Activity_ShenqingInfo.this);
				builder.setMessage("确定删除？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A value without "http" is a local pick: it is emptied along with
								// its static gallery list and redrawn, with no server call. A
								// server-hosted value goes through deletefile with its file name
								// and ID.
								switch (fujiantype) {
								case 1:
									if (!url_sfzzm.contains("http")
											& !url_sfzzm.contains("https")) {
										url_sfzzm = "";
										Activity_ZaixianShenqing.mSelectedImage_sfzzm
												.clear();
										initfujian();
									} else {
										deletefile(fileName, fujianid,
												fujiantype);
									}

									break;
								case 2:
									if (!url_sfzfm.contains("http")
											& !url_sfzfm.contains("https")) {
										url_sfzfm = "";
										Activity_ZaixianShenqing.mSelectedImage_sfzfm
												.clear();
										initfujian();
									} else {
										deletefile(fileName, fujianid,
												fujiantype);
									}
									break;
								case 3:
									if (!url_jszzm.contains("http")
											& !url_jszzm.contains("https")) {
										url_jszzm = "";
										Activity_ZaixianShenqing.mSelectedImage_jszzm
												.clear();
										initfujian();
									} else {
										deletefile(fileName, fujianid,
												fujiantype);
									}
									break;
								case 4:
									if (!url_jszfm.contains("http")
											& !url_jszfm.contains("https")) {
										url_jszfm = "";
										Activity_ZaixianShenqing.mSelectedImage_jszfm
												.clear();
										initfujian();
									} else {
										deletefile(fileName, fujianid,
												fujiantype);
									}
									break;
								case 5:
									if (!url_yhkzm.contains("http")
											& !url_yhkzm.contains("https")) {
										url_yhkzm = "";
										Activity_ZaixianShenqing.mSelectedImage_yhkzm
												.clear();
										initfujian();
									} else {
										deletefile(fileName, fujianid,
												fujiantype);
									}
									break;

								default:
									break;
								}
								// The preview closes as soon as the delete is confirmed, without
								// waiting for the server reply.
								pw.dismiss();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		int width = wm.getDefaultDisplay().getWidth();
		pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());
	}

	/**
	 * Shared by all three popups so each one removes the dimming overlay when it closes.
	 */
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			darkblack.setVisibility(View.GONE);
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same cleanup as the back button. The method returns false for
		// every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHENG_NAME, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_ID, "");
			SharedPreferencesHelper.setString(getApplicationContext(),
					SharedPreferencesHelper.Field.SHI_NAME, "");
			Activity_ZaixianShenqing.mSelectedImage_sfzzm.clear();
			Activity_ZaixianShenqing.mSelectedImage_sfzfm.clear();
			Activity_ZaixianShenqing.mSelectedImage_jszzm.clear();
			Activity_ZaixianShenqing.mSelectedImage_jszfm.clear();
			Activity_ZaixianShenqing.mSelectedImage_yhkzm.clear();
			finish();
		}
		return false;
	}

	/**
	 * 设置选择框背景
	 */
	private Drawable getDrawable() {
		// A transparent background; PopupWindow needs one set for setOutsideTouchable to close the
		// popup on outside taps.
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(
				getApplicationContext().getResources().getColor(
						android.R.color.transparent));
		return bgdrawable;
	}
}
