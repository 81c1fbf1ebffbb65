/*
 * Collects and submits a loan applicant's work details and one direct contact for the purchase
 * intention named by the "purchaseIntentionId" extra. onCreate reads the extras and the device id,
 * then requests the dropdown data. That reply fills the relationship list and then loads either
 * the last-used values (new intention) or the saved values (existing intention) into the form.
 * Province, city and district are picked in a bottom popup through chained requests, and only a
 * district tap writes all three ids and names. Next validates with gettrue and calls commit_sqxx
 * or modifysqxx; on success these finish other screens through their static instance fields and
 * open Activity_Myshenqing.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.example.lycgw.net.NetRequest.RequestListener2;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so a single onClick serves every field and button that initview
 * registers with this.
 */
public class Activity_ZXSQ_SQXX extends BaseActivity implements OnClickListener {

	/**
	 * Set to the newest instance in onCreate; this class uses the same static-instance pattern on
	 * other activities to finish them.
	 */
	public static Activity_ZXSQ_SQXX instance = null;
	/**
	 * Read from the intent in onCreate and sent with the load, agreement, commit and update
	 * requests; the dropdown and location requests do not use it.
	 */
	private String purchaseIntentionId;

	private ImageView back;
	private TextView modify;
	/**
	 * Dim overlay made visible before each popup opens and hidden by poponDismissListener whenever
	 * a popup closes.
	 */
	private View darkblack;
	private LinearLayout shenmingxinxi;

	private TextView zxsqnew_sqxx_gongzuo;
	private TextView zxsqnew_sqxx_companyshengshiqu;
	private EditText zxsqnew_sqxx_companyname;
	private EditText zxsqnew_sqxx_companyphone_quhao;
	private EditText zxsqnew_sqxx_companyphone;
	private EditText zxsqnew_sqxx_companyaddress;
	private LinearLayout zxsqnew_sqxx_gzview;

	private EditText zxsqnew_sqxx_zx1name;
	private TextView zxsqnew_sqxx_zx1guanxi;
	private EditText zxsqnew_sqxx_zx1phone;
	private Button zxsqnew_sqxx_zx1daoru;
	private Button zxsqnew_sqxx_next;
	private CheckBox check_xieyi;

	/**
	 * One field shared by all three popups: each show method replaces it, so every dismiss call
	 * acts on the popup created most recently.
	 */
	private PopupWindow pw;
	private ImageView popback;
	private ListView sheng_listview_ssq, shi_listview_ssq, qu_listview_ssq;

	private ListView baselistview;
	private AllPopListAdapter adapterpoplist;

	private City_Adapter adapter_sheng;
	private City_Adapter adapter_shi;
	private City_Adapter adapter_qu;

	/**
	 * shifoulist holds the two fixed work choices from indata; zsgxlist is replaced by the
	 * server's relationship list; the three location lists are replaced on each location reply.
	 */
	private List<CityEntity> shifoulist, zsgxlist, list_sheng, list_shi,
			list_qu;
	/**
	 * Taken from the intent (default true); it picks the loader, hides or shows the modify toggle,
	 * and decides whether location picks reset to the first entries.
	 */
	private boolean isnewyixiang = true;
	/**
	 * Flipped by the modify toggle; while true, Next calls modifysqxx instead of commit_sqxx.
	 */
	private boolean ismodify = false;
	private int resta = 0;

	/**
	 * Company location ids and names start empty and are written by the loaders, by a district
	 * tap, or cleared by the location popup's back button when the intention is new.
	 */
	private String sheng_id_company = "", shi_id_conpany = "", qu_id_company = "";
	private String sheng_name_company = "", shi_name_conpany = "", qu_name_company = "";

