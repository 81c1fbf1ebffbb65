/*
 * Holds one notice as four strings: id, CMS title, creation time and begin time. The time fields
 * are stored exactly as given, with no parsing.
 */
package com.example.lycgw.entity;

public class GonggaoEntity {
	private String id;
	private String cmsTitle;
	private String createAt;
	private String beginTime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCmsTitle() {
		return cmsTitle;
	}
	public void setCmsTitle(String cmsTitle) {
		this.cmsTitle = cmsTitle;
	}
	public String getCreateAt() {
		return createAt;
	}
	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public GonggaoEntity(String id, String cmsTitle, String createAt,
			String beginTime) {
		super();
		this.id = id;
		this.cmsTitle = cmsTitle;
		this.createAt = createAt;
		this.beginTime = beginTime;
	}
	/**
	 * Every field stays null until its setter is called.
	 */
	public GonggaoEntity() {
		super();
	}
	@Override
	public String toString() {
		return "GonggaoEntity [id=" + id + ", cmsTitle=" + cmsTitle
				+ ", createAt=" + createAt + ", beginTime=" + beginTime + "]";
	}
	
}
