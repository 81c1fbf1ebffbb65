/*
 * Immutable pair of a status name and its text, both set once in the constructor and only read
 * afterwards.
 */
package com.example.lycgw.entity;

/*申请状态：状态名和说明*/
public class ShenqingStatusEntity {
	private String name;
	private String values;
	public String getName() {
		return name;
	}
	public String getValues() {
		return values;
	}
	public ShenqingStatusEntity(String name, String values) {
		super();
		this.name = name;
		this.values = values;
	}
}
