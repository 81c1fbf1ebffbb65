/*
 * Immutable banner entry made of an id, an image path and a link target, all fixed in the
 * constructor; there are no setters, so a change needs a new instance.
 */
package com.example.lycgw.entity;

/*轮播图：图片地址和点击跳转地址*/
public class ImageEntity {
	private String id;
	private String path;
	private String forwardUrl;
	public String getId() {
		return id;
	}
	public String getPath() {
		return path;
	}
	public String getForwardUrl() {
		return forwardUrl;
	}
	public ImageEntity(String id, String path, String forwardUrl) {
		super();
		this.id = id;
		this.path = path;
		this.forwardUrl = forwardUrl;
	}
}
