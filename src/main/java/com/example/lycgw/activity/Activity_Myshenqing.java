/*
 * Shows the user's applications as a paged list, refreshed by pulling down and extended by pulling
 * up ten entries at a time; tapping a row opens its detail screen. onCreate reads the device ID
 * and the stored car id and name, builds the views, requests page one, and separately asks the
 * server whether the user's identity is verified. That answer is saved in shared preferences and
 * decides which screen the new-application title opens. The list adapter is given a Handler, and a
 * message with what 200 shows a popup of the stages up to that item's status, with the background
 * dimmed until the popup is dismissed.
 */
package com.example.lycgw.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lycgw.R;
import com.example.lycgw.adapter.ShenqingPopAdapter;
import com.example.lycgw.adapter.Shenqing_Adapter;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.entity.ShenqingEntity;
import com.example.lycgw.entity.ShenqingStatusEntity;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.XListView;
import com.example.lycgw.utils.SharedPreferencesHelper;
import com.example.lycgw.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Myshenqing extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ImageView back;
	private XListView myshengqing_listview;
	private Shenqing_Adapter adapter_shenqing;
	/**
	 * Read from preferences in onCreate and passed on to whichever new-application screen the
	 * title opens.
	 */
	private String carid, carname;
	private TextView title_zxsq;
	private View darkblack;
	private ShenqingPopAdapter adapter;
	private ListView baselistview;
	private PopupWindow pw;
	private List<ShenqingEntity> list_shenqing;
	private List<ShenqingStatusEntity> list_status;
	/**
	 * Total from the server's "count" field; onLoadMore compares it with pageNo * 10 to decide
	 * whether another page exists.
	 */
	private int count;
	/**
	 * One-based page number, sent with a page size of "10".
	 */
	private int pageNo = 1;
	/**
	 * True means the next response replaces the list (refresh); false means it is appended (load
	 * more).
	 */
	private boolean isfirst = true;
	String szImei;
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static Activity_Myshenqing instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
		// 获取手机标示
		TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		szImei = TelephonyMgr.getDeviceId();
		carid = SharedPreferencesHelper.getString(this.getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARID, "");
		carname = SharedPreferencesHelper.getString(this.getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARNAME, "");

		setContentView(R.layout.activity_myshenqing);

		list_shenqing = new ArrayList<ShenqingEntity>();
		list_status = new ArrayList<ShenqingStatusEntity>();

		initview();
		initinfo();
		
		initshouquan();
	}

	private void initview() {
		back = (ImageView) findViewById(R.id.back);
		darkblack = findViewById(R.id.darkblack);
		myshengqing_listview = (XListView) findViewById(R.id.myshengqing_listview);
		title_zxsq = (TextView) findViewById(R.id.title_zxsq);

		myshengqing_listview.setXListViewListener(this);
		myshengqing_listview.setPullLoadEnable(true);
		myshengqing_listview.setPullRefreshEnable(true);
		adapter_shenqing = new Shenqing_Adapter(this.getApplicationContext(), handler);
		adapter = new ShenqingPopAdapter(this.getApplicationContext());

		myshengqing_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is reduced by one before indexing list_shenqing, so view row
				// 1 maps to entry 0.
				ShenqingEntity entity = list_shenqing.get(position - 1);

				Intent intent = new Intent(Activity_Myshenqing.this.getApplicationContext(), Activity_ZXSQNEW.class);
				intent.putExtra("purchaseIntentionId", entity.getPurchaseIntentionId());
				intent.putExtra("isnewyixiang", false);
				intent.putExtra("finishname", "shenqing");
				startActivity(intent);
				Activity_Myshenqing.this.overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);

			}
		});

		back.setOnClickListener(this);
		title_zxsq.setOnClickListener(this);

	}
	private void initshouquan(){
		RequestService.zxsq_check_shouquan(this.getApplicationContext(), "MKAPI", szImei, new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				try {
					JSONObject obj=new JSONObject(resultData);
					String status=obj.optString("status");
					String message=obj.optString("message");
						// Unlike the other responses in this class, only an exact "successful"
						// counts here; anything else shows the server message.
						if(status.equals("successful")){
							String data=obj.optString("data");
							JSONObject object=new JSONObject(data);
							boolean idCardIsVerified=object.optBoolean("idCardIsVerified");
							// This saved flag is what onClick reads for title_zxsq.
							SharedPreferencesHelper.setBoolean(Activity_Myshenqing.this.getApplicationContext(),SharedPreferencesHelper.Field.IS_SHOUQUAN,idCardIsVerified);
							
						}else{
							Toast.makeText(Activity_Myshenqing.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				Toast.makeText(Activity_Myshenqing.this.getApplicationContext(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Requests page pageNo. A refresh or load-more sets pageNo and isfirst before calling this,
	 * and the response handler relies on both.
	 */
	private void initinfo() {
		this.startLoadingDialog();
		RequestService.getshenqing(Activity_Myshenqing.this.getApplicationContext(), "MKAPI", szImei, pageNo + "", "10", new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				dismissLoadingDialog();
				try {
					JSONObject obj = new JSONObject(resultData);
					 String status = obj.optString("status");
					 String message = obj.optString("message");
					 // getInt throws if count is absent; the catch below then skips the list
					 // update, and the dialog has already been dismissed above.
					 count = obj.getInt("count");
					 if (!status.equals("unsuccessful")) {
					String list = obj.optString("list");
					JsonJiexi json = new JsonJiexi();

					// Size before appending, so after a load-more the view scrolls to the first
					// new row: with 10 entries shown, the selection goes to 10.
					int position = list_shenqing.size();
					if (isfirst) {
						list_shenqing.clear();
						// On refresh, the parsed page replaces the list object entirely.
						list_shenqing = json.json_shenqing(list);
					} else {
						list_shenqing.addAll(json.json_shenqing(list));
					}

					adapter_shenqing.updatelist(list_shenqing);
					// The adapter is attached again on each load, with the current list already
					// passed in.
					myshengqing_listview.setAdapter(adapter_shenqing);

					adapter_shenqing.notifyDataSetChanged();
					if (isfirst) {
						myshengqing_listview.setSelection(0);
					} else {
						myshengqing_listview.setSelection(position);
					}

					// Stops both pull indicators and stamps the refresh time.
					onLoad();

					 } else {
					 Activity_Myshenqing.this.showToast(message);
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
	 * The Shenqing_Adapter receives this handler at construction; what 200 opens the status popup,
	 * and other codes are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				// The "shenqingid" entry carries the status name, which is matched against the
				// stage names in showPopupWindow1.
				String status = msg.getData().getString("shenqingid");
				darkblack.setVisibility(View.VISIBLE);
				showPopupWindow1(Activity_Myshenqing.this.getApplicationContext(), back, status);
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Rebuilds the fixed stage list on each call, keeps only the stages up to and including
	 * status, and shows them in a centered popup.
	 */
	private void showPopupWindow1(Context context, View parent, String status) {
		list_status.clear();

		list_status.add(new ShenqingStatusEntity("申请审核中", "您的申请正在审核中，请耐心等待哦！"));
		list_status.add(new ShenqingStatusEntity("资质审核中", "正在进行资质审核，请您耐心等待哦！"));
		list_status.add(new ShenqingStatusEntity("资质审核通过", "恭喜您！您的资质已审核通过，工作人员将尽快联系您！"));
		list_status.add(new ShenqingStatusEntity("资质审核未通过", "您的资质审核未通过，如有问题，请拨打400-000-0000了解详情"));
		list_status.add(new ShenqingStatusEntity("实地审核中", "实地审核中，通过后，我们将尽快进行车辆采购！"));
		list_status.add(new ShenqingStatusEntity("采购车辆", "工作人员正在进行车辆采购，请您耐心等待哦！"));
		list_status.add(new ShenqingStatusEntity("终止购车", "您的申请已终止，如有问题，请拨打400-000-0000了解详情！"));
		list_status.add(new ShenqingStatusEntity("还款中", "正常还款中"));
		list_status.add(new ShenqingStatusEntity("逾期中", "已逾期，如有疑问，请拨打400-000-0000进行咨询"));
		list_status.add(new ShenqingStatusEntity("已结清", "已结清"));

		// If no stage name equals status, posi stays 0 and only the first stage is shown.
		int posi = 0;
		for (int i = 0; i < list_status.size(); i++) {

			if (list_status.get(i).getName().equals(status)) {
				posi = i;
			}
		}
		System.out.println("+++++++" + posi);
		System.out.println("+++++++" + list_status.size());
		// drop every status after the current one
		for (int i = posi + 1; i < list_status.size(); i++) {
			list_status.remove(i--);

		}

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = layoutInflater.inflate(R.layout.base_list, null, false);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The popup is the screen width minus 100 pixels wide and half the screen height.
		pw = new PopupWindow(vPopupWindow, width-100, height/2, false);

		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		// A background is set so touches outside the popup can dismiss it along with
		// setOutsideTouchable.
		pw.setBackgroundDrawable(getDrawable());
		pw.setOutsideTouchable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// Dismissing hides the dim overlay shown by the handler.
		pw.setOnDismissListener(new poponDismissListener());

		baselistview = (ListView) vPopupWindow.findViewById(R.id.baselist);

		// The adapter also receives status, together with the trimmed stage list.
		adapter.updatelist(list_status, status);
		baselistview.setAdapter(adapter);

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Goes to MainActivity with currenttab 2 instead of simply finishing; the hardware
			// back key in onKeyDown does the same.
			Intent intent_login = new Intent(Activity_Myshenqing.this.getApplicationContext(), MainActivity.class);
			intent_login.putExtra("currenttab", 2);
			startActivity(intent_login);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			finish();
			break;
		case R.id.title_zxsq:

			// The flag is saved by initshouquan and defaults to false, so until that reply arrives
			// the verification screen opens.
			boolean sq=SharedPreferencesHelper.getBoolean(Activity_Myshenqing.this.getApplicationContext(), SharedPreferencesHelper.Field.IS_SHOUQUAN, false);
			if(!sq){
				Intent intent_zxsq = new Intent(this, Activity_ZXSQ_SMRZ.class);
				intent_zxsq.putExtra("noimage", "50");
				intent_zxsq.putExtra("carid", carid);
				intent_zxsq.putExtra("carname", carname);
				intent_zxsq.putExtra("finishname", "shenqing");
				startActivity(intent_zxsq);
			}else{	
				Intent intent_zxsq = new Intent(this, Activity_ZXSQNEW.class);
				intent_zxsq.putExtra("noimage", "50");
				intent_zxsq.putExtra("carid", carid);
				intent_zxsq.putExtra("carname", carname);
				intent_zxsq.putExtra("finishname", "shenqing");
				startActivity(intent_zxsq);
			}

			overridePendingTransition(R.anim.anim_right_in,	R.anim.anim_left_out);
			break;
		default:
			break;
		}

	}

	/**
	 * Hides the dim overlay when the popup closes by any means.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			darkblack.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets to page one in replace mode before reloading.
	 */
	@Override
	public void onRefresh() {
		pageNo = 1;
		isfirst = true;
		initinfo();
	}

	@Override
	public void onLoadMore() {
		System.out.println("count=" + count + "\\\\==" + pageNo * 10);

		// For count 25: at pageNo 1, 15 > 0 loads page 2; at pageNo 2, 5 > 0 loads page 3; at
		// pageNo 3, -5 stops.
		if (count - pageNo * 10 > 0) {
			pageNo++;
			isfirst = false;
			initinfo();
		} else {
			pageNo = pageNo;
			isfirst = false;
			// No request is made on this path, so the load-more indicator is stopped directly
			// before the no-more-data toast.
			onLoad();
			showToast("暂无更多数据");
		}
	}

	private void onLoad() {
		myshengqing_listview.stopRefresh();
		myshengqing_listview.stopLoadMore();
		myshengqing_listview.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));
	}

	/**
	 * Takes no arguments, so it is separate from Context's getDrawable(int); it returns a
	 * transparent oval used only as the popup background.
	 */
	private Drawable getDrawable() {
		ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
		bgdrawable.getPaint().setColor(getApplicationContext().getResources().getColor(android.R.color.transparent));
		return bgdrawable;
	}

	/**
	 * 手机返回按钮事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigates to MainActivity on tab 2 and finishes, returning false for the back key; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_login = new Intent(getApplicationContext(), MainActivity.class);
			intent_login.putExtra("currenttab", 2);
			startActivity(intent_login);
			overridePendingTransition(R.anim.anim_right_in,R.anim.anim_left_out);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
