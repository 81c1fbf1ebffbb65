/*
 * Immutable label/value pair; both strings are fixed at construction and the class has no setters.
 */
package com.example.lycgw.entity;

/*车型配置参数：名称和值*/
public class PeizhicanshuEntity {
	private String name;
	private String value;
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public PeizhicanshuEntity(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
}
