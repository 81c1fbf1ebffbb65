/*
 * Describes one car brand for a letter-sorted list: a numeric id, English and Chinese names, a
 * first letter, a logo URL and a separate sortLetters value. Unlike the other entities here, its
 * id is an int, and it has no no-argument constructor, so every instance must be built with all
 * six values.
 */
package com.example.lycgw.entity;

public class SortModel {
	private int id; // 汽车ID
	private String brandNameEn; // 汽车英文名
	private String firstLetter; // 首字母
	private String brandNameCh; // 汽车名
	private String logoURL; // 汽车LOGOURl
	/**
	 * Separate from firstLetter; both are plain strings, and nothing in this class keeps them in
	 * step.
	 */
	private String sortLetters; // 显示数据拼音的首字母

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBrandNameEn() {
		return brandNameEn;
	}

	public void setBrandNameEn(String brandNameEn) {
		this.brandNameEn = brandNameEn;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getBrandNameCh() {
		return brandNameCh;
	}

	public void setBrandNameCh(String brandNameCh) {
		this.brandNameCh = brandNameCh;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Parameter order is id, English name, first letter, Chinese name, logo URL, sort letters; the
	 * two name strings are easy to swap.
	 */
	public SortModel(int id, String brandNameEn, String firstLetter,
			String brandNameCh, String logoURL, String sortLetters) {
		super();
		this.id = id;
		this.brandNameEn = brandNameEn;
		this.firstLetter = firstLetter;
		this.brandNameCh = brandNameCh;
		this.logoURL = logoURL;
		this.sortLetters = sortLetters;
	}

	@Override
	public String toString() {
		return "SortModel [id=" + id + ", brandNameEn=" + brandNameEn
				+ ", firstLetter=" + firstLetter + ", brandNameCh="
				+ brandNameCh + ", logoURL=" + logoURL + ", sortLetters="
				+ sortLetters + "]";
	}


}
