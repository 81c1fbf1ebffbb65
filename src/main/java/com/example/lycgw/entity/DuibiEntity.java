/*
 * Mutable bean whose four fields each have a getter and a setter, so a row can be filled one
 * column at a time; checked is held as an int, not a boolean.
 */
package com.example.lycgw.entity;

/*对比车辆，duibicar表的一行*/
public class DuibiEntity {
	private int id;
	private String cardid;
	private String cardname;
	private int checked;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCardid() {
		return cardid;
	}
	public void setCardid(String cardid) {
		this.cardid = cardid;
	}
	public String getCardname() {
		return cardname;
	}
	public void setCardname(String cardname) {
		this.cardname = cardname;
	}
	public int getChecked() {
		return checked;
	}
	public void setChecked(int checked) {
		this.checked = checked;
	}
}
