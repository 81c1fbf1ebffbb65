// Stand-in for the car-loan backend at https://api.autoloan.example/v1/api/... : a small HTTPS server
// (JDK com.sun.net.httpserver) with real state; its lists come from stubs/api/data.json.
package stubapi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ApiServer {

	static final String HOST = "https://api.autoloan.example";
	static final String[] FILE_TYPES = {"idCardPositive", "idCardInverse", "driverLicensePositive", "driverLicenseInverse", "bankCardPositive"};
	static final String[] JBXX = {"provinceId", "cityId", "areaId", "currentAddress", "liveStatus", "liveTimeType", "carUseType", "nationType", "marriageStatus",
			"employmentStatus", "companyName", "areaCode", "companyPhone", "companyProvince", "companyCity", "companyArea", "companyAddress", "residenceType", "jobPost"};
	static final String[] ZZXX = {"creditCard", "creditStatus", "maxLimit", "immediateFirstName", "immediateFirstPhone", "contactDetailType1",
			"immediateSecondName", "immediateSecondPhone", "contactDetailType2", "contactName", "contactPhone", "contactDetailType3"};
	static final String[] SQXX = {"employmentStatus", "companyName", "areaCode", "companyPhone", "companyProvince", "companyCity", "companyArea",
			"companyAddress", "immediateFirstName", "immediateFirstPhone", "contactDetailType1"};

	private static HttpsServer server;
	private static JSONObject data;
	private static final SecureRandom RND = new SecureRandom();
	private static final Map<String, JSONObject> users = new HashMap<>();    // 手机号 -> 用户
	private static final Map<String, String> tokens = new HashMap<>();       // token -> 手机号
	private static final Map<String, String> keys = new HashMap<>();         // 设备号 -> 临时 key
	private static final Map<String, String> picCodes = new HashMap<>();     // 设备号 -> 图形验证码
	private static final Map<String, String> smsCodes = new HashMap<>();     // 手机号 -> 短信验证码
	private static final Map<String, JSONObject> apps = new LinkedHashMap<>(); // 申请 id -> 申请
	private static final Map<String, byte[]> files = new HashMap<>();        // fileName -> 内容
	private static final Map<String, String> fileOwners = new HashMap<>();   // fileName -> 手机号
	private static final Map<String, String[]> attachments = new HashMap<>(); // 附件 id -> {申请 id, 类型}
	private static int seq = 1000;
	private static volatile String lastSms, lastPic;
	private static volatile Map<String, String> lastQuery;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("[api] listening on 127.0.0.1:443 as " + HOST);
	}

	/** Starts once; later calls do nothing while it runs. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/api/data.json"))), StandardCharsets.UTF_8));
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		// Robolectric puts Conscrypt first; a SunJSSE server used after that fails, so take Conscrypt's when present
		SSLContext ssl = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.autoloan.example"), 443), 0); // where the hosts file points the API host
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		s.createContext("/", ApiServer::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		server = s;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static String lastSmsCode() {
		return lastSms;
	}

	public static String lastPicCode() {
		return lastPic;
	}

	/** The parameters of the last request, as the server decoded them. */
	public static Map<String, String> lastQuery() {
		return lastQuery;
	}

	// ---------------------------------------------------------------- HTTP

	private static void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
				q.putAll(query(new String(body, StandardCharsets.UTF_8)));
			}
			String path = ex.getRequestURI().getPath().replaceFirst("^/v1/api/", "");
			lastQuery = q;
			System.out.println("[api] " + ex.getRequestMethod() + " " + path + " " + q.keySet());
			Object r;
			synchronized (ApiServer.class) {
				r = route(path, q, ct, body);
			}
			if (r instanceof Object[]) {
				Object[] f = (Object[]) r;
				send(ex, 200, (String) f[0], (byte[]) f[1]);
			} else if (r == null) {
				send(ex, 404, "application/json;charset=utf-8", fail("接口不存在").toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (!p.isEmpty()) {
					m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
				}
			}
		}
		return m;
	}

	// ---------------------------------------------------------------- 接口

	private static Object route(String path, Map<String, String> q, String ct, byte[] body) throws Exception {
		String dev = q.getOrDefault("deviceId", "null");
		String mobile = q.getOrDefault("mobile", "");
		switch (path) {
		case "time/sysTime":
			return new JSONObject().put("status", "successful").put("respDesc", "成功").put("sysTime", System.currentTimeMillis());
		case "adver/img": {
			JSONObject w = data.getJSONObject("welcome");
			return ok().put("hasImg", w.optBoolean("hasImg")).put("androidURL", img(w.optString("img")));
		}
		case "user/imgCode": {
			String code = String.format("%04d", RND.nextInt(10000));
			picCodes.put(dev, code);
			lastPic = code;
			System.out.println("[api] picture code for device " + dev + ": " + code);
			return new Object[] {"image/png", png(100, 36, new Color(0xEEF3F8), code)};
		}
		case "user/accessKey": {
			String key = Long.toHexString(RND.nextLong() | Long.MIN_VALUE);
			keys.put(dev, key);
			return ok().put("data", key);
		}
		case "user/chcekMobile":
			if (!mobile.matches("1\\d{10}")) {
				return fail("手机号格式不正确");
			}
			return ok().put("available", !users.containsKey(mobile));
		case "user/mobileCode": {
			String type = q.getOrDefault("type", "");
			if (!mobile.matches("1\\d{10}")) {
				return fail("手机号格式不正确");
			}
			if (!picOk(dev, q)) {
				return fail("图形验证码错误");
			}
			if (type.equals("Register") && users.containsKey(mobile)) {
				return fail("手机号已被注册");
			}
			if (type.equals("ForgotPassword") && !users.containsKey(mobile)) {
				return fail("手机号未注册");
			}
			String code = String.format("%06d", RND.nextInt(1000000));
			smsCodes.put(mobile, code);
			lastSms = code;
			System.out.println("[api] SMS to " + mobile + " (" + type + "): " + code);
			return ok();
		}
		case "user/login": {
			if (!picOk(dev, q)) {
				return fail("图形验证码错误");
			}
			JSONObject u = users.get(mobile);
			String pw = decrypt(dev, q.get("password"));
			if (u == null || pw == null || !hash(pw).equals(u.optString("pwd"))) {
				return fail("手机号或密码错误");
			}
			return ok().put("authToken", newToken(mobile));
		}
		case "user/register": {
			String pw = decrypt(dev, q.get("password"));
			if (!smsOk(mobile, q)) {
				return fail("短信验证码错误");
			}
			if (users.containsKey(mobile)) {
				return fail("手机号已被注册");
			}
			if (pw == null || pw.length() < 6 || pw.length() > 20) {
				return fail("密码须为6到20位");
			}
			JSONObject u = new JSONObject().put("phone", mobile).put("pwd", hash(pw)).put("userId", "U" + (seq++)).put("channel", q.getOrDefault("channel", ""));
			users.put(mobile, u);
			return ok().put("authToken", newToken(mobile));
		}
		case "user/reSetPwd": {
			String pw = decrypt(dev, q.get("password"));
			if (!users.containsKey(mobile)) {
				return fail("手机号未注册");
			}
			if (!smsOk(mobile, q)) {
				return fail("短信验证码错误");
			}
			if (pw == null || pw.length() < 6 || pw.length() > 20) {
				return fail("密码须为6到20位");
			}
			users.get(mobile).put("pwd", hash(pw));
			return ok();
		}
		case "alipay/alipayToken": {
			String openId = q.getOrDefault("alipayOpenId", "");
			if (openId.isEmpty() || q.getOrDefault("authCode", "").isEmpty()) {
				return fail("授权信息不完整");
			}
			String id = "alipay:" + openId;
			if (!users.containsKey(id)) {
				users.put(id, new JSONObject().put("phone", "").put("userId", "U" + (seq++)).put("alipayUserId", q.getOrDefault("userId", "")));
			}
			return ok().put("authToken", newToken(id));
		}
		case "banner/list": {
			JSONArray a = new JSONArray();
			for (JSONObject b : list("banners")) {
				a.put(new JSONObject().put("id", b.optString("id")).put("vAppPictrue", img(b.optString("img"))).put("appForwardUrl", page(b.optString("page"))));
			}
			return ok().put("list", a);
		}
		case "cms/cmsNew": {
			List<JSONObject> l = notices();
			return l.isEmpty() ? fail("暂无公告") : ok().put("cms", l.get(0));
		}
		case "cms/list":
			return paged(notices(), q);
		case "activity/list": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : list("offers")) {
				l.add(new JSONObject().put("id", o.optString("id")).put("title", o.optString("title")).put("vAppPictrue", img(o.optString("img")))
						.put("appForwardUrl", page(o.optString("page"))).put("endTime", o.optLong("endTime")));
			}
			return paged(l, q);
		}
		case "pageData/pageDataInfo":
			return ok().put("pageData", new JSONObject().put("totalCount", String.valueOf(apps.size())));
		case "homeCar/list": {
			JSONArray a = new JSONArray();
			for (JSONObject c : list("cars")) {
				if (c.optBoolean("hot")) {
					a.put(carItem(c));
				}
			}
			return ok().put("list", a);
		}
		case "carmodel/list": {
			String classify = q.getOrDefault("classify", "");
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : list("cars")) {
				if (classify.isEmpty() || classify.equals(c.optString("classify"))) {
					l.add(carItem(c));
				}
			}
			Comparator<JSONObject> cmp = order("guidePrice", q.get("priceSort")).thenComparing(order("firstPay", q.get("firstPaySort")))
					.thenComparing(order("monthPayment", q.get("monthPaySort")));
			l.sort(cmp);
			return paged(l, q);
		}
		case "carmodel/carInfo": {
			JSONObject c = car(q.get("carId"));
			if (c == null) {
				return fail("车型不存在");
			}
			JSONArray imgs = new JSONArray();
			JSONArray names = c.optJSONArray("imgs");
			for (int i = 0; names != null && i < names.length(); i++) {
				imgs.put(new JSONObject().put("imgURL", img(names.optString(i))));
			}
			JSONObject info = new JSONObject().put("id", c.optString("id")).put("models", c.optString("models")).put("carName", c.optString("carName"))
					.put("stock", c.optString("stock")).put("supplyArea", c.optString("supplyArea")).put("guidePrice", c.optString("guidePrice"));
			return ok().put("carInfo", info).put("imgArray", imgs).put("payList", payList(c)).put("carDataArray", c.optJSONObject("params"));
		}
		case "carmodel/simpleList":
		case "carmodel/simpleListForVisible": {
			boolean all = path.endsWith("Visible");
			JSONArray a = new JSONArray();
			for (JSONObject c : list("cars")) {
				if (all || c.optBoolean("isVisible")) {
					a.put(new JSONObject().put("id", c.optString("id")).put("carName", c.optString("models") + c.optString("carName")).put("isVisible", String.valueOf(c.optBoolean("isVisible"))));
				}
			}
			return ok().put("list", a);
		}
		case "carmodel/carPayment": {
			JSONObject c = car(q.get("carId"));
			return c == null ? fail("车型不存在") : ok().put("guidePrice", c.optString("guidePrice")).put("payList", payList(c));
		}
		case "upgrade/check": {
			JSONObject u = data.getJSONObject("upgrade");
			int v = toInt(q.get("versionCode"), 0);
			String type = v < u.optInt("minVersionCode") ? "hard" : v < u.optInt("versionCode") ? "soft" : "none";
			return ok().put("updatetype", type).put("versiondesc", u.optString("versiondesc")).put("updateurl", HOST + "/v1/api/download/" + u.optString("apk"));
		}
		case "store/list": {
			JSONArray a = new JSONArray();
			for (JSONObject s : list("stores")) {
				if (s.optString("provinceId").equals(q.getOrDefault("provinceId", ""))) {
					a.put(s);
				}
			}
			return ok().put("data", a);
		}
		case "apply/privinceList": {
			String parent = q.getOrDefault("parentId", "");
			JSONArray nodes = parent.isEmpty() ? data.getJSONArray("regions") : null;
			if (nodes == null) {
				JSONObject n = region(data.getJSONArray("regions"), parent);
				nodes = n == null ? null : n.optJSONArray("children");
			}
			JSONArray a = new JSONArray();
			for (int i = 0; nodes != null && i < nodes.length(); i++) {
				a.put(new JSONObject().put("id", nodes.getJSONObject(i).optString("id")).put("name", nodes.getJSONObject(i).optString("name")));
			}
			return ok().put("list", a);
		}
		case "apply/getUserConstant": {
			JSONObject ch = data.getJSONObject("choices");
			JSONObject u = user(q);
			return ok().put("liviList", ch.get("liviList")).put("carPurList", ch.get("carPurList")).put("marriageList", ch.get("marriageList"))
					.put("realName", u == null ? "" : u.optString("realName"));
		}
		case "apply/getCreditConstant": {
			JSONObject ch = data.getJSONObject("choices");
			return ok().put("familyShip", ch.get("familyShip")).put("contactShip", ch.get("contactShip"));
		}
		}
		if (path.equals("download/" + data.getJSONObject("upgrade").optString("apk"))) {
			return new Object[] {"application/vnd.android.package-archive", apk()};
		}
		if (path.startsWith("img/")) {
			String name = path.substring(4).replace(".png", "");
			return new Object[] {"image/png", png(240, 160, new Color(name.hashCode() & 0x7F7F7F | 0x404040), null)};
		}
		if (path.startsWith("page/")) {
			String title = path.substring(5);
			for (JSONObject o : list("offers")) {
				title = o.optString("page").equals(path.substring(5)) ? o.optString("title") : title;
			}
			String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3></body></html>";
			return new Object[] {"text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
		}
		if (path.equals("upload/getFile")) {
			byte[] f = files.get(q.getOrDefault("fileName", ""));
			return f == null ? fail("文件不存在") : new Object[] {f.length > 1 && (f[0] & 0xFF) == 0xFF ? "image/jpeg" : "image/png", f};
		}
		return loggedIn(path, q, ct, body);
	}

	/** Endpoints that need a valid authToken. */
	private static Object loggedIn(String path, Map<String, String> q, String ct, byte[] body) throws Exception {
		String dev = q.getOrDefault("deviceId", "null");
		JSONObject u = user(q);
		if (!path.startsWith("user/") && !path.startsWith("apply/") && !path.startsWith("upload/")) {
			return null;
		}
		if (u == null) {
			return fail("登录已失效，请重新登录").put("code", "9999");
		}
		String phone = tokens.get(q.get("authToken"));
		JSONObject app = apps.get(q.getOrDefault("purchaseIntentionId", ""));
		if (app != null && !app.optString("owner").equals(phone)) {
			app = null;
		}
		switch (path) {
		case "user/logout":
			tokens.remove(q.get("authToken"));
			return ok();
		case "user/modifyPwd": {
			String old = decrypt(dev, q.get("oldPassword"));
			String pw = decrypt(dev, q.get("newPassword"));
			if (old == null || !hash(old).equals(u.optString("pwd"))) {
				return fail("原密码错误");
			}
			if (pw == null || pw.length() < 6 || pw.length() > 20) {
				return fail("密码须为6到20位");
			}
			u.put("pwd", hash(pw));
			return ok();
		}
		case "user/userInfo": {
			JSONObject v = new JSONObject(u.toString());
			for (String k : new String[] {"pwd", "lastUserInfo", "lastCreditInfo", "lastApplyInfo"}) {
				v.remove(k);
			}
			String id = u.optString("idCard");
			v.put("fullIdCard", id).put("idCard", id.length() > 8 ? id.substring(0, 4) + "**********" + id.substring(id.length() - 4) : id);
			return ok().put("user", v);
		}
		case "user/editUser":
			if (!q.getOrDefault("idCard", "").isEmpty() && !idOk(q.get("idCard"))) {
				return fail("身份证号格式不正确");
			}
			for (String k : new String[] {"realName", "gender", "idCard", "companyName", "homeProvince", "homeCity", "homeArea", "homeAddress",
					"homeProvinceName", "homeCityName", "homeAreaName"}) {
				if (q.containsKey(k)) {
					u.put(k, q.get(k));
				}
			}
			return ok();
		case "user/zmAuthNew":
			if (q.getOrDefault("realName", "").isEmpty() || !idOk(q.get("idCard"))) {
				return fail("姓名或身份证号有误");
			}
			u.put("realName", q.get("realName")).put("idCard", q.get("idCard").toUpperCase()).put("verified", true).put("zmOpenId", "ZM" + u.optString("userId"));
			return ok().put("message", "实名认证成功");
		case "user/checkAuth":
			return ok().put("data", new JSONObject().put("zmOpenId", u.optString("zmOpenId")).put("idCardIsVerified", u.optBoolean("verified"))
					.put("userId", u.optString("userId")));
		case "apply/list": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject a : apps.values()) {
				if (a.optString("owner").equals(phone)) {
					JSONObject v = new JSONObject();
					for (String k : new String[] {"intentionCar", "provinceId", "createAt", "cityId", "status", "cityName", "purchaseIntentionId", "provinceName"}) {
						v.put(k, a.optString(k));
					}
					l.add(0, v);
				}
			}
			return paged(l, q);
		}
		case "apply/apply":
		case "apply/applyCarInfo": {
			JSONObject a = new JSONObject().put("purchaseIntentionId", String.valueOf(seq++)).put("owner", phone)
					.put("createAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("status", "资料填写中");
			String err = path.equals("apply/apply") ? applyFields(a, q) : carFields(a, q);
			if (err != null) {
				return fail(err);
			}
			apps.put(a.optString("purchaseIntentionId"), a);
			return ok().put("purchaseIntentionId", a.optString("purchaseIntentionId"));
		}
		case "upload/uploadFile": {
			String[] name = {""};
			byte[] f = ct == null ? null : part(body, ct, "images", name);
			if (f == null || f.length == 0) {
				return fail("没有收到图片");
			}
			String fileName = "/lyc/upload/" + UUID.randomUUID().toString().replace("-", "") + (name[0].contains(".") ? name[0].substring(name[0].lastIndexOf('.')) : ".jpg");
			files.put(fileName, f);
			fileOwners.put(fileName, phone);
			return ok().put("fileName", fileName);
		}
		case "upload/deleteFile": {
			String fileName = q.getOrDefault("fileName", "");
			if (!phone.equals(fileOwners.get(fileName))) {
				return fail("文件不存在");
			}
			files.remove(fileName);
			fileOwners.remove(fileName);
			for (String id : new ArrayList<>(attachments.keySet())) {
				JSONObject a = apps.get(attachments.get(id)[0]);
				if (a.optString(attachments.get(id)[1]).equals(fileName)) {
					detach(id);
				}
			}
			return ok();
		}
		case "apply/deleteFile": {
			String[] at = attachments.get(q.getOrDefault("fileId", ""));
			if (at == null || !apps.get(at[0]).optString("owner").equals(phone)) {
				return fail("附件不存在");
			}
			detach(q.get("fileId"));
			return ok();
		}
		case "apply/getLatelyUserInfo":
			return ok().put("applyUserInfo", u.opt("lastUserInfo") == null ? "" : u.opt("lastUserInfo"));
		case "apply/getLatelyCreditInfo":
			return ok().put("applyCreditInfo", u.opt("lastCreditInfo") == null ? "" : u.opt("lastCreditInfo"));
		case "apply/getLatelyApplyInfoV2":
			return ok().put("data", u.opt("lastApplyInfo") == null ? "" : u.opt("lastApplyInfo"));
		}
		if (app == null) {
			return fail("申请不存在");
		}
		switch (path) {
		case "apply/applyInfo":
			return ok().put("apply", applyView(app));
		case "apply/updateApply": {
			String err = applyFields(app, q);
			return err == null ? ok() : fail(err);
		}
		case "apply/updateCarInfo": {
			String err = carFields(app, q);
			return err == null ? ok() : fail(err);
		}
		case "apply/addFile": {
			String type = q.getOrDefault("fileType", "");
			String fileName = q.getOrDefault("fileName", "");
			if (!List.of(FILE_TYPES).contains(type) || !phone.equals(fileOwners.get(fileName))) {
				return fail("附件信息有误");
			}
			if (!app.optString(type + "ID").isEmpty()) {
				detach(app.optString(type + "ID"));
			}
			String id = "F" + (seq++);
			attachments.put(id, new String[] {app.optString("purchaseIntentionId"), type});
			app.put(type, fileName).put(type + "ID", id);
			return ok();
		}
		case "apply/purchaseIntentionFile":
			return ok().put("data", applyView(app));
		case "apply/agreeSign":
			app.put("agree", true).put("status", "申请审核中"); // the first stage of the app's status pop-up
			return ok();
		case "apply/getAgreeSign":
			return ok().put("allow", app.optBoolean("agree"));
		case "apply/applyUserInfo":
		case "apply/updateUserInfo": {
			JSONObject s = step(q, JBXX);
			s.put("provinceName", regionName(s.optString("provinceId"))).put("cityName", regionName(s.optString("cityId")))
					.put("areaName", regionName(s.optString("areaId")));
			companyNames(s);
			for (String k : new String[] {"provinceId", "provinceName", "cityId", "cityName"}) {
				app.put(k, s.optString(k));
			}
			app.put("userInfo", s);
			u.put("lastUserInfo", s);
			return ok();
		}
		case "apply/getUserInfo":
			return ok().put("applyUserInfo", app.opt("userInfo") == null ? "" : app.opt("userInfo"));
		case "apply/applyCreditInfo":
		case "apply/updateCreditInfo": {
			JSONObject s = step(q, ZZXX);
			app.put("creditInfo", s);
			u.put("lastCreditInfo", s);
			return ok();
		}
		case "apply/getCreditInfo":
			return ok().put("applyCreditInfo", app.opt("creditInfo") == null ? "" : app.opt("creditInfo"));
		case "apply/applyInfoV2":
		case "apply/updateApplyInfoV2": {
			JSONObject s = companyNames(step(q, SQXX));
			app.put("applyInfo", s);
			u.put("lastApplyInfo", s);
			return ok();
		}
		case "apply/getApplyInfoV2":
			return ok().put("data", app.opt("applyInfo") == null ? "" : app.opt("applyInfo"));
		}
		return null;
	}

	// ---------------------------------------------------------------- 账号

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("status", "successful").put("message", "成功");
	}

	private static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("status", "unsuccessful").put("message", message);
	}

	private static JSONObject user(Map<String, String> q) {
		String phone = tokens.get(q.getOrDefault("authToken", ""));
		return phone == null ? null : users.get(phone);
	}

	private static String newToken(String phone) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, phone);
		return t;
	}

	/** Each picture code is good for one check. */
	private static boolean picOk(String dev, Map<String, String> q) {
		String code = picCodes.remove(dev);
		return code != null && code.equalsIgnoreCase(q.getOrDefault("imgCode", ""));
	}

	private static boolean smsOk(String mobile, Map<String, String> q) {
		String code = smsCodes.get(mobile);
		if (code != null && code.equals(q.get("mobileCode"))) {
			smsCodes.remove(mobile);
			return true;
		}
		return false;
	}

	/** Reverses the app's EncryptUtil: AES/ECB/PKCS5Padding under MD5(temporary key), Base64. */
	private static String decrypt(String dev, String text) {
		try {
			SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keys.get(dev).getBytes(StandardCharsets.UTF_8)), "AES");
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, k);
			return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static String hash(String pw) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(pw.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** 18-digit ID number with its check digit. */
	private static boolean idOk(String id) {
		if (id == null || !id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int s = 0;
		for (int i = 0; i < 17; i++) {
			s += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(s % 11) == Character.toUpperCase(id.charAt(17));
	}

	// ---------------------------------------------------------------- 列表和申请

	private static List<JSONObject> list(String name) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = data.getJSONArray(name);
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static List<JSONObject> notices() throws Exception {
		List<JSONObject> l = list("notices");
		l.sort((a, b) -> b.optString("createAt").compareTo(a.optString("createAt")));
		return l;
	}

	/** Page pageNo (from 1) of pageSize items, with the total in count. */
	private static JSONObject paged(List<JSONObject> l, Map<String, String> q) throws Exception {
		int size = Math.max(1, toInt(q.get("pageSize"), 10));
		int from = (Math.max(1, toInt(q.get("pageNo"), 1)) - 1) * size;
		JSONArray a = new JSONArray();
		for (int i = from; i < Math.min(l.size(), from + size); i++) {
			a.put(l.get(i));
		}
		return ok().put("count", l.size()).put("list", a);
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	private static Comparator<JSONObject> order(String key, String dir) {
		Comparator<JSONObject> c = Comparator.comparingDouble(o -> o.optDouble(key, 0));
		return "desc".equalsIgnoreCase(dir) ? c.reversed() : c;
	}

	private static String img(String name) {
		return HOST + "/v1/api/img/" + name + ".png";
	}

	private static String page(String name) {
		return HOST + "/v1/api/page/" + name;
	}

	private static JSONObject car(String id) throws Exception {
		for (JSONObject c : list("cars")) {
			if (c.optString("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** Down payment plans: per ratio the down payment and, per period, the annuity at the year rate. */
	private static JSONArray payList(JSONObject car) throws Exception {
		JSONObject p = data.getJSONObject("payPlans");
		double price = car.optDouble("guidePrice", 0), i = p.optDouble("yearRate") / 1200;
		JSONArray out = new JSONArray();
		JSONArray ratios = p.getJSONArray("ratios"), periods = p.getJSONArray("periods");
		for (int r = 0; r < ratios.length(); r++) {
			long first = Math.round(price * ratios.getInt(r) / 100);
			String payId = car.optString("id") + "-" + ratios.getInt(r);
			JSONArray details = new JSONArray();
			for (int n = 0; n < periods.length(); n++) {
				int k = periods.getInt(n);
				double f = Math.pow(1 + i, k);
				details.put(new JSONObject().put("datailId", payId + "-" + k).put("carInfoPaymentId", payId).put("periods", String.valueOf(k))
						.put("monthPayment", String.valueOf(Math.round((price - first) * i * f / (f - 1)))));
			}
			out.put(new JSONObject().put("id", payId).put("firstRatio", String.valueOf(ratios.getInt(r))).put("firstPay", String.valueOf(first)).put("detailList", details));
		}
		return out;
	}

	/** A car in the lists, shown with its lowest monthly plan (first ratio, longest period). */
	private static JSONObject carItem(JSONObject c) throws Exception {
		JSONObject plan = payList(c).getJSONObject(0);
		JSONArray d = plan.getJSONArray("detailList");
		JSONObject m = d.getJSONObject(d.length() - 1);
		return new JSONObject().put("id", c.optString("id")).put("carName", c.optString("models") + c.optString("carName"))
				.put("appCarImg", img(c.getJSONArray("imgs").optString(0))).put("carImg", img(c.getJSONArray("imgs").optString(0)))
				.put("payId", plan.optString("id")).put("periods", m.optString("periods")).put("monthPayment", m.optString("monthPayment"))
				.put("datailId", m.optString("datailId")).put("tagUrl", img(c.optString("tag"))).put("tagId", c.optString("tagId"))
				.put("stock", c.optString("stock")).put("firstPay", plan.optString("firstPay")).put("guidePrice", c.optString("guidePrice"));
	}

	private static JSONObject region(JSONArray nodes, String id) throws Exception {
		for (int i = 0; nodes != null && i < nodes.length(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			JSONObject r = n.optString("id").equals(id) ? n : region(n.optJSONArray("children"), id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	private static String regionName(String id) throws Exception {
		JSONObject n = region(data.getJSONArray("regions"), id);
		return n == null ? "" : n.optString("name");
	}

	private static JSONObject step(Map<String, String> q, String[] fields) throws Exception {
		JSONObject s = new JSONObject();
		for (String k : fields) {
			s.put(k, q.getOrDefault(k, ""));
		}
		return s;
	}

	private static JSONObject companyNames(JSONObject s) throws Exception {
		return s.put("companyProvinceName", regionName(s.optString("companyProvince"))).put("companyCityName", regionName(s.optString("companyCity")))
				.put("companyAreaName", regionName(s.optString("companyArea")));
	}

	/** The one-page application (province, city, car, remark, ability to repay). */
	private static String applyFields(JSONObject a, Map<String, String> q) throws Exception {
		if (q.getOrDefault("intentionCar", "").isEmpty() || q.getOrDefault("cityId", "").isEmpty()) {
			return "请填写意向车型和所在城市";
		}
		for (String k : new String[] {"provinceId", "provinceName", "cityId", "cityName", "intentionCar", "customerRemark", "repaymentAbility"}) {
			a.put(k, q.getOrDefault(k, ""));
		}
		return null;
	}

	/** The purchase intention: a car and one of its plans, and the province and city if given. */
	private static String carFields(JSONObject a, Map<String, String> q) throws Exception {
		JSONObject c = car(q.get("carId"));
		if (c == null) {
			return "车型不存在";
		}
		JSONArray pl = payList(c);
		for (int r = 0; r < pl.length(); r++) {
			JSONObject p = pl.getJSONObject(r);
			JSONArray d = p.getJSONArray("detailList");
			for (int n = 0; p.optString("id").equals(q.get("payId")) && n < d.length(); n++) {
				JSONObject m = d.getJSONObject(n);
				if (m.optString("datailId").equals(q.get("datailId"))) {
					for (String k : new String[] {"provinceId", "provinceName", "cityId", "cityName"}) {
						if (q.containsKey(k)) {
							a.put(k, q.get(k));
						}
					}
					a.put("carId", c.optString("id")).put("intentionCar", c.optString("models") + c.optString("carName")).put("payId", p.optString("id"))
							.put("firstRatio", p.optString("firstRatio")).put("firstPay", p.optString("firstPay")).put("datailId", m.optString("datailId"))
							.put("periods", m.optString("periods")).put("monthPayment", m.optString("monthPayment"));
					return null;
				}
			}
		}
		return "还款方案不存在";
	}

	/** The application as the app reads it: its fields, and each attachment slot (null when empty). */
	private static JSONObject applyView(JSONObject app) throws Exception {
		JSONObject v = new JSONObject();
		for (String k : new String[] {"purchaseIntentionId", "createAt", "status", "intentionCar", "provinceId", "provinceName", "cityId", "cityName",
				"customerRemark", "repaymentAbility", "carId", "payId", "firstRatio", "firstPay", "datailId", "periods", "monthPayment"}) {
			v.put(k, app.optString(k));
		}
		for (String t : FILE_TYPES) {
			v.put(t, app.has(t) ? app.get(t) : JSONObject.NULL).put(t + "ID", app.has(t + "ID") ? app.get(t + "ID") : JSONObject.NULL);
		}
		return v;
	}

	private static void detach(String fileId) {
		String[] at = attachments.remove(fileId);
		JSONObject a = apps.get(at[0]);
		a.remove(at[1]);
		a.remove(at[1] + "ID");
	}

	// ---------------------------------------------------------------- 文件

	/** The bytes of form field name in a multipart body; its file name goes to fileName[0]. */
	private static byte[] part(byte[] body, String ct, String name, String[] fileName) {
		int bi = ct.indexOf("boundary=");
		if (bi < 0) {
			return null;
		}
		String b = "--" + ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
		String s = new String(body, StandardCharsets.ISO_8859_1);
		for (int i = s.indexOf(b), next; i >= 0 && (next = s.indexOf(b, i + b.length())) > 0; i = next) {
			String p = s.substring(i + b.length(), next);
			int h = p.indexOf("\r\n\r\n");
			if (h > 0 && p.substring(0, h).contains("name=\"" + name + "\"")) {
				Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(p.substring(0, h));
				fileName[0] = m.find() ? m.group(1) : "";
				return p.substring(h + 4, p.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	/** A PNG of one colour; with digits, they are drawn as seven-segment figures. */
	private static byte[] png(int w, int h, Color bg, String digits) throws IOException {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, w, h);
		g.setColor(new Color(0x334466));
		int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
		int[][] r = {{0, 0, 14, 3}, {11, 0, 3, 13}, {11, 11, 3, 13}, {0, 21, 14, 3}, {0, 11, 3, 13}, {0, 0, 3, 13}, {0, 10, 14, 3}};
		for (int d = 0; digits != null && d < digits.length(); d++) {
			for (int k = 0; k < 7; k++) {
				if ((seg[digits.charAt(d) - '0'] >> k & 1) != 0) {
					g.fillRect(12 + d * 22 + r[k][0], 6 + r[k][1], r[k][2], r[k][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	/** The upgrade package: a small zip. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(("<manifest package=\"com.example.lycgw\" versionCode=\"" + data.optJSONObject("upgrade").optInt("versionCode") + "\"/>").getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return out.toByteArray();
	}
}
