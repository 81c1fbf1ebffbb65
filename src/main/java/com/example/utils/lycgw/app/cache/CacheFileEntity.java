/*
 * Serializable record describing one cached file: its local path, its MD5, a unique tag used as
 * the xUtils database primary key, and two int codes for its cache category and style; every field
 * is a plain get/set pair with no checks.
 */
package com.example.utils.lycgw.app.cache;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 缓存文件的信息，实体类实现序列化方法！
 *
 *
 */
public class CacheFileEntity implements Serializable {

	/**
	 * A fixed serial version keeps already serialized instances compatible when the class changes
	 * in compatible ways.
	 */
	private static final long serialVersionUID = -5590281157956590197L;

	private String localPath;  // 本地存储路径
    private String md5; // md5信息
    @Id    // xUtils数据库中的主键
	private String fileTag;  // 主键ID，本地存储的名字（md5会重复，所以不能作为主键）
    private int fileType; // 文件的类型（这里是指文件分类的缓存手段：图片、视频、文本、语音等）
    
    private int extensionType; // 文件的样式类型

    
    
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFileTag() {
        return fileTag;
    }

    public void setFileTag(String fileTag) {
        this.fileTag = fileTag;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

	public int getExtensionType() {
		return extensionType;
	}

	public void setExtensionType(int extensionType) {
		this.extensionType = extensionType;
	}
    
    
}
