/*
 * Lets the user pick a province, a city and a district in three side-by-side lists, and saves the
 * id and name of each pick under the _COMPANY preference fields. Loading runs as a chain.
 * initsheng fetches the provinces and picks the first one. getshilist then fetches that province's
 * cities and picks the first. getqulist fetches that city's districts and picks the first, so the
 * preferences hold a full default triple before any tap. A tap restarts the chain from the tapped
 * level, and a district tap finishes the activity without a result intent.
 */
package com.example.lycgw.activity;

import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.lycgw.R;
import com.example.lycgw.adapter.City_Adapter;
import com.example.lycgw.entity.CityEntity;
import com.example.lycgw.entity.JsonJiexi;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ShengShiQu_company extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ListView sheng_listview_ssq;
    private ListView shi_listview_ssq;
    private ListView qu_listview_ssq;
    /**
     * Each list is replaced by the parsed reply rather than filled in place, so the click handlers
     * always index the latest reply.
     */
    private List<CityEntity> list_sheng;
    private List<CityEntity> list_shi;
    private List<CityEntity> list_qu;
    private City_Adapter adapter_sheng;
    private City_Adapter adapter_shi;
    private City_Adapter adapter_qu;
    /**
     * Ids of the current pick at each level; they match what was last written to the preferences.
     */
    private String sheng_id;
    private String shi_id;
    private String qu_id;
    /**
     * Device id sent with every request in this screen.
     */
    String szImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        setContentView(R.layout.activity_shengshiqu);

        //获取Imei码
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Read before initsheng runs, so the first request already carries it.
        szImei = TelephonyMgr.getDeviceId();

        // Created empty here; initsheng, getshilist and getqulist later swap in the parsed lists.
        list_sheng = new ArrayList<CityEntity>();
        list_shi = new ArrayList<CityEntity>();
        list_qu = new ArrayList<CityEntity>();
        initview();
        initsheng();
    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back);
        sheng_listview_ssq = (ListView) findViewById(R.id.sheng_listview_ssq);
        shi_listview_ssq = (ListView) findViewById(R.id.shi_listview_ssq);
        qu_listview_ssq = (ListView) findViewById(R.id.qu_listview_ssq);
        // The adapters are built empty and attached to their ListViews only when a reply for their
        // level arrives.
        adapter_sheng = new City_Adapter(getApplicationContext());
        adapter_shi = new City_Adapter(getApplicationContext());
        adapter_qu = new City_Adapter(getApplicationContext());
        back.setOnClickListener(this);
        sheng_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Both lower lists are emptied first. The city list is then replaced by
                // getshilist's reply, and the district list is replaced only if the province has
                // cities.
                list_shi.clear();
                list_qu.clear();
                adapter_sheng.selectIndex = position;
                adapter_sheng.notifyDataSetChanged();
                CityEntity entity = list_sheng.get(position);
                // Example: tapping row 3 stores row 3's id and name. The city and district fields
                // are then overwritten with the first city and district of that province as the
                // replies arrive.
                sheng_id = list_sheng.get(position).getId();
                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_ID_COMPANY,sheng_id);
                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_NAME_COMPANY,list_sheng.get(position).getName());
                // The dialog opened here is only dismissed after the district request finishes, a
                // request fails or the province has no cities, because getshilist chains into
                // getqulist.
                startLoadingDialog();
                getshilist(entity.getId());
            }
        });
        shi_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A city tap leaves the province pick as it is and reloads only the district
                // column.
                adapter_shi.selectIndex = position;
                adapter_shi.notifyDataSetChanged();
                shi_id = list_shi.get(position).getId();
                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID_COMPANY,shi_id);
                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME_COMPANY,list_shi.get(position).getName());
                startLoadingDialog();
                getqulist(list_shi.get(position).getId());
            }
        });
        qu_listview_ssq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter_qu.selectIndex = position;
                adapter_qu.notifyDataSetChanged();
                qu_id = list_qu.get(position).getId();
                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.QU_ID_COMPANY,qu_id);
                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.QU_NAME_COMPANY,list_qu.get(position).getName());
                // The district pick ends the flow; the choice leaves this screen only through the
                // preference fields written above.
                finish();
            }
        });
    }

    //获取省的list
    private void initsheng() {
        // One dialog covers the whole province, city and district chain; only the district reply, a
        // province without cities or any failure dismisses it.
        startLoadingDialog();
        // Every reply in this screen is read the same way. Any status other than "unsuccessful",
        // including a missing one that optString turns into "", counts as success, and the "list"
        // field is parsed by JsonJiexi.json_city.
        RequestService.getsheng(getApplicationContext(), "MKAPI", szImei,
                new NetRequest.RequestListener2() {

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
                                // The first province becomes the default pick, and its cities are
                                // requested at once, so the dialog stays up until that chain ends.
                                sheng_id = list_sheng.get(0).getId();
                                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_ID_COMPANY,sheng_id);
                                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHENG_NAME_COMPANY,list_sheng.get(0).getName());
                                getshilist(list_sheng.get(0).getId());
                                // The province adapter is filled and attached after the city
                                // request has been sent.
                                adapter_sheng.updatelist(list_sheng);
                                sheng_listview_ssq.setAdapter(adapter_sheng);
                                adapter_sheng.notifyDataSetChanged();
                            } else {
                                dismissLoadingDialog();
                                showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            showToast(R.string.please_check_network);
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
     * Fetches the cities of the given province id and, when there are any, picks the first one and
     * chains to getqulist. It opens no dialog of its own and relies on the one its caller opened.
     */
    private void getshilist(String Id) {

        RequestService.getshi(getApplicationContext(), "MKAPI", szImei, Id,
                new NetRequest.RequestListener2() {

                    @Override
                    public void onSuccess(String resultData) {
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            String status = obj.optString("status");
                            String message = obj.optString("message");
                            if (!status.equals("unsuccessful")) {
                                String list = obj.optString("list");
                                JsonJiexi json = new JsonJiexi();
                                list_shi = json.json_city(list);
                                if (list_shi.isEmpty()) {
                                    // a province without cities ends the chain here; the
                                    // district column shows the list cleared on the tap
                                    dismissLoadingDialog();
                                    adapter_qu.notifyDataSetChanged();
                                } else {
                                    shi_id = list_shi.get(0).getId();
                                    // The first city becomes the default pick, and its id also
                                    // drives the district request.
                                    getqulist(list_shi.get(0).getId());
                                    SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_ID_COMPANY, shi_id);
                                    SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.SHI_NAME_COMPANY, list_shi.get(0).getName());
                                }
                                // The city column is refreshed in both branches, so an empty reply
                                // shows an empty column.
                                adapter_shi.updatelist(list_shi);
                                shi_listview_ssq.setAdapter(adapter_shi);
                                adapter_shi.notifyDataSetChanged();
                            } else {
                                dismissLoadingDialog();
                                showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            showToast(R.string.please_check_network);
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
     * Fetches the districts of a city id through the same getshi request used for cities, and is
     * the last link in the chain that closes the loading dialog.
     */
    private void getqulist(String id) {

        RequestService.getshi(getApplicationContext(), "MKAPI", szImei, id,
                new NetRequest.RequestListener2() {

                    @Override
                    public void onSuccess(String resultData) {
                        // The dialog is closed before parsing, so every success callback closes
                        // it, even one with an "unsuccessful" status or bad JSON; the branches
                        // below therefore do not close it again.
                        dismissLoadingDialog();
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            String status = obj.optString("status");
                            String message = obj.optString("message");
                            if (!status.equals("unsuccessful")) {
                                String list = obj.optString("list");
                                JsonJiexi json = new JsonJiexi();
                                list_qu = json.json_city(list);
                                // A city without districts saves an empty district.
                                qu_id = list_qu.isEmpty() ? "" : list_qu.get(0).getId();
                                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.QU_ID_COMPANY, qu_id);
                                SharedPreferencesHelper.setString(getApplicationContext(), SharedPreferencesHelper.Field.QU_NAME_COMPANY, list_qu.isEmpty() ? "" : list_qu.get(0).getName());
                                // Example: a reply listing districts A and B stores A's id and
                                // name and shows both rows.
                                adapter_qu.updatelist(list_qu);
                                qu_listview_ssq.setAdapter(adapter_qu);
                                adapter_qu.notifyDataSetChanged();
                            } else {
                                showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(R.string.please_check_network);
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
    public void onClick(View view) {
        // Only the back icon is registered with this listener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
