package com.example.lycgw.entity;

/**
 * An id/name pair: provinces, cities, stores, cars and form choices all use it.
 */
public class CityEntity {
	private String id;
	private String name;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public CityEntity(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}
}
