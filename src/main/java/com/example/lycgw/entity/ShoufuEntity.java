/*
 * Holds one down-payment option as strings: its id, ratio, paid amount and the raw detailList
 * text. json_shoufu builds it through the four-argument constructor, whose order puts detailList
 * before firstPay.
 */
package com.example.lycgw.entity;

public class ShoufuEntity {
	private String id;	//id
	private String firstRatio;	//首付比例
	/**
	 * Holds the JSON text of the record's "detailList" value, not a parsed list; it must be parsed
	 * again before its items can be used.
	 */
	private String detailList;
	private String firstPay;	//首付金额
	
	
	
	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getFirstRatio() {
		return firstRatio;
	}



	public void setFirstRatio(String firstRatio) {
		this.firstRatio = firstRatio;
	}



	public String getDetailList() {
		return detailList;
	}



	public void setDetailList(String detailList) {
		this.detailList = detailList;
	}



	public String getFirstPay() {
		return firstPay;
	}



	public void setFirstPay(String firstPay) {
		this.firstPay = firstPay;
	}



	public ShoufuEntity(String id, String firstRatio, String detailList,
			String firstPay) {
		super();
		this.id = id;
		this.firstRatio = firstRatio;
		this.detailList = detailList;
		this.firstPay = firstPay;
	}



	public ShoufuEntity() {
		super();
	}



	@Override
	public String toString() {
		return "ShoufuEntity [id=" + id + ", firstRatio=" + firstRatio
				+ ", detailList=" + detailList + ", firstPay=" + firstPay + "]";
	}

	
	
}
