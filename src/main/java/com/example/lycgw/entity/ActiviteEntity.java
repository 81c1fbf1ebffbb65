/*
 * Holds one activity item as plain strings: id, image path, title, the isend flag and a forwarding
 * URL for taps. The two field constructors differ only in whether touchForwardUrl is set. toString
 * prints all five fields, including any that are null.
 */
package com.example.lycgw.entity;

public class ActiviteEntity {
	private String id;
	private String imagepath;
	private String title;
	private String isend;
	private String touchForwardUrl;
	public String getTouchForwardUrl() {
		return touchForwardUrl;
	}
	public void setTouchForwardUrl(String touchForwardUrl) {
		this.touchForwardUrl = touchForwardUrl;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIsend() {
		return isend;
	}
	public void setIsend(String isend) {
		this.isend = isend;
	}
	/**
	 * Leaves touchForwardUrl null, so toString shows "touchForwardUrl=null" unless the setter is
	 * called afterwards.
	 */
	public ActiviteEntity(String id, String imagepath, String title,
			String isend) {
		super();
		this.id = id;
		this.imagepath = imagepath;
		this.title = title;
		this.isend = isend;
	}
	public ActiviteEntity(String id, String imagepath, String title,
			String isend, String touchForwardUrl) {
		super();
		this.id = id;
		this.imagepath = imagepath;
		this.title = title;
		this.isend = isend;
		this.touchForwardUrl = touchForwardUrl;
	}
	/**
	 * Every field stays null until its setter is called.
	 */
	public ActiviteEntity() {
		super();
	}
	@Override
	public String toString() {
		return "ActiviteEntity [id=" + id + ", imagepath=" + imagepath
				+ ", title=" + title + ", isend=" + isend
				+ ", touchForwardUrl=" + touchForwardUrl + "]";
	}
	
}
