/*
 * Immutable car listing whose twelve string fields are all set by one constructor. Money, period
 * and sales figures stay as text, so readers must parse them, and an unparsable value fails in the
 * reader, not here.
 */
package com.example.lycgw.entity;

/*首页、购车车源*/
public class HoutCarEntity {
	private String id;
	private String carName;
	private String carImg;
	private String payId;
	private String periods;	//期数
	private String monthPayment;	//月供
	private String datailId;
	private String tagUrl;
	private String stock;	//月销量
	private String tagId;
	private String firstPay;	//首付
	private String guidePrice;	//指导价
	public String getId() {
		return id;
	}
	public String getCarName() {
		return carName;
	}
	public String getCarImg() {
		return carImg;
	}
	public String getPeriods() {
		return periods;
	}
	public String getMonthPayment() {
		return monthPayment;
	}
	public String getStock() {
		return stock;
	}
	public String getGuidePrice() {
		return guidePrice;
	}
	/**
	 * Each argument goes to the field of the same name in declaration order, so all twelve strings
	 * must be passed in that order; swapping two of them still compiles.
	 */
	public HoutCarEntity(String id, String carName, String carImg, String payId,
			String periods, String monthPayment, String datailId, String tagUrl,
			String stock, String tagId, String firstPay, String guidePrice) {
		super();
		this.id = id;
		this.carName = carName;
		this.carImg = carImg;
		this.payId = payId;
		this.periods = periods;
		this.monthPayment = monthPayment;
		this.datailId = datailId;
		this.tagUrl = tagUrl;
		this.stock = stock;
		this.tagId = tagId;
		this.firstPay = firstPay;
		this.guidePrice = guidePrice;
	}
	/** Fragment_shi's placeholder row: Chexing_Adapter parses the guide price, so it starts at "0". */
	public HoutCarEntity() {
		super();
		// Every other field stays null under this constructor; only guidePrice has a value.
		guidePrice = "0";
	}
}
