/*
 * Holds one store's name, address, coordinates and transit text, all as strings. json_mendian
 * fills it from the "name", "address", "longitude", "latitude" and "traffic" keys through the
 * five-argument constructor.
 */
package com.example.lycgw.entity;

public class MendianindoEntity {
	private String name;			//门店名字
	private String address;			//门店地址
	/**
	 * Longitude is kept as text, so any numeric use needs parsing first.
	 */
	private String jwdjing;			//门店经度
	private String jwdwei;			//门店纬度
	private String gongjiao;			//公交
	
	
	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getJwdjing() {
		return jwdjing;
	}


	public void setJwdjing(String jwdjing) {
		this.jwdjing = jwdjing;
	}


	public String getJwdwei() {
		return jwdwei;
	}


	public void setJwdwei(String jwdwei) {
		this.jwdwei = jwdwei;
	}


	public String getGongjiao() {
		return gongjiao;
	}


	public void setGongjiao(String gongjiao) {
		this.gongjiao = gongjiao;
	}


	public MendianindoEntity(String name, String address, String jwdjing,
			String jwdwei, String gongjiao) {
		super();
		this.name = name;
		this.address = address;
		this.jwdjing = jwdjing;
		this.jwdwei = jwdwei;
		this.gongjiao = gongjiao;
	}


	/**
	 * This form leaves gongjiao null; use the five-argument form when the transit text is known.
	 */
	public MendianindoEntity(String name, String address, String jwdjing,
			String jwdwei) {
		super();
		this.name = name;
		this.address = address;
		this.jwdjing = jwdjing;
		this.jwdwei = jwdwei;
	}


	public MendianindoEntity() {
		super();
	}


	@Override
	public String toString() {
		// The text lists name, address and both coordinates.
		return "MendianindoEntity [name=" + name + ", address=" + address
				+ ", jwdjing=" + jwdjing + ", jwdwei=" + jwdwei + "]";
	}

	
	
}
