/*
 * Turns JSON text into lists of entity objects. Four methods read one JSON object and emit fixed,
 * labelled rows of car configuration values, each from its own key block (param1–11, param12–20,
 * param21–42, param43–49). The rest read a JSON array and build one entity per element from named
 * keys. The class has no fields, so no state is kept between calls and the methods can run in any
 * order. Every method catches JSONException, prints the stack trace and returns the list as built
 * so far; optString turns every missing key into an empty string.
 */
package com.example.lycgw.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据方法
 */
public class JsonJiexi {
	// 车型配置——基础参数解析
	public List<PeizhicanshuEntity> json_pzcs_jichu(String jsonobject) {
		// Rows are added in a fixed order, with the Chinese label as the first constructor
		// argument and the raw value text as the second, so a row's position identifies its field.
		List<PeizhicanshuEntity> list = new ArrayList<PeizhicanshuEntity>();
		try {
			// Malformed text throws here before any row is added, so the caller then gets an empty
			// list rather than a partial one.
			JSONObject obj_jccs = new JSONObject(jsonobject);
			// optString returns an empty string for a missing key and the text form of a number or
			// boolean, so a value such as 4.5 arrives as "4.5".
			String jccs1 = obj_jccs.optString("param1");
			String jccs2 = obj_jccs.optString("param2");
			String jccs3 = obj_jccs.optString("param3");
			String jccs4 = obj_jccs.optString("param4");
			String jccs5 = obj_jccs.optString("param5");
			String jccs6 = obj_jccs.optString("param6");
			String jccs7 = obj_jccs.optString("param7");
			String jccs8 = obj_jccs.optString("param8");
			String jccs9 = obj_jccs.optString("param9");
			String jccs10 = obj_jccs.optString("param10");
			String jccs11 = obj_jccs.optString("param11");
			list.add(new PeizhicanshuEntity("实测100-0制动（m）", jccs1));
			list.add(new PeizhicanshuEntity("官方0-100加速（s）", jccs2));
			list.add(new PeizhicanshuEntity("实测油耗（L）", jccs3));
			list.add(new PeizhicanshuEntity("最高车速（km/h）", jccs4));
			list.add(new PeizhicanshuEntity("工信部综合油耗（L）", jccs5));
			list.add(new PeizhicanshuEntity("排量（L）", jccs6));
			list.add(new PeizhicanshuEntity("长*宽*高  （mm）", jccs7));
			list.add(new PeizhicanshuEntity("整车质保", jccs8));
			list.add(new PeizhicanshuEntity("车身结构", jccs9));
			list.add(new PeizhicanshuEntity("档位个数", jccs10));
			list.add(new PeizhicanshuEntity("变速箱类型", jccs11));
			// A blank label/value row ends the list, bringing it to 12 entries.
			list.add(new PeizhicanshuEntity("", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 车型配置——参数配置解析
	public List<PeizhicanshuEntity> json_pzcs_cschu(String jsonobject) {
		// Same pattern as the basic section, reading keys param12 to param20, the block that
		// follows param11.
		List<PeizhicanshuEntity> list = new ArrayList<PeizhicanshuEntity>();
		try {
			JSONObject obj_jccs = new JSONObject(jsonobject);
			String jccs1 = obj_jccs.optString("param12");
			String jccs2 = obj_jccs.optString("param13");
			String jccs3 = obj_jccs.optString("param14");
			String jccs4 = obj_jccs.optString("param15");
			String jccs5 = obj_jccs.optString("param16");
			String jccs6 = obj_jccs.optString("param17");
			String jccs7 = obj_jccs.optString("param18");
			String jccs8 = obj_jccs.optString("param19");
			String jccs9 = obj_jccs.optString("param20");
			list.add(new PeizhicanshuEntity("轴距（mm）", jccs1));
			list.add(new PeizhicanshuEntity("前轮距（mm）", jccs2));
			list.add(new PeizhicanshuEntity("后轮距（mm）", jccs3));
			list.add(new PeizhicanshuEntity("最小离地间隙（mm）", jccs4));
			list.add(new PeizhicanshuEntity("整备质量（Kg）", jccs5));
			list.add(new PeizhicanshuEntity("车门数（个）", jccs6));
			list.add(new PeizhicanshuEntity("座位数（个）", jccs7));
			list.add(new PeizhicanshuEntity("油箱容积（L）", jccs8));
			list.add(new PeizhicanshuEntity("行李箱容积（L）", jccs9));
			// The blank row brings this list from 9 to 10 entries.
			list.add(new PeizhicanshuEntity("", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 车型配置——发动机参数解析
	public List<PeizhicanshuEntity> json_pzcs_fdjcs(String jsonobject) {
		// Reads the longest block, param21 to param42, into 22 rows; no blank row is appended
		// here, so the list has exactly 22 entries.
		List<PeizhicanshuEntity> list = new ArrayList<PeizhicanshuEntity>();
		try {
			JSONObject obj_jccs = new JSONObject(jsonobject);
			String jccs1 = obj_jccs.optString("param21");
			String jccs2 = obj_jccs.optString("param22");
			String jccs3 = obj_jccs.optString("param23");
			String jccs4 = obj_jccs.optString("param24");
			String jccs5 = obj_jccs.optString("param25");
			String jccs6 = obj_jccs.optString("param26");
			String jccs7 = obj_jccs.optString("param27");
			String jccs8 = obj_jccs.optString("param28");
			String jccs9 = obj_jccs.optString("param29");
			String jccs10 = obj_jccs.optString("param30");
			String jccs11 = obj_jccs.optString("param31");
			String jccs12 = obj_jccs.optString("param32");
			String jccs13 = obj_jccs.optString("param33");
			String jccs14 = obj_jccs.optString("param34");
			String jccs15 = obj_jccs.optString("param35");
			String jccs16 = obj_jccs.optString("param36");
			String jccs17 = obj_jccs.optString("param37");
			String jccs18 = obj_jccs.optString("param38");
			String jccs19 = obj_jccs.optString("param39");
			String jccs20 = obj_jccs.optString("param40");
			String jccs21 = obj_jccs.optString("param41");
			String jccs22 = obj_jccs.optString("param42");

			list.add(new PeizhicanshuEntity("发动机型号", jccs1));
			list.add(new PeizhicanshuEntity("汽缸容积（cc）", jccs2));
			list.add(new PeizhicanshuEntity("工作方式", jccs3));
			list.add(new PeizhicanshuEntity("汽缸排列形式", jccs4));
			list.add(new PeizhicanshuEntity("汽缸数（个）", jccs5));
			list.add(new PeizhicanshuEntity("每缸气门数（个）", jccs6));
			list.add(new PeizhicanshuEntity("压缩比", jccs7));
			list.add(new PeizhicanshuEntity("气门结构", jccs8));
			list.add(new PeizhicanshuEntity("缸径", jccs9));
			list.add(new PeizhicanshuEntity("冲程", jccs10));
			list.add(new PeizhicanshuEntity("最大马力（Ps）", jccs11));
			list.add(new PeizhicanshuEntity("最大功率（kW）", jccs12));
			list.add(new PeizhicanshuEntity("最大功率转速（rpm）", jccs13));
			list.add(new PeizhicanshuEntity("最大扭矩（N·m）", jccs14));
			list.add(new PeizhicanshuEntity("最大扭矩转速（rpm）", jccs15));
			list.add(new PeizhicanshuEntity("发动机特有技术", jccs16));
			list.add(new PeizhicanshuEntity("燃料形式", jccs17));
			list.add(new PeizhicanshuEntity("燃油标号", jccs18));
			list.add(new PeizhicanshuEntity("供油方式", jccs19));
			list.add(new PeizhicanshuEntity("缸盖材料", jccs20));
			list.add(new PeizhicanshuEntity("缸体材料", jccs21));
			list.add(new PeizhicanshuEntity("环保标准", jccs22));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 车型配置——底盘转向解析
	public List<PeizhicanshuEntity> json_pzcs_dpzxchu(String jsonobject) {
		// Reads param43 to param49, the last key block, so the four configuration methods together
		// cover param1 to param49 of the same object without overlap.
		List<PeizhicanshuEntity> list = new ArrayList<PeizhicanshuEntity>();
		try {
			JSONObject obj_jccs = new JSONObject(jsonobject);
			String jccs1 = obj_jccs.optString("param43");
			String jccs2 = obj_jccs.optString("param44");
			String jccs3 = obj_jccs.optString("param45");
			String jccs4 = obj_jccs.optString("param46");
			String jccs5 = obj_jccs.optString("param47");
			String jccs6 = obj_jccs.optString("param48");
			String jccs7 = obj_jccs.optString("param49");
			list.add(new PeizhicanshuEntity("驱动方式", jccs1));
			list.add(new PeizhicanshuEntity("前悬挂类型", jccs2));
			list.add(new PeizhicanshuEntity("后悬挂类型", jccs3));
			list.add(new PeizhicanshuEntity("车体结构", jccs4));
			list.add(new PeizhicanshuEntity("助力类型", jccs5));
			list.add(new PeizhicanshuEntity("四驱形式", jccs6));
			list.add(new PeizhicanshuEntity("中央差速器结构", jccs7));
			// The blank row brings the count from 7 to 8.
			list.add(new PeizhicanshuEntity("", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	//城市解析
	public List<CityEntity> json_city(String jsonobject) {
		// Each array element becomes a CityEntity of its "id" and "name"; element order is kept
		// and duplicates are not merged.
		List<CityEntity> list = new ArrayList<CityEntity>();
		try {
			// A string that is not a JSON array throws here, leaving the list empty.
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				// Each element is expected to be a JSON object; for any other element
				// optJSONObject yields null and the following call throws NullPointerException,
				// which the JSONException handler does not catch.
				JSONObject obj = array.optJSONObject(i);
				String id=obj.optString("id");
				String name = obj.optString("name");
				
				CityEntity entity=new CityEntity(id,name);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//门店解析
	public List<CityEntity> json_md(String jsonobject) {
		// Store entries reuse CityEntity, taking the id from "storeId" instead of "id".
		List<CityEntity> list = new ArrayList<CityEntity>();
		try {
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				String id=obj.optString("storeId");
				String name = obj.optString("name");
				
				CityEntity entity=new CityEntity(id,name);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//车咨询解析
	public List<CityEntity> json_car(String jsonobject) {
		// Car entries also reuse CityEntity, with the display text taken from "carName".
		List<CityEntity> list = new ArrayList<CityEntity>();
		try {
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				String id=obj.optString("id");
				String name = obj.optString("carName");
				
				CityEntity entity=new CityEntity(id,name);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//车型金融解析
	public List<CarEntity> json_car_jinyong(String jsonobject) {
		// Like json_car, but also keeps the "isVisible" value as its text in CarEntity, so a JSON
		// true arrives as "true".
		List<CarEntity> list = new ArrayList<CarEntity>();
		try {
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				String id=obj.optString("id");
				String name = obj.optString("carName");
				String isVisible=obj.optString("isVisible");
				
				CarEntity entity=new CarEntity(id,name,isVisible);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//首付比例解析
	public List<ShoufuEntity> json_shoufu(String jsonobject) {
		// Fields are read in JSON order but passed in constructor order: id, firstRatio,
		// detailList, firstPay.
		List<ShoufuEntity> list = new ArrayList<ShoufuEntity>();
		try {
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				String id=obj.optString("id");
				String firstRatio = obj.optString("firstRatio");
				String firstPay=obj.optString("firstPay");
				// If "detailList" holds a nested array or object, optString returns its JSON text,
				// so the nested data is kept unparsed inside the entity.
				String detailList=obj.optString("detailList");
				
				ShoufuEntity entity=new ShoufuEntity(id,firstRatio,detailList,firstPay);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//月还款解析
		public List<YuehuanEntity> json_yuehuan(String jsonobject) {
			// One YuehuanEntity per element, from the keys "datailId", "carInfoPaymentId",
			// "periods" and "monthPayment", all kept as text.
			List<YuehuanEntity> list = new ArrayList<YuehuanEntity>();
			try {
				JSONArray array = new JSONArray(jsonobject);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					String datailId=obj.optString("datailId");
					String carInfoPaymentId = obj.optString("carInfoPaymentId");
					String periods=obj.optString("periods");
					String monthPayment=obj.optString("monthPayment");
					
					YuehuanEntity entity=new YuehuanEntity(datailId,carInfoPaymentId,periods,monthPayment);
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	
	
	//门店目录解析
	public List<MendianindoEntity> json_mendian(String jsonobject) {
		// JSON keys are renamed on the way in: "longitude" becomes jwdjing, "latitude" becomes
		// jwdwei and "traffic" becomes gongjiao.
		List<MendianindoEntity> list = new ArrayList<MendianindoEntity>();
		try {
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				String name = obj.optString("name");
				String address=obj.optString("address");
				String gongjiao=obj.optString("traffic");
				String jwdjing=obj.optString("longitude");
				String jwdwei=obj.optString("latitude");
				
				// The argument order differs from the read order; gongjiao is the fifth
				// constructor argument, after the two coordinates.
				MendianindoEntity entity=new MendianindoEntity(name,address,jwdjing,jwdwei,gongjiao);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//申请列表解析
	public List<ShenqingEntity> json_shenqing(String jsonobject) {
		// One ShenqingEntity per application record; every field is kept as the text optString
		// returns, including createAt and status.
		List<ShenqingEntity> list = new ArrayList<ShenqingEntity>();
		try {
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				String intentionCar=obj.optString("intentionCar");	//意向车型
				String provinceId=obj.optString("provinceId");	//省份ID
				String createAt=obj.optString("createAt");	//申请时间
				String cityId=obj.optString("cityId");	//城市ID
				String status=obj.optString("status");	//申请状态
				String cityName=obj.optString("cityName");	//城市名字
				String purchaseIntentionId=obj.optString("purchaseIntentionId");	//申请ID
				String provinceName=obj.optString("provinceName");	//省份名字
				
				// The entity's own id is set to an empty string; the record's identifier is
				// carried in purchaseIntentionId instead.
				ShenqingEntity entity=new ShenqingEntity("",intentionCar,provinceId,createAt,cityId,
						status,cityName,purchaseIntentionId,provinceName);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// name/des 列表解析
	public List<CityEntity> json_positionList(String jsonobject) {
		// The JSON "name" goes in as the first constructor argument and "des" as the second, the
		// positions the other CityEntity parsers fill with id and name.
		List<CityEntity> list = new ArrayList<CityEntity>();
		try {
			JSONArray array = new JSONArray(jsonobject);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				String id=obj.optString("name");
				String name = obj.optString("des");
				
				CityEntity entity=new CityEntity(id,name);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
