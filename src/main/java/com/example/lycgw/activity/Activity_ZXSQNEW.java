/*
 * onCreate reads the extras, clears the city keys and starts loading the car list. For a new
 * application it then loads plans for the passed car; for an existing one it fetches the saved
 * intention, which fills car and city and then loads plans. getfangan fills the down-payment
 * options, inityuehuan derives the chosen option's monthly plans and showyuehuan prints the chosen
 * plan. The two adapters' selectIndex values are the selection state that commityixiang submits,
 * so each must stay within its current list. An empty purchaseIntentionId means nothing is saved
 * yet; the first successful save fills it, so later submits modify.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.AllPopListAdapter;
import com.example.lycgw.adapter.Shoufu_Adapter;
import com.example.lycgw.adapter.Yuehuan_Adapter;
import com.example.lycgw.entity.CarEntity;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.entity.ShoufuEntity;
import com.example.lycgw.entity.YuehuanEntity;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.HorizontalListView;
import com.example.lycgw.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线申请第一步: 购车意向. Car, down payment and monthly plan, and the city of purchase; "next"
 * saves the intention (new, or changed once it exists) and opens Activity_ZXSQ_JBXX with its id.
 * Started for a new application (carid, carname, noimage, finishname) or for an existing one
 * (isnewyixiang false, purchaseIntentionId).
 */
public class Activity_ZXSQNEW extends BaseActivity implements View.OnClickListener {

	/** The later steps finish this screen through it when the application is done. */
	public static Activity_ZXSQNEW instance = null;

	private ImageView back, zxsq_topimg;
	private TextView zxsqnew_carname, zxsqnew_zhidaojia, zxsqnew_yuehuan, zxsqnew_qishu, zxsqnew_sheng, zxsqnew_shi;
	private LinearLayout zxsqnew_shengshilay;
	private HorizontalListView shoufu_hlistview, yuehuan_hlistview;
	private Button modifycar_btn;
	private View darkblack;
	private PopupWindow pw;
	private Shoufu_Adapter adapter_shoufu;
	private Yuehuan_Adapter adapter_yuehuan;
	private AllPopListAdapter adapterpoplist;
	private List<ShoufuEntity> list_shoufu = new ArrayList<ShoufuEntity>();
	private List<YuehuanEntity> list_yuehuan = new ArrayList<YuehuanEntity>();
	/**
	 * Car choices as id/name pairs, filled by a network callback. Until that callback returns the
	 * list is empty, and tapping the car name shows a toast instead of the popup.
	 */
	private List<CityEntity> list_car = new ArrayList<CityEntity>();

