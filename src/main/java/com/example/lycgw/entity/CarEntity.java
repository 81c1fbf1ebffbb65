/*
 * Immutable car id, name and visibility flag, all set once in the constructor and only read
 * afterwards.
 */
package com.example.lycgw.entity;

/*申请可选车型；isVisible为"false"的车型不可申请*/
public class CarEntity {
	private String id;
	private String name;
	private String isVisible;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIsVisible() {
		return isVisible;
	}
	public CarEntity(String id, String name, String isVisible) {
		super();
		this.id = id;
		this.name = name;
		this.isVisible = isVisible;
	}
}
