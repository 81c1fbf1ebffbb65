/*
 * Carries four string values (a detail id, a car-info payment id, periods and a monthly payment)
 * with getters and setters. It has an all-field constructor, an empty constructor and a toString
 * that prints every field.
 */
package com.example.lycgw.entity;

public class YuehuanEntity {
	private String datailId;
	private String carInfoPaymentId;
	private String periods;
	private String monthPayment;
	public String getDatailId() {
		return datailId;
	}
	public void setDatailId(String datailId) {
		this.datailId = datailId;
	}
	public String getCarInfoPaymentId() {
		return carInfoPaymentId;
	}
	public void setCarInfoPaymentId(String carInfoPaymentId) {
		this.carInfoPaymentId = carInfoPaymentId;
	}
	public String getPeriods() {
		return periods;
	}
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	public String getMonthPayment() {
		return monthPayment;
	}
	public void setMonthPayment(String monthPayment) {
		this.monthPayment = monthPayment;
	}
	/**
	 * Stores the four arguments as given, with no null or number-format checks, because every
	 * value is kept as text. The empty constructor below leaves all four fields null until the
	 * setters run.
	 */
	public YuehuanEntity(String datailId, String carInfoPaymentId,
			String periods, String monthPayment) {
		super();
		this.datailId = datailId;
		this.carInfoPaymentId = carInfoPaymentId;
		this.periods = periods;
		this.monthPayment = monthPayment;
	}
	public YuehuanEntity() {
		super();
	}
	@Override
	public String toString() {
		return "YuehuanEntity [datailId=" + datailId + ", carInfoPaymentId="
				+ carInfoPaymentId + ", periods=" + periods + ", monthPayment="
				+ monthPayment + "]";
	}
}
