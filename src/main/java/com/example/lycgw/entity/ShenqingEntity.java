/*
 * Carries one purchase-intention application as plain strings: the intended car, province and city
 * as both id and name, creation time, status and the application id. json_shenqing fills it
 * through the nine-argument constructor and always passes an empty id, so purchaseIntentionId is
 * the field that tells records apart. The no-argument constructor leaves every field null for
 * filling through setters.
 */
package com.example.lycgw.entity;

public class ShenqingEntity {
	/**
	 * Set to an empty string by json_shenqing; it is not the application identifier.
	 */
	private String id;
	private String intentionCar;	//意向车型
	private String provinceId;	//省份
	/**
	 * Stored as the JSON text without parsing, so comparing or sorting by time needs a conversion
	 * first.
	 */
	private String createAt;	//申请时间
	private String cityId;	//城市
	/**
	 * Kept as text; nothing here maps it to a fixed set of values.
	 */
	private String status;	//申请状态
	private String cityName;	//城市
	private String purchaseIntentionId;//申请ID
	private String provinceName;//省份
	
	
	
	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getIntentionCar() {
		return intentionCar;
	}



	public void setIntentionCar(String intentionCar) {
		this.intentionCar = intentionCar;
	}



	public String getProvinceId() {
		return provinceId;
	}



	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}



	public String getCreateAt() {
		return createAt;
	}



	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}



	public String getCityId() {
		return cityId;
	}



	public void setCityId(String cityId) {
		this.cityId = cityId;
	}



	public String getStatus() {
		return status;
	}



	public void setStatus(String status) {
		this.status = status;
	}



	public String getCityName() {
		return cityName;
	}



	public void setCityName(String cityName) {
		this.cityName = cityName;
	}



	public String getPurchaseIntentionId() {
		return purchaseIntentionId;
	}



	public void setPurchaseIntentionId(String purchaseIntentionId) {
		this.purchaseIntentionId = purchaseIntentionId;
	}



	public String getProvinceName() {
		return provinceName;
	}



	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}



	/**
	 * Argument order matters: id comes first and provinceName last, matching the call in
	 * json_shenqing.
	 */
	public ShenqingEntity(String id, String intentionCar, String provinceId,
			String createAt, String cityId, String status, String cityName,
			String purchaseIntentionId, String provinceName) {
		super();
		this.id = id;
		this.intentionCar = intentionCar;
		this.provinceId = provinceId;
		this.createAt = createAt;
		this.cityId = cityId;
		this.status = status;
		this.cityName = cityName;
		this.purchaseIntentionId = purchaseIntentionId;
		this.provinceName = provinceName;
	}



	public ShenqingEntity() {
		super();
	}



	@Override
	public String toString() {
		return "ShenqingEntity [id=" + id + ", intentionCar=" + intentionCar
				+ ", provinceId=" + provinceId + ", createAt=" + createAt
				+ ", cityId=" + cityId + ", status=" + status + ", cityName="
				+ cityName + ", purchaseIntentionId=" + purchaseIntentionId
				+ ", provinceName=" + provinceName + "]";
	}


}
