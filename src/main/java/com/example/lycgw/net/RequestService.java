/*
 * Builds the parameter map for each server call and hands it, with a RequestField or the upload
 * URL, to a fresh NetRequest together with the caller's listener. Most methods build their map
 * through params, which puts appKey, deviceId and the stored login token first, then the method's
 * own name/value pairs in the order listed; send joins that map to NetRequest.Strings. The token
 * is read from preferences on every call, and nothing is cached here, so a login or logout affects
 * the very next request. Every public method except getfile returns void, so any result reaches
 * the caller only through its listener.
 */
package com.example.lycgw.net;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;

import com.example.lycgw.net.NetConfig.RequestField;
import com.example.lycgw.net.NetRequest.RequestListener2;

/**
 * 接口调用: 每个方法组装参数, 交给 NetRequest. 每次都带 appKey, deviceId 和登录 token (authToken).
 */
public class RequestService {

	/** 参数表: appKey, deviceId, authToken, 再加成对的 名, 值 */
	private static Map<String, String> params(Context context, String appKey, String deviceId, String... kv) {
		// LinkedHashMap keeps insertion order, so the map iterates as appKey, deviceId, authToken,
		// then the pairs exactly as the caller listed them. It also accepts null values, so a null
		// argument stays in the map as a null value.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("appKey", appKey);
		map.put("deviceId", deviceId);
		// Read fresh on each call; if no token was ever saved this is "NG", the default
		// AccountManager passes.
		map.put("authToken", AccountManager.getAuthToken(context));
		// Reads kv two at a time as name then value, so kv must have even length. For ("mobile",
		// "138", "type") the loop reaches i = 2 and kv[3] throws ArrayIndexOutOfBoundsException.
		// An empty kv adds nothing.
		for (int i = 0; i < kv.length; i += 2) {
			// A repeated name overwrites the earlier value but keeps its first position, and a
			// pair named "authToken" would replace the stored token.
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	private static void send(Context context, RequestField field, RequestListener2 callback, String appKey, String deviceId, String... kv) {
		// A new NetRequest per call, so no request state carries over between calls; besides the
		// map, the RequestField is the only thing that tells one call from another here.
		new NetRequest(context).Strings(params(context, appKey, deviceId, kv), field, callback);
	}

	/** 服务器时间 */
	public static void getservertime(Context context, RequestListener2 callback) {
		// Passes null instead of a map, so params is never called: unlike every other method here,
		// no appKey, deviceId or token is built for this call.
		new NetRequest(context).Strings(null, RequestField.SERVERTIME, callback);
	}

	/** 附件图片地址 (只拼地址, 不发请求) */
	public static String getfile(Context context, String appKey, String deviceId, String fileName) {
		// Builds the full map, token included, and returns whatever Strings3 produces from it
		// synchronously; there is no listener for this call.
		return new NetRequest(context).Strings3(params(context, appKey, deviceId, "fileName", fileName), RequestField.GETFILE);
	}

	/** 上传一张图片 (表单字段 images), 成功返回 fileName */
	public static void uploadfile(Context context, String appKey, String deviceId, String purchaseIntentionId, String path, RequestListener2 callback) {
		// Goes through postFile with NetConfig.UPLOAD_URL instead of a RequestField; the map
		// carries purchaseIntentionId, while the file to send is named by the local path argument.
		new NetRequest(context).postFile(params(context, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId), NetConfig.UPLOAD_URL, path, 1, 1, callback);
	}

	/** 启动页广告图 */
	public static void welcomimage(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Sends only the three common parameters.
		send(context, RequestField.WELCOME_IMG, callback, appKey, deviceId);
	}

	/** 临时 key, 用于加密密码 */
	public static void getTemporaryKey(Context context, String appKey, String deviceId, String mobile, RequestListener2 callback) {
		// mobile is the only extra key; the reply arrives only through callback.
		send(context, RequestField.ACCESSKEY, callback, appKey, deviceId, "mobile", mobile);
	}

	/** 登录, password 已加密 */
	public static void userlogin(Context context, String appKey, String deviceId, String mobile, String password, String imgCode, RequestListener2 callback) {
		// Sends password exactly as passed in, since nothing in this class transforms it; imgCode
		// travels as its own key.
		send(context, RequestField.LOGIN, callback, appKey, deviceId, "mobile", mobile, "password", password, "imgCode", imgCode);
	}

	/** 支付宝授权登录 */
	public static void success_zfb(Context context, String appKey, String deviceId, String authCode, String alipayOpenId, String userId, RequestListener2 callback) {
		// The three values map one to one onto authCode, alipayOpenId and userId, the same three
		// fields AuthResult extracts from an authorization result.
		send(context, RequestField.ZHIFUBAOSUCCESS, callback, appKey, deviceId, "authCode", authCode, "alipayOpenId", alipayOpenId, "userId", userId);
	}

	/** 发送短信验证码, type: Register / ForgotPassword */
	public static void getduanxin(Context context, String appKey, String deviceId, String mobile, String imgCode, String type, RequestListener2 callback) {
		// type is sent as given; this method does not check it against any allowed value.
		send(context, RequestField.DUANXIN, callback, appKey, deviceId, "mobile", mobile, "imgCode", imgCode, "type", type);
	}

	/** 手机号是否可注册 */
	public static void checkmoble(Context context, String appKey, String deviceId, String mobile, RequestListener2 callback) {
		// Only mobile is added, and no format check happens before sending.
		send(context, RequestField.CHECKMOBILE, callback, appKey, deviceId, "mobile", mobile);
	}

	/** 注册 */
	public static void userregister(Context context, String appKey, String deviceId, String mobile, String password, String mobileCode, String recommendCode, String channel, String source, RequestListener2 callback) {
		// Six extra keys in fixed order; recommendCode, channel and source stay in the map even
		// when null.
		send(context, RequestField.REGISTER, callback, appKey, deviceId, "mobile", mobile, "password", password, "mobileCode", mobileCode, "recommendCode", recommendCode, "channel", channel, "source", source);
	}

	/** 忘记密码, 重设 */
	public static void resetpass(Context context, String appKey, String deviceId, String mobile, String password, String mobileCode, RequestListener2 callback) {
		// Uses the same three keys as registration's first three (mobile, password, mobileCode)
		// but under RequestField.RESETPASS.
		send(context, RequestField.RESETPASS, callback, appKey, deviceId, "mobile", mobile, "password", password, "mobileCode", mobileCode);
	}

	/** 修改密码 */
	public static void modifypass(Context context, String appKey, String deviceId, String oldPassword, String newPassword, RequestListener2 callback) {
		// No mobile is passed, so the only account identifier in the map is the stored token.
		send(context, RequestField.MODIFYPASS, callback, appKey, deviceId, "oldPassword", oldPassword, "newPassword", newPassword);
	}

	/** 退出登录 */
	public static void logout(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Sends the current token like any other call and does not touch the stored value.
		send(context, RequestField.LOGOUT, callback, appKey, deviceId);
	}

	/** 用户信息 */
	public static void getuserinfo(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// The map holds no user key besides authToken.
		send(context, RequestField.USERINFO, callback, appKey, deviceId);
	}

	/** 修改用户信息 */
	public static void modifyuserinfo(Context context, String appKey, String deviceId, String realName, String gender, String phone, String idCard, String companyName, String homeProvince, String homeCity, String homeArea, String homeAddress, String homeProvinceName, String homeCityName, String homeAreaName, RequestListener2 callback) {
		// Twelve profile keys. Province, city and area each go both as an id and as a name, six
		// keys for the three levels, so each id must match its name.
		send(context, RequestField.MODIFYUSERINFO, callback, appKey, deviceId, "realName", realName, "gender", gender, "phone", phone, "idCard", idCard, "companyName", companyName, "homeProvince", homeProvince, "homeCity", homeCity, "homeArea", homeArea, "homeAddress", homeAddress, "homeProvinceName", homeProvinceName, "homeCityName", homeCityName, "homeAreaName", homeAreaName);
	}

	/** 首页 banner */
	public static void sybanner(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only.
		send(context, RequestField.BANNERLIST, callback, appKey, deviceId);
	}

	/** 首页爆款车 */
	public static void sybaokuancarlist(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only, with no paging, unlike gouchecarlist.
		send(context, RequestField.HOUTCARLIST, callback, appKey, deviceId);
	}

	/** 最新公告 */
	public static void synewgonggao(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only.
		send(context, RequestField.NEWGONGGAO, callback, appKey, deviceId);
	}

	/** 申请数量 */
	public static void syshenqingnum(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only.
		send(context, RequestField.SHENQINGNUM, callback, appKey, deviceId);
	}

	/** 版本检查 */
	public static void checkupdate(Context context, String appKey, String deviceId, String os, String app, String versionCode, RequestListener2 callback) {
		// os, app and versionCode are strings, so a numeric version must be converted by the
		// caller, e.g. 12 passed as "12".
		send(context, RequestField.CHECKUPDATE, callback, appKey, deviceId, "os", os, "app", app, "versionCode", versionCode);
	}

	/** 购车车源, 分页 */
	public static void gouchecarlist(Context context, String appKey, String deviceId, String pageNo, String pageSize, String classify, String priceSort, String firstPaySort, String monthPaySort, RequestListener2 callback) {
		// pageNo and pageSize are strings such as "1" and "10", and no range check is done here;
		// the three sort values and classify are passed through unchanged.
		send(context, RequestField.GOUCHECARLIST, callback, appKey, deviceId, "pageNo", pageNo, "pageSize", pageSize, "classify", classify, "priceSort", priceSort, "firstPaySort", firstPaySort, "monthPaySort", monthPaySort);
	}

	/** 车型详情 */
	public static void cardinfo(Context context, String appKey, String deviceId, String carId, RequestListener2 callback) {
		// carId is the only extra key.
		send(context, RequestField.CARDINFO, callback, appKey, deviceId, "carId", carId);
	}

	/** 活动列表, 分页 */
	public static void houtactivelist(Context context, String appKey, String deviceId, String pageNo, String pageSize, RequestListener2 callback) {
		// Paging values pass through as strings without validation.
		send(context, RequestField.HOUTACTIVE, callback, appKey, deviceId, "pageNo", pageNo, "pageSize", pageSize);
	}

	/** 公告列表, 分页 */
	public static void gonggaolist(Context context, String appKey, String deviceId, String pageNo, String pageSize, RequestListener2 callback) {
		// Same paging keys as houtactivelist under a different RequestField.
		send(context, RequestField.GONGGAOLIST, callback, appKey, deviceId, "pageNo", pageNo, "pageSize", pageSize);
	}

	/** 某省门店 */
	public static void getmendianlist(Context context, String appKey, String deviceId, String provinceId, RequestListener2 callback) {
		// Stores are requested by provinceId alone; no city key is sent.
		send(context, RequestField.MENDIANLIST, callback, appKey, deviceId, "provinceId", provinceId);
	}

	/** 省列表 */
	public static void getsheng(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Uses the same RequestField as getshi; leaving out parentId is the only difference
		// between the two calls.
		send(context, RequestField.SHENGSHI, callback, appKey, deviceId);
	}

	/** 下级市或区列表 */
	public static void getshi(Context context, String appKey, String deviceId, String parentId, RequestListener2 callback) {
		// Adding parentId is the only difference from getsheng, so one RequestField serves every
		// level below the top.
		send(context, RequestField.SHENGSHI, callback, appKey, deviceId, "parentId", parentId);
	}

	/** 我的申请, 分页 */
	public static void getshenqing(Context context, String appKey, String deviceId, String pageNo, String pageSize, RequestListener2 callback) {
		// Paging values go as strings; the user is identified only by the token in the map.
		send(context, RequestField.SHENQINGLIST, callback, appKey, deviceId, "pageNo", pageNo, "pageSize", pageSize);
	}

	/** 申请详情 */
	public static void getshenqinginfos(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// purchaseIntentionId is the only extra key.
		send(context, RequestField.SHENQINGINFOS, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 提交申请 (一页式) */
	public static void commitshenqing(Context context, String appKey, String deviceId, String provinceId, String provinceName, String cityId, String cityName, String intentionCar, String customerRemark, String repaymentAbility, RequestListener2 callback) {
		// Seven extra keys; province and city each go as both an id and a name.
		send(context, RequestField.COMMITSHENQING, callback, appKey, deviceId, "provinceId", provinceId, "provinceName", provinceName, "cityId", cityId, "cityName", cityName, "intentionCar", intentionCar, "customerRemark", customerRemark, "repaymentAbility", repaymentAbility);
	}

	/** 修改申请 */
	public static void modifyshenqing(Context context, String appKey, String deviceId, String provinceId, String provinceName, String cityId, String cityName, String intentionCar, String customerRemark, String repaymentAbility, String purchaseIntentionId, RequestListener2 callback) {
		// Same seven keys as commitshenqing, plus purchaseIntentionId appended last.
		send(context, RequestField.MODIFYSHENQING, callback, appKey, deviceId, "provinceId", provinceId, "provinceName", provinceName, "cityId", cityId, "cityName", cityName, "intentionCar", intentionCar, "customerRemark", customerRemark, "repaymentAbility", repaymentAbility, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 把已上传文件挂到申请上 */
	public static void addfile(Context context, String appKey, String deviceId, String purchaseIntentionId, String fileName, String fileType, RequestListener2 callback) {
		// fileName and fileType are free strings, and neither is checked here before sending.
		send(context, RequestField.ADDFILE, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "fileName", fileName, "fileType", fileType);
	}

	/** 按附件 id 删除 */
	public static void deletefile(Context context, String appKey, String deviceId, String fileId, RequestListener2 callback) {
		// Deletes by the fileId key under DELETEFILE; deletefile2 uses another RequestField and
		// the fileName key instead.
		send(context, RequestField.DELETEFILE, callback, appKey, deviceId, "fileId", fileId);
	}

	/** 按文件名删除 */
	public static void deletefile2(Context context, String appKey, String deviceId, String fileName, RequestListener2 callback) {
		// fileName is the only extra key.
		send(context, RequestField.DELETEFILE2, callback, appKey, deviceId, "fileName", fileName);
	}

	/** 实名认证 */
	public static void zmxyshouquannew(Context context, String appKey, String deviceId, String realName, String idCard, RequestListener2 callback) {
		// realName and idCard are sent as passed in; nothing here transforms them.
		send(context, RequestField.ZHIMAXINYONGNEW, callback, appKey, deviceId, "realName", realName, "idCard", idCard);
	}

	/** 是否已实名 */
	public static void zxsq_check_shouquan(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only.
		send(context, RequestField.ZXSQ_CHECK_SHOUQUAN, callback, appKey, deviceId);
	}

	/** 意向单: 车型列表 */
	public static void zxsq_getcarlist(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only.
		send(context, RequestField.ZXSQ_GETCARLIST, callback, appKey, deviceId);
	}

	/** 意向单: 车型列表, 含是否可选 */
	public static void zxsq_getcarlist_jinyong(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Same common parameters as zxsq_getcarlist; only the RequestField differs.
		send(context, RequestField.ZXSQ_GETCARLIST_JINYONG, callback, appKey, deviceId);
	}

	/** 意向单: 首付和月供方案 */
	public static void zxsq_huankuanfangan(Context context, String appKey, String deviceId, String carId, RequestListener2 callback) {
		// carId is the only extra key.
		send(context, RequestField.ZXSQ_HUANKUANFANGAN, callback, appKey, deviceId, "carId", carId);
	}

	/** 意向单 (车, 首付, 月供, 省市): 新建, 返回 purchaseIntentionId */
	public static void zxsq_addyixiang(Context context, String appKey, String deviceId, String carId, String payId, String datailId, String provinceId, String provinceName, String cityId, String cityName, RequestListener2 callback) {
		// No purchaseIntentionId is sent; the seven keys cover car, payId, datailId and province
		// and city as ids and names.
		send(context, RequestField.ZXSQ_ADDYIXIANG, callback, appKey, deviceId, "carId", carId, "payId", payId, "datailId", datailId, "provinceId", provinceId, "provinceName", provinceName, "cityId", cityId, "cityName", cityName);
	}

	/** 意向单: 修改 */
	public static void zxsq_modifyyixiang(Context context, String appKey, String deviceId, String purchaseIntentionId, String carId, String payId, String datailId, String provinceId, String provinceName, String cityId, String cityName, RequestListener2 callback) {
		// Same keys as zxsq_addyixiang, with purchaseIntentionId placed first in the map.
		send(context, RequestField.ZXSQ_MODIFYYIXIANG, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "carId", carId, "payId", payId, "datailId", datailId, "provinceId", provinceId, "provinceName", provinceName, "cityId", cityId, "cityName", cityName);
	}

	/** 基本信息: 下拉选项 */
	public static void zxsq_jbxx_xiala(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only.
		send(context, RequestField.ZXSQ_JBXX_XIALA, callback, appKey, deviceId);
	}

	/** 基本信息: 提交 */
	public static void zxsq_jbxx_add(Context context, String appKey, String deviceId, String purchaseIntentionId, String provinceId, String cityId, String areaId, String currentAddress, String liveStatus, String liveTimeType, String carUseType, String nationType, String marriageStatus, String employmentStatus, String companyName, String areaCode, String companyPhone, String companyProvince, String companyCity, String companyArea, String companyAddress, String residenceType, String jobPost, RequestListener2 callback) {
		// Nineteen keys follow purchaseIntentionId. The home location goes as ids only
		// (provinceId, cityId, areaId), unlike modifyuserinfo, which also sends names.
		send(context, RequestField.ZXSQ_JBXX_ADD, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "provinceId", provinceId, "cityId", cityId, "areaId", areaId, "currentAddress", currentAddress, "liveStatus", liveStatus, "liveTimeType", liveTimeType, "carUseType", carUseType, "nationType", nationType, "marriageStatus", marriageStatus, "employmentStatus", employmentStatus, "companyName", companyName, "areaCode", areaCode, "companyPhone", companyPhone, "companyProvince", companyProvince, "companyCity", companyCity, "companyArea", companyArea, "companyAddress", companyAddress, "residenceType", residenceType, "jobPost", jobPost);
	}

	/** 基本信息: 修改 */
	public static void zxsq_jbxx_modify(Context context, String appKey, String deviceId, String purchaseIntentionId, String provinceId, String cityId, String areaId, String currentAddress, String liveStatus, String liveTimeType, String carUseType, String nationType, String marriageStatus, String employmentStatus, String companyName, String areaCode, String companyPhone, String companyProvince, String companyCity, String companyArea, String companyAddress, String residenceType, String jobPost, RequestListener2 callback) {
		// Identical key list and order to zxsq_jbxx_add, under RequestField.ZXSQ_JBXX_UPDATE, so a
		// key added to one must be added to the other.
		send(context, RequestField.ZXSQ_JBXX_UPDATE, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "provinceId", provinceId, "cityId", cityId, "areaId", areaId, "currentAddress", currentAddress, "liveStatus", liveStatus, "liveTimeType", liveTimeType, "carUseType", carUseType, "nationType", nationType, "marriageStatus", marriageStatus, "employmentStatus", employmentStatus, "companyName", companyName, "areaCode", areaCode, "companyPhone", companyPhone, "companyProvince", companyProvince, "companyCity", companyCity, "companyArea", companyArea, "companyAddress", companyAddress, "residenceType", residenceType, "jobPost", jobPost);
	}

	/** 基本信息: 最近一次 */
	public static void zxsq_jbxx_lastinfo(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Takes no purchaseIntentionId, unlike zxsq_jbxx_userinfo.
		send(context, RequestField.ZXSQ_JBXX_LASTINFO, callback, appKey, deviceId);
	}

	/** 基本信息: 按申请 */
	public static void zxsq_jbxx_userinfo(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// purchaseIntentionId is the only extra key.
		send(context, RequestField.ZXSQ_JBXX_USERINFO, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 联系人: 关系选项 */
	public static void zxsq_zzxx_xiala(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Common parameters only.
		send(context, RequestField.ZXSQ_ZZXX_XIALA, callback, appKey, deviceId);
	}

	/** 联系人: 提交 */
	public static void zxsq_zzxx_add(Context context, String appKey, String deviceId, String purchaseIntentionId, String creditCard, String creditStatus, String maxLimit, String immediateFirstName, String immediateFirstPhone, String contactDetailType1, String immediateSecondName, String immediateSecondPhone, String contactDetailType2, String contactName, String contactPhone, String contactDetailType3, RequestListener2 callback) {
		// The credit-card keys come first, then three contacts, each as a name, a phone and a
		// contactDetailType numbered 1 to 3.
		send(context, RequestField.ZXSQ_ZZXX_ADD, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "creditCard", creditCard, "creditStatus", creditStatus, "maxLimit", maxLimit, "immediateFirstName", immediateFirstName, "immediateFirstPhone", immediateFirstPhone, "contactDetailType1", contactDetailType1, "immediateSecondName", immediateSecondName, "immediateSecondPhone", immediateSecondPhone, "contactDetailType2", contactDetailType2, "contactName", contactName, "contactPhone", contactPhone, "contactDetailType3", contactDetailType3);
	}

	/** 联系人: 修改 */
	public static void zxsq_zzxx_modify(Context context, String appKey, String deviceId, String purchaseIntentionId, String creditCard, String creditStatus, String maxLimit, String immediateFirstName, String immediateFirstPhone, String contactDetailType1, String immediateSecondName, String immediateSecondPhone, String contactDetailType2, String contactName, String contactPhone, String contactDetailType3, RequestListener2 callback) {
		// Identical key list and order to zxsq_zzxx_add, under RequestField.ZXSQ_ZZXX_UPDATE, so
		// the two must change together.
		send(context, RequestField.ZXSQ_ZZXX_UPDATE, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "creditCard", creditCard, "creditStatus", creditStatus, "maxLimit", maxLimit, "immediateFirstName", immediateFirstName, "immediateFirstPhone", immediateFirstPhone, "contactDetailType1", contactDetailType1, "immediateSecondName", immediateSecondName, "immediateSecondPhone", immediateSecondPhone, "contactDetailType2", contactDetailType2, "contactName", contactName, "contactPhone", contactPhone, "contactDetailType3", contactDetailType3);
	}

	/** 联系人: 最近一次 */
	public static void zxsq_zzxx_lastinfo(Context context, String appKey, String deviceId, RequestListener2 callback) {
		// Takes no purchaseIntentionId, unlike zxsq_zzxx_userinfo.
		send(context, RequestField.ZXSQ_ZZXX_LASTINFO, callback, appKey, deviceId);
	}

	/** 联系人: 按申请 */
	public static void zxsq_zzxx_userinfo(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// purchaseIntentionId is the only extra key.
		send(context, RequestField.ZXSQ_ZZXX_USERINFO, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 附件: 按申请 */
	public static void zxsq_upload_userinfo(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// purchaseIntentionId is the only extra key.
		send(context, RequestField.ZXSQ_UPLOAD_USERINFO, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 协议: 是否已勾选 */
	public static void zxsq_upload_getgouxuan(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// Same single key as zxsq_upload_commitgouxuan; the two differ only in RequestField.
		send(context, RequestField.ZXSQ_UPLOAD_GETGX, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 协议: 勾选 */
	public static void zxsq_upload_commitgouxuan(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// purchaseIntentionId is the only extra key.
		send(context, RequestField.ZXSQ_UPLOAD_CMTGX, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 申请信息: 提交 */
	public static void SQXX_XOMMIT(Context context, String appKey, String deviceId, String purchaseIntentionId, String employmentStatus, String companyName, String areaCode, String companyPhone, String companyProvince, String companyCity, String companyArea, String companyAddress, String immediateFirstName, String immediateFirstPhone, String contactDetailType1, RequestListener2 callback) {
		// Sends a subset of the basic-info and contact keys: the employment and company fields
		// plus only the first contact.
		send(context, RequestField.SQXX_COMMIT, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "employmentStatus", employmentStatus, "companyName", companyName, "areaCode", areaCode, "companyPhone", companyPhone, "companyProvince", companyProvince, "companyCity", companyCity, "companyArea", companyArea, "companyAddress", companyAddress, "immediateFirstName", immediateFirstName, "immediateFirstPhone", immediateFirstPhone, "contactDetailType1", contactDetailType1);
	}

	/** 申请信息: 修改 */
	public static void SQXX_UPDATE(Context context, String appKey, String deviceId, String purchaseIntentionId, String employmentStatus, String companyName, String areaCode, String companyPhone, String companyProvince, String companyCity, String companyArea, String companyAddress, String immediateFirstName, String immediateFirstPhone, String contactDetailType1, RequestListener2 callback) {
		// Identical key list and order to SQXX_XOMMIT under RequestField.SQXX_UPDATE.
		send(context, RequestField.SQXX_UPDATE, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId, "employmentStatus", employmentStatus, "companyName", companyName, "areaCode", areaCode, "companyPhone", companyPhone, "companyProvince", companyProvince, "companyCity", companyCity, "companyArea", companyArea, "companyAddress", companyAddress, "immediateFirstName", immediateFirstName, "immediateFirstPhone", immediateFirstPhone, "contactDetailType1", contactDetailType1);
	}

	/** 申请信息: 按申请 */
	public static void SQXX_GET(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// purchaseIntentionId is the only extra key.
		send(context, RequestField.SQXX_GET, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}

	/** 申请信息: 最近一次 */
	public static void SQXX_LAST(Context context, String appKey, String deviceId, String purchaseIntentionId, RequestListener2 callback) {
		// Unlike zxsq_jbxx_lastinfo and zxsq_zzxx_lastinfo, this call still sends
		// purchaseIntentionId.
		send(context, RequestField.SQXX_LAST, callback, appKey, deviceId, "purchaseIntentionId", purchaseIntentionId);
	}
}
