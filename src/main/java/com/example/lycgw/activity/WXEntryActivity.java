/*
 * Inherits all behavior from WXCallbackActivity, adding no members.
 */
package com.example.lycgw.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
