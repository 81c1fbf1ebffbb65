/*
 * Shows and submits an applicant form covering marital status, housing, home region and address,
 * car use, employment and company details. onCreate builds empty option lists and binds views.
 * getxialainfo then fetches three option lists, and only after that prefills the form: from
 * getlastinfo for a new application, or from getjbxxinfo for an existing purchaseIntentionId.
 * Choices from the list popups and the three-level region popup are stored as id and name fields,
 * and gettrue copies the typed text into fields as well. commitjbxx or modifyjbxx sends those
 * fields and opens Activity_ZXSQ_ZZXX, while isnewyixiang and ismodify decide whether the next
 * button adds, updates or just moves on.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.AllPopListAdapter;
import com.example.lycgw.adapter.City_Adapter;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so a single onClick switch on the view id handles every
 * tappable field registered in initview.
 */
public class Activity_ZXSQ_JBXX extends BaseActivity implements View.OnClickListener {

	private ImageView back ,popback;

	/**
	 * Holds the most recently created instance. It is assigned in onCreate and is not cleared
	 * anywhere in this class.
	 */
	public static Activity_ZXSQ_JBXX instance = null;
	/**
	 * Shared by both popup kinds. Each show method replaces it, so pw.dismiss() in any listener
	 * closes whichever popup was opened last.
	 */
	private PopupWindow pw;

	private Button zxsqnew_jbxx_next;// 下一步

	private TextView zxsqnew_jbxx_hunyin;// 婚姻状况
	private TextView zxsqnew_jbxx_gongzuo;// 工作
	private TextView zxsqnew_jbxx_shengshiqu;// 现居住地省市区
	private TextView zxsqnew_jbxx_companyshengshiqu;// 现办公地省市区
	private TextView zxsqnew_jbxx_minzu;// 民族
	private TextView zxsqnew_jbxx_hukou;// 户口
	private TextView zxsqnew_jbxx_zhufang;// 住房
	private TextView zxsqnew_jbxx_jznx;// 居住年限
	private TextView zxsqnew_jbxx_yongtu;// 用途
	private TextView zxsqnew_jbxx_zhiwei;// 职位

	private View darkblack;// 背景黑
	private ListView sheng_listview_ssq;// 选择省市区
	private ListView qu_listview_ssq;
	private ListView shi_listview_ssq;

	/**
	 * Yes and no entries with empty ids, built in indata. The employment popup (status 2) decides
	 * by the entry's name rather than its id, so the empty ids are never sent.
	 */
	private List<CityEntity> shifoulist;
	/**
	 * Starts empty and is replaced whole by the parsed marriageList in getxialainfo. Its ids are
	 * what marriageStatus holds and what the loaders match against.
	 */
	private List<CityEntity> hunyinlist;
	private List<CityEntity> zhiweilist;
	private List<CityEntity> hukoulist;
	/**
	 * Replaced by the parsed liviList in getxialainfo; its ids are what liveStatus holds.
	 */
	private List<CityEntity> juzhuqingkuanglist;
	private List<CityEntity> juzhunianxianlist;
	/**
	 * Replaced by the parsed carPurList in getxialainfo; its ids are what carUseType holds.
	 */
	private List<CityEntity> yongtulist;
	private List<CityEntity> minzulist;
	/**
	 * Province, city and district lists are replaced by each region response. The item click
	 * handlers index into them with the adapters' selectIndex, so each list must match what its
	 * adapter is showing.
	 */
	private List<CityEntity> list_sheng;
	private List<CityEntity> list_shi;
	private List<CityEntity> list_qu;

	/**
	 * Home region ids. These are what commitjbxx and modifyjbxx send. They stay "" until a loader
	 * fills them or the region popup sets them.
	 */
	private String sheng_id_home = "";
	private String shi_id_home = "";
	private String qu_id_home = "";

	/**
	 * Company region ids, sent only as request parameters. The matching names below are used for
	 * display only.
	 */
	private String sheng_id_company = "";
	private String shi_id_conpany = "";
	private String qu_id_company = "";

	/**
	 * Home region names. They are joined into the zxsqnew_jbxx_shengshiqu text, which gettrue
	 * checks for emptiness.
	 */
	private String sheng_name_home = "";
	private String shi_name_home = "";
	private String qu_name_home = "";

	private String sheng_name_company = "";
	private String shi_name_conpany = "";
	private String qu_name_company = "";

	/**
	 * The list popups and the region popup create new views each time they open, but these
	 * adapters are created once in initview and reused. Their selectIndex therefore carries over
	 * until a loader resets it to 0.
	 */
	private ListView baselistview;// 弹窗
	private AllPopListAdapter adapterpoplist;
	private City_Adapter adapter_sheng;// 省市区
	private City_Adapter adapter_shi;
	private City_Adapter adapter_qu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Plays the slide-in transition when this page opens. The next-page navigations below use
		// the same pair of animations.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);// 切换动画效果
		setContentView(R.layout.activity_zxsqnew_jbxx);
		// The device id read here is kept in szImei and passed to every RequestService call in
		// this class.
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		instance = this;
		ActivityManager.addActivity(this, "Activity_ZXSQ_JBXX");
		szImei = TelephonyMgr.getDeviceId();
		// Defaults to true when the extra is missing. True means no record exists yet: the form is
		// prefilled from getlastinfo and submitted with commitjbxx.
		isnewyixiang = getIntent().getBooleanExtra("isnewyixiang", true);
		// Replaces the "" default. getStringExtra yields null if the caller did not put this
		// extra.
		purchaseIntentionId = getIntent().getStringExtra("purchaseIntentionId");
		// The lists are created before initview and getxialainfo, so a popup opened before the
		// server answers shows an empty list rather than failing on null.
		shifoulist = new ArrayList<CityEntity>();
		hunyinlist = new ArrayList<CityEntity>();
		zhiweilist = new ArrayList<CityEntity>();
		hukoulist = new ArrayList<CityEntity>();
		juzhuqingkuanglist = new ArrayList<CityEntity>();
		juzhunianxianlist = new ArrayList<CityEntity>();
		yongtulist = new ArrayList<CityEntity>();
		minzulist = new ArrayList<CityEntity>();
		list_sheng = new ArrayList<CityEntity>();
		list_shi = new ArrayList<CityEntity>();
		list_qu = new ArrayList<CityEntity>();