	/**
	 * True unless the caller passes false for an existing application; it picks which car list
	 * request is sent and is passed on to the next step.
	 */
	private boolean isnewyixiang = true;
	/**
	 * Empty until an intention exists; it decides add versus modify on submit.
	 */
	private String purchaseIntentionId = "";
	/**
	 * An empty carid blocks submit and skips loading plans.
	 */
	private String carid = "", carname = "";
	/** 已保存的首付/月供方案, 载入方案后选中 */
	private String payId = "", datailId = "";
	/**
	 * Chosen province and city; an empty shi_id blocks submit.
	 */
	private String sheng_id = "", sheng_name = "", shi_id = "", shi_name = "";
	/**
	 * Device id sent with every request of this screen.
	 */
	String szImei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxsqnew);
		instance = this;
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		isnewyixiang = getIntent().getBooleanExtra("isnewyixiang", true);
		if (getIntent().getStringExtra("purchaseIntentionId") != null) {
			purchaseIntentionId = getIntent().getStringExtra("purchaseIntentionId");
		}
		if (getIntent().getStringExtra("carid") != null) {
			carid = getIntent().getStringExtra("carid");
		}
		if (getIntent().getStringExtra("carname") != null) {
			carname = getIntent().getStringExtra("carname");
		}
		// The city picker hands its choice over in preferences; start from none
		SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_ID, "");
		SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_NAME, "");
		SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID, "");
		SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME, "");
		// Views must exist before the loads start, since their callbacks write to them.
		initview();
		getcarlist();
		// A new application without a car loads no plans until one is picked.
		if (isnewyixiang) {
			zxsqnew_carname.setText(carname);
			if (!TextUtils.isEmpty(carid)) {
				getfangan();
			}
		} else {
			getyixiang();
		}
	}

	/**
	 * Back from the city picker: a city chosen there replaces the shown one.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// SHI_ID is non-empty only if a city was picked after onCreate cleared the keys; otherwise
		// the shown city stays.
		String id = SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID, "");
		if (!TextUtils.isEmpty(id)) {
			sheng_id = SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_ID, "");
			sheng_name = SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_NAME, "");
			shi_id = id;
			shi_name = SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME, "");
			zxsqnew_sheng.setText(sheng_name);
			zxsqnew_shi.setText(shi_name);
		}
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		zxsq_topimg = (ImageView) findViewById(R.id.zxsq_topimg);
		zxsqnew_carname = (TextView) findViewById(R.id.zxsqnew_carname);
		zxsqnew_zhidaojia = (TextView) findViewById(R.id.zxsqnew_zhidaojia);
		zxsqnew_yuehuan = (TextView) findViewById(R.id.zxsqnew_yuehuan);
		zxsqnew_qishu = (TextView) findViewById(R.id.zxsqnew_qishu);
		zxsqnew_sheng = (TextView) findViewById(R.id.zxsqnew_sheng);
		zxsqnew_shi = (TextView) findViewById(R.id.zxsqnew_shi);
		zxsqnew_shengshilay = (LinearLayout) findViewById(R.id.zxsqnew_shengshilay);
		shoufu_hlistview = (HorizontalListView) findViewById(R.id.shoufu_hlistview);
		yuehuan_hlistview = (HorizontalListView) findViewById(R.id.yuehuan_hlistview);
		modifycar_btn = (Button) findViewById(R.id.modifycar_btn);
		darkblack = findViewById(R.id.darkblack);
		// "100" hides the top picture, as on the one-page application
		if ("100".equals(getIntent().getStringExtra("noimage"))) {
			zxsq_topimg.setVisibility(View.GONE);
		}
		adapter_shoufu = new Shoufu_Adapter(getApplicationContext());
		adapter_yuehuan = new Yuehuan_Adapter(getApplicationContext());
		adapterpoplist = new AllPopListAdapter(getApplicationContext());
		back.setOnClickListener(this);
		zxsqnew_carname.setOnClickListener(this);
		zxsqnew_shengshilay.setOnClickListener(this);
		modifycar_btn.setOnClickListener(this);
		shoufu_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new down-payment option reloads its plans with an empty id, so normally the
				// first plan is selected.
				adapter_shoufu.selectIndex = position;
				adapter_shoufu.notifyDataSetChanged();
				inityuehuan(position, "");
			}
		});
		yuehuan_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped plan's amount and periods replace the shown ones.
				adapter_yuehuan.selectIndex = position;
				adapter_yuehuan.notifyDataSetChanged();
				showyuehuan();
			}
		});
	}

	/**
	 * Cars to choose from. An existing application takes the list that carries each car's
	 * isVisible and leaves out the cars no longer offered.
	 */
	private void getcarlist() {
		NetRequest.RequestListener2 listener = new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj = new JSONObject(resultData);
					// Any other status leaves the previous car list and shows nothing.
					if (obj.optString("status").equals("successful")) {
						JsonJiexi json = new JsonJiexi();
						if (isnewyixiang) {
							// The parsed list is taken as is; showcarlist hands it to the popup
							// adapter each time it opens.
							list_car = json.json_car(obj.optString("list"));
						} else {
							list_car.clear();
							// Only the exact string false drops a car; a missing or other value
							// keeps it.
							for (CarEntity car : json.json_car_jinyong(obj.optString("list"))) {
								if (!"false".equals(car.getIsVisible())) {
									list_car.add(new CityEntity(car.getId(), car.getName()));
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
				showToast(R.string.please_check_network);
			}
		};
		if (isnewyixiang) {
			RequestService.zxsq_getcarlist(getApplicationContext(), "MKAPI", szImei, listener);
		} else {
			RequestService.zxsq_getcarlist_jinyong(getApplicationContext(), "MKAPI", szImei, listener);
		}
	}

	/**
	 * The saved intention of an existing application: its car, plan and city.
	 */
	private void getyixiang() {
		// The dialog is dismissed first thing in both callbacks.
		startLoadingDialog();
		RequestService.getshenqinginfos(getApplicationContext(), "MKAPI", szImei, purchaseIntentionId, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					if (obj.optString("status").equals("successful")) {
						// optString gives the nested object as text, or an empty string when apply
						// is missing. An empty string throws JSONException here; it is caught
						// below, and the fields keep their earlier values.
						JSONObject apply = new JSONObject(obj.optString("apply"));
						carid = apply.optString("carId");
						// An empty intentionCar keeps the name passed in the extras, if any.
						if (!TextUtils.isEmpty(apply.optString("intentionCar"))) {
							carname = apply.optString("intentionCar");
						}
						// These are kept so getfangan and inityuehuan preselect the saved option
						// and plan.
						payId = apply.optString("payId");
						datailId = apply.optString("datailId");
						sheng_id = apply.optString("provinceId");
						sheng_name = apply.optString("provinceName");
						shi_id = apply.optString("cityId");
						shi_name = apply.optString("cityName");
						zxsqnew_carname.setText(carname);
						zxsqnew_sheng.setText(sheng_name);
						zxsqnew_shi.setText(shi_name);
						// Without a saved car no plans are loaded, and submit stays blocked.
						if (!TextUtils.isEmpty(carid)) {
							getfangan();
						}
					} else {
						showToast(obj.optString("message"));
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
	 * The chosen car's guide price and down-payment options, each with its monthly plans; the
	 * saved option and plan are selected, else the first ones.
	 */
	private void getfangan() {
		startLoadingDialog();
		RequestService.zxsq_huankuanfangan(getApplicationContext(), "MKAPI", szImei, carid, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					if (obj.optString("status").equals("successful")) {
						String guidePrice = obj.optString("guidePrice");
						// The price is divided by 10000 to show it in 万, so 253800 becomes
						// 指导价25.38万元; an empty value clears the text.
						zxsqnew_zhidaojia.setText(TextUtils.isEmpty(guidePrice) ? ""
								: "指导价" + Double.parseDouble(guidePrice) / 10000 + "万元");
						list_shoufu = new JsonJiexi().json_shoufu(obj.optString("payList"));
						// The last option whose id equals payId wins. With no match, as for a new
						// application whose payId is empty, the first option is chosen.
						int select = 0;
						for (int i = 0; i < list_shoufu.size(); i++) {
							if (list_shoufu.get(i).getId().equals(payId)) {
								select = i;
							}
						}
						adapter_shoufu.selectIndex = select;
						adapter_shoufu.updatelist(list_shoufu);
						// Setting the adapter again makes the list rebuild from the new data.
						shoufu_hlistview.setAdapter(adapter_shoufu);
						adapter_shoufu.notifyDataSetChanged();
						inityuehuan(select, datailId);
					} else {
						showToast(obj.optString("message"));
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

	/** Monthly plans of the down-payment option at position; selects the plan with that id, else the first. */
	private void inityuehuan(int position, String detailid) {
		// No options gives no plans, which clears the plan text and blocks submit.
		list_yuehuan = list_shoufu.isEmpty() ? new ArrayList<YuehuanEntity>()
				: new JsonJiexi().json_yuehuan(list_shoufu.get(position).getDetailList());
		int select = 0;
		for (int i = 0; i < list_yuehuan.size(); i++) {
			if (list_yuehuan.get(i).getDatailId().equals(detailid)) {
				select = i;
			}
		}
		// This must be set before showyuehuan, which reads the plan at this index.
		adapter_yuehuan.selectIndex = select;
		adapter_yuehuan.updatelist(list_yuehuan);
		yuehuan_hlistview.setAdapter(adapter_yuehuan);
		adapter_yuehuan.notifyDataSetChanged();
		showyuehuan();
	}

	private void showyuehuan() {
		if (list_yuehuan.isEmpty()) {
			zxsqnew_yuehuan.setText("");
			zxsqnew_qishu.setText("");
		} else {
			// selectIndex always comes from this list's indices, set in inityuehuan or by a tap.
			YuehuanEntity entity = list_yuehuan.get(adapter_yuehuan.selectIndex);
			zxsqnew_yuehuan.setText(entity.getMonthPayment() + "元");
			zxsqnew_qishu.setText(entity.getPeriods() + "期");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zxsqnew_carname:
			if (list_car.isEmpty()) {
				showToast("暂无可选车型");
			} else {
				showcarlist();
			}
			break;
		case R.id.zxsqnew_shengshilay:
			// The picker leaves its choice in preferences, which onRestart reads back.
			startActivity(new Intent(this, Activity_ShengShi.class));
			break;
		case R.id.modifycar_btn:
			// Checks run in the order car, plan, city; the first missing one gives its toast, and
			// nothing is sent.
			if (TextUtils.isEmpty(carid)) {
				showToast("请选择车型");
			} else if (list_yuehuan.isEmpty()) {
				showToast("请选择首付和月供方案");
			} else if (TextUtils.isEmpty(shi_id)) {
				showToast("请选择购车城市");
			} else {
				commityixiang();
			}
			break;
		default:
			break;
		}
	}

	/** 选车弹窗 */
	private void showcarlist() {
		View view = LayoutInflater.from(this).inflate(R.layout.base_list, null, false);
		pw = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		// A transparent background with outside touch lets a tap outside close the popup; the dim
		// layer shown below is hidden again in onDismiss.
		pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkblack.setVisibility(View.GONE);
			}
		});
		ListView baselistview = (ListView) view.findViewById(R.id.baselist);
		adapterpoplist.updatelist(list_car);
		baselistview.setAdapter(adapterpoplist);
		baselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pw.dismiss();
				CityEntity car = list_car.get(position);
				// Picking the car already chosen does nothing; another car reloads its price and
				// plans.
				if (!car.getId().equals(carid)) {
					carid = car.getId();
					carname = car.getName();
					zxsqnew_carname.setText(carname);
					getfangan();
				}
			}
		});
		darkblack.setVisibility(View.VISIBLE);
		pw.showAtLocation(zxsqnew_carname, Gravity.CENTER, 0, 0);
	}

	/**
	 * Adds the intention the first time, changes it after that, then opens the next step.
	 */
	private void commityixiang() {
		// list_yuehuan is non-empty here, and inityuehuan only allows that when list_shoufu is
		// non-empty, so both indexes point into their lists.
		final String pay = list_shoufu.get(adapter_shoufu.selectIndex).getId();
		final String detail = list_yuehuan.get(adapter_yuehuan.selectIndex).getDatailId();
		NetRequest.RequestListener2 listener = new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					if (obj.optString("status").equals("successful")) {
						// Only an add returns a new id; after a modify the existing one is kept.
						if (TextUtils.isEmpty(purchaseIntentionId)) {
							purchaseIntentionId = obj.optString("purchaseIntentionId");
						}
						// These become the saved choice only once the server accepts them.
						payId = pay;
						datailId = detail;
						Intent intent = new Intent(getApplicationContext(), Activity_ZXSQ_JBXX.class);
						// The next step gets the mode, the intention id and the finishname extra
						// passed to this screen.
						intent.putExtra("isnewyixiang", isnewyixiang);
						intent.putExtra("purchaseIntentionId", purchaseIntentionId);
						intent.putExtra("finishname", getIntent().getStringExtra("finishname"));
						startActivity(intent);
					} else {
						showToast(obj.optString("message"));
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
		};
		startLoadingDialog();
		// An add sends no id; a modify sends the saved id with the same fields.
		if (TextUtils.isEmpty(purchaseIntentionId)) {
			RequestService.zxsq_addyixiang(getApplicationContext(), "MKAPI", szImei, carid, pay, detail,
					sheng_id, sheng_name, shi_id, shi_name, listener);
		} else {
			RequestService.zxsq_modifyyixiang(getApplicationContext(), "MKAPI", szImei, purchaseIntentionId, carid, pay,
					detail, sheng_id, sheng_name, shi_id, shi_name, listener);
		}
	}
}
