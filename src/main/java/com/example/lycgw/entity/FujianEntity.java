/*
 * Immutable pair of a local file path and its attachment category, both fixed at construction.
 */
package com.example.lycgw.entity;

/*待上传附件：本地路径和附件类别(idCardPositive等)*/
public class FujianEntity {
	private String path;
	private String filetype;
	public String getPath() {
		return path;
	}
	public String getFiletype() {
		return filetype;
	}
	public FujianEntity(String path, String filetype) {
		super();
		this.path = path;
		this.filetype = filetype;
	}
}