	/**
	 * Device id passed as an argument to every request in this class.
	 */
	String szImei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxsqnew_sqxx);

		TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		instance = this;
		ActivityManager.addActivity(this, "Activity_ZXSQ_SQXX");
		// Must be read before initview, which uses it to show or hide the modify toggle.
		isnewyixiang = getIntent().getBooleanExtra("isnewyixiang", true);

		purchaseIntentionId = getIntent().getStringExtra(
				"purchaseIntentionId");
		// getDeviceId requires the READ_PHONE_STATE permission on the platform.
		szImei = TelephonyMgr.getDeviceId();

		shifoulist = new ArrayList<CityEntity>();
		zsgxlist = new ArrayList<CityEntity>();
		list_sheng = new ArrayList<CityEntity>();
		list_shi = new ArrayList<CityEntity>();
		list_qu = new ArrayList<CityEntity>();

		// Views are bound first because the request callbacks started next write into them; the
		// dropdown request and the agreement request run independently of each other.
		initview();
		indata();
		initxialainfo();
		getchecked();// 是否已阅读过

	}

	/**
	 * Fills the two work choices; their ids stay empty because the status 1 branch of
	 * showPopupWindow1 reads only the names.
	 */
	private void indata() {
		shifoulist.clear();
		shifoulist.add(new CityEntity("", "是"));
		shifoulist.add(new CityEntity("", "否"));
	}

	/**
	 * Binds every view and click listener, and creates the adapters once so each popup reuses them
	 * instead of building new ones.
	 */
	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		darkblack = findViewById(R.id.darkblack);
		modify = (TextView) findViewById(R.id.modify);

		zxsqnew_sqxx_gongzuo = (TextView) findViewById(R.id.zxsqnew_sqxx_gongzuo);
		zxsqnew_sqxx_companyshengshiqu = (TextView) findViewById(R.id.zxsqnew_sqxx_companyshengshiqu);
		zxsqnew_sqxx_companyname = (EditText) findViewById(R.id.zxsqnew_sqxx_companyname);
		zxsqnew_sqxx_companyphone_quhao = (EditText) findViewById(R.id.zxsqnew_sqxx_companyphone_quhao);
		zxsqnew_sqxx_companyphone = (EditText) findViewById(R.id.zxsqnew_sqxx_companyphone);
		zxsqnew_sqxx_companyaddress = (EditText) findViewById(R.id.zxsqnew_sqxx_companyaddress);

		zxsqnew_sqxx_zx1name = (EditText) findViewById(R.id.zxsqnew_sqxx_zx1name);
		zxsqnew_sqxx_zx1guanxi = (TextView) findViewById(R.id.zxsqnew_sqxx_zx1guanxi);
		zxsqnew_sqxx_zx1phone = (EditText) findViewById(R.id.zxsqnew_sqxx_zx1phone);
		zxsqnew_sqxx_zx1daoru = (Button) findViewById(R.id.zxsqnew_sqxx_zx1daoru);
		zxsqnew_sqxx_next = (Button) findViewById(R.id.zxsqnew_sqxx_next);
		check_xieyi = (CheckBox) findViewById(R.id.check_xieyi);
		shenmingxinxi = (LinearLayout) findViewById(R.id.shenmingxinxi);
		zxsqnew_sqxx_gzview = (LinearLayout) findViewById(R.id.zxsqnew_sqxx_gzview);

		if (isnewyixiang) {
			modify.setVisibility(View.GONE);
		} else {
			modify.setVisibility(View.VISIBLE);
		}

		back.setOnClickListener(this);
		zxsqnew_sqxx_gongzuo.setOnClickListener(this);
		zxsqnew_sqxx_companyshengshiqu.setOnClickListener(this);
		zxsqnew_sqxx_zx1daoru.setOnClickListener(this);
		zxsqnew_sqxx_next.setOnClickListener(this);
		shenmingxinxi.setOnClickListener(this);
		zxsqnew_sqxx_zx1guanxi.setOnClickListener(this);
		modify.setOnClickListener(this);

		adapterpoplist = new AllPopListAdapter(getApplicationContext());
		adapter_sheng = new City_Adapter(getApplicationContext());
		adapter_shi = new City_Adapter(getApplicationContext());
		adapter_qu = new City_Adapter(getApplicationContext());

		// 协议
		check_xieyi
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					// Checking commits the agreement only while allow is false; commitchecked then
					// re-syncs the box with the server result, and unchecking makes no request.
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// CompoundButton notifies its listener only when the state actually
							// changes, so setting the same value here does not call this method
							// again.
							check_xieyi.setChecked(true);
							if (!allow) {
								commitchecked();
							}
						} else {
							check_xieyi.setChecked(false);
						}
					}
				});
	}

	// 初始化下拉状态
	private void initxialainfo() {
		// The loading dialog started here stays open on success until getlastinfo or getsqxxinfo
		// dismisses it; every error path in this method dismisses it itself.
		startLoadingDialog();
		RequestService.zxsq_zzxx_xiala(getApplicationContext(), "MKAPI", szImei,
				new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							// Only the familyShip list is used; it fills zsgxlist, which
							// getlastinfo and getsqxxinfo need to turn contactDetailType1 into a
							// name. So they run only after this reply.
							if (status.equals("successful")) {
								String familyShip = obj.optString("familyShip");

								JsonJiexi json = new JsonJiexi();
								// Replaces the list rather than filling it, so the relationship
								// popup, which is handed zsgxlist at click time, shows this server
								// list.
								zsgxlist = json.json_positionList(familyShip);

								if (isnewyixiang) {// 新意向单
									getlastinfo();
								} else {
									getsqxxinfo();// 在申请列表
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
	 * Shared form state: employmentStatus holds "true" or "false" from the loaders or the work
	 * popup, contactDetailType1 holds the chosen relationship id, and the rest mirror the edit
	 * fields at submit time.
	 */
	private String employmentStatus = "", contactDetailType1 = "";
	private String companyName = "", areaCode = "", companyPhone = "",
			companyAddress = "";
	private String immediateFirstName = "", immediateFirstPhone = "";

	// 获取上次申请信息
	private void getlastinfo() {
		// Loads the values used last time for a new intention; its success path dismisses the
		// dialog that initxialainfo started.
		RequestService.SQXX_LAST(getApplicationContext(), "MKAPI", szImei,
				purchaseIntentionId, new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {

								String data = obj.optString("data");
								// When the reply has no data the form stays blank and nothing else
								// changes.
								if (!data.equals("") && data != null) {
									JSONObject object = new JSONObject(data);

									employmentStatus = object
											.optString("employmentStatus");
									contactDetailType1 = object
											.optString("contactDetailType1");

									immediateFirstName = object
											.optString("immediateFirstName");
									immediateFirstPhone = object
											.optString("immediateFirstPhone");

									// Company fields are read only when employmentStatus is
									// exactly "true"; otherwise the work section is hidden and the
									// company fields keep their earlier values, initially empty.
									if (employmentStatus.equals("true")) {// 是否工作

										sheng_name_company = object
												.optString("companyProvinceName");
										companyAddress = object
												.optString("companyAddress");
										shi_id_conpany = object
												.optString("companyCity");// id
										areaCode = object.optString("areaCode");
										companyPhone = object
												.optString("companyPhone");
										shi_name_conpany = object
												.optString("companyCityName");
										companyName = object
												.optString("companyName");
										qu_name_company = object
												.optString("companyAreaName");
										qu_id_company = object
												.optString("companyArea");
										sheng_id_company = object
												.optString("companyProvince");

										zxsqnew_sqxx_gongzuo.setText("是");

										zxsqnew_sqxx_companyname
												.setText(companyName);
										zxsqnew_sqxx_companyphone_quhao
												.setText(areaCode);
										zxsqnew_sqxx_companyphone
												.setText(companyPhone);
										zxsqnew_sqxx_companyaddress
												.setText(companyAddress);
										// Names are joined with two spaces, e.g. province P, city
										// C, district D gives "P  C  D".
										zxsqnew_sqxx_companyshengshiqu
												.setText(sheng_name_company
														+ "  "
														+ shi_name_conpany
														+ "  "
														+ qu_name_company);

										zxsqnew_sqxx_gzview
												.setVisibility(View.VISIBLE);
									} else {

										zxsqnew_sqxx_gongzuo.setText("否");

										zxsqnew_sqxx_gzview.setVisibility(View.GONE);
									}

									// Linear search from relationship id to display name; without
									// a match the relationship text is left unchanged, and with
									// duplicate ids the last match wins.
									for (int i = 0; i < zsgxlist.size(); i++) {
										if (contactDetailType1
												.equals(zsgxlist.get(i).getId())) {
											zxsqnew_sqxx_zx1guanxi
													.setText(zsgxlist.get(i)
															.getName());
										}
									}
									zxsqnew_sqxx_zx1name
											.setText(immediateFirstName);// 直系联系人
									zxsqnew_sqxx_zx1phone
											.setText(immediateFirstPhone);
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

	// 获取申请信息
	private void getsqxxinfo() {
		// Same parsing and view filling as getlastinfo, but reads the values already saved for an
		// existing intention through SQXX_GET.
		RequestService.SQXX_GET(getApplicationContext(), "MKAPI", szImei,
				purchaseIntentionId, new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {

								String data = obj.optString("data");
								if (!data.equals("") && data != null) {
									JSONObject object = new JSONObject(data);

									employmentStatus = object
											.optString("employmentStatus");
									contactDetailType1 = object
											.optString("contactDetailType1");

									immediateFirstName = object
											.optString("immediateFirstName");
									immediateFirstPhone = object
											.optString("immediateFirstPhone");

									if (employmentStatus.equals("true")) {// 是否工作

										sheng_name_company = object
												.optString("companyProvinceName");
										companyAddress = object
												.optString("companyAddress");
										shi_id_conpany = object
												.optString("companyCity");// id
										areaCode = object.optString("areaCode");
										companyPhone = object
												.optString("companyPhone");
										shi_name_conpany = object
												.optString("companyCityName");
										companyName = object
												.optString("companyName");
										qu_name_company = object
												.optString("companyAreaName");
										qu_id_company = object
												.optString("companyArea");
										sheng_id_company = object
												.optString("companyProvince");

										zxsqnew_sqxx_gongzuo.setText("是");

										zxsqnew_sqxx_companyname
												.setText(companyName);
										zxsqnew_sqxx_companyphone_quhao
												.setText(areaCode);
										zxsqnew_sqxx_companyphone
												.setText(companyPhone);
										zxsqnew_sqxx_companyaddress
												.setText(companyAddress);
										zxsqnew_sqxx_companyshengshiqu
												.setText(sheng_name_company
														+ "  "
														+ shi_name_conpany
														+ "  "
														+ qu_name_company);
										
										zxsqnew_sqxx_gzview
												.setVisibility(View.VISIBLE);
									} else {
										zxsqnew_sqxx_gongzuo.setText("否");
										zxsqnew_sqxx_gzview.setVisibility(View.GONE);
									}

									for (int i = 0; i < zsgxlist.size(); i++) {
										if (contactDetailType1
												.equals(zsgxlist.get(i).getId())) {
											zxsqnew_sqxx_zx1guanxi
													.setText(zsgxlist.get(i)
															.getName());
										}
									}
									zxsqnew_sqxx_zx1name
											.setText(immediateFirstName);// 直系联系人
									zxsqnew_sqxx_zx1phone
											.setText(immediateFirstPhone);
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
	 * Server-side agreement flag; set before the checkbox changes so that onCheckedChanged does
	 * not commit again.
	 */
	private boolean allow = false;

	/**
	 * Any status other than "unsuccessful" counts as success here, unlike the loaders, which
	 * require "successful".
	 */
	private void getchecked() {
		RequestService.zxsq_upload_getgouxuan(getApplicationContext(),
				"MKAPI", szImei, purchaseIntentionId, new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (!status.equals("unsuccessful")) {
								// allow is assigned before setChecked, so setChecked(true) with
								// allow true reaches the listener without sending a new commit.
								allow = obj.optBoolean("allow");
								if (allow) {
									check_xieyi.setChecked(true);
								} else {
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

	// 获取省
	private void initsheng() {
		// Runs on each tap of the location field: it fetches provinces, starts the
		// city-then-district chain and opens the popup, and the dialog closes when the district
		// reply arrives.
		startLoadingDialog();
		RequestService.getsheng(getApplicationContext(), "MKAPI", szImei,
				new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (!status.equals("unsuccessful")) {
								String list = obj.optString("list");
								JsonJiexi json = new JsonJiexi();
								list_sheng = json.json_city(list);

								// 获取第一个“省级地点Id”
								if (isnewyixiang) {
									sheng_id_company = list_sheng.get(0).getId();
									sheng_name_company = list_sheng.get(0).getName();
								} else {
									sheng_id_company = sheng_id_company;
									sheng_name_company = sheng_name_company;
								}

								// Highlights row 0; list_sheng is bound to the adapter at the end
								// of showPopupshengmendian.
								adapter_sheng.selectIndex = 0;
								adapter_sheng.notifyDataSetChanged();

								// 获取市
								getshilist(list_sheng.get(0).getId());

								// 阴影
								darkblack.setVisibility(View.VISIBLE);
								// getshilist's reply binds shi_listview_ssq, which this call
								// assigns, so the popup is built in this same handler.
								showPopupshengmendian(getApplicationContext(), zxsqnew_sqxx_companyshengshiqu);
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

	// 获取市
	private void getshilist(String Id) {
		// Fetches the cities of one province, makes the first the default for a new intention,
		// chains the districts of that first city, then rebinds the city list with row 0
		// highlighted.
		RequestService.getshi(getApplicationContext(), "MKAPI", szImei, Id,
				new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (!status.equals("unsuccessful")) {
								String list = obj.optString("list");
								JsonJiexi json = new JsonJiexi();
								list_shi.clear();
								list_shi = json.json_city(list);// 市list

								if (isnewyixiang) {
									shi_id_conpany = list_shi
											.get(0).getId();
									shi_name_conpany = list_shi
											.get(0).getName();
								} else {
									shi_id_conpany = shi_id_conpany;
									shi_name_conpany = shi_name_conpany;
								}

								// 获取区
								getqulist(list_shi.get(0)
										.getId());

								// Each city reply resets the highlight to row 0, so a district tap
								// after a province tap reads the first city unless a city is
								// tapped.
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
	 * Sends the same getshi request as getshilist, here with a city id, and binds the returned
	 * children as the district list.
	 */
	private void getqulist(String Id) {
		RequestService.getshi(getApplicationContext(), "MKAPI", szImei, Id,
				new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						// Closes the loading dialog for the whole province, city and district
						// chain, and for a single city tap.
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							if (!status.equals("unsuccessful")) {
								String list = obj.optString("list");
								JsonJiexi json = new JsonJiexi();
								list_qu.clear();
								list_qu = json.json_city(list);// 区list

								// A city may have no districts; the district is then left empty.
								if (isnewyixiang) {
									qu_id_company = list_qu.isEmpty() ? "" : list_qu.get(0).getId();
									qu_name_company = list_qu.isEmpty() ? "" : list_qu.get(0).getName();
								} else {
									qu_id_company = qu_id_company;
									qu_name_company = qu_name_company;
								}

								// Row 0 is highlighted on each reply, but the district ids are
								// only written when a row is tapped.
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
	 * 保存是否阅读过的状态
	 */
	private void commitchecked() {
		// Records the agreement on the server; any status besides "unsuccessful" sets allow to
		// true, and the checkbox is then set to match allow.
		RequestService.zxsq_upload_commitgouxuan(getApplicationContext(),
				"MKAPI", szImei, purchaseIntentionId, new RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (!status.equals("unsuccessful")) {
								allow = true;
							} else {
								allow = false;
								showToast(message);
							}
							if (allow) {
								// With allow already true, this setChecked cannot start another
								// commit; setting false runs only the listener's uncheck branch.
								check_xieyi.setChecked(true);
							} else {
								check_xieyi.setChecked(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(Exception error, String msg) {
						dismissLoadingDialog();
						// On network failure the box is unchecked, so Next will refuse until the
						// agreement is committed.
						check_xieyi.setChecked(false);
						showToast(R.string.please_check_network);
					}
				});
	}

	/**
	 * 提交
	 */
	private void commit_sqxx() {
		// 工作信息
		companyName = zxsqnew_sqxx_companyname.getText().toString().trim();
		// Re-reads every edit field so the values sent match the screen, not what the loaders
		// stored.
		areaCode = zxsqnew_sqxx_companyphone_quhao.getText().toString().trim();
		companyPhone = zxsqnew_sqxx_companyphone.getText().toString().trim();
		companyAddress = zxsqnew_sqxx_companyaddress.getText().toString().trim();

		// 直系联系人信息
		immediateFirstName = zxsqnew_sqxx_zx1name.getText().toString().trim();
		immediateFirstPhone = zxsqnew_sqxx_zx1phone.getText().toString().trim();

		// When work is "否" the company text and location ids are blanked so no company data is
		// sent; the location names are left untouched.
		if (zxsqnew_sqxx_gongzuo.getText().toString().trim().equals("否")) {

			companyName = "";
			areaCode = "";
			companyPhone = "";
			sheng_id_company = "";
			shi_id_conpany = "";
			qu_id_company = "";
			companyAddress = "";
		}

		startLoadingDialog();
		// employmentStatus and contactDetailType1 come from the loaders or the popups, not from
		// edit fields, and so are sent as last chosen.
		RequestService.SQXX_XOMMIT(
				getApplicationContext(),
				"MKAPI",
				szImei,
				purchaseIntentionId,
				employmentStatus,
				companyName,// 单位名称
				areaCode,// 单位电话区号
				companyPhone,// 单位电话
				sheng_id_company,// 单位省级id
				shi_id_conpany,// 单位市级id
				qu_id_company,// 单位地区id
				companyAddress,// 单位详细地址
				immediateFirstName,// 直接联系人姓名
				immediateFirstPhone,// 直接联系人电话
				contactDetailType1, new RequestListener2() {// 联系人关系
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {
								showToast("提交成功");

								// The "finishname" extra picks which earlier screen to close for a
								// new intention; an existing intention closes Activity_Myshenqing,
								// and a fresh one is opened after MainActivity and this screen
								// finish.
								String finishname = getIntent().getStringExtra(
										"finishname");
								Activity_ZXSQNEW.instance.finish();

								if (isnewyixiang) {// 新意向单
									if (finishname.equals("carinfo")) {
										Activity_CardInfo.instance.finish();
									} else if (finishname.equals("zhinan")) {
										Activity_GoucheZhinan.instance.finish();
									}
								} else {
									// 已意向单
									Activity_Myshenqing.instance.finish();// 总之先干掉我的申请
								}

								MainActivity.instance.finish();

								Intent intent = new Intent(
										getApplicationContext(),
										Activity_Myshenqing.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.anim_right_in,
										R.anim.anim_left_out);

							} else {
								showToast(message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed(Exception error, String msg) {
						// On failure only the dialog closes and the user stays on the form with no
						// message.
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * 修改申请信息
	 */
	private void modifysqxx() {
		// 工作信息
		companyName = zxsqnew_sqxx_companyname.getText().toString().trim();
		// Same field gathering and clearing as commit_sqxx, but sends SQXX_UPDATE and shows a
		// different success text.
		areaCode = zxsqnew_sqxx_companyphone_quhao.getText().toString().trim();
		companyPhone = zxsqnew_sqxx_companyphone.getText().toString().trim();
		companyAddress = zxsqnew_sqxx_companyaddress.getText().toString().trim();

		// 直系联系人信息
		immediateFirstName = zxsqnew_sqxx_zx1name.getText().toString().trim();
		immediateFirstPhone = zxsqnew_sqxx_zx1phone.getText().toString().trim();

		if (zxsqnew_sqxx_gongzuo.getText().toString().trim().equals("否")) {

			companyName = "";
			areaCode = "";
			companyPhone = "";
			sheng_id_company = "";
			shi_id_conpany = "";
			qu_id_company = "";
			companyAddress = "";
		}

		startLoadingDialog();
		RequestService.SQXX_UPDATE(
				getApplicationContext(),
				"MKAPI",
				szImei,
				purchaseIntentionId,
				employmentStatus,
				companyName,// 单位名称
				areaCode,// 单位电话区号
				companyPhone,// 单位电话
				sheng_id_company,// 单位省级id
				shi_id_conpany,// 单位市级id
				qu_id_company,// 单位地区id
				companyAddress,// 单位详细地址
				immediateFirstName,// 直接联系人姓名
				immediateFirstPhone,// 直接联系人电话
				contactDetailType1,
				new RequestListener2() // 联系人关系
				{
					@Override
					public void onSuccess(String resultData) {
						dismissLoadingDialog();
						try {
							JSONObject obj = new JSONObject(resultData);
							String status = obj.optString("status");
							String message = obj.optString("message");
							if (status.equals("successful")) {
								showToast("修改成功");

								String finishname = getIntent().getStringExtra(
										"finishname");
								Activity_ZXSQNEW.instance.finish();

								if (isnewyixiang) {// 新意向单
									if (finishname.equals("carinfo")) {
										Activity_CardInfo.instance.finish();
									} else if (finishname.equals("zhinan")) {
										Activity_GoucheZhinan.instance.finish();
									}
								} else {
									// 已意向单
									Activity_Myshenqing.instance.finish();// 总之先干掉我的申请
								}

								MainActivity.instance.finish();

								Intent intent = new Intent(
										getApplicationContext(),
										Activity_Myshenqing.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.anim_right_in,
										R.anim.anim_left_out);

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
					}
				});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Single dispatcher for every view that initview registered with this.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.modify:
			// Each tap flips ismodify and swaps the labels of the toggle and of Next.
			if (ismodify) {
				ismodify = false;
				modify.setText("修改");
				zxsqnew_sqxx_next.setText("提交");
			} else {
				ismodify = true;
				modify.setText("取消");
				zxsqnew_sqxx_next.setText("保存");
			}
			break;

		case R.id.zxsqnew_sqxx_gongzuo:// 是否有工作？
			darkblack.setVisibility(View.VISIBLE);
			// status 1 makes the list popup write the work choice and employmentStatus.
			showPopupWindow1(getApplicationContext(), zxsqnew_sqxx_gongzuo,
					shifoulist, 1);

			break;

		case R.id.zxsqnew_sqxx_companyshengshiqu:// 地区 省市区
			initsheng();
			break;
		case R.id.zxsqnew_sqxx_zx1guanxi:// 联系人关系
			darkblack.setVisibility(View.VISIBLE);
			// status 2 makes the list popup write the relationship text and id; the anchor only
			// supplies the window, since the popup is centered.
			showPopupWindow1(getApplicationContext(), zxsqnew_sqxx_gongzuo,
					zsgxlist, 2);
			break;

		case R.id.zxsqnew_sqxx_zx1daoru:// 导入通讯录
			// Opens the system contact picker with request code 0; onActivityResult handles the
			// result without checking that code.
			Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
			break;

		case R.id.shenmingxinxi:// 声明信息
			darkblack.setVisibility(View.VISIBLE);
			showPopupWindow2(getApplicationContext(), shenmingxinxi);
			break;

		case R.id.zxsqnew_sqxx_next:// 下一步
			// Nothing is validated or sent until the agreement box is checked.
			if (!check_xieyi.isChecked()) {
				showToast("请勾选申明协议");
			} else {
				if (ismodify) {// 修改状态
					if (gettrue()) {
						modifysqxx();
					}
				} else {
					// A new intention validates and commits; an existing intention outside modify
					// mode sends nothing and only closes Activity_ZXSQNEW, MainActivity and this
					// screen.
					if (isnewyixiang) {
						// 上传申请信息
						if (gettrue()) {
							commit_sqxx();
						}
					} else {

						String finishname = getIntent().getStringExtra(
								"finishname");
						Activity_ZXSQNEW.instance.finish();

						if (isnewyixiang) {// 新意向单
							if (finishname.equals("carinfo")) {
								Activity_CardInfo.instance.finish();
							} else if (finishname.equals("zhinan")) {
								Activity_GoucheZhinan.instance.finish();
							}
						}

						MainActivity.instance.finish();
						finish();
						overridePendingTransition(R.anim.anim_right_in,
								R.anim.anim_left_out);
					}
				}
			}
			break;
		}
	}

	/**
	 * Also writes the shared form fields. When work is "是" it checks only the four company fields,
	 * in order, and returns at the first empty one; otherwise it checks contact name, phone and
	 * relationship text. E.g. work "是", name filled, area code empty gives the area-code toast and
	 * false.
	 */
	private boolean gettrue() {
		// 工作信息
		companyName = zxsqnew_sqxx_companyname.getText().toString().trim();
		areaCode = zxsqnew_sqxx_companyphone_quhao.getText().toString().trim();
		companyPhone = zxsqnew_sqxx_companyphone.getText().toString().trim();
		companyAddress = zxsqnew_sqxx_companyaddress.getText().toString().trim();

		// 直系联系人信息
		immediateFirstName = zxsqnew_sqxx_zx1name.getText().toString().trim();
		immediateFirstPhone = zxsqnew_sqxx_zx1phone.getText().toString().trim();
		String zhixiguanxxi = zxsqnew_sqxx_zx1guanxi.getText().toString().trim();

		System.out.println("协议状态==" + check_xieyi.isChecked());

		if (zxsqnew_sqxx_gongzuo.getText().toString().trim().equals("是")) {
			if (TextUtils.isEmpty(companyName)) {
				showToast("请填写单位名称");
				return false;
			} else if (TextUtils.isEmpty(areaCode)) {
				showToast("请填写单位电话区号");
				return false;
			} else if (TextUtils.isEmpty(companyPhone)) {
				showToast("请填写单位电话");
				return false;
			} else if (TextUtils.isEmpty(companyAddress)) {
				showToast("请填写单位地址");
				return false;
			} else {
				return true;
			}
		} else {
			if (TextUtils.isEmpty(immediateFirstName)) {
				showToast("请填写直系联系人姓名");
				return false;
			} else if (TextUtils.isEmpty(immediateFirstPhone)) {
				showToast("请填写直系联系人电话");
				return false;
			} else if (TextUtils.isEmpty(zhixiguanxxi)) {
				showToast("请选择联系人关系");
				return false;
			} else {
				return true;
			}
		}

	}

	/**
	 * Builds the bottom location popup with three lists; province and city taps only refresh the
	 * next list, and only a district tap writes all three ids and names.
	 */
	private void showPopupshengmendian(Context context, View parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.activity_shengshiqu,
				null, false);

		WindowManager wm = this.getWindowManager();

		// 高度为屏幕的一半
		pw = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, wm
				.getDefaultDisplay().getHeight() / 2, false);

		popback = (ImageView) vPopupWindow.findViewById(R.id.back);
		sheng_listview_ssq = (ListView) vPopupWindow
				.findViewById(R.id.sheng_listview_ssq);
		shi_listview_ssq = (ListView) vPopupWindow
				.findViewById(R.id.shi_listview_ssq);
		qu_listview_ssq = (ListView) vPopupWindow
				.findViewById(R.id.qu_listview_ssq);

		popback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();

				// For a new intention back wipes the location so it must be picked again; for an
				// existing one the field text is rebuilt from the current names.
				if (isnewyixiang) {// 新意向单
					sheng_id_company = "";
					sheng_name_company = "";
					shi_id_conpany = "";
					shi_name_conpany = "";
					qu_id_company = "";
					qu_name_company = "";
					zxsqnew_sqxx_companyshengshiqu.setText("");
				} else {
					sheng_id_company = sheng_id_company;
					sheng_name_company = sheng_name_company;
					shi_id_conpany = shi_id_conpany;
					shi_name_conpany = shi_name_conpany;
					qu_id_company = qu_id_company;
					qu_name_company = qu_name_company;
					zxsqnew_sqxx_companyshengshiqu
							.setText(sheng_name_company + "  "
									+ shi_name_conpany + "  "
									+ qu_name_company);
				}

			}
		});

		sheng_listview_ssq.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the highlight changes and cities are fetched; the stored ids are not
				// written until a district is tapped.
				adapter_sheng.selectIndex = position;
				adapter_sheng.notifyDataSetChanged();

				CityEntity entity = list_sheng.get(position);

				startLoadingDialog();
				getshilist(entity.getId());

			}
		});

		shi_listview_ssq.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_shi.selectIndex = position;
				adapter_shi.notifyDataSetChanged();

				CityEntity entity = list_shi.get(position);

				startLoadingDialog();
				getqulist(entity.getId());

			}
		});

		qu_listview_ssq.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter_qu.selectIndex = position;
				adapter_qu.notifyDataSetChanged();

				CityEntity entity = list_qu.get(position);
				// Province and city come from the adapters' highlighted rows, so they reflect the
				// last rows tapped or reset to 0 by a reply.
				sheng_id_company = list_sheng.get(adapter_sheng.selectIndex)
						.getId();
				sheng_name_company = list_sheng.get(adapter_sheng.selectIndex)
						.getName();
				shi_id_conpany = list_shi.get(adapter_shi.selectIndex).getId();
				shi_name_conpany = list_shi.get(adapter_shi.selectIndex)
						.getName();
				qu_id_company = entity.getId();
				qu_name_company = entity.getName();

				zxsqnew_sqxx_companyshengshiqu.setText(sheng_name_company
						+ "  " + shi_name_conpany + "  " + qu_name_company);
				pw.dismiss();
			}
		});

		// The popup needs a non-null background as well as focus and outside touch for outside
		// taps and the back key to dismiss it.
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable()); // 背景透明
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// The dismiss listener hides the overlay however the popup closes.
		pw.setOnDismissListener(new poponDismissListener()); // 消失监听
		// list_sheng was filled by initsheng before this call, so the province list shows at once.
		adapter_sheng.updatelist(list_sheng);
		sheng_listview_ssq.setAdapter(adapter_sheng);
		adapter_sheng.notifyDataSetChanged();

	}

	/**
	 * Generic single-list popup; status decides which field a tap writes (1 work, 2 relationship),
	 * and any tap closes it.
	 */
	private void showPopupWindow1(Context context, View parent,
			final List<CityEntity> liststring, final int status) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.base_list, null, false);
		pw = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);

		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable()); // 背景透明
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener()); // 消失监听
		baselistview = (ListView) vPopupWindow.findViewById(R.id.baselist);
		baselistview.setDividerHeight(0);
		baselistview.setFooterDividersEnabled(false);
		adapterpoplist.updatelist(liststring);
		baselistview.setAdapter(adapterpoplist);
		adapterpoplist.notifyDataSetChanged();

		baselistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (status) {
				case 1:
					zxsqnew_sqxx_gongzuo.setText(liststring.get(position)
							.getName());

					// employmentStatus is taken from the chosen name, so only the "是" entry gives
					// "true" and shows the company section.
					if (liststring.get(position).getName().equals("是")) {
						employmentStatus = "true";
						zxsqnew_sqxx_gzview.setVisibility(View.VISIBLE);
					} else {
						employmentStatus = "false";
						zxsqnew_sqxx_gzview.setVisibility(View.GONE);
					}

					break;
				case 2:
					zxsqnew_sqxx_zx1guanxi.setText(liststring.get(position)
							.getName());

					// The id is kept for submission, while the text is what gettrue checks.
					contactDetailType1 = liststring.get(position).getId();

					break;

				default:
					break;
				}
				pw.dismiss();
			}
		});

	}

	/**
	 * Full-screen statement popup; click_dismiss reads pw when tapped, so it closes this popup
	 * even though pw is assigned after the listener is set.
	 */
	private void showPopupWindow2(Context context, View parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.pop_shenminginfo, null,
				false);

		LinearLayout click_dismiss = (LinearLayout) vPopupWindow
				.findViewById(R.id.click_dismiss);
		click_dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);

		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(getDrawable()); // 背景透明
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new poponDismissListener()); // 消失监听
	}

	/**
	 * Name and number from the most recent contact pick.
	 */
	private String usernumber, username;

	/**
	 * Any RESULT_OK is treated as a contact pick: it reads the display name and _ID, then uses
	 * only the first phone row; a contact with no phone changes neither field, and any exception
	 * shows the permission toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 声明回调函数参数，requestCode请求码，resultCode结果码。data返回传递的intent

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			try {
				ContentResolver contentResolver = getContentResolver();
				Uri contactData = data.getData();
				// The cursor from managedQuery is managed by the activity, unlike the phone cursor
				// below, which is closed here.
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				username = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// The contact's _ID selects that contact's phone rows.
				String contactId = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));

				Cursor phone = contentResolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = " + contactId, null, null);
				// When the contact has several numbers only the first returned row is used, and
				// name and phone are written together.
				if (phone.moveToNext()) {
					usernumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					zxsqnew_sqxx_zx1phone.setText(usernumber);
					zxsqnew_sqxx_zx1name.setText(username);
				}
				phone.close();
			} catch (Exception e) {
				showToast("请开启本应用的通讯录权限");
			}
		}
	}

	@SuppressWarnings("deprecation")
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(
				getApplicationContext().getResources().getColor(
						android.R.color.transparent));
		return bgdrawable;
	}

	/**
	 * Shared by all three popups so the overlay shown before opening is hidden on every dismissal.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			darkblack.setVisibility(View.GONE);
		}
	}
}