		// Views must be bound before getxialainfo, because its callbacks and the prefill loaders
		// write into them. indata only adds the yes and no entries.
		initview();
		indata();
		getxialainfo();
	}

	/**
	 * Runs when the user comes back to this page. Once the record exists (commitjbxx succeeded, or
	 * it was opened for an existing one) the page reloads it by purchaseIntentionId and leaves
	 * modify mode; a new, unsubmitted application keeps what was filled in.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (isnewyixiang) {
			return;
		}
		// The dialog opened here is closed by getjbxxinfo's callback. The labels are reset so they
		// match ismodify being false again.
		startLoadingDialog();
		getjbxxinfo();
		ismodify = false;
		modify.setVisibility(View.VISIBLE);
		modify.setText("修改");
		zxsqnew_jbxx_next.setText("下一步");

	}

	/**
	 * The two names must stay "是" and "否". showPopupWindow1 case 2 and gettrue compare the
	 * employment text against "是".
	 */
	private void indata() {
		shifoulist.add(new CityEntity("", "是"));
		shifoulist.add(new CityEntity("", "否"));
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);

		zxsqnew_jbxx_next = (Button) findViewById(R.id.zxsqnew_jbxx_next);

		zxsqnew_jbxx_username = (EditText) findViewById(R.id.zxsqnew_jbxx_username);
		// The name field cannot be focused by touch; getxialainfo fills it from the server's
		// realName.
		zxsqnew_jbxx_username.setFocusableInTouchMode(false);

		zxsqnew_jbxx_address = (EditText) findViewById(R.id.zxsqnew_jbxx_address);// 详细地址

		zxsqnew_jbxx_companyname = (EditText) findViewById(R.id.zxsqnew_jbxx_companyname);// 公司名称

		zxsqnew_jbxx_companyphone = (EditText) findViewById(R.id.zxsqnew_jbxx_companyphone);// 公司电话

		zxsqnew_jbxx_companyphone_quhao = (EditText) findViewById(R.id.zxsqnew_jbxx_companyphone_quhao);// 公司电话区号

		zxsqnew_jbxx_companyaddress = (EditText) findViewById(R.id.zxsqnew_jbxx_companyaddress);// 公司地址

		zxsqnew_jbxx_zhiwei = (TextView) findViewById(R.id.zxsqnew_jbxx_zhiwei);// 职位
		zxsqnew_jbxx_minzu = (TextView) findViewById(R.id.zxsqnew_jbxx_minzu);// 民族
		zxsqnew_jbxx_hukou = (TextView) findViewById(R.id.zxsqnew_jbxx_hukou);// 户口
		zxsqnew_jbxx_hunyin = (TextView) findViewById(R.id.zxsqnew_jbxx_hunyin);// 婚姻
		zxsqnew_jbxx_zhufang = (TextView) findViewById(R.id.zxsqnew_jbxx_zhufang);// 住房
		zxsqnew_jbxx_jznx = (TextView) findViewById(R.id.zxsqnew_jbxx_jznx);// 居住年限
		zxsqnew_jbxx_shengshiqu = (TextView) findViewById(R.id.zxsqnew_jbxx_shengshiqu);// 现居住地省市区
		zxsqnew_jbxx_yongtu = (TextView) findViewById(R.id.zxsqnew_jbxx_yongtu);// 用途
		zxsqnew_jbxx_gongzuo = (TextView) findViewById(R.id.zxsqnew_jbxx_gongzuo);// 工作
		zxsqnew_jbxx_companyshengshiqu = (TextView) findViewById(R.id.zxsqnew_jbxx_companyshengshiqu);
		// Container for the company fields. It is shown only while the employment answer is "是",
		// and gettrue checks those fields only in that case.
		zxsqnew_jbxx_gzview = (LinearLayout) findViewById(R.id.zxsqnew_jbxx_gzview);

		darkblack = findViewById(R.id.darkblack);// 背景黑色

		modify = (TextView) findViewById(R.id.modify);
		// A new application has nothing saved to edit, so the modify toggle is hidden. commitjbxx
		// does not show it after a successful add; onRestart does.
		if (isnewyixiang) {
			modify.setVisibility(View.GONE);
		} else {
			modify.setVisibility(View.VISIBLE);
		}

		back.setOnClickListener(this);
		zxsqnew_jbxx_next.setOnClickListener(this);
		zxsqnew_jbxx_hunyin.setOnClickListener(this);
		zxsqnew_jbxx_gongzuo.setOnClickListener(this);
		zxsqnew_jbxx_shengshiqu.setOnClickListener(this);
		zxsqnew_jbxx_companyshengshiqu.setOnClickListener(this);
		modify.setOnClickListener(this);
		zxsqnew_jbxx_minzu.setOnClickListener(this);
		zxsqnew_jbxx_hukou.setOnClickListener(this);
		zxsqnew_jbxx_hunyin.setOnClickListener(this);
		zxsqnew_jbxx_zhufang.setOnClickListener(this);
		zxsqnew_jbxx_jznx.setOnClickListener(this);
		zxsqnew_jbxx_yongtu.setOnClickListener(this);
		zxsqnew_jbxx_zhiwei.setOnClickListener(this);

		// Application-context adapters are built once here. The popups only rebind them with
		// updatelist and setAdapter.
		adapterpoplist = new AllPopListAdapter(getApplicationContext());
		adapter_sheng = new City_Adapter(getApplicationContext());
		adapter_shi = new City_Adapter(getApplicationContext());
		adapter_qu = new City_Adapter(getApplicationContext());

	}

	/**
	 * Loads the dropdown lists first and only then the saved record, because getlastinfo and
	 * getjbxxinfo turn stored ids into display names by searching hunyinlist, juzhuqingkuanglist
	 * and yongtulist. Reversing the order would leave those three fields blank. The loading dialog
	 * opened here is closed by whichever follow-up request runs, or here if the answer is refused.
	 */
	private void getxialainfo() {
		startLoadingDialog();
		RequestService.zxsq_jbxx_xiala(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					// Only the exact status "successful" counts as success. Any other value shows
					// the server message and closes the dialog.
					if (status.equals("successful")) {
						String liviList = obj.optString("liviList");
						String carPurList = obj.optString("carPurList");
						String marriageList = obj.optString("marriageList");

						String realName = obj.optString("realName");
						zxsqnew_jbxx_username.setText(realName);

						// json_positionList turns each JSON list string into CityEntity id and
						// name pairs. These become the option lists the loaders search and the
						// popups show.
						JsonJiexi json = new JsonJiexi();
						juzhuqingkuanglist = json.json_positionList(liviList);// 居住情况
						yongtulist = json.json_positionList(carPurList);// 购车用途
						hunyinlist = json.json_positionList(marriageList);// 婚姻情况

						// Which loader runs decides the prefill source. Both loaders close the
						// loading dialog that is still open from this request.
						if (isnewyixiang) {
							getlastinfo();
						} else {
							getjbxxinfo();
						}
					} else {
						dismissLoadingDialog();
						showToast(message);
					}

				} catch (JSONException e) {
					dismissLoadingDialog();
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
	 * Prefills a new application from the last information the server returns for this device id.
	 * A status other than "successful" leaves the form unchanged and shows no message.
	 */
	private void getlastinfo() {

		RequestService.zxsq_jbxx_lastinfo(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (status.equals("successful")) {
						String applyUserInfo = obj.optString("applyUserInfo");
						// An absent or empty applyUserInfo leaves every field and view as it was,
						// so the user starts from a blank form.
						if (applyUserInfo != null && !applyUserInfo.equals("")) {
							JSONObject object = new JSONObject(applyUserInfo);

							liveTimeType = object.optString("liveTimeType");
							liveStatus = object.optString("liveStatus");
							marriageStatus = object.optString("marriageStatus");
							shi_name_home = object.optString("cityName");
							nationType = object.optString("nationType");
							sheng_name_home = object.optString("provinceName");
							shi_id_home = object.optString("cityId");
							qu_id_home = object.optString("areaId");
							carUseType = object.optString("carUseType");
							currentAddress = object.optString("currentAddress");
							qu_name_home = object.optString("areaName");
							companyAddress = object.optString("companyAddress");
							sheng_id_home = object.optString("provinceId");
							residenceType = object.optString("residenceType");
							employmentStatus = object.optString("employmentStatus");

							// Employment is stored as the string "true" or "false". Company fields
							// are read only when it is "true"; otherwise they keep their earlier
							// values, which start as "".
							if (employmentStatus.equals("true")) {// 有工作
								company = object.optString("companyName");
								areaCode = object.optString("areaCode");
								companyPhone = object.optString("companyPhone");
								shi_id_conpany = object.optString("companyCity");
								sheng_id_company = object.optString("companyProvince");
								qu_id_company = object.optString("companyArea");
								qu_name_company = object.optString("companyAreaName");

								shi_name_conpany = object.optString("companyCityName");
								sheng_name_company = object.optString("companyProvinceName");
								jobPost = object.optString("jobPost");

								zxsqnew_jbxx_gzview.setVisibility(View.VISIBLE);
								zxsqnew_jbxx_gongzuo.setText("是");
							} else {
								zxsqnew_jbxx_gzview.setVisibility(View.GONE);
								zxsqnew_jbxx_gongzuo.setText("否");
							}

							zxsqnew_jbxx_address.setText(currentAddress);
							zxsqnew_jbxx_companyname.setText(company);
							zxsqnew_jbxx_companyphone_quhao.setText(areaCode);
							zxsqnew_jbxx_companyphone.setText(companyPhone);
							zxsqnew_jbxx_companyaddress.setText(companyAddress);
							// Joined with two spaces. When all three names are empty the text is
							// four spaces, which trims to "", so gettrue still asks for a region.
							zxsqnew_jbxx_shengshiqu.setText(sheng_name_home + "  " + shi_name_home + "  " + qu_name_home);
							zxsqnew_jbxx_companyshengshiqu.setText(sheng_name_company + "  " + shi_name_conpany + "  " + qu_name_company);

							// Maps a stored id to its display name. For example, marriageStatus
							// "2" shows the name of the entry whose id is "2". If nothing matches,
							// the text is left unchanged, and gettrue then asks the user to
							// choose.
							for (int i = 0; i < hunyinlist.size(); i++) {
								if (marriageStatus.equals(hunyinlist.get(i).getId())) {
									zxsqnew_jbxx_hunyin.setText(hunyinlist.get(i).getName());
								}
							}
							for (int i = 0; i < juzhuqingkuanglist.size(); i++) {
								if (liveStatus.equals(juzhuqingkuanglist.get(i).getId())) {
									zxsqnew_jbxx_zhufang.setText(juzhuqingkuanglist.get(i).getName());
								}
							}
							for (int i = 0; i < yongtulist.size(); i++) {
								if (carUseType.equals(yongtulist.get(i).getId())) {
									zxsqnew_jbxx_yongtu.setText(yongtulist.get(i).getName());
								}
							}
						}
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
	 * Loads the saved record for purchaseIntentionId. It runs from getxialainfo on first open and
	 * from onRestart on return. Unlike getlastinfo, it reads the company fields whatever the
	 * employment status is.
	 */
	private void getjbxxinfo() {
		RequestService.zxsq_jbxx_userinfo(getApplicationContext(), "MKAPI", szImei, purchaseIntentionId,
				new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {
								String applyUserInfo = obj.optString("applyUserInfo");
								if (applyUserInfo != null && !applyUserInfo.equals("")) {
									JSONObject object = new JSONObject(applyUserInfo);

									sheng_name_company = object.optString("companyProvinceName");
									liveTimeType = object.optString("liveTimeType");
									liveStatus = object.optString("liveStatus");
									jobPost = object.optString("jobPost");
									marriageStatus = object.optString("marriageStatus");
									shi_id_conpany = object.optString("companyCity");
									areaCode = object.optString("areaCode");
									companyPhone = object.optString("companyPhone");
									shi_name_home = object.optString("cityName");
									nationType = object.optString("nationType");
									shi_name_conpany = object.optString("companyCityName");
									sheng_name_home = object.optString("provinceName");
									company = object.optString("companyName");
									shi_id_home = object.optString("cityId");
									qu_name_company = object.optString("companyAreaName");
									qu_id_company = object.optString("companyArea");
									sheng_id_company = object.optString("companyProvince");
									qu_id_home = object.optString("areaId");
									carUseType = object.optString("carUseType");
									currentAddress = object.optString("currentAddress");
									qu_name_home = object.optString("areaName");
									companyAddress = object.optString("companyAddress");
									sheng_id_home = object.optString("provinceId");
									residenceType = object.optString("residenceType");
									employmentStatus = object.optString("employmentStatus");
									zxsqnew_jbxx_address.setText(currentAddress);
									zxsqnew_jbxx_companyname.setText(company);
									zxsqnew_jbxx_companyphone_quhao.setText(areaCode);
									zxsqnew_jbxx_companyphone.setText(companyPhone);
									zxsqnew_jbxx_companyaddress.setText(companyAddress);
									// Joined with "-" rather than the two spaces the other paths
									// use. gettrue only tests for non-empty text, so both forms
									// pass.
									zxsqnew_jbxx_shengshiqu.setText(sheng_name_home + "-" + shi_name_home + "-"
											+ qu_name_home);
									zxsqnew_jbxx_companyshengshiqu.setText(sheng_name_company + "-" + shi_name_conpany
											+ "-" + qu_name_company);

									// Only the visibility of the company section and the yes or no
									// label depend on this value; the company fields were already
									// filled above.
									if (employmentStatus.equals("true")) {// 有工作
										zxsqnew_jbxx_gzview.setVisibility(View.VISIBLE);
										zxsqnew_jbxx_gongzuo.setText("是");
									} else {
										zxsqnew_jbxx_gzview.setVisibility(View.GONE);
										zxsqnew_jbxx_gongzuo.setText("否");
									}

									for (int i = 0; i < hunyinlist.size(); i++) {
										if (marriageStatus.equals(hunyinlist.get(i).getId())) {
											zxsqnew_jbxx_hunyin.setText(hunyinlist.get(i).getName());
										}
									}
									for (int i = 0; i < juzhuqingkuanglist.size(); i++) {
										if (liveStatus.equals(juzhuqingkuanglist.get(i).getId())) {
											zxsqnew_jbxx_zhufang.setText(juzhuqingkuanglist.get(i).getName());
										}
									}
									for (int i = 0; i < yongtulist.size(); i++) {
										if (carUseType.equals(yongtulist.get(i).getId())) {
											zxsqnew_jbxx_yongtu.setText(yongtulist.get(i).getName());
										}
									}

								}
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
	 * Sends the ids and the trimmed texts that gettrue has just copied into fields, together with
	 * purchaseIntentionId. It is reached only for a new application outside modify mode.
	 */
	private void commitjbxx() {
		startLoadingDialog();
		RequestService.zxsq_jbxx_add(getApplicationContext(), "MKAPI", szImei, purchaseIntentionId, sheng_id_home,
				shi_id_home, qu_id_home, currentAddress, liveStatus, liveTimeType, carUseType, nationType,
				marriageStatus, employmentStatus, company, areaCode, companyPhone, sheng_id_company, shi_id_conpany,
				qu_id_company, companyAddress, residenceType, jobPost, new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {
								showToast("提交成功");
								Intent intent = new Intent(getApplicationContext(), Activity_ZXSQ_ZZXX.class);
								// The next page receives the value from before the flip below, so
								// it still sees this as a new application.
								intent.putExtra("isnewyixiang", isnewyixiang);
								intent.putExtra("purchaseIntentionId", purchaseIntentionId);
								// finishname is passed on unchanged from this page's own intent.
								intent.putExtra("finishname", getIntent().getStringExtra("finishname"));
								startActivity(intent);
								overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
								// From here on, onRestart reloads the record, and the next button
								// just navigates instead of adding a second time.
								isnewyixiang = false;// 记录已建立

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
	 * Same parameters as commitjbxx, sent to the update call. ismodify is not cleared here;
	 * onRestart clears it when the user comes back.
	 */
	private void modifyjbxx() {
		startLoadingDialog();
		RequestService.zxsq_jbxx_modify(getApplicationContext(), "MKAPI", szImei, purchaseIntentionId, sheng_id_home,
				shi_id_home, qu_id_home, currentAddress, liveStatus, liveTimeType, carUseType, nationType,
				marriageStatus, employmentStatus, company, areaCode, companyPhone, sheng_id_company, shi_id_conpany,
				qu_id_company, companyAddress, residenceType, jobPost, new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {
								showToast("提交成功");

								Intent intent = new Intent(getApplicationContext(), Activity_ZXSQ_ZZXX.class);
								intent.putExtra("isnewyixiang", isnewyixiang);
								intent.putExtra("purchaseIntentionId", purchaseIntentionId);
								intent.putExtra("finishname", getIntent().getStringExtra("finishname"));
								startActivity(intent);
								overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);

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
	 * statustype 0 fills the home address fields and 1 fills the company ones. Starts the chain:
	 * initsheng loads provinces, getshilist loads cities, getqulist loads districts. The dialog
	 * opened here is dismissed in getqulist, or where a link's answer is refused.
	 */
	private void initsheng(final int statustype) {// 0表示现居住地，1表示现工作地
		startLoadingDialog();
		RequestService.getsheng(getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					// Unlike the form loaders, any status other than "unsuccessful" counts as
					// success here, including a missing status.
					if (!status.equals("unsuccessful")) {
						String list = obj.optString("list");
						JsonJiexi json = new JsonJiexi();
						list_sheng = json.json_city(list);
						// A new application takes the first province straight away. In edit mode
						// the stored province stays until a district is picked.
						if (isnewyixiang) {
							if (statustype == 0) {
								// Expects at least one province, because entry 0 seeds both the
								// stored values and the city request.
								sheng_id_home = list_sheng.get(0).getId();
								sheng_name_home = list_sheng.get(0).getName();
							} else {
								sheng_id_company = list_sheng.get(0).getId();
								sheng_name_company = list_sheng.get(0).getName();
							}
						} else {

							if (statustype == 0) {
								sheng_id_home = sheng_id_home;
								sheng_name_home = sheng_name_home;
							} else {
								sheng_id_company = sheng_id_company;
								sheng_name_company = sheng_name_company;
							}
						}

						// The first province is highlighted each time the popup opens, even in
						// edit mode where the stored province may be a different one.
						adapter_sheng.selectIndex = 0;
						adapter_sheng.notifyDataSetChanged();

						// The city request goes out before the popup is built. Its callback later
						// sets the adapter on shi_listview_ssq, which showPopupshengmendian
						// assigns.
						getshilist(list_sheng.get(0).getId(), statustype);
						darkblack.setVisibility(View.VISIBLE);
						// The home region view is the anchor for both statustypes. The popup is
						// placed at the bottom of the window, so the anchor only supplies the
						// window.
						showPopupshengmendian(getApplicationContext(), zxsqnew_jbxx_shengshiqu, statustype);// 0表示现居住地，1表示现工作地
					} else {
						dismissLoadingDialog();
						showToast(message);
					}

				} catch (JSONException e) {
					dismissLoadingDialog();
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
	 * Loads the cities of province Id and then chains getqulist for the first city. The loading
	 * dialog stays open on success; getqulist closes it.
	 */
	private void getshilist(String Id, final int statustype) {// 0表示现居住地，1表示现工作地
		RequestService.getshi(getApplicationContext(), "MKAPI", szImei, Id, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					if (!status.equals("unsuccessful")) {
						String list = obj.optString("list");
						JsonJiexi json = new JsonJiexi();
						// Empties the old list object before it is replaced, so anything still
						// holding that object sees no cities.
						list_shi.clear();
						list_shi = json.json_city(list);
						if (isnewyixiang) {
							if (statustype == 0) {
								shi_id_home = list_shi.get(0).getId();
								shi_name_home = list_shi.get(0).getName();
							} else {
								shi_id_conpany = list_shi.get(0).getId();
								shi_name_conpany = list_shi.get(0).getName();
							}
						} else {
							if (statustype == 0) {
								shi_id_home = shi_id_home;
								shi_name_home = shi_name_home;
							} else {
								shi_id_conpany = shi_id_conpany;
								shi_name_conpany = shi_name_conpany;
							}
						}

						// The district request is for city 0, and selectIndex 0 highlights that
						// same city, so the district list matches the highlighted city.
						getqulist(list_shi.get(0).getId(), statustype);
						adapter_shi.selectIndex = 0;
						adapter_shi.updatelist(list_shi);
						shi_listview_ssq.setAdapter(adapter_shi);
						adapter_shi.notifyDataSetChanged();

					} else {
						dismissLoadingDialog();
						showToast(message);
					}

				} catch (JSONException e) {
					dismissLoadingDialog();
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
	 * Uses the same getshi request as getshilist, passing the city id to get its districts. It
	 * ends the region chain by closing the dialog as soon as an answer arrives.
	 */
	private void getqulist(String Id, final int statustype) {
		RequestService.getshi(getApplicationContext(), "MKAPI", szImei, Id, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					String status = obj.optString("status");
					String message = obj.optString("message");
					// An "unsuccessful" status leaves the old district list in place and shows no
					// message.
					if (!status.equals("unsuccessful")) {
						String list = obj.optString("list");
						JsonJiexi json = new JsonJiexi();
						list_qu.clear();
						list_qu = json.json_city(list);
						if (isnewyixiang) {
							// A city may have no districts; the district is then left empty.
							if (statustype == 0) {
								qu_id_home = list_qu.isEmpty() ? "" : list_qu.get(0).getId();
								qu_name_home = list_qu.isEmpty() ? "" : list_qu.get(0).getName();
							} else {
								qu_id_company = list_qu.isEmpty() ? "" : list_qu.get(0).getId();
								qu_name_company = list_qu.isEmpty() ? "" : list_qu.get(0).getName();
							}
						} else {
							if (statustype == 0) {
								qu_id_home = qu_id_home;
								qu_name_home = qu_name_home;
							} else {
								qu_id_company = qu_id_company;
								qu_name_company = qu_name_company;
							}
						}
						// The first district is highlighted, but nothing is stored for it in edit
						// mode until the user taps one.
						adapter_qu.selectIndex = 0;
						adapter_qu.updatelist(list_qu);
						qu_listview_ssq.setAdapter(adapter_qu);
						adapter_qu.notifyDataSetChanged();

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
	 * Toggled by the modify label. While true, the next button validates and saves through
	 * modifyjbxx.
	 */
	private boolean ismodify = false;
	/**
	 * True until commitjbxx succeeds or the intent says otherwise. It controls the prefill source,
	 * the region seeding and the next-button path.
	 */
	private boolean isnewyixiang = true;
	private String purchaseIntentionId = "";

	private EditText zxsqnew_jbxx_address;// 详细地址
	private EditText zxsqnew_jbxx_companyname;// 公司名称
	private EditText zxsqnew_jbxx_companyphone;// 公司电话
	private EditText zxsqnew_jbxx_companyphone_quhao;// 公司电话区号
	private EditText zxsqnew_jbxx_companyaddress;// 公司地址
	private EditText zxsqnew_jbxx_username;
	private LinearLayout zxsqnew_jbxx_gzview;
	private TextView modify;

	/**
	 * Ids picked in the list popups or loaded from the server, sent as they are. employmentStatus
	 * holds "true" or "false".
	 */
	private String liveStatus = "";
	private String liveTimeType = "";
	private String carUseType = "";
	private String nationType = "";
	private String marriageStatus = "";
	private String employmentStatus = "";
	private String residenceType = "";
	private String jobPost = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		// Cancel only switches the labels back; edits already made in the fields stay as they are.
		case R.id.modify:
			if (ismodify) {
				ismodify = false;
				modify.setText("修改");
				zxsqnew_jbxx_next.setText("下一步");
			} else {
				ismodify = true;
				modify.setText("取消");
				zxsqnew_jbxx_next.setText("保存");
			}
			break;
		case R.id.zxsqnew_jbxx_minzu:
			darkblack.setVisibility(View.VISIBLE);
			// The list popups are all centered, and the anchor only supplies the window. The final
			// number selects which field showPopupWindow1 writes the choice into.
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, minzulist, 3);
			break;
		case R.id.zxsqnew_jbxx_hukou:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, hukoulist, 4);
			break;
		case R.id.zxsqnew_jbxx_hunyin:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, hunyinlist, 1);
			break;
		case R.id.zxsqnew_jbxx_zhufang:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, juzhuqingkuanglist, 5);
			break;
		case R.id.zxsqnew_jbxx_jznx:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, juzhunianxianlist, 6);
			break;
		// Opens the home region picker, with statustype 0. The company picker below uses 1.
		case R.id.zxsqnew_jbxx_shengshiqu:
			initsheng(0);
			break;

		case R.id.zxsqnew_jbxx_yongtu:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, yongtulist, 7);
			break;
		case R.id.zxsqnew_jbxx_gongzuo:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, shifoulist, 2);
			break;
		case R.id.zxsqnew_jbxx_companyshengshiqu:
			initsheng(1);
			break;
		case R.id.zxsqnew_jbxx_zhiwei:
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow1(getApplicationContext(), zxsqnew_jbxx_hunyin, zhiweilist, 8);
			break;
		// Three paths: in modify mode, validate then update; for a new application, validate then
		// add; for a saved record not being modified, go straight to the next page.
		case R.id.zxsqnew_jbxx_next:
			if (ismodify) {
				if (gettrue()) {
					modifyjbxx();
				}
			} else {
				if (isnewyixiang) {
					if (gettrue()) {
						commitjbxx();
					}

				} else {

					// Nothing is validated or sent on this path; the next page gets the same three
					// extras as after a submit.
					Intent intent = new Intent(getApplicationContext(), Activity_ZXSQ_ZZXX.class);
					intent.putExtra("isnewyixiang", isnewyixiang);
					intent.putExtra("purchaseIntentionId", purchaseIntentionId);
					intent.putExtra("finishname", getIntent().getStringExtra("finishname"));
					startActivity(intent);
					overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Copies the trimmed texts into fields before checking anything, so commit or modify sends
	 * exactly what was validated. Only the first missing item is reported, and false is returned.
	 */
	private boolean gettrue() {
		boolean istrue = false;
		currentAddress = zxsqnew_jbxx_address.getText().toString().trim();
		company = zxsqnew_jbxx_companyname.getText().toString().trim();
		companyPhone = zxsqnew_jbxx_companyphone.getText().toString().trim();
		areaCode = zxsqnew_jbxx_companyphone_quhao.getText().toString().trim();
		companyAddress = zxsqnew_jbxx_companyaddress.getText().toString().trim();

		if (TextUtils.isEmpty(zxsqnew_jbxx_hunyin.getText().toString().trim())) {
			showToast("请选择婚姻状况");
		} else if (TextUtils.isEmpty(zxsqnew_jbxx_zhufang.getText().toString().trim())) {
			showToast("请选择居住状况");
		} else if (TextUtils.isEmpty(zxsqnew_jbxx_shengshiqu.getText().toString().trim())) {
			showToast("请选择居住地省市区");
		} else if (TextUtils.isEmpty(currentAddress)) {
			showToast("请输入居住地具体地址");
		} else if (TextUtils.isEmpty(zxsqnew_jbxx_shengshiqu.getText().toString().trim())) {
			showToast("请选择居住地省市区");
		} else if (TextUtils.isEmpty(zxsqnew_jbxx_yongtu.getText().toString().trim())) {
			showToast("请选择购车用途");
		} else if (TextUtils.isEmpty(zxsqnew_jbxx_gongzuo.getText().toString().trim())) {
			showToast("请选择是否有工作");
		} else if (zxsqnew_jbxx_gongzuo.getText().toString().trim().equals("是")) {
			if (TextUtils.isEmpty(company)) {
				showToast("请输入公司名字");
			} else if (TextUtils.isEmpty(areaCode)) {
				showToast("请公司电话区号");
			} else if (TextUtils.isEmpty(companyPhone)) {
				showToast("请输入公司电话");
			} else if (TextUtils.isEmpty(zxsqnew_jbxx_companyshengshiqu.getText().toString().trim())) {
				showToast("请选择公司地址省市区");
			} else if (TextUtils.isEmpty(companyAddress)) {
				showToast("请输入公司详细地址");
			} else {
				istrue = true;
			}

		} else {
			istrue = true;
		}

		return istrue;
	}

	/**
	 * The popup is half the display height; for a 1920-pixel-tall display it is 960 pixels high.
	 * status 0 writes home fields and 1 writes company fields.
	 */
	private void showPopupshengmendian(Context context, View parent, final int status) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_shengshiqu, null, false);
		WindowManager wm = getWindowManager();
		pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.WRAP_CONTENT,
				(wm.getDefaultDisplay().getHeight() / 2), false);
		popback = (ImageView) vPopupWindow.findViewById(R.id.back);// 返回
		sheng_listview_ssq = (ListView) vPopupWindow.findViewById(R.id.sheng_listview_ssq);
		shi_listview_ssq = (ListView) vPopupWindow.findViewById(R.id.shi_listview_ssq);
		qu_listview_ssq = (ListView) vPopupWindow.findViewById(R.id.qu_listview_ssq);

		// Closing with back redisplays the stored names. In a new application these may already be
		// the first entries seeded by the chain or a province or city the user tapped.
		popback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
				if (status == 0) {// 关闭时用当前保存的选择刷新显示
					sheng_id_home = sheng_id_home;
					sheng_name_home = sheng_name_home;
					shi_id_home = shi_id_home;
					shi_name_home = shi_name_home;
					qu_id_home = qu_id_home;
					qu_name_home = qu_name_home;
					zxsqnew_jbxx_shengshiqu.setText(sheng_name_home + "  " + shi_name_home + "  " + qu_name_home);
				} else {
					sheng_id_company = sheng_id_company;
					sheng_name_company = sheng_name_company;
					shi_id_conpany = shi_id_conpany;
					shi_name_conpany = shi_name_conpany;
					qu_id_company = qu_id_company;
					qu_name_company = qu_name_company;
					zxsqnew_jbxx_companyshengshiqu.setText(sheng_name_company + "  " + shi_name_conpany + "  "
							+ qu_name_company);
				}
			}
		});

		// Picking a province in a new application stores it right away (the first city and district
		// follow as they load) and reloads cities; in edit mode the stored region is kept until a
		// district is picked. The district list keeps the old entries until the new ones arrive.
		sheng_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is recorded in the adapter because the district handler reads the
				// province from adapter_sheng.selectIndex.
				adapter_sheng.selectIndex = position;
				adapter_sheng.notifyDataSetChanged();
				CityEntity entity = list_sheng.get(position);
				if (isnewyixiang && status == 0) {
					sheng_id_home = entity.getId();
					sheng_name_home = entity.getName();
				} else if (isnewyixiang) {
					sheng_id_company = entity.getId();
					sheng_name_company = entity.getName();
				}
				// This dialog is closed by getqulist once the cities and then the districts for
				// the first city have loaded.
				startLoadingDialog();
				getshilist(entity.getId(), status);// 获取省之后再获取市的数据
			}
		});
		shi_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Recorded so the district handler can read the chosen city from
				// adapter_shi.selectIndex.
				adapter_shi.selectIndex = position;
				adapter_shi.notifyDataSetChanged();
				CityEntity entity = list_shi.get(position);

				if (isnewyixiang && status == 0) {
					shi_id_home = entity.getId();
					shi_name_home = entity.getName();
				} else if (isnewyixiang) {
					shi_id_conpany = entity.getId();
					shi_name_conpany = entity.getName();
				}

				startLoadingDialog();
				getqulist(entity.getId(), status);// 获取市之后再获取地区的数据
			}
		});
		qu_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter_qu.selectIndex = position;
				adapter_qu.notifyDataSetChanged();
				CityEntity entity = list_qu.get(position);

				// The province and city come from the highlighted rows. For example, with province
				// row 2, city row 0 and district row 3 tapped, it stores list_sheng[2],
				// list_shi[0] and list_qu[3].
				if (status == 0) {
					sheng_id_home = list_sheng.get(adapter_sheng.selectIndex).getId();
					sheng_name_home = list_sheng.get(adapter_sheng.selectIndex).getName();
					shi_id_home = list_shi.get(adapter_shi.selectIndex).getId();
					shi_name_home = list_shi.get(adapter_shi.selectIndex).getName();
					qu_id_home = entity.getId();
					qu_name_home = entity.getName();
					zxsqnew_jbxx_shengshiqu.setText(sheng_name_home + "  " + shi_name_home + "  " + qu_name_home);
				} else {
					sheng_id_company = list_sheng.get(adapter_sheng.selectIndex).getId();
					sheng_name_company = list_sheng.get(adapter_sheng.selectIndex).getName();
					shi_id_conpany = list_shi.get(adapter_shi.selectIndex).getId();
					shi_name_conpany = list_shi.get(adapter_shi.selectIndex).getName();
					qu_id_company = entity.getId();
					qu_name_company = entity.getName();
					zxsqnew_jbxx_companyshengshiqu.setText(sheng_name_company + "  " + shi_name_conpany + "  "
							+ qu_name_company);
				}

				// Dismissing fires poponDismissListener, which hides the dark overlay.
				pw.dismiss();

			}
		});

		// With a background drawable and setOutsideTouchable, a tap outside closes the popup;
		// focusable lets back close it as well.
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());

		// The province list is bound after the popup is shown. It uses list_sheng as initsheng
		// loaded it, with selectIndex 0.
		adapter_sheng.updatelist(list_sheng);
		sheng_listview_ssq.setAdapter(adapter_sheng);
		adapter_sheng.notifyDataSetChanged();

	}

	/**
	 * A single-list picker. status 1 to 8 decides which TextView shows the chosen name and which
	 * field stores its id; the popup closes after any tap.
	 */
	private void showPopupWindow1(Context context, View parent, final List<CityEntity> liststring, final int status) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.base_list, null, false);
		pw = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener());

		baselistview = (ListView) vPopupWindow.findViewById(R.id.baselist);
		baselistview.setDividerHeight(0);
		baselistview.setFooterDividersEnabled(false);

		adapterpoplist.updatelist(liststring);
		baselistview.setAdapter(adapterpoplist);
		adapterpoplist.notifyDataSetChanged();
		baselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (status) {
				case 1:// 婚姻情况
					zxsqnew_jbxx_hunyin.setText(liststring.get(position).getName());
					marriageStatus = liststring.get(position).getId();
					break;
				case 2:// 是否有工作
					zxsqnew_jbxx_gongzuo.setText(liststring.get(position).getName());
					// The yes and no entries have empty ids, so employment is derived from the
					// name. Choosing "否" hides the company section, and gettrue then skips it.
					if (liststring.get(position).getName().equals("是")) {
						zxsqnew_jbxx_gzview.setVisibility(View.VISIBLE);
						employmentStatus = "true";
					} else {
						zxsqnew_jbxx_gzview.setVisibility(View.GONE);
						employmentStatus = "false";
					}
					break;
				case 3:// 民族
					zxsqnew_jbxx_minzu.setText(liststring.get(position).getName());
					nationType = liststring.get(position).getId();
					break;
				case 4:// 户口
					zxsqnew_jbxx_hukou.setText(liststring.get(position).getName());
					residenceType = liststring.get(position).getId();
					break;
				case 5:// 居住情况
					zxsqnew_jbxx_zhufang.setText(liststring.get(position).getName());
					liveStatus = liststring.get(position).getId();
					break;
				case 6:// 居住年限
					zxsqnew_jbxx_jznx.setText(liststring.get(position).getName());
					liveTimeType = liststring.get(position).getId();
					break;
				case 7:// 用途
					zxsqnew_jbxx_yongtu.setText(liststring.get(position).getName());
					carUseType = liststring.get(position).getId();
					break;
				case 8:// 职位
					zxsqnew_jbxx_zhiwei.setText(liststring.get(position).getName());
					jobPost = liststring.get(position).getId();
					break;

				}
				pw.dismiss();
			}
		});
	}

	/**
	 * A transparent oval used only as the popup background, which lets outside touches dismiss the
	 * popup.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(getApplicationContext().getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}

	/**
	 * Every popup registers this listener, so closing one by pick, back or outside tap hides the
	 * dark overlay.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			darkblack.setVisibility(View.GONE);
		}
	}

	/**
	 * The device id from onCreate, sent with every request.
	 */
	String szImei;
	/**
	 * Filled from the trimmed EditText values by gettrue or from the server by the loaders;
	 * commitjbxx and modifyjbxx send them.
	 */
	String areaCode = "";
	String companyPhone = "";
	String currentAddress = "";
	String companyAddress = "";
	String company = "";

}
