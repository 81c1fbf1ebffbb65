/*
 * Collects a name and an ID-card number and, once both pass a non-empty check, sends them with the
 * device id through RequestService.zmxyshouquannew. Only a reply whose status is exactly
 * "successful" sets the IS_SHOUQUAN flag, opens Activity_ZXSQNEW with carid and finishname passed
 * on from the launching intent, and closes this screen. Any other reply shows its message and
 * keeps the form open. Results that come back to this activity are handed to CreditApp.
 */
package com.example.lycgw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.example.lycgw.R;
import com.example.lycgw.net.DemoPresenter;
import com.example.lycgw.net.DemoPresenterImpl;
import com.example.lycgw.net.NetRequest;
import com.example.lycgw.net.RequestService;
import com.example.lycgw.ui.view.DemoView;
import com.example.lycgw.utils.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ZXSQ_SMRZ extends BaseActivity implements View.OnClickListener,DemoView{
    private EditText zxsqnew_username;
    private EditText zxsqnew_idcard;
    private Button zxsqnew_sqsxed;
    String szImei;
    private DemoPresenter presenter;
    private ImageView back;
    /**
     * Overwritten in onCreate by the carid extra, which getStringExtra returns as null when the
     * launching intent lacks it.
     */
    String carid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        setContentView(R.layout.activity_zxsq_smrz);
        //获取Imei码
        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        szImei = TelephonyMgr.getDeviceId();
        carid = getIntent().getStringExtra("carid");
        // The presenter gets this activity as both context and DemoView; toastMessage below is the
        // view callback and shows nothing.
        presenter  = new DemoPresenterImpl(this,this);
        initview();
    }
    private void initview() {
        zxsqnew_username = (EditText) findViewById(R.id.zxsqnew_username);
        zxsqnew_idcard = (EditText) findViewById(R.id.zxsqnew_idcard);
        zxsqnew_sqsxed = (Button) findViewById(R.id.zxsqnew_sqsxed);
        back = (ImageView) findViewById(R.id.back);

        zxsqnew_sqsxed.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    /**
     * 授权获取应信息new
     *
     * @param name
     * @param idcard
     */
    private void initshouquan(final String name, final String idcard) {
        // The dialog is closed at the start of both callbacks, so no branch leaves it open.
        startLoadingDialog();
        RequestService.zmxyshouquannew(getApplicationContext(), "MKAPI", szImei, name, idcard,
                new NetRequest.RequestListener2() {

                    @Override
                    public void onSuccess(String resultData) {
                        dismissLoadingDialog();
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            String status = obj.optString("status");
                            String message = obj.optString("message");
                            // Example: a missing status becomes "" through optString and falls to
                            // the else branch, which shows the message, itself "" if absent.
                            if (status.equals("successful")) {
                                showToast(message);
                                SharedPreferencesHelper.setBoolean(getApplicationContext(), SharedPreferencesHelper.Field.IS_SHOUQUAN, true);
                                Intent intent = new Intent(getApplicationContext(), Activity_ZXSQNEW.class);
                                // noimage "50" and isnewyixiang true are fixed values for the next
                                // screen. carname is read from the FIRSECARNAME preference at this
                                // moment, with "" as the fallback.
                                intent.putExtra("noimage", "50");
                                intent.putExtra("carid", carid);
                                intent.putExtra("isnewyixiang", true);
                                intent.putExtra("carname", SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.FIRSECARNAME, ""));
                                intent.putExtra("finishname",getIntent().getStringExtra("finishname"));
                                startActivity(intent);
                                SharedPreferencesHelper.setBoolean(getApplicationContext(), SharedPreferencesHelper.Field.IS_SHOUQUAN, true);
                                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);//Activity跳转动画
                                // Finishing removes the form from the back stack, so going back
                                // from the next screen skips it.
                                finish();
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
    @Override
    public void toastMessage(String msg) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.zxsqnew_sqsxed:
                String name = zxsqnew_username.getText().toString().trim();
                String idcard = zxsqnew_idcard.getText().toString().trim();
                // trim() runs first, so input made only of spaces counts as empty. The name is
                // checked before the ID number, so at most one toast shows per tap.
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入姓名");
                    break;
                }
                if (TextUtils.isEmpty(idcard)) {
                    showToast("请输入身份证号");
                    break;
                }
                initshouquan(name, idcard);

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("认证返回值==requestCode:" + requestCode + "==resultCode:" + resultCode + "==data:" + data);
        // Every result is passed to CreditApp without filtering by requestCode or resultCode.
        CreditApp.onActivityResult(requestCode, resultCode, data);

    }
}
